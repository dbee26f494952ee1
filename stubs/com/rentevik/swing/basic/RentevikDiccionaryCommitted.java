/*
 * Stand-in for the maker's Swing library (not to be had): the dictionary of the texts shown. This
 * program is in Spanish, so a text is its own value.
 */
package com.rentevik.swing.basic;

public class RentevikDiccionaryCommitted {

    public static String getLanguageValue(String texto) {
        return texto;
    }
}
