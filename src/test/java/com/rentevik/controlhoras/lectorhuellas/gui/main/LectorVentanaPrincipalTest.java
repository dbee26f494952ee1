/*
 * Opens the main window after a fresh login and checks, through its text area, that the reader
 * reports being connected and then, for one capture, that the finger was placed, captured and
 * lifted in that order.
 */
package com.rentevik.controlhoras.lectorhuellas.gui.main;

import com.rentevik.controlhoras.lectorhuellas.BaseDatosPrueba;
import com.rentevik.controlhoras.lectorhuellas.Huellas;
import com.rentevik.controlhoras.lectorhuellas.Mensajes;
import com.rentevik.controlhoras.lectorhuellas.Programa;
import com.rentevik.controlhoras.lectorhuellas.Ventanas;

import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The reader on the main window.
 */
public class LectorVentanaPrincipalTest {

    private static final long BASE = 930000;

    @Test
    public void alMostrarseLaVentanaElLectorInformaDeConexionDedoYCaptura() throws Exception {
        Programa.preparar("false");
        Mensajes.iniciar();
        BaseDatosPrueba.borrar(BASE);
        BaseDatosPrueba.usuario(BASE, BASE, "lector@prueba.local");
        BaseDatosPrueba.entrar("lector@prueba.local", BASE);
        JTextArea texto = Ventanas.buscar(LectorHuellasMainFrame.getInstance().getContentPane(), JTextArea.class);
        Ventanas.hasta(() -> texto.getText().contains("El lector de huella digital está conectado"), "el lector conectado");

        Huellas.poner(1);
        // (?s) lets .* span newlines, so the three lines must appear back to back, in this order,
        // anywhere in the text.
        Ventanas.hasta(() -> texto.getText().matches("(?s).*El dedo ha sido colocado sobre el lector de huellas\n"
                + "La huella digital ha sido capturada\nEl dedo ha sido quitado del lector de huellas\n.*"), "el dedo puesto, capturado y quitado");
    }
}
