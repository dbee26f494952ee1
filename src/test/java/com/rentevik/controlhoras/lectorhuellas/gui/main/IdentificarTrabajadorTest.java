/*
 * Checks, through the main window, how a captured fingerprint is matched to a worker and whether
 * ENTRADA and SALIDA are enabled afterwards. A single class-wide setup clears and seeds a user, a
 * company and four workers under BASE, logs in and keeps the main window in a static field. Every
 * test therefore shares that window, its text area and its database. Tests that check a failure
 * case first call identificarALuis, so the buttons are known to be enabled before the test checks
 * that they turn off.
 */
package com.rentevik.controlhoras.lectorhuellas.gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentevik.controlhoras.lectorhuellas.BaseDatosPrueba;
import com.rentevik.controlhoras.lectorhuellas.Huellas;
import com.rentevik.controlhoras.lectorhuellas.Mensajes;
import com.rentevik.controlhoras.lectorhuellas.Programa;
import com.rentevik.controlhoras.lectorhuellas.Ventanas;

import java.util.Arrays;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Identify a worker on the main window.
 */
public class IdentificarTrabajadorTest {

    /**
     * Id range for this class's rows; LectorVentanaPrincipalTest uses another, so the two classes'
     * seeded data stay apart.
     */
    private static final long BASE = 910000;

    private static LectorHuellasMainFrame ventana;

    @BeforeClass
    public static void abrir() throws Exception {
        Programa.preparar("false");
        Mensajes.iniciar();
        // Removes rows left under BASE by an earlier run before seeding again.
        BaseDatosPrueba.borrar(BASE);
        BaseDatosPrueba.usuario(BASE, BASE, "identificar@prueba.local");
        BaseDatosPrueba.empresa(BASE + 1, "Talleres Prueba", 77, BASE);
        // The numbers 1, 2, 4 and 5 are what the tests later pass to Huellas.poner; 3 is left free
        // so that capture matches no worker.
        BaseDatosPrueba.trabajador(BASE + 1, BASE + 10, "Ana García", 1, true, 8);
        BaseDatosPrueba.trabajador(BASE + 1, BASE + 11, "Luis Pérez", 2, true, 8);
        BaseDatosPrueba.trabajador(BASE + 1, BASE + 12, "Eva Ruiz", 4, true, 8);
        BaseDatosPrueba.trabajador(BASE + 1, BASE + 13, "Pablo Gil", 5, true, 8);
        BaseDatosPrueba.entrar("identificar@prueba.local", 77);
        ventana = LectorHuellasMainFrame.getInstance();
    }

    @Test
    public void laHuellaDeUnTrabajadorLoNombraYHabilitaEntradaYSalida() throws Exception {
        Huellas.poner(2);
        Ventanas.hasta(() -> texto().contains("La huella capturada es de Luis Pérez"), "el trabajador identificado");
        Ventanas.hasta(() -> Ventanas.boton(ventana.getContentPane(), "ENTRADA").isEnabled()
                && Ventanas.boton(ventana.getContentPane(), "SALIDA").isEnabled(), "ENTRADA y SALIDA habilitadas");
        // Ana, seeded with 1, is never captured in this class, so her name must be absent from the
        // whole accumulated text.
        assertFalse(texto().contains("Ana García"));
    }

    @Test
    public void otraHuellaDiceQueNoHayTrabajadorYTrasEllaUnaCapturaQueNoEsImagenPideVolverAColocarElDedo() throws Exception {
        // each after a worker was identified: ENTRADA and SALIDA are no longer that worker's
        identificarALuis();
        // Empties the collected messages so the following wait and checks see only what this
        // capture produced.
        Mensajes.vaciar();
        Huellas.poner(3);
        Mensajes.esperar("No existe ningún trabajador que coincida con la huella");
        assertFalse(Ventanas.enSwing(IdentificarTrabajadorTest::entradaOSalida));
        identificarALuis();
        Mensajes.vaciar();
        Huellas.poner("esto no es una imagen".getBytes());
        Mensajes.esperar("Vuelva a colocar el dedo");
        assertEquals(Arrays.asList("El lector no ha podido identificar correctamente la huella. Vuelva a colocar el dedo, por favor."),
                Mensajes.textos());
        assertTrue(Huellas.leidas());
        assertFalse(Ventanas.enSwing(IdentificarTrabajadorTest::entradaOSalida));
    }

    @Test
    public void siLosDatosDelTrabajadorNoSePuedenLeerOEstaDeBajaLoDiceYNoDejaFicharPorElAnterior() throws Exception {
        // after the login, one worker left the company's common database and another was given the leave (baja)
        BaseDatosPrueba.ejecutar("DELETE FROM comunprueba" + (BASE + 1) + ".common_trabajador WHERE id_trabajador = ?", BASE + 12);
        BaseDatosPrueba.ejecutar("UPDATE controlhoraspersonal" + (BASE + 1) + ".control_trabajador SET baja_trabajador = 1"
                + " WHERE id_trabajador = ?", BASE + 13);
        identificarALuis();
        Mensajes.vaciar();
        Huellas.poner(4);
        Ventanas.hasta(() -> texto().contains("La huella capturada es de Eva Ruiz"), "el trabajador identificado");
        // Any message counts here, since this test does not fix the exact error for unreadable
        // worker data.
        Ventanas.hasta(() -> !Mensajes.textos().isEmpty(), "el error");
        assertFalse(Ventanas.enSwing(IdentificarTrabajadorTest::entradaOSalida));

        identificarALuis();
        Mensajes.vaciar();
        Huellas.poner(5);
        Mensajes.esperar("Su usuario está dado de baja, por lo que no puede insertar horas. Contacte con su administrador.");
        assertFalse(Ventanas.enSwing(IdentificarTrabajadorTest::entradaOSalida));
    }

    private static void identificarALuis() throws Exception {
        // Read on the Swing thread. The text only grows, so searching from this offset ignores an
        // identification of Luis printed earlier by this or another test.
        int desde = Ventanas.enSwing(() -> texto().length());
        Huellas.poner(2);
        Ventanas.hasta(() -> texto().substring(desde).contains("La huella capturada es de Luis Pérez") && entradaOSalida(),
                "Luis Pérez identificado");
    }

    private static boolean entradaOSalida() {
        return Ventanas.boton(ventana.getContentPane(), "ENTRADA").isEnabled() || Ventanas.boton(ventana.getContentPane(), "SALIDA").isEnabled();
    }

    private static String texto() {
        return Ventanas.buscar(ventana.getContentPane(), JTextArea.class).getText();
    }
}
