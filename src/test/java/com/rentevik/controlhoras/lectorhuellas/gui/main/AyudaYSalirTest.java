/*
 * Logs a user in once for the class, with a company and one worker, and tests two buttons of the
 * main window: "?" opens the manual through the desktop opener, and Salir stops the reader and
 * ends the program. The project's resources folder is copied into the program folder first, so the
 * path the opener receives points at a copy of the manual.
 */
package com.rentevik.controlhoras.lectorhuellas.gui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentevik.controlhoras.lectorhuellas.BaseDatosPrueba;
import com.rentevik.controlhoras.lectorhuellas.Huellas;
import com.rentevik.controlhoras.lectorhuellas.Mensajes;
import com.rentevik.controlhoras.lectorhuellas.Programa;
import com.rentevik.controlhoras.lectorhuellas.Ventanas;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Ayuda ("?"), and Salir, on the main window.
 */
public class AyudaYSalirTest {

    private static final long BASE = 940200;

    private static LectorHuellasMainFrame ventana;

    @BeforeClass
    public static void abrir() throws Exception {
        Programa.preparar("false");
        Mensajes.iniciar();
        copiarRecursos();
        BaseDatosPrueba.borrar(BASE);
        BaseDatosPrueba.usuario(BASE, BASE, "ayudasalir@prueba.local");
        BaseDatosPrueba.empresa(BASE + 1, "Talleres Ayuda", 79, BASE);
        BaseDatosPrueba.trabajador(BASE + 1, BASE + 10, "Ana García", 1, true, 8);
        BaseDatosPrueba.entrar("ayudasalir@prueba.local", 79);
        ventana = LectorHuellasMainFrame.getInstance();
    }

    @Test
    public void ayudaAbreElManualConElAbridorDelEscritorio() throws Exception {
        // The xdg-open.txt file holds the path the opener was given; it is deleted first so its
        // existence marks this click.
        File abierto = Programa.fichero("xdg-open.txt");
        abierto.delete();

        Ventanas.pulsar(ventana.getContentPane(), "?");

        Ventanas.hasta(abierto::exists, "la apertura del manual");
        String ruta = new String(Files.readAllBytes(abierto.toPath()), StandardCharsets.UTF_8).trim();
        // The path is relative to the program folder, which is why it is resolved against
        // Programa.carpeta() below.
        assertEquals("./resources/Lector_huellas_rentevik.pdf", ruta);
        // The opened file must match the manual under the project's resources byte for byte,
        // proving copiarRecursos put it there.
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("basedir"), "resources/Lector_huellas_rentevik.pdf").toPath()),
                Files.readAllBytes(new File(Programa.carpeta(), ruta).toPath()));
    }

    @Test
    public void salirParaElLectorYTermina() throws Exception {
        // A finger is read before Salir, so the reader is shown to be running before it is
        // stopped.
        Huellas.poner(9);
        Ventanas.hasta(Huellas::leidas, "la huella tomada por el lector");

        // The exit may be refused with a SecurityException inside the button's listener, which
        // enSwing wraps in an IllegalStateException; in both cases the exit code is checked next.
        try {
            Ventanas.pulsar(ventana.getContentPane(), "Salir");
        } catch (IllegalStateException ex) {
            assertTrue(ex.getCause() instanceof SecurityException);
        }

        assertEquals(Integer.valueOf(0), Programa.salida);
        assertTrue(Ventanas.enSwing(() -> Ventanas.buscar(ventana.getContentPane(), JTextArea.class).getText())
                .endsWith("No se está usando el lector de huellas digital\n"));
        // After Salir a new finger must not be read; the 1.5-second sleep gives a running reader
        // time to take it.
        Huellas.poner(9);
        Ventanas.dormir(1500);
        assertFalse(Huellas.leidas());
    }

    /** The program's resources/ (with the placeholder manual) in the program's folder. */
    private static void copiarRecursos() throws Exception {
        // basedir is the project directory; Files.walk lists each directory before its contents,
        // so folders are created before the files in them are copied.
        Path origen = new File(System.getProperty("basedir"), "resources").toPath();
        try (Stream<Path> rutas = Files.walk(origen)) {
            for (Path ruta : (Iterable<Path>) rutas::iterator) {
                // relativize gives the path below resources, which is then resolved under the
                // program folder's resources.
                Path destino = Programa.fichero("resources").toPath().resolve(origen.relativize(ruta).toString());
                if (Files.isDirectory(ruta)) {
                    Files.createDirectories(destino);
                } else {
                    Files.copy(ruta, destino, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
