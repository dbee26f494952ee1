/*
 * Tests the password prompt between the main window's 'Guardar huellas' button and the enrolment
 * window. A one-time setup clears ids 930100 to 930199 and builds four accounts: a user with no
 * company, a user whose only company has no workers, a master user whose company has one worker
 * with an enrolled finger, and a user under that master. Each test logs in through entrarComo,
 * which empties the shared session first. The prompt and its password field are looked up again on
 * each use through acceso and campo.
 */
package com.rentevik.controlhoras.lectorhuellas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rentevik.controlhoras.lectorhuellas.committed.LectorHuellasBlackBoard;
import com.rentevik.controlhoras.lectorhuellas.gui.main.LectorHuellasMainFrame;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JPasswordField;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Guardar huellas: only the master user, and the password asked again before the enrolment
 * window.
 */
public class AccesoGuardarHuellaTest {

    /**
     * Start of this class's id range. borrar clears [BASE, BASE + 100), so every id used here,
     * including worker BASE + 40, must stay below BASE + 100.
     */
    private static final long BASE = 930100;

    private static final String SIN_EMPRESAS = "acceso-sinempresas@prueba.local";

    private static final String SIN_TRABAJADORES = "acceso-sintrabajadores@prueba.local";

    private static final String MASTER = "acceso-master@prueba.local";

    private static final String NO_MASTER = "acceso-nomaster@prueba.local";

    @BeforeClass
    public static void preparar() throws Exception {
        Programa.preparar("false");
        Mensajes.iniciar();
        // Clears rows left by an earlier run before the inserts below reuse the same fixed ids.
        BaseDatosPrueba.borrar(BASE);
        BaseDatosPrueba.usuario(BASE, BASE, SIN_EMPRESAS);
        BaseDatosPrueba.usuario(BASE + 1, BASE + 1, SIN_TRABAJADORES);
        // Company of licence BASE owned by user BASE + 1 and given no workers, which leads to the
        // 'no workers' message.
        BaseDatosPrueba.empresa(BASE + 2, "Sin Trabajadores", BASE, BASE + 1);
        BaseDatosPrueba.usuario(BASE + 3, BASE + 3, MASTER);
        BaseDatosPrueba.empresa(BASE + 4, "Con Trabajadores", BASE, BASE + 3);
        // Finger 1 is enrolled for this worker, so the last test can put finger 1 on the reader
        // and expect this worker to be identified.
        BaseDatosPrueba.trabajador(BASE + 4, BASE + 40, "Ana García", 1, true, 8);
        // Its master is BASE + 3, not itself, which makes it the account refused in
        // soloElUsuarioMasterAccede.
        BaseDatosPrueba.usuario(BASE + 5, BASE + 3, NO_MASTER);
    }

    @Test
    public void soloElUsuarioMasterAccede() throws Exception {
        entrarComo(NO_MASTER);
        // Emptied just before the click so the awaited text comes from this action and not from an
        // earlier one.
        Mensajes.vaciar();
        Ventanas.pulsar(principal(), "Guardar huellas");
        Mensajes.esperar("Sólo el usuario máster puede acceder a esta opción.");
        // The refusal must come before the prompt, so the prompt never shows.
        assertFalse(Ventanas.enSwing(() -> acceso().isShowing()));
    }

