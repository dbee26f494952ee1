/*
 * Stand-in for the maker's Swing library (not to be had): what listens to the login window.
 */
package com.rentevik.swing.apps.login;

import javax.swing.JProgressBar;

public interface ILoginListener {

    JProgressBar getBarraProgreso();
}
