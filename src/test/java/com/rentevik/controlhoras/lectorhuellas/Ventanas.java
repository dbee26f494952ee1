package com.rentevik.controlhoras.lectorhuellas;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Finds the components of the program's windows, works them on the event thread and waits for
 * what they show.
 */
public class Ventanas {

    private static final long ESPERA_MS = 15000;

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
