/*
 * Stand-in for the maker's Swing components (not to be had): a text box with a button that lists
 * the objects to choose from. Leaving the text calls focusLostCajaBoton(), entering it
 * focusGainedCajaBoton(); the subclasses resolve the typed text and hold the chosen object.
 */
package com.rentevik.swing.components;

import com.rentevik.gablib.basic.RentevikEntity;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RentevikCajaBoton extends JPanel {

    private static final long serialVersionUID = 1L;

    protected Object _objetoCajaBoton;

    private String _textoAnterior = "";

    private final JTextField _texto = new JTextField();

    private final JButton _listarBoton = new JButton("...");

    public RentevikCajaBoton() {
        super(new BorderLayout());
        add(_texto, BorderLayout.CENTER);
        add(_listarBoton, BorderLayout.EAST);
        // The list button takes no focus, so that leaving the text (Tab) leaves the box.
        _listarBoton.setFocusable(false);
        _listarBoton.addActionListener(event -> listar());
        _texto.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent event) {
                focusGainedCajaBoton();
            }

            @Override
            public void focusLost(FocusEvent event) {
                // Going out of the window for a while is not leaving.
                if (!event.isTemporary()) {
                    focusLostCajaBoton();
                }
            }
        });
    }

    public RentevikCajaBoton(int type) {
        this();
    }

    public String getText() {
        return _texto.getText();
    }

    public void setText(String texto) {
        _texto.setText(texto);
    }

    @Override
    public void requestFocus() {
        _texto.requestFocus();
    }

    /** This stand-in has no button to add, edit or search objects, so there is none to remove. */
    public void removeAlta() {
    }

    public void removeEditar() {
    }

    public void removeBuscar() {
    }

    public Object getObjetoCajaBoton() {
        return _objetoCajaBoton;
    }

    public void setObjetoCajaBoton(RentevikEntity objetoCajaBoton) {
        _objetoCajaBoton = objetoCajaBoton;
    }

    /** The plain box holds no typed object, so it knows no id. */
    public Long getIdObjetoCajaBoton() throws Exception {
        return null;
    }

    public boolean comprobacionCajaBoton(Object[][] filas) throws Exception {
        return false;
    }

    public void setTextoAnterior(String textoAnterior) {
        _textoAnterior = textoAnterior;
    }

    public void listar() {
    }

    public void focusGainedCajaBoton() {
    }

    public void focusLostCajaBoton() {
    }
}
