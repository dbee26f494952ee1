/*
 * Stand-in for the maker's Swing components (not to be had): the Swing class it extends.
 */
package com.rentevik.swing.components;

import javax.swing.JTextField;

public class RentevikTextField extends JTextField {

    private static final long serialVersionUID = 1L;
}
