/*
 * Tests company selection in the enrolment window for a user with three companies. Two of those
 * companies share the word 'Talleres', one name has an accent, and a worker named with 'pedro'
 * exists in two of them. One login in setup is shared by both tests. Each test reopens the window
 * through GuardarHuellaTest.abrir and reads the choice back from the company box. The checks cover
 * the box's text search and its table, opened by the '...' button.
 */
package com.rentevik.controlhoras.lectorhuellas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentevik.controlhoras.lectorhuellas.entities.MiniEmpresaEntity;
import com.rentevik.swing.components.RentevikTituloPrincipalLabel;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Guardar huellas, for a user with several companies: the company is chosen first, in its
 * box or its table, and the worker among that company's workers.
 */
public class ElegirEmpresaTest {

    /**
     * Ids 930300 to 930399 belong to this class; borrar clears them first.
     */
    private static final long BASE = 930300;

    /**
     * Reassigned by each test from GuardarHuellaTest.abrir, which shows the window afresh.
     */
    private static GuardarHuellaDialog dialogo;

    @BeforeClass
    public static void entrar() throws Exception {
        Programa.preparar("false");
        Mensajes.iniciar();
        BaseDatosPrueba.borrar(BASE);
        BaseDatosPrueba.usuario(BASE, BASE, "empresas@prueba.local");
        BaseDatosPrueba.empresa(BASE + 1, "Talleres Norte", BASE, BASE);
        BaseDatosPrueba.empresa(BASE + 2, "Talleres Sur", BASE, BASE);
        BaseDatosPrueba.empresa(BASE + 3, "Panadería Centro", BASE, BASE);
        BaseDatosPrueba.trabajador(BASE + 1, BASE + 10, "Pedro Alonso", null, true, 8);
        BaseDatosPrueba.trabajador(BASE + 2, BASE + 20, "Pedro Blanco", null, true, 8);
        BaseDatosPrueba.trabajador(BASE + 2, BASE + 21, "Sara Blanco", null, true, 8);
        BaseDatosPrueba.trabajador(BASE + 3, BASE + 30, "Rosa Castro", null, true, 8);
        BaseDatosPrueba.entrar("empresas@prueba.local", BASE);
    }

    @Test
    public void laEmpresaSeEligePrimeroYLuegoUnoDeSusTrabajadores() throws Exception {
        dialogo = GuardarHuellaTest.abrir();
        assertTrue(Ventanas.enSwing(() -> GuardarHuellaTest.empresaCaja().isVisible()));
        // With several companies the company box is shown and the title label with the company
        // name is hidden.
        assertFalse(Ventanas.enSwing(() -> Ventanas.buscar(dialogo.getContentPane(), RentevikTituloPrincipalLabel.class).isVisible()));

        Mensajes.vaciar();
        // Both the '...' button and typed text in the worker box are refused until a company is
        // chosen.
        Ventanas.pulsar(GuardarHuellaTest.trabajadorCaja(), "...");
        Mensajes.esperar("Por favor, seleccione una empresa.");
        Mensajes.vaciar();
        Ventanas.escribirYSalir(GuardarHuellaTest.trabajadorCaja(), "pedro");
        Mensajes.esperar("Por favor, seleccione una empresa.");
        Mensajes.vaciar();
        Ventanas.escribirYSalir(GuardarHuellaTest.empresaCaja(), "xyz");
        Mensajes.esperar("Empresa inexistente.");
        // Unknown text leaves the company box empty.
        assertNull(empresa());

        // Lowercase text without the accent still picks the accented company name.
        Ventanas.escribirYSalir(GuardarHuellaTest.empresaCaja(), "panaderia");
        assertEquals("Panadería Centro", empresa());
        Mensajes.vaciar();
        // 'pedro' matches workers of the other companies but none of this one, so the worker
        // search is limited to the chosen company.
        Ventanas.escribirYSalir(GuardarHuellaTest.trabajadorCaja(), "pedro");
        Mensajes.esperar("Trabajador inexistente.");
        // This company has one worker, so the button picks it directly and no table opens.
        Ventanas.pulsar(GuardarHuellaTest.trabajadorCaja(), "...");
        assertEquals("Rosa Castro", GuardarHuellaTest.elegido());
        assertFalse(Ventanas.enSwing(() -> TablaTrabajadoresDialog.getInstance().isShowing()));

        Ventanas.escribirYSalir(GuardarHuellaTest.empresaCaja(), "sur");
        assertEquals("Talleres Sur", empresa());
        // Once the company is switched, 'pedro' matches exactly one worker of that company.
        Ventanas.escribirYSalir(GuardarHuellaTest.trabajadorCaja(), "pedro");
        assertEquals("Pedro Blanco", GuardarHuellaTest.elegido());
    }