    @Test
    public void laContrasenyaHaDeTenerSeisCaracteresYSerLaDelUsuario() throws Exception {
        entrarComo(MASTER);
        abrirAcceso();
        Mensajes.vaciar();
        // Five characters, one short of the six the rule asks for.
        contrasenya("abc12");
        Ventanas.pulsar(acceso().getContentPane(), "Aceptar");
        Mensajes.esperar("La contraseña debe tener al menos seis caracteres");
        Mensajes.vaciar();
        // Eight characters passes the length rule, but the text differs from CLAVE, so the
        // password check fails.
        contrasenya("secreto2");
        // F12 in the field acts like Aceptar.
        Ventanas.tecla(campo(), KeyEvent.VK_F12);
        Mensajes.esperar("Contraseña incorrecta. Usted no puede acceder a este apartado.");
        assertFalse(Ventanas.enSwing(() -> GuardarHuellaDialog.getInstance().isShowing()));

        Ventanas.tecla(campo(), KeyEvent.VK_ESCAPE);
        Ventanas.hasta(() -> !acceso().isShowing(), "la contraseña de acceso cerrada con Esc");
        abrirAcceso();
        // After a reopen the field starts empty: the wrong password typed earlier is not kept.
        assertEquals("", Ventanas.enSwing(() -> String.valueOf(campo().getPassword())));
        Ventanas.pulsar(acceso().getContentPane(), "Cancelar");
        Ventanas.hasta(() -> !acceso().isShowing(), "la contraseña de acceso cerrada con Cancelar");
    }

    @Test
    public void conLaContrasenyaCorrectaAvisaSiNoHayEmpresasOTrabajadores() throws Exception {
        entrarComo(SIN_EMPRESAS);
        abrirAcceso();
        Mensajes.vaciar();
        contrasenya(BaseDatosPrueba.CLAVE);
        Ventanas.pulsar(acceso().getContentPane(), "Aceptar");
        Mensajes.esperar("No tiene empresas creadas.");

        // A second login in the same test. entrarComo clears memory first, so the first user's
        // companies do not carry over.
        entrarComo(SIN_TRABAJADORES);
        abrirAcceso();
        Mensajes.vaciar();
        contrasenya(BaseDatosPrueba.CLAVE);
        Ventanas.pulsar(acceso().getContentPane(), "Aceptar");
        Mensajes.esperar("No tiene trabajadores creados.");
        assertFalse(Ventanas.enSwing(() -> GuardarHuellaDialog.getInstance().isShowing()));
    }

    @Test
    public void cerrarLaVentanaDeLaContrasenyaLaOcultaYElProgramaSigue() throws Exception {
        entrarComo(MASTER);
        abrirAcceso();
        Ventanas.enSwing(() -> {
            // Sent on the event thread, the same event the window's close button produces.
            acceso().dispatchEvent(new WindowEvent(acceso(), WindowEvent.WINDOW_CLOSING));
            return null;
        });
        Ventanas.hasta(() -> !acceso().isShowing(), "la contraseña de acceso cerrada");
        JTextArea texto = Ventanas.buscar(principal(), JTextArea.class);
        // Finger 1 was enrolled for worker BASE + 40 in setup, so the main window must still
        // identify it after the prompt is closed.
        Huellas.poner(1);
        Ventanas.hasta(() -> texto.getText().contains("La huella capturada es de Ana García"),
                "la huella identificada en la ventana principal");
    }

    /** Each user as in a new start of the program: nothing of another user in memory. */
    private static void entrarComo(String email) throws Exception {
        // Runs on the event thread because the Swing windows read the blackboard there.
        Ventanas.enSwing(() -> {
            LectorHuellasBlackBoard.getInstance().cleanAllMemory();
            return null;
        });
        BaseDatosPrueba.entrar(email, BASE);
    }

    private static void abrirAcceso() {
        Ventanas.pulsar(principal(), "Guardar huellas");
        Ventanas.hasta(() -> acceso().isShowing(), "la contraseña de acceso");
    }

    private static void contrasenya(String texto) {
        Ventanas.enSwing(() -> {
            campo().setText(texto);
            return null;
        });
    }

    private static java.awt.Container principal() {
        // The main window singleton is fetched on the event thread; only its content pane is
        // searched for buttons.
        return Ventanas.enSwing(LectorHuellasMainFrame::getInstance).getContentPane();
    }

    /** Made on the event thread by the main window's button, or inside Ventanas.enSwing. */
    private static AccesoGuardarHuellaDialog acceso() {
        return AccesoGuardarHuellaDialog.getInstance();
    }

    private static JPasswordField campo() {
        // Searched again on each call, so it always reads the field of the current prompt
        // instance.
        return Ventanas.buscar(acceso().getContentPane(), JPasswordField.class);
    }
}
