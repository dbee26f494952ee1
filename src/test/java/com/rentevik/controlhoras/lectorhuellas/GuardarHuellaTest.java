/*
 * Tests fingerprint enrolment for a user with one company and six workers, one of them already
 * enrolled. The fixed template bytes of Huellas are checked in the main window's identification
 * and in the database. Setup logs in once; every test then goes through abrir, which closes the
 * enrolment window if open and reopens it through the password prompt. A test places four captures
 * with Huellas.poner, waits for the template, saves it, and reads the stored bytes back from the
 * company's control database. The package-level helpers abrir, empresaCaja, trabajadorCaja and
 * elegido are also used by ElegirEmpresaTest and look the singleton dialog up on each call.
 */
package com.rentevik.controlhoras.lectorhuellas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentevik.controlhoras.lectorhuellas.cajaboton.EmpresaCajaBoton;
import com.rentevik.controlhoras.lectorhuellas.cajaboton.TrabajadorCajaBoton;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniTrabajadorEntity;
import com.rentevik.controlhoras.lectorhuellas.gui.main.LectorHuellasMainFrame;
import com.rentevik.swing.components.RentevikTituloPrincipalLabel;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Guardar huellas, for a user with one company: the worker chosen in the box or its table,
 * four captures, and the template stored.
 */
public class GuardarHuellaTest {

    private static final long BASE = 930200;

    /**
     * The only company; huellaGuardada reads its control database, controlhoraspersonal930201.
     */
    private static final long EMPRESA = BASE + 1;

    private static final String CUENTA = "guardar@prueba.local";

    /**
     * Main window singleton, searched for the text area where identifications appear.
     */
    private static LectorHuellasMainFrame ventana;

    /**
     * Enrolment dialog singleton, fetched once on the event thread and reused by all tests.
     */
    private static GuardarHuellaDialog dialogo;

    @BeforeClass
    public static void entrar() throws Exception {
        Programa.preparar("false");
        Mensajes.iniciar();
        BaseDatosPrueba.borrar(BASE);
        BaseDatosPrueba.usuario(BASE, BASE, CUENTA);
        BaseDatosPrueba.empresa(EMPRESA, "Construcciones Prueba", BASE, BASE);
        BaseDatosPrueba.trabajador(EMPRESA, BASE + 10, "Ana García", null, true, 8);
        // The only worker enrolled at setup, with finger 2. It is marked 'Sí' in the table and
        // triggers the 'already enrolled' warning.
        BaseDatosPrueba.trabajador(EMPRESA, BASE + 11, "Luis Pérez", 2, true, 8);
        BaseDatosPrueba.trabajador(EMPRESA, BASE + 12, "Luisa Gómez", null, true, 8);
        BaseDatosPrueba.trabajador(EMPRESA, BASE + 13, "Marta Ruiz", null, true, 8);
        BaseDatosPrueba.trabajador(EMPRESA, BASE + 14, "Carlos Díaz", null, true, 8);
        BaseDatosPrueba.trabajador(EMPRESA, BASE + 15, "Elena Sanz", null, true, 8);
        BaseDatosPrueba.entrar(CUENTA, BASE);
        ventana = LectorHuellasMainFrame.getInstance();
        dialogo = Ventanas.enSwing(GuardarHuellaDialog::getInstance);
    }

    @Test
    public void guardaLaHuellaDelTrabajadorElegidoYLaVentanaPrincipalLoIdentifica() throws Exception {
        abrir();
        assertEquals("Construcciones Prueba", Ventanas.enSwing(() -> Ventanas.buscar(dialogo.getContentPane(),
                RentevikTituloPrincipalLabel.class).getText()));
        // With a single company the title label shows its name and the company box stays hidden.
        assertFalse(Ventanas.enSwing(() -> empresaCaja().isVisible()));
        Ventanas.escribirYSalir(trabajadorCaja(), "ana");
        assertEquals("Ana García", elegido());

        // Four captures of the same finger, so a template can be built.
        capturar(5, 5, 5, 5);
        Ventanas.hasta(() -> dialogo.getGuardarHuellaButton().isEnabled(), "'Guardar huella' habilitado");
        // The counter must go from 4 down to 0, in that order, before the success line.
        assertTrue(enOrden(Ventanas.enSwing(dialogo.getTxtAreaGuardarHuella()::getText), "plantilla: 4", "plantilla: 3", "plantilla: 2", "plantilla: 1",
                "plantilla: 0", "LA PLANTILLA DE LA HUELLA HA SIDO CREADA"));
        assertNotNull(Ventanas.enSwing(() -> dialogo.getImagenHuellaLabel().getIcon()));

        Mensajes.vaciar();
        Ventanas.pulsar(dialogo.getContentPane(), "Guardar huella");
        Mensajes.esperar("La huella fue guardada correctamente");
        // The stored bytes must equal the template for finger 5 that trabajador would store.
        assertArrayEquals(Huellas.plantilla(5), huellaGuardada(BASE + 10));
        // After a save the worker box is emptied, so the next save needs a new choice.
        assertNull(elegido());
        Ventanas.pulsar(dialogo.getContentPane(), "Cancelar");
        Ventanas.hasta(() -> !dialogo.isShowing(), "la ventana cerrada");

        // Finger 5 on the reader in the main window must now identify worker BASE + 10.
        Huellas.poner(5);
        Ventanas.hasta(() -> texto(Ventanas.buscar(ventana.getContentPane(), JTextArea.class)).contains("La huella capturada es de Ana García"),
                "la trabajadora identificada en la ventana principal");
    }

