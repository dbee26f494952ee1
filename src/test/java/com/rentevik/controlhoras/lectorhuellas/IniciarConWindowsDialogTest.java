/*
 * Exercises the dialog that saves whether the reader starts with Windows, opened in two ways.
 * Through the main window's hidden label it is modal and, on Sí, ends with a restart request and
 * an exit; through showIniciarConWindowsDialog it opens on its own. Programa.preparar rewrites the
 * settings file for each case, and the checks compare the file's text with AJUSTES_TRUE or
 * AJUSTES_FALSE. The dialog is one instance shared by all tests.
 */
package com.rentevik.controlhoras.lectorhuellas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentevik.controlhoras.lectorhuellas.gui.main.LectorHuellasMainFrame;
import com.rentevik.gablib.basic.RentevikBlackBoard;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start-with-Windows choice, behind the main window's hidden label.
 */
public class IniciarConWindowsDialogTest {

    private static final long BASE = 940100;

    /**
     * Same keys in the same order as Programa.preparar writes, so equality checks that saving
     * rewrote the file with no extra lines and no reordered keys.
     */
    private static final String AJUSTES_TRUE = "empresasDatabaseIp=127.0.0.1\niniciarConWindowsLector=true\nusersDatabaseIp=127.0.0.1\n";

    private static final String AJUSTES_FALSE = "empresasDatabaseIp=127.0.0.1\niniciarConWindowsLector=false\nusersDatabaseIp=127.0.0.1\n";

    private static IniciarConWindowsDialog dialogo;

    @BeforeClass
    public static void abrir() throws Exception {
        Programa.preparar("false");
        Mensajes.iniciar();
        BaseDatosPrueba.borrar(BASE);
        BaseDatosPrueba.usuario(BASE, BASE, "conwindows9@prueba.local");
        // entrar gets the same 78 that is passed here as the company's third value.
        BaseDatosPrueba.empresa(BASE + 1, "Talleres Windows", 78, BASE);
        BaseDatosPrueba.trabajador(BASE + 1, BASE + 10, "Ana García", 1, true, 8);
        BaseDatosPrueba.entrar("conwindows9@prueba.local", 78);
        dialogo = Ventanas.enSwing(IniciarConWindowsDialog::getInstance);
    }

    /**
     * Because the dialog outlives each test, every test starts with it hidden, no recorded exit
     * and no messages.
     */
    @Before
    public void limpiar() {
        Ventanas.enSwing(() -> {
            dialogo.hideIniciarConWindowsDialog();
            return null;
        });
        Programa.salida = null;
        Mensajes.vaciar();
    }

    @Test
    public void siDesdeLaEtiquetaDeLaVentanaPrincipalSeGuardaPideReiniciarYTermina() throws Exception {
        Programa.preparar("false");
        // The repository's own settings file, read before the run so the end can show that saving
        // wrote only to the program's folder.
        byte[] delRepositorio = Files.readAllBytes(new File(System.getProperty("basedir"), "configuration/rentevik.properties").toPath());
        pulsarEtiqueta();
        Ventanas.hasta(() -> dialogo.isShowing(), "la ventana de iniciar con Windows");
        assertTrue(dialogo.isModal());
        Ventanas.pulsar(dialogo.getContentPane(), "Sí");
        Ventanas.pulsar(dialogo.getContentPane(), "Aceptar (F12)");

        Mensajes.esperar("Por favor, reinicie la aplicación para aplicar los cambios.");
        Ventanas.hasta(() -> Programa.salida != null, "la salida del programa");
        // Programa's security manager refuses the exit and only records its status, so 0 can be
        // checked and the test goes on.
        assertEquals(Integer.valueOf(0), Programa.salida);
        assertEquals(AJUSTES_TRUE, Programa.ajustes());
        assertFalse(Ventanas.enSwing(() -> dialogo.isShowing()));
        assertEquals(new String(delRepositorio),
                new String(Files.readAllBytes(new File(System.getProperty("basedir"), "configuration/rentevik.properties").toPath())));
    }

    @Test
    public void noDesdeLaEtiquetaGuardaFalseSinPedirReiniciar() throws Exception {
        Programa.preparar("false");
        pulsarEtiqueta();
        Ventanas.hasta(() -> dialogo.isShowing(), "la ventana de iniciar con Windows");
        Ventanas.pulsar(dialogo.getContentPane(), "Aceptar (F12)");
        Ventanas.hasta(() -> !dialogo.isShowing(), "el cierre de la ventana");

        // Nothing should follow the close, so a short sleep and one empty trip through the event
        // thread give any late message or exit time to appear before asserting none came.
        Ventanas.dormir(500);
        Ventanas.enSwing(() -> null);
        assertEquals(AJUSTES_FALSE, Programa.ajustes());
        assertTrue(Mensajes.textos().isEmpty());
        assertNull(Programa.salida);
    }

