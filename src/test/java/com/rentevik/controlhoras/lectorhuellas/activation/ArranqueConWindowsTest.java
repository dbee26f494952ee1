/*
 * Starts the program through LectorHuellasActivator.main with start-with-Windows on and checks
 * what that start leaves: the Run entry in the registry, the login tried with the saved user, the
 * login window and the tray menu. The second test skips main and runs the main window's own
 * start-with-Windows path, then puts a finger on the reader and waits for the worker to be named.
 * The two registry helpers at the end are shared with MenuBandejaTest, which reads and clears the
 * same Run entry.
 */
package com.rentevik.controlhoras.lectorhuellas.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.jta.Key;
import at.jta.Regor;

import com.rentevik.controlhoras.lectorhuellas.BaseDatosPrueba;
import com.rentevik.controlhoras.lectorhuellas.Huellas;
import com.rentevik.controlhoras.lectorhuellas.LoginDialog;
import com.rentevik.controlhoras.lectorhuellas.Mensajes;
import com.rentevik.controlhoras.lectorhuellas.Programa;
import com.rentevik.controlhoras.lectorhuellas.Ventanas;
import com.rentevik.controlhoras.lectorhuellas.entities.ControlHorasUserEntity;
import com.rentevik.controlhoras.lectorhuellas.gui.main.LectorHuellasMainFrame;
import com.rentevik.controlhoras.lectorhuellas.sql.UserDatabaseQuery;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.util.Arrays;

import javax.swing.JTextArea;

import org.junit.Test;

/**
 * Start, with iniciarConWindowsLector=true and a user remembered in gab.dat.
 */
public class ArranqueConWindowsTest {

    /**
     * Base of the ids this class creates in the test databases; the second test works from BASE +
     * 500 so its user, company and worker do not collide with the first test's.
     */
    private static final long BASE = 940000;

    static final String RUN = "Software\\Microsoft\\Windows\\CurrentVersion\\Run";

    static final String ENTRADA = "Lector Huellas Rentevik";

    @Test
    public void escribeLaEntradaRunEntraConElUsuarioRecordadoYDaElMenuDeLaBandeja() throws Exception {
        // "true" is the iniciarConWindowsLector value the program folder is prepared with, which
        // is what makes main write the Run entry and add the extra tray items.
        Programa.preparar("true");
        Mensajes.iniciar();
        // The entry is removed first, so the assertion after main proves that main wrote it and
        // not an earlier run.
        borrarEntradaRun();
        BaseDatosPrueba.borrar(BASE);
        BaseDatosPrueba.usuario(BASE, BASE, "conwindows@prueba.local");
        // Set by hand because the login query below runs before main, which is what reads the
        // address from the settings (see ArranqueTest).
        LectorHuellasActivator.USERSDATABASE_IP = "127.0.0.1";
        // Logs in once directly to get the user entity that saveUserDat then stores as the
        // remembered user, which main reads back when it starts.
        ControlHorasUserEntity usuario = UserDatabaseQuery.isValidLogin("conwindows@prueba.local", BaseDatosPrueba.CLAVE, "");
        // saveUserDat runs on the event thread because LoginDialog is a Swing component.
        Ventanas.enSwing(() -> {
            LoginDialog.getInstance().saveUserDat(usuario);
            return null;
        });

        LectorHuellasActivator.main(new String[0]);

        // The Run value is the path of run.bat inside the prepared program folder, joined with a
        // backslash.
        assertEquals(Programa.carpeta().getPath() + "\\run.bat", entradaRun());
        // The remembered email and password were taken: the login stops at the licence check, and
        // the login window opens to log in by hand.
        Mensajes.esperar("ERROR: Este usuario no dispone de licencia para este producto");
        // No message with "incorrectos" means the remembered email and password were accepted and
        // only the licence check stopped the login.
        assertFalse(Mensajes.textos().toString().contains("incorrectos"));
        Ventanas.hasta(() -> LoginDialog.getInstance().isShowing(), "la ventana de login");
        TrayIcon[] iconos = SystemTray.getSystemTray().getTrayIcons();
        assertEquals(1, iconos.length);
        // With the setting on, the menu begins with the option to turn it off and carries Versión;
        // ArranqueTest shows the shorter menu when it is off.
        assertEquals(Arrays.asList("Desactivar iniciar con Windows", "Mostrar lector", "Versión", "-", "Salir"),
                ArranqueTest.etiquetas(iconos[0].getPopupMenu()));
        // No exit code was recorded, so the start did not end the program.
        assertNull(Programa.salida);
    }

    @Test
    public void trasElLoginLaVentanaPrincipalArrancaConElLectorEIdentificaUnaHuella() throws Exception {
        Programa.preparar("true");
        Mensajes.iniciar();
        BaseDatosPrueba.borrar(BASE + 500);
        BaseDatosPrueba.usuario(BASE + 500, BASE + 500, "conwindows-lector@prueba.local");
        BaseDatosPrueba.empresa(BASE + 501, "Arranque Prueba", BASE + 500, BASE + 500);
        // The fourth argument, 1, matches Huellas.poner(1) below, which is how the reader finds
        // this worker.
        BaseDatosPrueba.trabajador(BASE + 501, BASE + 510, "Ana García", 1, true, 8);
        // behind the licence check: the user as loadRentevikUser has it once the login passed
        BaseDatosPrueba.cargar("conwindows-lector@prueba.local", BASE + 500);
        LectorHuellasMainFrame ventana = Ventanas.enSwing(LectorHuellasMainFrame::getInstance);
        Ventanas.enSwing(() -> {
            // Starts the main window as the start-with-Windows path does, with no call to main and
            // no login window.
            ventana.iniciarConWindowsLectorMainFrame();
            return null;
        });
        // Right after that start the window is shown, ENTRADA is disabled until a worker is
        // identified and the manual identify button is hidden, so the next step reads the finger
        // without any button being pressed.
        assertTrue(Ventanas.enSwing(() -> ventana.isShowing() && !Ventanas.boton(ventana.getContentPane(), "ENTRADA").isEnabled()
                && !Ventanas.boton(ventana.getContentPane(), "Identificar huellas").isVisible()));

        Huellas.poner(1);
        // The wait covers both the worker named in the text area and both clock buttons enabled.
        Ventanas.hasta(() -> Ventanas.buscar(ventana.getContentPane(), JTextArea.class).getText().contains("La huella capturada es de Ana García")
                && Ventanas.boton(ventana.getContentPane(), "ENTRADA").isEnabled()
                && Ventanas.boton(ventana.getContentPane(), "SALIDA").isEnabled(), "el trabajador identificado con ENTRADA y SALIDA");
    }

    /** The Run entry as the registry holds it, read with a new Regor; null when there is none. */
    static String entradaRun() throws Exception {
        Regor registro = new Regor();
        // When openKey gives no key there is nothing to read, and null is returned as for a
        // missing entry.
        Key clave = registro.openKey(Regor.HKEY_LOCAL_MACHINE, RUN);
        return clave == null ? null : registro.readValueAsString(clave, ENTRADA);
    }

    /**
     * Clears the Run entry so a later start can be checked to write it; with no Run key there is
     * nothing to delete.
     */
    static void borrarEntradaRun() throws Exception {
        Regor registro = new Regor();
        Key clave = registro.openKey(Regor.HKEY_LOCAL_MACHINE, RUN);
        if (clave != null) {
            registro.deleteEntry(clave, ENTRADA);
        }
    }
}