    @Test
    public void laTablaDeEmpresasEligeConF12DobleClicOEnterYSeCierraConCancelarOEsc() throws Exception {
        dialogo = GuardarHuellaTest.abrir();
        TablaEmpresasDialog tabla = Ventanas.enSwing(TablaEmpresasDialog::getInstance);
        // 'talleres' matches two companies, so the table opens instead of a direct pick.
        Ventanas.escribirYSalir(GuardarHuellaTest.empresaCaja(), "talleres");
        Ventanas.hasta(tabla::isShowing, "la tabla de empresas");
        // Compared as sets because the row order before sorting is not fixed.
        assertEquals(new TreeSet<String>(Arrays.asList("Talleres Norte", "Talleres Sur")), new TreeSet<String>(nombres(tabla)));
        Ventanas.tecla(tablaDe(tabla), KeyEvent.VK_ESCAPE);
        Ventanas.hasta(() -> !tabla.isShowing(), "la tabla cerrada");
        // Esc closes the table without choosing anything.
        assertNull(empresa());

        listar(tabla);
        Mensajes.vaciar();
        Ventanas.pulsar(tabla.getContentPane(), "Aceptar (F12)");
        // Aceptar with no row selected is refused and the table stays open.
        Mensajes.esperar("Por favor, seleccione una fila");
        // The first header click sorts the names ascending, the second descending.
        Ventanas.clicEnCabecera(tablaDe(tabla), 0);
        assertEquals(Arrays.asList("Panadería Centro", "Talleres Norte", "Talleres Sur"), nombres(tabla));
        Ventanas.clicEnCabecera(tablaDe(tabla), 0);
        assertEquals(Arrays.asList("Talleres Sur", "Talleres Norte", "Panadería Centro"), nombres(tabla));
        // In the descending order of the three names, index 1 is the middle one, company BASE + 1.
        Ventanas.seleccionar(tablaDe(tabla), 1);
        Ventanas.tecla(tablaDe(tabla), KeyEvent.VK_F12);
        Ventanas.hasta(() -> !tabla.isShowing(), "la tabla cerrada");
        assertEquals("Talleres Norte", empresa());

        listar(tabla);
        Ventanas.pulsar(tabla.getContentPane(), "Cancelar");
        Ventanas.hasta(() -> !tabla.isShowing(), "la tabla cerrada");
        // Cancelar keeps the company chosen before the table opened.
        assertEquals("Talleres Norte", empresa());

        listar(tabla);
        // The index is looked up because the order may change on reopening; 2 clicks make a double
        // click.
        Ventanas.clicEnFila(tablaDe(tabla), nombres(tabla).indexOf("Panadería Centro"), 2);
        Ventanas.hasta(() -> !tabla.isShowing(), "la tabla cerrada");
        assertEquals("Panadería Centro", empresa());

        listar(tabla);
        Ventanas.seleccionar(tablaDe(tabla), nombres(tabla).indexOf("Talleres Sur"));
        Ventanas.tecla(tablaDe(tabla), KeyEvent.VK_ENTER);
        Ventanas.hasta(() -> !tabla.isShowing(), "la tabla cerrada");
        assertEquals("Talleres Sur", empresa());
    }

    private static void listar(TablaEmpresasDialog tabla) {
        Ventanas.pulsar(GuardarHuellaTest.empresaCaja(), "...");
        Ventanas.hasta(tabla::isShowing, "la tabla de empresas");
        // The '...' button lists all three companies, whatever the box holds.
        assertEquals(3, nombres(tabla).size());
    }

    private static JTable tablaDe(TablaEmpresasDialog tabla) {
        return Ventanas.buscar(tabla.getContentPane(), JTable.class);
    }

    private static List<String> nombres(TablaEmpresasDialog tabla) {
        return Ventanas.columna(tablaDe(tabla), 0);
    }

    private static String empresa() {
        return Ventanas.enSwing(() -> {
            // The box's chosen object is a MiniEmpresaEntity, or null when nothing is chosen.
            MiniEmpresaEntity empresa = (MiniEmpresaEntity) GuardarHuellaTest.empresaCaja().getObjetoCajaBoton();
            return empresa == null ? null : empresa.getNombre();
        });
    }
}