    /**
     * A key of true preselects Sí; false and a missing key both preselect No. Each pass closes
     * with Cancelar so the next mostrar opens the window afresh.
     */
    @Test
    public void abreConLaEleccionGuardadaONoSinElla() throws Exception {
        Programa.preparar("true");
        mostrar();
        assertTrue(radio("Sí").isSelected());
        Ventanas.pulsar(dialogo.getContentPane(), "Cancelar");

        Programa.preparar("false");
        mostrar();
        assertTrue(radio("No").isSelected());
        Ventanas.pulsar(dialogo.getContentPane(), "Cancelar");

        Programa.preparar(null);
        mostrar();
        assertTrue(radio("No").isSelected());
        Ventanas.pulsar(dialogo.getContentPane(), "Cancelar");
    }

    @Test
    public void f12GuardaLaEleccion() throws Exception {
        Programa.preparar("true");
        mostrar();
        Ventanas.pulsar(dialogo.getContentPane(), "No");
        Ventanas.tecla(dialogo, KeyEvent.VK_F12);
        assertEquals(AJUSTES_FALSE, Programa.ajustes());
        assertFalse(Ventanas.enSwing(() -> dialogo.isShowing()));
        // The key works this window alone, not the login window that owns it.
        assertTrue(Mensajes.textos().isEmpty());
    }

    @Test
    public void sinLaClaveAceptarLaEscribeYUnaRutaDeWindowsSeLeeIgual() throws Exception {
        Programa.preparar(null);
        // The Java literal writes C:\\Lector\\manual.pdf to the file, which Properties.load reads
        // back as C:\Lector\manual.pdf, the value expected after the dialog has rewritten the
        // file.
        Files.write(Programa.fichero("configuration/rentevik.properties").toPath(),
                "rutaManual=C:\\\\Lector\\\\manual.pdf\n".getBytes(), StandardOpenOption.APPEND);
        try {
            mostrar();
            Ventanas.pulsar(dialogo.getContentPane(), "Sí");
            Ventanas.pulsar(dialogo.getContentPane(), "Aceptar (F12)");

            // Read through Properties, so the check is on the two values after unescaping and not
            // on the file's line order.
            Properties ajustes = new Properties();
            try (InputStream in = new FileInputStream(Programa.fichero("configuration/rentevik.properties"))) {
                ajustes.load(in);
            }
            assertEquals("true", ajustes.getProperty("iniciarConWindowsLector"));
            assertEquals("C:\\Lector\\manual.pdf", ajustes.getProperty("rutaManual"));
        } finally {
            // the choice the window also keeps in memory when the key is missing, for the other tests
            Field anyadidas = RentevikBlackBoard.class.getDeclaredField("_added");
            anyadidas.setAccessible(true);
            ((Properties) anyadidas.get(null)).clear();
        }
    }

    @Test
    public void cancelarYEscCierranSinGuardar() throws Exception {
        Programa.preparar("false");
        String ajustes = Programa.ajustes();
        mostrar();
        // Sí is chosen before each close, so a save would have turned false into true in the file.
        Ventanas.pulsar(dialogo.getContentPane(), "Sí");
        Ventanas.pulsar(dialogo.getContentPane(), "Cancelar");
        assertFalse(Ventanas.enSwing(() -> dialogo.isShowing()));
        assertEquals(ajustes, Programa.ajustes());

        mostrar();
        Ventanas.pulsar(dialogo.getContentPane(), "Sí");
        Ventanas.tecla(dialogo, KeyEvent.VK_ESCAPE);
        assertFalse(Ventanas.enSwing(() -> dialogo.isShowing()));
        assertEquals(ajustes, Programa.ajustes());
    }

    /** The hidden label of the main window pressed: its handler shows the window modally. */
    private static void pulsarEtiqueta() {
        LectorHuellasMainFrame ventana = LectorHuellasMainFrame.getInstance();
        // Found by its leading text among the main window's labels, on the event thread.
        JLabel etiqueta = Ventanas.enSwing(() -> Ventanas.buscar(ventana.getContentPane(), JLabel.class,
                l -> l.getText() != null && l.getText().startsWith("-- ¿Desea iniciar la aplicación")));
        // A modal show does not return until its window closes, so the press goes through
        // Ventanas.despues instead of enSwing and the caller waits for the window with
        // Ventanas.hasta.
        Ventanas.despues(() -> etiqueta.dispatchEvent(new MouseEvent(etiqueta, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    /** The window opened on its own (not modal), for the rules of the window itself. */
    private static void mostrar() {
        Ventanas.enSwing(() -> {
            // The call returns here because this show is not modal; the wait after it covers the
            // time until the window is on screen.
            dialogo.showIniciarConWindowsDialog("Lector Huellas Gábilos");
            return null;
        });
        Ventanas.hasta(() -> dialogo.isShowing(), "la ventana de iniciar con Windows");
    }

    private static JRadioButton radio(String texto) {
        // The radio button whose text equals texto exactly, looked up on the event thread.
        return Ventanas.enSwing(() -> Ventanas.buscar(dialogo.getContentPane(), JRadioButton.class, r -> texto.equals(r.getText())));
    }
}
