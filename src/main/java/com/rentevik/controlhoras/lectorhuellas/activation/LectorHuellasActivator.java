/*
 * Starts the LectorHuellas desktop application and puts its icon in the system tray. main builds
 * the product version and calls start, which sets up metrics, HTTP logging and log cleanup, then
 * reads three configuration properties. If the start-with-Windows flag is true, start adds a Run
 * entry to the Windows registry, logs in with a user saved on disk and builds the longer tray
 * menu. Otherwise it builds the short tray menu and shows the login dialog. Both menus share one
 * listener that matches clicks by their translated label text, and its disable option rewrites the
 * properties file and removes the registry entry.
 */
package com.rentevik.controlhoras.lectorhuellas.activation;

import at.jta.Key;
import at.jta.RegistryErrorException;
import at.jta.Regor;

import com.rentevik.controlhoras.lectorhuellas.LoginDialog;
import com.rentevik.controlhoras.lectorhuellas.committed.LectorHuellasBlackBoard;
import com.rentevik.controlhoras.lectorhuellas.entities.LoginQueryResponse;
import com.rentevik.controlhoras.lectorhuellas.gui.main.LectorHuellasMainFrame;
import com.rentevik.gablib.basic.RentevikActivator;
import com.rentevik.gablib.basic.RentevikBlackBoard;
import com.rentevik.gablib.basic.RentevikException;
import com.rentevik.gablib.basic.RentevikPropertiesConfigurationException;
import com.rentevik.gablib.entities.RentevikUserEntity;
import com.rentevik.gablib.entities.VersionProductoEntity;
import com.rentevik.gablib.logger.HTTPLogger;
import com.rentevik.gablib.metrics.MetricCommitted;
import com.rentevik.gablib.utils.DesEncrypter;
import com.rentevik.gablib.utils.RentevikUtils;
import com.rentevik.swing.basic.RentevikDiccionaryCommitted;
import com.rentevik.swing.components.AlwaysOnTopDialog;
import com.rentevik.swing.components.RentevikOptionPane;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 *
 * Class to activate the LectorHuellas app.
 *
 */
public class LectorHuellasActivator extends RentevikActivator {

    /**
     * ID on the web is fixed to "18001".
     */
    private static long ID_VERSION_INTERNET = 18001;

    /**
     * Default server ip to load Empresas table database.
     */
    public static String EMPRESASDATABASE_IP = "";

    /**
     * Default server ip to load Users table database.
     */
    public static String USERSDATABASE_IP = "";

    /**
     * Variable to load the SystemTray.
     */
    private SystemTray _tray;

    /**
     * Variable to load the SystemTray menuitems.
     */
    private PopupMenu _menu = new PopupMenu();

    /**
     * Icon shown in the SystemTray.
     */
    private TrayIcon _lectorHuellasIcon = new TrayIcon(new ImageIcon(".\\resources\\images\\b-tpv-32.png").getImage(), RentevikDiccionaryCommitted.getLanguageValue("Lector de huellas Gábilos"), _menu);

    /**
     * Constructor of the class.
     *
     * @param productVersion
     * @throws Exception
     */
    public LectorHuellasActivator(VersionProductoEntity productVersion) throws Exception {
        // Only passes the product version to the base activator; all setup happens later in start.
        super(productVersion);
    }

