/*
 * Asks the user to type the access password again and, only if it matches and the data is ready,
 * hides itself and opens GuardarHuellaDialog. Callers reach the single window through getInstance,
 * and showAccesoGuardarHuellaDialog empties the field before showing it. Aceptar checks the
 * password in this order: at least six characters, then an exact match with the password held by
 * LectorHuellasBlackBoard._me, then a non-empty company list, then a non-empty worker list.
 * Cancelar, the title bar close and Escape only hide the window, and F12 presses Aceptar.
 */
package com.rentevik.controlhoras.lectorhuellas;

import com.rentevik.controlhoras.lectorhuellas.committed.LectorHuellasBlackBoard;
import com.rentevik.swing.components.RentevikButton;
import com.rentevik.swing.components.RentevikJFrame;
import com.rentevik.swing.components.RentevikLabel;
import com.rentevik.swing.components.RentevikOptionPane;
import com.rentevik.swing.components.RentevikPasswordField;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Calendar;

/**
 * <h1>AccesoGuardarHuellaDialog</h1>
 *
 * <p>
 * Pide de nuevo la contraseña de acceso antes de abrir el dialogo para
 * guardar huellas.
 * </p>
 */
public class AccesoGuardarHuellaDialog extends RentevikJFrame {
    private static final long serialVersionUID = 1L;
    /**
     * Created on the first getInstance call and reused afterwards, so the window and its field
     * values outlive each opening.
     */
    private static AccesoGuardarHuellaDialog _instance = null;
    private RentevikButton aceptarBoton;
    private RentevikButton cancelarBoton;
    private RentevikLabel introduzcaLabel;
    private RentevikLabel passwordLabel;
    private RentevikPasswordField passwordTextField;

    public static AccesoGuardarHuellaDialog getInstance() {
        if (_instance == null) {
            _instance = new AccesoGuardarHuellaDialog();
        }
        return _instance;
    }

    public void showAccesoGuardarHuellaDialog() {
        // The same instance is reused, so clearing here keeps a password left from an earlier
        // failed attempt or a Cancelar from showing up again.
        passwordTextField.setText("");
        passwordTextField.requestFocus();
        this.setVisible(true);
    }

    public void hideAccesoGuardarHuellaDialog() {
        this.setVisible(false);
    }

    /**
     * Creates new form AccesoGuardarHuellaDialog
     */
    private AccesoGuardarHuellaDialog() {
        // The constructor is private, so getInstance is the only way to build the window.
        this.setTitle("Contraseña acceso");
        this.setResizable(false);
        initComponents();
        initialize();
    }

    /**
     * Empty hook that the constructor calls last, after the components exist.
     */
    public void initialize() {
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        passwordLabel = new RentevikLabel();
        passwordTextField = new RentevikPasswordField();
        aceptarBoton = new RentevikButton();
        cancelarBoton = new RentevikButton();
        introduzcaLabel = new RentevikLabel();

        // Closing from the title bar only hides the window, as Cancelar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        // AbsoluteLayout places each component at (x, y, width, height), and a height of -1 means
        // the component's preferred height.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        passwordLabel.setText("Contraseña");
        getContentPane().add(passwordLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 80, 80, -1));
        getContentPane().add(passwordTextField,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 80, 200, -1));

        aceptarBoton.setText("Aceptar");
        aceptarBoton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aceptarBotonActionPerformed(evt);
            }
        });
        getContentPane().add(aceptarBoton, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 130, 120, -1));

        cancelarBoton.setText("Cancelar");
        cancelarBoton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelarBotonActionPerformed(evt);
            }
        });
        getContentPane().add(cancelarBoton, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 130, 120, -1));

        introduzcaLabel.setText("Introduzca de nuevo la contraseña de acceso:");
        getContentPane().add(introduzcaLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 40, 270, -1));

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 370 by 229 window with integer division; on a 1920 by 1080 screen x = (1920 -
        // 370) / 2 = 775 and y = (1080 - 229) / 2 = 425.
        setBounds((screenSize.width - 370) / 2, (screenSize.height - 229) / 2, 370, 229);
    }

    private void aceptarBotonActionPerformed(ActionEvent actionEvent) {
        try {
            // evento del boton Aceptar
            // compruebo que la contraseña tiene minimo seis caracteres
            if (String.valueOf(passwordTextField.getPassword()).length() < 6) {
                // getInstance() returns this same window, so the message is placed over it.
                RentevikOptionPane.showMessageDialog(AccesoGuardarHuellaDialog.getInstance(),
                        "La contraseña debe tener al menos seis caracteres");
            } else {
                // String.equals is exact and case-sensitive, and if the stored password is null
                // the comparison is false, which leads to the "incorrect" message.
                if (String.valueOf(passwordTextField.getPassword()).equals(LectorHuellasBlackBoard._me.getPassword())) {
                    // si coincide
                    if (LectorHuellasBlackBoard.getInstance().getMiniEmpresasList("")
                            .isEmpty()) {
                        RentevikOptionPane.showMessageDialog(this,
                                "No tiene empresas creadas. Deberá crearlas desde la aplicación 'Control de horas Gábilos'");
                    } else if (LectorHuellasBlackBoard.getInstance().getMiniTrabajadoresList("")
                            .isEmpty()) {
                        RentevikOptionPane.showMessageDialog(this,
                                "No tiene trabajadores creados. Deberá crearlos desde la aplicación 'Control de horas Gábilos'");

                    } else {
                        // cerrar esto
                        getInstance().hideAccesoGuardarHuellaDialog();
                        // abrir nuevo dialogo que cargue todo y ahí seleccionar
                        // el trabajador
                        GuardarHuellaDialog.getInstance().setModal(true);
                        // Modality is switched on only for this opening and switched off again
                        // once the show call returns.
                        GuardarHuellaDialog.getInstance().showGuardarHuellaDialog();
                        GuardarHuellaDialog.getInstance().setModal(false);
                    }
                } else {
                    // si no coincide
                    RentevikOptionPane.showMessageDialog(null,
                            "Contraseña incorrecta. Usted no puede acceder a este apartado.");
                }
            }

        } catch (Exception e) {
            // Any failure is printed with a timestamp and shown to the user. The window stays in
            // whatever state it had reached.
            System.out.println(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
            RentevikOptionPane.showMessageDialog(this, e.toString());
        }
    }

    /**
     * Hides without clearing the field; the next showAccesoGuardarHuellaDialog clears it.
     */
    private void cancelarBotonActionPerformed(ActionEvent actionEvent) {
        // cerrar esto
        getInstance().hideAccesoGuardarHuellaDialog();
    }

    public void f5Pressed() {
    }

    /**
     * F12 pulsa Aceptar y Escape pulsa Cancelar.
     * 
     * @param event
     */
    @Override
    public void keyPressed(KeyEvent event) {
        // The inherited key handling runs first, and then the two shortcuts are checked.
        super.keyPressed(event);
        if (event.getKeyCode() == KeyEvent.VK_F12) {
            // doClick fires the same listener as a mouse click, so F12 goes through every Aceptar
            // check.
            this.aceptarBoton.doClick();
        } else if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.cancelarBoton.doClick();
        }
    }
}
