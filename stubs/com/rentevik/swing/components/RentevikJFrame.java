/*
 * Stand-in for the maker's Swing components (not to be had): a frame whose keyPressed is called
 * for every key pressed in it.
 */
package com.rentevik.swing.components;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class RentevikJFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    public RentevikJFrame() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(event -> {
            if (pulsadaEn(event, this)) {
                keyPressed(event);
            }
            return false;
        });
    }

    public void keyPressed(KeyEvent event) {
    }

    /** Whether the key was pressed in the window: on it or on a component inside it (not in a window it owns). */
    static boolean pulsadaEn(KeyEvent event, Window ventana) {
        return event.getID() == KeyEvent.KEY_PRESSED && (event.getComponent() == ventana
                || !(event.getComponent() instanceof Window) && SwingUtilities.getWindowAncestor(event.getComponent()) == ventana);
    }
}
