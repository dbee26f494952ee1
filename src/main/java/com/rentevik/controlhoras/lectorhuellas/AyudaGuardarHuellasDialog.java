/*
 * Shows a fixed help window with HTML instructions for enrolling a fingerprint and a Cancelar
 * button that hides it again. getInstance builds the window once, owned by
 * LectorHuellasMainFrame's instance, and later calls return that same window. show and hide only
 * toggle visibility, and an exception thrown while showing or cancelling is logged through log4j
 * with a timestamp instead of being passed to the caller. f12Pressed and esc both press Cancelar,
 * and the other function key hooks do nothing.
 */
package com.rentevik.controlhoras.lectorhuellas;

import com.rentevik.controlhoras.lectorhuellas.gui.main.LectorHuellasMainFrame;
import com.rentevik.swing.components.RentevikButton;
import com.rentevik.swing.components.RentevikDialog;
import com.rentevik.swing.components.RentevikLabel;
import com.rentevik.swing.components.RentevikPanel;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * <p>
 * Dialogo que muestra la ayuda para guardar las huellas.
 * </p>
 */

public class AyudaGuardarHuellasDialog extends RentevikDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Logger for this class
     */
    private static Logger _logger;

    /**
     * Instance of the class
     */

    private static AyudaGuardarHuellasDialog _instance;

    /*
     * Singleton
     */
    /**
     * Devuelve la instancia de AyudaGuardarHuellasDialog. Si no existe, la crea.
     * 
     * @return _instance
     */
    public static AyudaGuardarHuellasDialog getInstance() {
        // The first call builds the dialog, and building it also calls
        // LectorHuellasMainFrame.getInstance() to get the owner.
        if (null == _instance) {
            _instance = new AyudaGuardarHuellasDialog();
        }

        return _instance;
    }

    /**
     * Constructor de la clase AyudaGuardarHuellasDialog.
     * 
     */
    private AyudaGuardarHuellasDialog() {
        // Makes the main frame this dialog's owner window.
        super(LectorHuellasMainFrame.getInstance());
        // _logger is static but assigned here, so it stays null until the first instance exists;
        // it is only used by instance methods, which run after this line.
        _logger = Logger.getLogger(AyudaGuardarHuellasDialog.class);
        _logger.debug("AyudaGuardarHuellasDialog created");
        // Non-modal, so showing the help window does not block and the user can keep using other
        // windows while it is open.
        setModal(false);
        this.setResizable(false);
        this.initComponents();
        initialize();
    }

    /**
     * Oculta el dialog
     * 
     */
    public void hideAyudaGuardarHuellasDialog() {
        setVisible(false);
    }

    /**
     * Muestra el dialog
     * 
     */
    public void showAyudaGuardarHuellasDialog() {
        // Any exception from setVisible is logged and swallowed, so callers never see a failure to
        // show.
        try {
            setVisible(true);
        } catch (Exception e) {
            _logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        rentevikPanel = new RentevikPanel();
        siSeleccionaLabel5 = new RentevikLabel();
        cancelarBoton = new RentevikButton();

        // The title bar close disposes the window, while Cancelar only hides it; getInstance keeps
        // returning this same object either way, and a Swing window can be shown again after being
        // disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configuración del programa: guardar huellas");
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setForeground(new java.awt.Color(255, 255, 255));
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        rentevikPanel.setBackground(new java.awt.Color(217, 230, 242));
        rentevikPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        rentevikPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        siSeleccionaLabel5.setText(
                "<html><span style='font-size:11px;line-height:200%''>Para guardar la huella siga los siguientes pasos:<br>\n"
                        + "Seleccione la empresa (si es el caso) y el trabajador que va a guardar su huella.<br><br>\n"
                        + "\n"
                        + "Para mayor comodidad y fiabilidad, se recomienda utilizar <b>el dedo índice</b> de cualquier mano.<br>\n"
                        + "Para asegurar el uso correcto del lector al registrar sus huellas digitales o al autenticarse, realice los siguientes pasos:<br><br>\n"
                        + "1 Coloque la almohadilla completa del dedo, no sólo la punta o el lado del dedo, en el centro de la ventana oval del lector de huellas digitales.<br><br>\n"
                        + "2 Aplique una presión uniforme y uniforme en la ventana ovalada. No ruede ni pase el dedo.<br><br>\n"
                        + "3 Sostenga su dedo en la ventana oval hasta que vea la luz debajo de la ventana parpadear. Esto indica que el lector de huellas digitales ha escaneado su huella digital.<br><br>\n"
                        + "4 Cuando la luz parpadee, levante el dedo de la ventana oval.<br><br>\n"
                        + "Este proceso lo deberá realizar 4 veces para guardar correctamente la plantilla de su huella.<br>\n"
                        + "Conforme vaya realizando el proceso, aparecerá en pantalla el mensaje correspondiente \"Número de huellas necesarias para guardar la plantilla: nº veces que quedan\"<br><br>\n"
                        + "Al final de proceso aparecerá el mensaje: \"La huella fue guardada correctamente\".\n"
                        + "</span></html>");
        // The label box (610 by 410 at x 10) lies inside the 630 by 420 panel.
        rentevikPanel.add(siSeleccionaLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 610, 410));
        // Screen readers announce this short accessible name rather than the whole HTML text.
        siSeleccionaLabel5.getAccessibleContext()
                .setAccessibleName("Para asegurar el uso correcto del lector de huellas");

        getContentPane().add(rentevikPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 630, 420));

        cancelarBoton.setText("Cancelar");
        cancelarBoton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelarBotonActionPerformed(evt);
            }
        });
        getContentPane().add(cancelarBoton, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 450, 120, -1));

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 660 by 531 window; on a 1920 by 1080 screen x = (1920 - 660) / 2 = 630 and y =
        // (1080 - 531) / 2 = 274 with integer division.
        setBounds((screenSize.width - 660) / 2, (screenSize.height - 531) / 2, 660, 531);
    }

    /**
     * Manejador del boton cancelar
     * 
     * @param event
     */

    private void cancelarBotonActionPerformed(ActionEvent event) {
        // Only hides the window, so the same instance and its layout are reused on the next show.
        try {
            this.hideAyudaGuardarHuellasDialog();
        } catch (Exception e) {
            _logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
        }
    }

    /**
     * In this window F12 means Cancelar, the same as Escape.
     */
    public void f12Pressed() {
        // /FUNCIONALIDAD :: ESCAPE
        this.cancelarBoton.doClick();
    }

    /**
     * F1 to F11 have no action in this window; their hooks are empty.
     */
    public void f11Pressed() {
    }

    public void f10Pressed() {
    }

    public void f9Pressed() {
    }

    public void f8Pressed() {
    }

    public void f7Pressed() {
    }

    public void f6Pressed() {
    }

    public void f5Pressed() {
    }

    public void f4Pressed() {
    }

    public void f3Pressed() {
    }

    public void f2Pressed() {
    }

    public void f1Pressed() {
    }

    /**
     * Goes through the Cancelar listener, so Escape logs and swallows errors the same way a click
     * does.
     */
    public void esc() {
        // /FUNCIONALIDAD :: ESCAPE
        this.cancelarBoton.doClick();
    }

    /**
     * Empty hook that the constructor calls after initComponents.
     */
    public void initialize() {
    }

    /**
     * These fields are only assigned in initComponents, so they stay null until the constructor
     * has run it.
     */
    private RentevikButton cancelarBoton;
    private RentevikPanel rentevikPanel;
    private RentevikLabel siSeleccionaLabel5;
}
