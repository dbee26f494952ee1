/*
 * Stand-in for the maker's gablib library (not to be had): the serializable base of the entities.
 */
package com.rentevik.gablib.basic;

import java.io.Serializable;

public class RentevikEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
