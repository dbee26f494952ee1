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
            if (event.getID() == KeyEvent.KEY_PRESSED && (event.getComponent() == this
                    || !(event.getComponent() instanceof Window) && SwingUtilities.getWindowAncestor(event.getComponent()) == this)) {
                keyPressed(event);
            }
            return false;
        });
    }

    public void keyPressed(KeyEvent event) {
    }
}
