/*
 * Stand-in for the maker's gablib library (not to be had).
 */
package com.rentevik.gablib.exception;

import com.rentevik.gablib.basic.RentevikException;

public class ValidationFieldException extends RentevikException {

    private static final long serialVersionUID = 1L;

    public ValidationFieldException(String message) {
        super(message);
    }
}
