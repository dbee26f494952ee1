package com.rentevik.controlhoras.lectorhuellas;

import com.rentevik.gablib.basic.RentevikActivator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

/**
 * The folder the program runs in during the tests (target/programa, the tests' working folder)
 * and its settings. Ending the process is refused and recorded, so a test can follow the steps up
 * to the exit.
 */
public class Programa {

    /** Status of the last exit the program asked for, or null. */
    public static volatile Integer salida;

    public static File carpeta() {
        return new File(RentevikActivator.getProgramPath());
    }

    public static File fichero(String ruta) {
        return new File(carpeta(), ruta);
    }

    /** Writes the settings and clears the remembered user and the reader's folder. */
    public static void preparar(String iniciarConWindowsLector) throws IOException {
        fichero("configuration").mkdirs();
        String ajustes = "empresasDatabaseIp=127.0.0.1\n"
                + (iniciarConWindowsLector == null ? "" : "iniciarConWindowsLector=" + iniciarConWindowsLector + "\n")
                + "usersDatabaseIp=127.0.0.1\n";
        Files.write(fichero("configuration/rentevik.properties").toPath(), ajustes.getBytes(StandardCharsets.UTF_8));
        fichero("configuration/gab.dat").delete();
        File[] huellas = fichero("lector").listFiles();
        for (File huella : huellas == null ? new File[0] : huellas) {
            huella.delete();
        }
        sinSalir();
    }

    public static String ajustes() throws IOException {
        return new String(Files.readAllBytes(fichero("configuration/rentevik.properties").toPath()), StandardCharsets.UTF_8);
    }

    private static synchronized void sinSalir() {
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission permiso) {
                }

                @Override
                public void checkExit(int estado) {
                    // Swing asks the same when a window is set to exit on close, and the test
                    // runner when it ends: only the program's own exit is refused.
                    String llamante = StackWalker.getInstance().walk(marcos -> marcos.map(marco -> marco.getClassName())
                            .dropWhile(clase -> !clase.equals("java.lang.Runtime")).dropWhile(clase -> clase.startsWith("java.lang."))
                            .findFirst().orElse(""));
                    if (!llamante.startsWith("com.rentevik.")) {
                        return;
                    }
                    salida = estado;
                    throw new SecurityException("Salida del programa: " + estado);
                }
            });
        }
    }
}