    @Test
    public void capturasDistintasEmpiezanDeNuevoYF12GuardaSoloConTrabajadorElegido() throws Exception {
        abrir();
        Mensajes.vaciar();
        // Four different fingers cannot form a template. The counter goes back to 4 and saving
        // stays disabled.
        capturar(20, 21, 22, 23);
        Mensajes.esperar("La plantilla de la huella no pudo ser creada");
        Ventanas.hasta(() -> ultimaCuenta().equals("plantilla: 4"), "la cuenta otra vez en 4");
        assertFalse(Ventanas.enSwing(() -> dialogo.getGuardarHuellaButton().isEnabled()));

        capturar(6, 6, 6, 6);
        Ventanas.hasta(() -> dialogo.getGuardarHuellaButton().isEnabled(), "'Guardar huella' habilitado");
        Mensajes.vaciar();
        // F12 saves only with a worker chosen. The capture is kept after the refusal, so choosing
        // a worker and pressing F12 again saves without new captures.
        Ventanas.tecla(dialogo.getTxtAreaGuardarHuella(), KeyEvent.VK_F12);
        Mensajes.esperar("Por favor, seleccione un trabajador.");
        Ventanas.escribirYSalir(trabajadorCaja(), "marta");
        Ventanas.tecla(dialogo.getTxtAreaGuardarHuella(), KeyEvent.VK_F12);
        Mensajes.esperar("La huella fue guardada correctamente");
        assertArrayEquals(Huellas.plantilla(6), huellaGuardada(BASE + 13));
    }

    @Test
    public void elTrabajadorSeEligeEscribiendoParteDeSuNombre() throws Exception {
        abrir();
        Mensajes.vaciar();
        // No name contains 'zzz', so nothing is chosen.
        Ventanas.escribirYSalir(trabajadorCaja(), "zzz");
        Mensajes.esperar("Trabajador inexistente.");
        assertNull(elegido());

        Ventanas.escribirYSalir(trabajadorCaja(), "carlos");
        assertEquals("Carlos Díaz", elegido());

        // Unaccented 'perez' picks the accented name. Choosing that worker shows the warning
        // because it was enrolled at setup.
        Ventanas.escribirYSalir(trabajadorCaja(), "perez");
        assertEquals("Luis Pérez", elegido());
        Mensajes.esperar("¡¡ATENCIÓN!! Este trabajador ya tiene la huella guardada.");

        // 'luis' is part of two names, so the table opens with both.
        Ventanas.escribirYSalir(trabajadorCaja(), "luis");
        TablaTrabajadoresDialog tabla = Ventanas.enSwing(TablaTrabajadoresDialog::getInstance);
        Ventanas.hasta(tabla::isShowing, "la tabla de trabajadores");
        assertEquals(new TreeSet<String>(Arrays.asList("Luis Pérez", "Luisa Gómez")), new TreeSet<String>(nombres(tablaDe(tabla))));
        Ventanas.tecla(tablaDe(tabla), KeyEvent.VK_ESCAPE);
        Ventanas.hasta(() -> !tabla.isShowing(), "la tabla cerrada");
    }