    /**
     * Methos that loads the main process.
     *
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        // Builds the version entity from the fixed product id 18 and ID_VERSION_INTERNET, then
        // names it before the activator is built.
        VersionProductoEntity productVersion = new VersionProductoEntity(new Long(18), ID_VERSION_INTERNET);
        productVersion.setNombre("LectorHuellasRentevik");
        try {
            LectorHuellasActivator activator = new LectorHuellasActivator(productVersion);
            // Any exception from the constructor or from start, including a missing system tray in
            // start-with-Windows mode, goes to the base activator's static stop.
            activator.start();
        } catch (Exception ex) {
            RentevikActivator.stop(ex);
        }
    }

    /**
     * Method to start the app.
     *
     */
    @Override
    public void start() throws Exception {
        // Se instancia MetricCommitted
        MetricCommitted.getInstance();

        // Se instancia HTTPLogger
        new HTTPLogger();

        // Borramos ficheros de log antiguos
        RentevikUtils.cleanLogfiles();

        // Defaults to false, so a missing flag leads to the normal tray-and-login path.
        Boolean iniciarConWindows = false;
        try {
            // Boolean.valueOf gives true only for "true" in any letter case, so any other value,
            // or null, gives false.
            iniciarConWindows = Boolean.valueOf(RentevikBlackBoard.getRentevikConfigurationPropertie("iniciarConWindowsLector"));
            // All three reads share one try, so if the flag key is missing both IP reads are
            // skipped and the fields keep their previous values, which start out empty.
            LectorHuellasActivator.EMPRESASDATABASE_IP = String.valueOf(RentevikBlackBoard.getRentevikConfigurationPropertie("empresasDatabaseIp"));
            LectorHuellasActivator.USERSDATABASE_IP = String.valueOf(RentevikBlackBoard.getRentevikConfigurationPropertie("usersDatabaseIp"));

        } catch (RentevikPropertiesConfigurationException ex) {
            // The flag is reset only for the missing-flag message; any other configuration
            // exception is caught here too and leaves whatever was read before it.
            if (ex.toString().equals("Key not found: iniciarConWindowsLector")) {
                iniciarConWindows = false;
            }
        }
        /**
         * Si se quiere iniciar con Windows se obtendra el SystemTray si no se
         * mostraran las opciones normales para lanzar el lector
         */
        if (iniciarConWindows) {
            // Obtenemos el systemTray para mostrar el lector
            if (!SystemTray.isSupported()) {
                // In this mode a missing tray is fatal: the exception leaves start and main passes
                // it to stop.
                _logger.error(Calendar.getInstance().getTime().toString() + " >>> " + "Can't load System Tray");
                throw new RentevikException("Can't load System Tray");
            }

            _logger.info(Calendar.getInstance().getTime().toString() + " >>> " + "SystemTray.isSupported()");

            _tray = SystemTray.getSystemTray();

            _logger.info(Calendar.getInstance().getTime().toString() + " >>> " + "Instanciamos LectorHuellasBlackBoard");

            // The blackboard singleton is created before login so that loadRentevikUser can store
            // the logged-in user in it.
            LectorHuellasBlackBoard.getInstance();

            _logger.info(Calendar.getInstance().getTime().toString() + " >>> " + "Llamamos a anyadirEntradaEnRegedit");

            // A failed registry write is only logged, so startup continues with the tray and
            // login.
            try {
                anyadirEntradaEnRegedit();
            } catch (Exception ex) {
                // Without rights to write the Run entry the program still starts.
                _logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
            }

            // Login runs before the tray icon is built, so any dialog it opens appears before the
            // icon.
            loadRentevikUser();

            _logger.info(Calendar.getInstance().getTime().toString() + " >>> " + "Llamamos a loadTrayIcon");

            loadTrayIconArrancarConWindows();
        } else {
            /**
             * Se cargan las propiedades del lector y se muestra para que pueda
             * trabajar con el...
             */
            loadTrayIcon();
            //Obtenemos la informacion necesaria para conectar con la base de datos
            LoginDialog.getInstance().showLoginDialog();
        }

    }

