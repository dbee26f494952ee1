/*
 * Plain stand-in for the maker's password-recovery service (its sign-in service, not rebuilt
 * here): a window that says the service is not available.
 */
package com.rentevik.swing.apps.login;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class OlvidoSuContrasenyaDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private static OlvidoSuContrasenyaDialog _instance;

    public static OlvidoSuContrasenyaDialog getInstance() {
        if (_instance == null) {
            _instance = new OlvidoSuContrasenyaDialog();
        }
        return _instance;
    }

    private OlvidoSuContrasenyaDialog() {
        setTitle("¿Olvidó su contraseña?");
        add(new JLabel("La recuperación de contraseña no está disponible en este equipo.", SwingConstants.CENTER),
                BorderLayout.CENTER);
        JButton cerrar = new JButton("Cerrar");
        cerrar.addActionListener(event -> setVisible(false));
        add(cerrar, BorderLayout.SOUTH);
        setSize(420, 140);
        setLocationRelativeTo(null);
    }

    public void showOlvidoSuContrasenyaDialog() {
        setVisible(true);
    }
}
