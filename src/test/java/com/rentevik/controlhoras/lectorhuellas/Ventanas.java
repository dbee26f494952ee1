package com.rentevik.controlhoras.lectorhuellas;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Finds the components of the program's windows, works them on the event thread and waits for
 * what they show.
 */
public class Ventanas {

    private static final long ESPERA_MS = 15000;

    private static long _ultimoClicReal;

    /** Waits until the condition, read on the event thread, holds. */
    public static void hasta(BooleanSupplier condicion, String que) {
        long limite = System.currentTimeMillis() + ESPERA_MS;
        while (!enSwing(condicion::getAsBoolean)) {
            if (System.currentTimeMillis() > limite) {
                fail("Sin llegar a " + que);
            }
            dormir(50);
        }
    }

    public static <T> T enSwing(Callable<T> accion) {
        AtomicReference<T> resultado = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    resultado.set(accion.call());
                } catch (Exception ex) {
                    error.set(ex);
                }
            });
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        if (error.get() != null) {
            throw new IllegalStateException(error.get());
        }
        return resultado.get();
    }

    /** Runs on the event thread without waiting: for what opens a modal window. */
    public static void despues(Runnable accion) {
        SwingUtilities.invokeLater(accion);
    }

    /** Clicks a button of the container, found by its text, and waits for its listeners. */
    public static void pulsar(Container contenedor, String texto) {
        enSwing(() -> {
            boton(contenedor, texto).doClick();
            return null;
        });
    }

    /** A key pressed on a component, as the keyboard sends it. */
    public static void tecla(Component componente, int codigo) {
        enSwing(() -> {
            componente.dispatchEvent(new KeyEvent(componente, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo,
                    KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    /**
     * Types the text into the box's text field and leaves it: the field's focus listeners get the
     * FOCUS_LOST that moving the focus elsewhere sends (real focus is unreliable under Xvfb).
     */
    public static void escribirYSalir(Container caja, String texto) {
        enSwing(() -> {
            JTextField campo = buscar(caja, JTextField.class);
            campo.setText(texto);
            FocusEvent salida = new FocusEvent(campo, FocusEvent.FOCUS_LOST, false, null);
            for (FocusListener oyente : campo.getFocusListeners()) {
                oyente.focusLost(salida);
            }
            return null;
        });
    }

    /** A click of the mouse (pressed and released) at the middle of a row of the table. */
    public static void clicEnFila(JTable tabla, int fila, int clics) {
        enSwing(() -> {
            Rectangle celda = tabla.getCellRect(fila, 0, true);
            raton(tabla, celda, clics);
            return null;
        });
    }

    /** The texts of a column (view index) of the table, row by row. */
    public static List<String> columna(JTable tabla, int columna) {
        return enSwing(() -> {
            List<String> textos = new ArrayList<String>();
            for (int fila = 0; fila < tabla.getRowCount(); fila++) {
                textos.add(String.valueOf(tabla.getValueAt(fila, columna)));
            }
            return textos;
        });
    }

    /** Selects the row as a user does, with a click of the real mouse, and waits for it. */
    public static void seleccionar(JTable tabla, int fila) throws Exception {
        clicReal(tabla, enSwing(() -> tabla.getCellRect(fila, 0, true)));
        hasta(() -> tabla.getSelectedRow() == fila, "la fila " + fila + " seleccionada con el ratón");
    }

    /** A click on the header of a column of the table (view index). */
    public static void clicEnCabecera(JTable tabla, int columna) {
        enSwing(() -> {
            raton(tabla.getTableHeader(), tabla.getTableHeader().getHeaderRect(columna), 1);
            return null;
        });
    }

    /**
     * A click of the real mouse (through the X server) in the middle of the area of the component:
     * it reaches the component only where a user could click it (not under or blocked by another
     * window). Never within the double-click time of the last one.
     */
    public static synchronized void clicReal(Component componente, Rectangle zona) throws Exception {
        dormir(Math.max(0, _ultimoClicReal + 1000 - System.currentTimeMillis()));
        Point punto = enSwing(() -> {
            Point esquina = componente.getLocationOnScreen();
            return new Point(esquina.x + zona.x + zona.width / 2, esquina.y + zona.y + zona.height / 2);
        });
        Robot robot = new Robot();
        robot.mouseMove(punto.x, punto.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        _ultimoClicReal = System.currentTimeMillis();
    }

    private static void raton(Component componente, Rectangle donde, int clics) {
        int x = donde.x + donde.width / 2;
        int y = donde.y + donde.height / 2;
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
            componente.dispatchEvent(new MouseEvent(componente, id, System.currentTimeMillis(),
                    id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, clics,
                    false, MouseEvent.BUTTON1));
        }
    }

    public static AbstractButton boton(Container contenedor, String texto) {
        AbstractButton boton = buscar(contenedor, AbstractButton.class, b -> texto.equals(b.getText()));
        if (boton == null) {
            fail("No hay botón '" + texto + "'");
        }
        return boton;
    }

    public static <T extends Component> T buscar(Container contenedor, Class<T> clase) {
        return buscar(contenedor, clase, c -> true);
    }

    public static <T extends Component> T buscar(Container contenedor, Class<T> clase, java.util.function.Predicate<T> filtro) {
        for (Component componente : contenedor.getComponents()) {
            if (clase.isInstance(componente) && filtro.test(clase.cast(componente))) {
                return clase.cast(componente);
            }
            if (componente instanceof Container) {
                T encontrado = buscar((Container) componente, clase, filtro);
                if (encontrado != null) {
                    return encontrado;
                }
            }
        }
        return null;
    }

    public static void dormir(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }
}
