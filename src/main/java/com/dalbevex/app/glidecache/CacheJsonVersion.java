/*
 * Empty serializable class holding only a fixed serialVersionUID.
 */
package com.dalbevex.app.glidecache;

import java.io.Serializable;

public class CacheJsonVersion implements Serializable {
    public static final long serialVersionUID = 2729372231520735421L;
}
