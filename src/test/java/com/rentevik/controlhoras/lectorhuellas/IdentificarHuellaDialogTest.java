/*
 * Drives the fingerprint identification window, opened through the main window's action, by
 * placing captures as files in the reader's folder while Mensajes records and answers each modal
 * message. The class setup builds one company with two workers and logs in. It also keeps the main
 * window and dialog singletons for both tests. Each test opens the dialog with abrir and, after
 * every close, calls laPrincipalTieneElLector to check that captures reach the main window again
 * and no longer the dialog.
 */
package com.rentevik.controlhoras.lectorhuellas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rentevik.controlhoras.lectorhuellas.gui.main.LectorHuellasMainFrame;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Identificar huellas window behind the main window's hidden button.
 */
public class IdentificarHuellaDialogTest {

    /**
     * Ids of this class's rows: borrar(BASE) runs first, then the user takes BASE, the company
     * BASE + 1 and the workers BASE + 10 and BASE + 11.
     */
    private static final long BASE = 930400;

    private static LectorHuellasMainFrame ventana;

    private static IdentificarHuellaDialog dialogo;

    @BeforeClass
    public static void entrar() throws Exception {
        Programa.preparar("false");
        Mensajes.iniciar();
        BaseDatosPrueba.borrar(BASE);
        BaseDatosPrueba.usuario(BASE, BASE, "identificarventana@prueba.local");
        BaseDatosPrueba.empresa(BASE + 1, "Almacenes Prueba", BASE, BASE);
        // Ana García is made with 1 and Luis Pérez with 2, the same numbers the tests pass to
        // Huellas.poner to get each one identified.
        BaseDatosPrueba.trabajador(BASE + 1, BASE + 10, "Ana García", 1, true, 8);
        BaseDatosPrueba.trabajador(BASE + 1, BASE + 11, "Luis Pérez", 2, true, 8);
        BaseDatosPrueba.entrar("identificarventana@prueba.local", BASE);
        ventana = LectorHuellasMainFrame.getInstance();
        dialogo = Ventanas.enSwing(IdentificarHuellaDialog::getInstance);
    }

    /**
     * Opening, cancelling and opening again must still name Luis just once for finger 2, while the
     * main window's text stays without him. Each esperar waits for a later message than the one
     * before, so the earlier ones are recorded when the count runs.
     */
    @Test
    public void abiertaDosVecesNombraUnaVezAlTrabajadorODiceQueNoHayNingunoYCancelarDevuelveElLector() throws Exception {
        abrir();
        Ventanas.pulsar(dialogo.getContentPane(), "Cancelar");
        Ventanas.hasta(() -> !dialogo.isShowing(), "la ventana cerrada");
        abrir();
        Mensajes.vaciar();
        Huellas.poner(2);
        Mensajes.esperar("La huella capturada es de Luis Pérez");
        Huellas.poner(3);
        Mensajes.esperar("No existe ningún registro que coincida con la huella");
        Huellas.poner("esto no es una imagen".getBytes());
        Mensajes.esperar("Vuelva a colocar el dedo");
        assertEquals(1, Mensajes.textos().stream().filter(t -> t.equals("La huella capturada es de Luis Pérez")).count());
        assertFalse(Ventanas.enSwing(() -> Ventanas.buscar(ventana.getContentPane(), JTextArea.class).getText()).contains("Luis Pérez"));

        Ventanas.pulsar(dialogo.getContentPane(), "Cancelar");
        Ventanas.hasta(() -> !dialogo.isShowing(), "la ventana cerrada");
        laPrincipalTieneElLector();
    }

    @Test
    public void escOElBotonDeCerrarCierranLaVentanaYLaPrincipalRecuperaElLector() throws Exception {
        abrir();
        Ventanas.tecla(dialogo.getContentPane(), KeyEvent.VK_ESCAPE);
        Ventanas.hasta(() -> !dialogo.isShowing(), "la ventana cerrada");
        laPrincipalTieneElLector();

        abrir();
        Ventanas.enSwing(() -> {
            dialogo.dispatchEvent(new WindowEvent(dialogo, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        Ventanas.hasta(() -> !dialogo.isShowing(), "la ventana cerrada");
        laPrincipalTieneElLector();
    }

    private static void abrir() {
        Ventanas.despues(ventana::identificarHuellasActionPerformed);
        Ventanas.hasta(dialogo::isShowing, "la ventana de identificar huellas");
        // Waiting for the connected line keeps a finger from being placed before the dialog
        // reports its reader.
        Ventanas.hasta(() -> texto(dialogo).endsWith("El lector de huella digital está conectado\n"), "su lector conectado");
    }

    /** A capture goes to the main window again, which identifies the worker. */
    private static void laPrincipalTieneElLector() throws Exception {
        // The main area is emptied so the wait sees only this capture's text, and the dialog's
        // length before it shows whether the dialog took the capture as well.
        String antes = Ventanas.enSwing(() -> texto(dialogo));
        Ventanas.enSwing(() -> {
            Ventanas.buscar(ventana.getContentPane(), JTextArea.class).setText("");
            return null;
        });
        Huellas.poner(1);
        Ventanas.hasta(() -> Ventanas.buscar(ventana.getContentPane(), JTextArea.class).getText().contains("La huella capturada es de Ana García"),
                "la huella identificada en la ventana principal");
        assertFalse(Ventanas.enSwing(() -> texto(dialogo)).length() > antes.length());
    }

    private static String texto(IdentificarHuellaDialog dialogo) {
        return Ventanas.buscar(dialogo.getContentPane(), JTextArea.class).getText();
    }
}
