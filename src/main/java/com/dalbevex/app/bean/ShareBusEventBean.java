/*
 * Carries no data; an instance is distinguished only by its class.
 */
package com.dalbevex.app.bean;

import java.io.Serializable;

public class ShareBusEventBean implements Serializable {
    public static final long serialVersionUID = 2209738982722135L;
}