    @Test
    public void laTablaDeTrabajadoresEligeConF12DobleClicOEnterYSeCierraConCancelarOEsc() throws Exception {
        abrir();
        TablaTrabajadoresDialog tabla = Ventanas.enSwing(TablaTrabajadoresDialog::getInstance);
        listar(tabla);
        List<String> filas = nombres(tablaDe(tabla));
        assertEquals(6, filas.size());
        // Column 1 marks the worker already enrolled with 'Sí'.
        assertEquals("Sí", Ventanas.columna(tablaDe(tabla), 1).get(filas.indexOf("Luis Pérez")));
        Mensajes.vaciar();
        Ventanas.pulsar(tabla.getContentPane(), "Aceptar (F12)");
        Mensajes.esperar("Por favor, seleccione una fila");
        // A refused Aceptar leaves the table open.
        assertTrue(tabla.isShowing());

        Ventanas.clicEnCabecera(tablaDe(tabla), 0);
        List<String> ascendente = Arrays.asList("Ana García", "Carlos Díaz", "Elena Sanz", "Luis Pérez", "Luisa Gómez", "Marta Ruiz");
        assertEquals(ascendente, nombres(tablaDe(tabla)));
        Ventanas.clicEnCabecera(tablaDe(tabla), 0);
        List<String> descendente = new ArrayList<String>(ascendente);
        Collections.reverse(descendente);
        assertEquals(descendente, nombres(tablaDe(tabla)));
        // Index 3 of the six-row descending order is the third name of the ascending list, worker
        // BASE + 15.
        Ventanas.seleccionar(tablaDe(tabla), 3);
        Ventanas.tecla(tablaDe(tabla), KeyEvent.VK_F12);
        Ventanas.hasta(() -> !tabla.isShowing(), "la tabla cerrada");
        assertEquals("Elena Sanz", elegido());

        listar(tabla);
        Ventanas.pulsar(tabla.getContentPane(), "Cancelar");
        Ventanas.hasta(() -> !tabla.isShowing(), "la tabla cerrada");
        // Cancelar keeps the worker chosen before the table opened.
        assertEquals("Elena Sanz", elegido());

        listar(tabla);
        int fila = nombres(tablaDe(tabla)).indexOf("Carlos Díaz");
        // The row is looked up because reopening may reset the sort; 2 clicks make a double click.
        Ventanas.clicEnFila(tablaDe(tabla), fila, 2);
        Ventanas.hasta(() -> !tabla.isShowing(), "la tabla cerrada");
        assertEquals("Carlos Díaz", elegido());

        listar(tabla);
        Ventanas.seleccionar(tablaDe(tabla), nombres(tablaDe(tabla)).indexOf("Luisa Gómez"));
        Ventanas.tecla(tablaDe(tabla), KeyEvent.VK_ENTER);
        Ventanas.hasta(() -> !tabla.isShowing(), "la tabla cerrada");
        assertEquals("Luisa Gómez", elegido());
    }

    @Test
    public void laAyudaSeAbreConInterrogacionYF1YLasVentanasSeCierranConCancelarYEsc() throws Exception {
        abrir();
        AyudaGuardarHuellasDialog ayuda = Ventanas.enSwing(AyudaGuardarHuellasDialog::getInstance);
        Ventanas.pulsar(dialogo.getContentPane(), "?");
        Ventanas.hasta(ayuda::isShowing, "la ayuda");
        AbstractButton cerrar = Ventanas.boton(ayuda.getContentPane(), "Cancelar");
        // A real mouse click inside the button's bounds, unlike the doClick used elsewhere.
        Ventanas.clicReal(cerrar, new Rectangle(cerrar.getSize()));
        Ventanas.hasta(() -> !ayuda.isShowing(), "la ayuda cerrada con el ratón");

        // F1 from the enrolment window's text area opens the same help.
        Ventanas.tecla(dialogo.getTxtAreaGuardarHuella(), KeyEvent.VK_F1);
        Ventanas.hasta(ayuda::isShowing, "la ayuda");
        Ventanas.tecla(ayuda.getContentPane(), KeyEvent.VK_ESCAPE);
        Ventanas.hasta(() -> !ayuda.isShowing(), "la ayuda cerrada");

        // Esc closes the enrolment window itself, ending the test with it hidden.
        Ventanas.tecla(dialogo.getTxtAreaGuardarHuella(), KeyEvent.VK_ESCAPE);
        Ventanas.hasta(() -> !dialogo.isShowing(), "la ventana de guardar huellas cerrada");
    }

