/*
 * Stand-in for the maker's gablib library (not to be had). Callers compare toString() with
 * "Key not found: <key>", so it is the bare message.
 */
package com.rentevik.gablib.basic;

public class RentevikPropertiesConfigurationException extends RentevikException {

    private static final long serialVersionUID = 1L;

    public RentevikPropertiesConfigurationException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
