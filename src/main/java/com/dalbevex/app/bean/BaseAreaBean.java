/*
 * Declares an empty type with no fields, methods or behaviour of its own.
 */
package com.dalbevex.app.bean;

public class BaseAreaBean {

}
