/*
 * Stand-in for the maker's gablib library (not to be had).
 */
package com.rentevik.gablib.factories;

public class DbQueryMode {

    public static final short MODE_ADD = 1;
    public static final short MODE_UPDATE = 2;
}
