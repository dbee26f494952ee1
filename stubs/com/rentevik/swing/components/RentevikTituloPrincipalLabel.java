/*
 * Stand-in for the maker's Swing components (not to be had): a label that also holds a value.
 */
package com.rentevik.swing.components;

import javax.swing.JLabel;

public class RentevikTituloPrincipalLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private Object _valor;

    public void setValor(Object valor) {
        _valor = valor;
    }
}
