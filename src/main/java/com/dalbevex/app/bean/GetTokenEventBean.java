/*
 * Declares a Serializable type with no fields, only a fixed serialVersionUID.
 */
package com.dalbevex.app.bean;

import java.io.Serializable;

public class GetTokenEventBean implements Serializable {

    public static final long serialVersionUID = 6312691090166181972L;

}
