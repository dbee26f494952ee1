package com.rentevik.controlhoras.lectorhuellas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the program's modal messages from the test: each one shown is recorded and answered
 * with the next queued answer, or with the first option (OK, Sí, Aceptar) when none is queued.
 */
public class Mensajes {

    private static final List<String> TEXTOS = Collections.synchronizedList(new ArrayList<String>());

    private static final ConcurrentLinkedQueue<Integer> RESPUESTAS = new ConcurrentLinkedQueue<Integer>();

    private static final Map<JOptionPane, Boolean> CONTESTADOS = new WeakHashMap<JOptionPane, Boolean>();

    private static Thread _hilo;

    public static synchronized void iniciar() {
        if (_hilo != null) {
            return;
        }
        _hilo = new Thread(Mensajes::contestar, "Mensajes");
        _hilo.setDaemon(true);
        _hilo.start();
    }

    /** The next message is answered with this option (JOptionPane.NO_OPTION, or an index into its options). */
    public static void responder(int opcion) {
        RESPUESTAS.add(opcion);
    }

    public static void vaciar() {
        TEXTOS.clear();
        RESPUESTAS.clear();
    }

    public static List<String> textos() {
        synchronized (TEXTOS) {
            return new ArrayList<String>(TEXTOS);
        }
    }

    /** Waits for a message that contains the text, and returns it. */
    public static String esperar(String texto) {
        Ventanas.hasta(() -> textos().stream().anyMatch(t -> t.contains(texto)), "el mensaje '" + texto + "'; vistos: " + TEXTOS);
        return textos().stream().filter(t -> t.contains(texto)).findFirst().get();
    }

    private static void contestar() {
        while (true) {
            try {
                Thread.sleep(50);
                SwingUtilities.invokeAndWait(Mensajes::contestarMostrados);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * On the event thread, so that an answer hides its dialog at once: answers the messages
     * showing, but only while no thread is between making a modal dialog visible and entering its
     * modal loop, where hiding it would be lost and its show would never return.
     */
    private static void contestarMostrados() {
        for (Window ventana : Window.getWindows()) {
            if (ventana instanceof JDialog && ventana.isShowing()) {
                JOptionPane panel = buscar(((JDialog) ventana).getContentPane());
                if (panel != null && !CONTESTADOS.containsKey(panel) && buclesModalesEnMarcha()) {
                    CONTESTADOS.put(panel, true);
                    TEXTOS.add(String.valueOf(panel.getMessage()));
                    Integer respuesta = RESPUESTAS.poll();
                    int opcion = respuesta == null ? 0 : respuesta;
                    panel.setValue(panel.getOptions() == null ? Integer.valueOf(opcion) : panel.getOptions()[opcion]);
                }
            }
        }
    }

    /** True when every thread inside Dialog.show has entered its modal loop (WaitDispatchSupport.enter). */
    private static boolean buclesModalesEnMarcha() {
        for (StackTraceElement[] pila : Thread.getAllStackTraces().values()) {
            for (StackTraceElement marco : pila) {
                if (marco.getClassName().equals("java.awt.WaitDispatchSupport") && marco.getMethodName().equals("enter")) {
                    break;
                }
                if (marco.getClassName().equals("java.awt.Dialog") && marco.getMethodName().equals("show")) {
                    return false;
                }
            }
        }
        return true;
    }

    private static JOptionPane buscar(Container contenedor) {
        for (Component componente : contenedor.getComponents()) {
            if (componente instanceof JOptionPane) {
                return (JOptionPane) componente;
            }
            if (componente instanceof Container) {
                JOptionPane panel = buscar((Container) componente);
                if (panel != null) {
                    return panel;
                }
            }
        }
        return null;
    }
}
