/*
 * Starts the program through main with start-with-Windows off and checks the database addresses it
 * reads from the settings, the removal of old log files, the login window and the tray menu.
 * etiquetas is shared with ArranqueConWindowsTest to list a tray menu's labels.
 */
package com.rentevik.controlhoras.lectorhuellas.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentevik.controlhoras.lectorhuellas.LoginDialog;
import com.rentevik.controlhoras.lectorhuellas.Mensajes;
import com.rentevik.controlhoras.lectorhuellas.Programa;
import com.rentevik.controlhoras.lectorhuellas.Ventanas;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Start, with iniciarConWindowsLector=false.
 */
public class ArranqueTest {

    @Test
    public void leeLosAjustesBorraLosLogsViejosYMuestraLaBandejaYElLogin() throws Exception {
        Programa.preparar("false");
        Mensajes.iniciar();
        File logs = Programa.fichero("logs");
        logs.mkdirs();
        File viejo = new File(logs, "lectorhuellas.log.1");
        Files.write(viejo.toPath(), "viejo".getBytes());
        // Backdated 60 days so the start treats it as old; the second file keeps the current time
        // and must survive.
        viejo.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(60));
        File reciente = new File(logs, "lectorhuellas.log.2");
        Files.write(reciente.toPath(), "reciente".getBytes());

        LectorHuellasActivator.main(new String[0]);

        // Both addresses come from the settings file that Programa.preparar wrote.
        assertEquals("127.0.0.1", LectorHuellasActivator.EMPRESASDATABASE_IP);
        assertEquals("127.0.0.1", LectorHuellasActivator.USERSDATABASE_IP);
        assertFalse(viejo.exists());
        assertTrue(reciente.exists());
        Ventanas.hasta(() -> LoginDialog.getInstance().isShowing(), "la ventana de login");
        TrayIcon[] iconos = SystemTray.getSystemTray().getTrayIcons();
        assertEquals(1, iconos.length);
        // With the setting off the menu lacks the option to turn it off and the Versión item.
        assertEquals(Arrays.asList("Mostrar lector", "-", "Salir"), etiquetas(iconos[0].getPopupMenu()));
    }

    /**
     * The labels in menu order; an AWT separator shows up as its "-" label.
     */
    static List<String> etiquetas(PopupMenu menu) {
        List<String> etiquetas = new ArrayList<String>();
        for (int i = 0; i < menu.getItemCount(); i++) {
            MenuItem opcion = menu.getItem(i);
            etiquetas.add(opcion.getLabel());
        }
        return etiquetas;
    }
}
