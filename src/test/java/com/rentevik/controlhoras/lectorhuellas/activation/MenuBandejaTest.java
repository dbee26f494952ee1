/*
 * Starts the program once for the whole class, with start-with-Windows on and no remembered user,
 * then works each tray menu item and the tray icon's mouse listeners directly on the event thread.
 * All tests share the single tray icon and main window from that start, so the @Before method
 * resets the settings file, the recorded exit code and the captured messages between tests. elegir
 * calls the chosen item's action listeners, clic sends a mouse press to the icon's listeners, and
 * the registry helpers come from ArranqueConWindowsTest.
 */
package com.rentevik.controlhoras.lectorhuellas.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.jta.Regor;

import com.rentevik.controlhoras.lectorhuellas.LoginDialog;
import com.rentevik.controlhoras.lectorhuellas.Mensajes;
import com.rentevik.controlhoras.lectorhuellas.Programa;
import com.rentevik.controlhoras.lectorhuellas.Ventanas;
import com.rentevik.controlhoras.lectorhuellas.gui.main.LectorHuellasMainFrame;

import java.awt.Label;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tray menu of the start with iniciarConWindowsLector=true (here with no remembered
 * user, so the start shows the login window).
 */
public class MenuBandejaTest {

    /**
     * The settings text expected after turning start-with-Windows off: the same three keys, with
     * the flag now false.
     */
    private static final String AJUSTES_FALSE = "empresasDatabaseIp=127.0.0.1\niniciarConWindowsLector=false\nusersDatabaseIp=127.0.0.1\n";

    /**
     * The tray icon the start in arrancar added; every test works through it.
     */
    private static TrayIcon icono;

    @BeforeClass
    public static void arrancar() throws Exception {
        Programa.preparar("true");
        Mensajes.iniciar();
        // No Run entry before the start, as in ArranqueConWindowsTest.
        ArranqueConWindowsTest.borrarEntradaRun();
        LectorHuellasActivator.main(new String[0]);
        icono = SystemTray.getSystemTray().getTrayIcons()[0];
    }

    @Before
    public void limpiar() throws Exception {
        // Prepared again with "true" because the deactivation test rewrites the settings to false.
        Programa.preparar("true");
        // Clears the exit code a previous test's Salir or deactivation recorded.
        Programa.salida = null;
        Mensajes.vaciar();
    }

    @Test
    public void sinUsuarioRecordadoElArranqueMuestraElLogin() {
        Ventanas.hasta(() -> LoginDialog.getInstance().isShowing(), "la ventana de login");
        // Five items: the option to turn the start off, Mostrar lector, Versión, the separator and
        // Salir.
        assertEquals(5, icono.getPopupMenu().getItemCount());
    }

    @Test
    public void mostrarLectorMuestraLaVentanaPrincipal() {
        // Hidden first so the check below shows that the item made the window visible.
        visible(false);
        elegir("Mostrar lector");
        assertTrue(Ventanas.enSwing(() -> LectorHuellasMainFrame.getInstance().isShowing()));
    }

    @Test
    public void versionMuestraLaVersion18001() {
        elegir("Versión");
        // The text of the message containing "Versión" must carry the version number.
        assertTrue(Mensajes.esperar("Versión").contains("Versión: 18001"));
    }

