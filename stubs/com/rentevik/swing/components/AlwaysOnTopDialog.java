/*
 * Stand-in for the maker's Swing components (not to be had): a window kept on top of the others,
 * used as the parent of messages.
 */
package com.rentevik.swing.components;

import javax.swing.JDialog;

public class AlwaysOnTopDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private static AlwaysOnTopDialog _instance;

    public static AlwaysOnTopDialog getInstance() {
        if (_instance == null) {
            _instance = new AlwaysOnTopDialog();
            _instance.setAlwaysOnTop(true);
        }
        return _instance;
    }
}