    /**
     * Method to load the SystemTray icon.
     *
     */
    public void loadTrayIcon() {
        // Any exception while building the tray, such as a failed tray.add, is logged at the end
        // and the application keeps running.
        try {
            if (SystemTray.isSupported()) {
                _lectorHuellasIcon.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent mouseEvent) {
                        /**
                         * Control if the clicked button is the right button on
                         * the mouse
                         */
                        if (mouseEvent.getModifiers() == InputEvent.BUTTON3_MASK) {
                            // A plain right press only opens the popup menu. The test checks exact
                            // equality, so a right press combined with a modifier key falls
                            // through to the toggle below.
                            return;
                        }
                        // Any other press toggles the main frame. toFront raises it when it is
                        // shown.
                        if (LectorHuellasMainFrame.getInstance().isVisible()) {
                            LectorHuellasMainFrame.getInstance().setVisible(false);
                        } else {
                            LectorHuellasMainFrame.getInstance().setVisible(true);
                            LectorHuellasMainFrame.getInstance().toFront();
                        }
                    }
                });
                // The icon's action event only shows the frame and never hides it, unlike the
                // press handler above.
                _lectorHuellasIcon.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        LectorHuellasMainFrame.getInstance().setVisible(true);
                        LectorHuellasMainFrame.getInstance().toFront();
                    }
                });
                // Scales the image to fit the size the platform gives tray icons.
                _lectorHuellasIcon.setImageAutoSize(true);

                // Create a pop-up menu components
                TrayMenuActionListener listener = new TrayMenuActionListener();
                // Labels come from the translation dictionary. TrayMenuActionListener compares
                // clicks against these same translated strings, so both sides must use the same
                // source text.
                MenuItem mostrarLector = new MenuItem(RentevikDiccionaryCommitted.getLanguageValue("Mostrar lector"));
                MenuItem exitItem = new MenuItem(RentevikDiccionaryCommitted.getLanguageValue("Salir"));

                mostrarLector.addActionListener(listener);
                exitItem.addActionListener(listener);
                // _menu was passed to the TrayIcon constructor, so the items added here appear
                // when the icon is right-clicked.
                _menu.add(mostrarLector);
                _menu.addSeparator();
                _menu.add(exitItem);

                SystemTray tray = SystemTray.getSystemTray();

                tray.add(_lectorHuellasIcon);

            } else {
                // Without a tray the main frame is shown directly, so the application still has a
                // visible window.
                _logger.error("Can't load System Tray");
                LectorHuellasMainFrame.getInstance().setVisible(true);
                LectorHuellasMainFrame.getInstance().toFront();
            }
        } catch (Exception ex) {
            _logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
        }
    }

    /**
     * Method to load the SystemTray icon.
     *
     */
    private void loadTrayIconArrancarConWindows() {
        try {
            if (SystemTray.isSupported()) {
                // Same press toggle as in loadTrayIcon: a plain right press opens the menu and
                // other presses show or hide the main frame.
                _lectorHuellasIcon.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent mouseEvent) {
                        /**
                         * Control if the clicked button is the right button on
                         * the mouse
                         */
                        if (mouseEvent.getModifiers() == InputEvent.BUTTON3_MASK) {
                            return;
                        }
                        if (LectorHuellasMainFrame.getInstance().isVisible()) {
                            LectorHuellasMainFrame.getInstance().setVisible(false);
                        } else {
                            LectorHuellasMainFrame.getInstance().setVisible(true);
                            LectorHuellasMainFrame.getInstance().toFront();
                        }
                    }
                });
                // In this mode the icon's action event does nothing; the frame is reached only by
                // a press or through the menu.
                _lectorHuellasIcon.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                    }
                });
                _lectorHuellasIcon.setImageAutoSize(true);

                // Create a pop-up menu components
                TrayMenuActionListener listener = new TrayMenuActionListener();
                // Menu order: disable start-with-Windows, show reader, version, separator, exit.
                // Each item uses the shared listener below.
                MenuItem arrancarConWindows = new MenuItem(RentevikDiccionaryCommitted.getLanguageValue("Desactivar iniciar con Windows"));
                MenuItem mostrarLector = new MenuItem(RentevikDiccionaryCommitted.getLanguageValue("Mostrar lector"));
                MenuItem version = new MenuItem(RentevikDiccionaryCommitted.getLanguageValue("Versión"));
                MenuItem exitItem = new MenuItem(RentevikDiccionaryCommitted.getLanguageValue("Salir"));

                mostrarLector.addActionListener(listener);
                exitItem.addActionListener(listener);
                version.addActionListener(listener);
                arrancarConWindows.addActionListener(listener);

                _menu.add(arrancarConWindows);
                _menu.add(mostrarLector);
                _menu.add(version);
                _menu.addSeparator();
                _menu.add(exitItem);
                _logger.info(Calendar.getInstance().getTime().toString() + " >>> " + "Añadimos las opciones de menu");
                _lectorHuellasIcon.setImageAutoSize(true);
                _logger.info(Calendar.getInstance().getTime().toString() + " >>> " + "Añadimos lectorHuellasIcon al SystemTray");
                SystemTray tray = SystemTray.getSystemTray();
                // A failure here is caught below and only logged; in that case the icon never
                // appears.
                tray.add(_lectorHuellasIcon);
                _logger.info(Calendar.getInstance().getTime().toString() + " >>> " + "Añadido");
            } else {
                _logger.error("Can't load System Tray");
                LectorHuellasMainFrame.getInstance().setVisible(true);
                LectorHuellasMainFrame.getInstance().toFront();
            }
        } catch (Exception ex) {
            _logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
        }
    }

    /**
     * Inner class that implements the general listener for the popup menu.
     *
     */
    class TrayMenuActionListener implements ActionListener {

        /**
         * A MenuItem with no explicit action command reports its label, so each branch compares
         * that label, ignoring case, against the dictionary value. For example, clicking the
         * translated "Salir" item calls exitApp.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equalsIgnoreCase(RentevikDiccionaryCommitted.getLanguageValue("Mostrar lector"))) {
                LectorHuellasMainFrame.getInstance().setVisible(true);
                LectorHuellasMainFrame.getInstance().toFront();
            } else if (e.getActionCommand().equalsIgnoreCase(RentevikDiccionaryCommitted.getLanguageValue("Salir"))) {
                LectorHuellasMainFrame.getInstance().exitApp();
            } else if (e.getActionCommand().equalsIgnoreCase(RentevikDiccionaryCommitted.getLanguageValue("Versión"))) {
                try {
                    // The dialog shows the version id from the blackboard's product version. Any
                    // error while building or showing it is only logged.
                    RentevikOptionPane.showMessageDialog(AlwaysOnTopDialog.getInstance(), "Lector Huellas Gábilos\n"
                            + "Versión: " + RentevikBlackBoard.getVersionProducto().getIdVersion().toString() + "\n"
                            + "© 2001-2017 EJEMPLO SISTEMAS - Tel. 900 000 000 - comercial@vendor.example");
                } catch (Exception ex) {
                    LectorHuellasActivator._logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
                }
            } else if (e.getActionCommand().equalsIgnoreCase(RentevikDiccionaryCommitted.getLanguageValue("Desactivar iniciar con Windows"))) {
                try {
                    // "Aceptar" is index 0, so a reply of 0 means the user confirmed. Closing the
                    // dialog returns a value other than 0 and changes nothing.
                    Object[] options = {"Aceptar", "Cancelar"};
                    int reply = RentevikOptionPane.showOptionDialog(null,
                            "¿Desea desactivar la opción de iniciar el Lector\r\n"
                            + "de huellas con Windows?",
                            "Aviso",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                    if (reply == 0) {
                        Properties rentevikProperties = RentevikBlackBoard.getRentevikProperties();
                        // The flag is changed in memory first, then the whole properties file is
                        // written again from these in-memory values.
                        rentevikProperties.setProperty("iniciarConWindowsLector", "false");
                        Enumeration prop = rentevikProperties.keys();
                        ArrayList<String> properties = new ArrayList<String>();
                        //Pasamos las propiedades a un array para poder ordenarlo
                        while (prop.hasMoreElements()) {
                            String a = (String) prop.nextElement();
                            properties.add(a);
                        }
                        //Ordenamos las propiedades y las escribimos
                        Collections.sort(properties);
                        // The file is overwritten from scratch with keys in alphabetical order, so
                        // any comments or earlier ordering in the file are lost.
                        FileWriter fstream = new FileWriter(RentevikActivator.getProgramPath() + "/configuration/rentevik.properties");
                        BufferedWriter out = new BufferedWriter(fstream);
                        for (String property : properties) {
                            // Backslashes are doubled because properties loading treats a
                            // backslash as an escape. For example, C:\app is written as C:\\app
                            // and reads back as C:\app.
                            out.write(property + "=" + rentevikProperties.getProperty(property).replace("\\", "\\\\"));
                            out.newLine();
                        }
                        //Close the output stream
                        out.close();
                        // The registry entry is removed only after the file has been written. If
                        // either step throws, the catch only logs the error and the application
                        // keeps running without the restart message.
                        borrarEntradaEnRegedit();
                        RentevikOptionPane.showMessageDialog(null, "Por favor, reinicie la aplicación para aplicar los cambios.");
                        // Exits right after the message, so the new setting only takes effect on
                        // the next launch.
                        LectorHuellasMainFrame.getInstance().exitApp();
                    }

                } catch (Exception ex) {
                    LectorHuellasActivator._logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
                }
            }
        }
    }

    /**
     * Registers run.bat under the machine-wide Run key, which starts the program at Windows logon.
     * A missing key is created, and failing to create it throws.
     */
    public void anyadirEntradaEnRegedit() throws RegistryErrorException, RentevikException {
        String subKey = "Software\\Microsoft\\Windows\\CurrentVersion\\Run";
        Regor rk = new Regor();
        Key ke = rk.openKey(Regor.HKEY_LOCAL_MACHINE, subKey);
        // The code treats a null handle as a missing key.
        if (ke == null) {
            ke = rk.createKey(Regor.HKEY_LOCAL_MACHINE, subKey);
            if (ke == null) {
                throw new RentevikException("Can't create key \"" + subKey + "\"");
            }
        }

        int result = 0;
        String value = rk.readValueAsString(ke, "Lector Huellas Rentevik");
        // The value is written only when none exists, so an existing entry, even one pointing to
        // another path, is left unchanged. The save result is only logged.
        if (value == null) {
            result = rk.saveValue(ke, "Lector Huellas Rentevik", RentevikActivator.getProgramPath() + "\\run.bat");
            _logger.info("Regor saveValue " + "\"Lector Huellas Rentevik\"" + " returns result=" + result);
        }
    }

    /**
     * Removes the Run value if it exists. A missing Run key is created rather than reported.
     */
    public void borrarEntradaEnRegedit() throws RegistryErrorException {
        String subKey = "Software\\Microsoft\\Windows\\CurrentVersion\\Run";
        Regor rk = new Regor();
        Key ke = rk.openKey(Regor.HKEY_LOCAL_MACHINE, subKey);
        if (ke == null) {
            ke = rk.createKey(Regor.HKEY_LOCAL_MACHINE, subKey);
        }

        Key ke2 = rk.openKey(Regor.HKEY_LOCAL_MACHINE, subKey);
        // The entry is deleted only when a value is present, so calling this twice does no harm.
        String value = rk.readValueAsString(ke2, "Lector Huellas Rentevik");
        if (value != null) {
            rk.deleteEntry(ke2, "Lector Huellas Rentevik");
        }
    }

    /**
     * Metodo para hacer login en la aplicacion con el usuario
     *
     */
    private void loadRentevikUser() {
        // Declared outside the try so the catch can close the stream if reading fails partway.
        ObjectInputStream ois = null;
        try {
            // gab.dat holds one serialized user entity whose email and password are stored
            // encrypted.
            File f = new File(RentevikActivator.getProgramPath() + "/configuration/gab.dat");
            if (f.exists()) {
                ois = new ObjectInputStream(new FileInputStream(f));

                RentevikUserEntity user = (RentevikUserEntity) ois.readObject();
                // The stream is closed right after the single read, before the network login.
                ois.close();
                // The email and password are decrypted with the shared DesEncrypter and passed to
                // the login call, with an empty string as the third argument.
                LoginQueryResponse queryResponse = LoginDialog.loginApp(DesEncrypter.getInstance().decrypt(user.getEmail()), DesEncrypter.getInstance().decrypt(user.getPassword()), "");
                // The logged-in user is stored both in the static _me field and in the
                // blackboard's list of users.
                LectorHuellasBlackBoard._me = queryResponse.getUser();
                LectorHuellasBlackBoard.getInstance().addControlHorasUserEntity(queryResponse.getUser());
                // With no companies the user only sees a message; the main frame is not started
                // and only the tray icon remains.
                if (queryResponse.getUser().getMiniEmpresasList().isEmpty()) {
                    //El usuario no tiene empresas asociadas
                    RentevikOptionPane.showMessageDialog(null, "Este usuario no tiene permisos para trabajar con ninguna empresa.");
                } else {
                    LectorHuellasMainFrame.getInstance().iniciarConWindowsLectorMainFrame();
                }
            } else {
                // No saved user file, so the user logs in by hand through the dialog.
                LoginDialog.getInstance().showLoginDialog();
            }
        } catch (Exception ex) {
            // Covers any failure: an unreadable file, a wrong class, decryption, or a failed
            // login. The error is logged and the stream is closed if still open; a close error is
            // ignored.
            Logger.getLogger(getClass()).error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ex1) {
            }
            // The remembered user could not log in: the user logs in by hand.
            LoginDialog.getInstance().showLoginDialog();
        }
    }
}
