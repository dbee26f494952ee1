/*
 * Stand-in for the maker's Swing components (not to be had): a dialog that calls esc() and
 * f1Pressed() ... f12Pressed() for those keys pressed in it. The subclasses fill them.
 */
package com.rentevik.swing.components;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;

public class RentevikDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public RentevikDialog() {
        this(null);
    }

    public RentevikDialog(Frame owner) {
        super(owner);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(event -> {
            if (RentevikJFrame.pulsadaEn(event, this)) {
                teclaPulsada(event.getKeyCode());
            }
            return false;
        });
    }

    /**
     * A dialog shown non-modal (the lists and the help that the modal enrolment window opens) is
     * not blocked by the modal window it was opened from: the user works in it.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            setModalExclusionType(isModal() ? ModalExclusionType.NO_EXCLUDE : ModalExclusionType.APPLICATION_EXCLUDE);
        }
        super.setVisible(visible);
    }

    private void teclaPulsada(int tecla) {
        switch (tecla) {
            case KeyEvent.VK_ESCAPE: esc(); break;
            case KeyEvent.VK_F1: f1Pressed(); break;
            case KeyEvent.VK_F2: f2Pressed(); break;
            case KeyEvent.VK_F3: f3Pressed(); break;
            case KeyEvent.VK_F4: f4Pressed(); break;
            case KeyEvent.VK_F5: f5Pressed(); break;
            case KeyEvent.VK_F6: f6Pressed(); break;
            case KeyEvent.VK_F7: f7Pressed(); break;
            case KeyEvent.VK_F8: f8Pressed(); break;
            case KeyEvent.VK_F9: f9Pressed(); break;
            case KeyEvent.VK_F10: f10Pressed(); break;
            case KeyEvent.VK_F11: f11Pressed(); break;
            case KeyEvent.VK_F12: f12Pressed(); break;
            default: break;
        }
    }

    public void esc() {
    }

    public void f1Pressed() {
    }

    public void f2Pressed() {
    }

    public void f3Pressed() {
    }

    public void f4Pressed() {
    }

    public void f5Pressed() {
    }

    public void f6Pressed() {
    }

    public void f7Pressed() {
    }

    public void f8Pressed() {
    }

    public void f9Pressed() {
    }

    public void f10Pressed() {
    }

    public void f11Pressed() {
    }

    public void f12Pressed() {
    }
}