    @Test
    public void unClicEnElIconoMuestraUOcultaLaVentanaYElBotonDerechoNoHaceNada() {
        // The left button toggles: hidden to shown, the right button leaves it shown, then the
        // left button hides it again.
        visible(false);
        clic(InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
        assertTrue(Ventanas.enSwing(() -> LectorHuellasMainFrame.getInstance().isShowing()));
        clic(InputEvent.BUTTON3_MASK, MouseEvent.BUTTON3);
        assertTrue(Ventanas.enSwing(() -> LectorHuellasMainFrame.getInstance().isShowing()));
        clic(InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
        assertFalse(Ventanas.enSwing(() -> LectorHuellasMainFrame.getInstance().isShowing()));
    }

    @Test
    public void desactivarIniciarConWindowsEscribeFalseBorraLaEntradaRunPideReiniciarYTermina() throws Exception {
        // The deactivation deletes this entry, so it is written back first.
        guardarEntradaRun();

        elegir("Desactivar iniciar con Windows");

        Mensajes.esperar("¿Desea desactivar la opción de iniciar el Lector");
        Mensajes.esperar("Por favor, reinicie la aplicación para aplicar los cambios.");
        // The accepted deactivation rewrites the settings to AJUSTES_FALSE, deletes the Run entry
        // and records exit code 0.
        assertEquals(AJUSTES_FALSE, Programa.ajustes());
        assertNull(ArranqueConWindowsTest.entradaRun());
        assertEquals(Integer.valueOf(0), Programa.salida);
    }

    @Test
    public void desactivarCanceladoNoCambiaNada() throws Exception {
        guardarEntradaRun();
        String ajustes = Programa.ajustes();
        // 1 is JOptionPane's NO_OPTION, so the confirmation is refused.
        Mensajes.responder(1);

        elegir("Desactivar iniciar con Windows");

        Mensajes.esperar("¿Desea desactivar la opción de iniciar el Lector");
        assertEquals(ajustes, Programa.ajustes());
        assertNotNull(ArranqueConWindowsTest.entradaRun());
        // Only the confirmation question was shown, with no restart message.
        assertEquals(1, Mensajes.textos().size());
        assertNull(Programa.salida);
    }

    @Test
    public void salirTermina() throws Exception {
        String ajustes = Programa.ajustes();
        elegir("Salir");
        // Salir records exit code 0, leaves the settings as they were and shows no message.
        assertEquals(Integer.valueOf(0), Programa.salida);
        assertEquals(ajustes, Programa.ajustes());
        assertTrue(Mensajes.textos().isEmpty());
    }

    /** The entry the start wrote; a test before may have deleted it. */
    private static void guardarEntradaRun() throws Exception {
        Regor registro = new Regor();
        // The value is the run.bat path the start writes, the same one ArranqueConWindowsTest
        // checks.
        registro.saveValue(registro.createKey(Regor.HKEY_LOCAL_MACHINE, ArranqueConWindowsTest.RUN), ArranqueConWindowsTest.ENTRADA,
                Programa.carpeta().getPath() + "\\run.bat");
    }

    /** The menu item chosen, as the tray sends it on the event thread; the refused exit ends its listener. */
    private static void elegir(String etiqueta) {
        // Found by label; if a label repeated, the last matching item would be used.
        PopupMenu menu = icono.getPopupMenu();
        MenuItem opcion = null;
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i).getLabel().equals(etiqueta)) {
                opcion = menu.getItem(i);
            }
        }
        // A missing label fails here with the label in the message, not with a null below.
        assertNotNull("No hay opción '" + etiqueta + "'", opcion);
        MenuItem elegida = opcion;
        Ventanas.enSwing(() -> {
            for (ActionListener oyente : elegida.getActionListeners()) {
                try {
                    // Each listener gets an ACTION_PERFORMED carrying the item's action command;
                    // catching per listener lets the rest still run after one ends in a
                    // SecurityException.
                    oyente.actionPerformed(new ActionEvent(elegida, ActionEvent.ACTION_PERFORMED, elegida.getActionCommand()));
                } catch (SecurityException fin) {
                }
            }
            return null;
        });
    }

    private static void clic(int modificadores, int boton) {
        Ventanas.enSwing(() -> {
            // A MouseEvent needs a Component source to be built, so a spare Label is used and the
            // source is then switched to the tray icon, which is not a Component.
            MouseEvent evento = new MouseEvent(new Label(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), modificadores, 0, 0, 1,
                    false, boton);
            evento.setSource(icono);
            // Only mousePressed is called, with one click at (0, 0), so the listeners can tell the
            // cases apart only by the button.
            for (MouseListener oyente : icono.getMouseListeners()) {
                oyente.mousePressed(evento);
            }
            return null;
        });
    }

    private static void visible(boolean visible) {
        // setVisible is called on the event thread, as Swing needs.
        Ventanas.enSwing(() -> {
            LectorHuellasMainFrame.getInstance().setVisible(visible);
            return null;
        });
    }
}
