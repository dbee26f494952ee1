/*
 * Stand-in for the maker's gablib library (not to be had).
 */
package com.rentevik.gablib.basic;

public class RentevikException extends Exception {

    private static final long serialVersionUID = 1L;

    public RentevikException(String message) {
        super(message);
    }
}
