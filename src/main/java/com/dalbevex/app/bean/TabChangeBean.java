/*
 * An instance holds no state; only its class distinguishes it.
 */
package com.dalbevex.app.bean;

public class TabChangeBean {
}