    /**
     * From the main window's button, with the password asked again, to the enrolment window (shown
     * afresh: closed first when it is open).
     */
    static GuardarHuellaDialog abrir() {
        GuardarHuellaDialog dialogo = Ventanas.enSwing(GuardarHuellaDialog::getInstance);
        // Without this, the wait for isShowing below would pass at once on the old window instead
        // of the reopened one.
        if (Ventanas.enSwing(dialogo::isShowing)) {
            Ventanas.pulsar(dialogo.getContentPane(), "Cancelar");
        }
        Ventanas.pulsar(Ventanas.enSwing(LectorHuellasMainFrame::getInstance).getContentPane(), "Guardar huellas");
        AccesoGuardarHuellaDialog acceso = Ventanas.enSwing(AccesoGuardarHuellaDialog::getInstance);
        Ventanas.hasta(acceso::isShowing, "la contraseña de acceso");
        Ventanas.enSwing(() -> {
            // CLAVE is the one password every test user has.
            Ventanas.buscar(acceso.getContentPane(), JPasswordField.class).setText(BaseDatosPrueba.CLAVE);
            return null;
        });
        // The click on Aceptar is made through Ventanas.despues rather than inside enSwing. The
        // code then waits for the enrolment window first and for the prompt to close after.
        Ventanas.despues(() -> Ventanas.boton(acceso.getContentPane(), "Aceptar").doClick());
        Ventanas.hasta(dialogo::isShowing, "la ventana de guardar huellas");
        Ventanas.hasta(() -> !acceso.isShowing(), "la contraseña de acceso cerrada");
        return dialogo;
    }

    private static void capturar(int... dedos) throws Exception {
        // All fingers are placed first; the wait for Huellas.leidas comes only after the last one.
        for (int dedo : dedos) {
            Huellas.poner(dedo);
        }
        Ventanas.hasta(Huellas::leidas, "las capturas leídas");
    }

    private static void listar(TablaTrabajadoresDialog tabla) {
        Ventanas.pulsar(trabajadorCaja(), "...");
        Ventanas.hasta(tabla::isShowing, "la tabla de trabajadores");
    }

    private static JTable tablaDe(TablaTrabajadoresDialog tabla) {
        return Ventanas.buscar(tabla.getContentPane(), JTable.class);
    }

    private static List<String> nombres(JTable tabla) {
        return Ventanas.columna(tabla, 0);
    }

    static EmpresaCajaBoton empresaCaja() {
        // Looked up in the current singleton on each call, so it works after the window is
        // reopened.
        return Ventanas.buscar(GuardarHuellaDialog.getInstance().getContentPane(), EmpresaCajaBoton.class);
    }

    static TrabajadorCajaBoton trabajadorCaja() {
        return Ventanas.buscar(GuardarHuellaDialog.getInstance().getContentPane(), TrabajadorCajaBoton.class);
    }

    /** The worker chosen in the enrolment window's box. */
    static String elegido() {
        // The box's chosen object is a MiniTrabajadorEntity, or null when no worker is chosen.
        return Ventanas.enSwing(() -> {
            MiniTrabajadorEntity trabajador = (MiniTrabajadorEntity) trabajadorCaja().getObjetoCajaBoton();
            return trabajador == null ? null : trabajador.getNombreCompleto();
        });
    }

    /** Read on the event thread (inside Ventanas.hasta or enSwing). */
    private static String texto(JTextArea area) {
        return area.getText();
    }

    private static String ultimaCuenta() {
        String texto = texto(dialogo.getTxtAreaGuardarHuella());
        // Keeps the text from the last counter line to its line end, for example '...plantilla:
        // 1\nplantilla: 4\n' gives 'plantilla: 4'. The area must already hold a counter line,
        // because lastIndexOf would give -1 and substring(-1) throws.
        return texto.substring(texto.lastIndexOf("plantilla: ")).split("\n")[0];
    }

    private static boolean enOrden(String texto, String... partes) {
        int desde = 0;
        for (String parte : partes) {
            // Each search starts where the previous part was found, so the parts must appear in
            // the given order. For example, if 'plantilla: 4' is found at index 10, 'plantilla: 3'
            // is searched from index 10 onward.
            desde = texto.indexOf(parte, desde);
            if (desde < 0) {
                return false;
            }
        }
        return true;
    }

    private static byte[] huellaGuardada(long idTrabajador) throws Exception {
        // Takes the first row, so the worker row must exist. The BLOB column is cast to byte[] for
        // the array comparison.
        return (byte[]) BaseDatosPrueba.consultar("SELECT huella_digital FROM controlhoraspersonal" + EMPRESA
                + ".control_trabajador WHERE id_trabajador = ?", idTrabajador).get(0).get("huella_digital");
    }
}
