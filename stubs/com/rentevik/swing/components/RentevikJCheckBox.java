/*
 * Stand-in for the maker's Swing components (not to be had): the Swing class it extends.
 */
package com.rentevik.swing.components;

import javax.swing.JCheckBox;

public class RentevikJCheckBox extends JCheckBox {

    private static final long serialVersionUID = 1L;
}
