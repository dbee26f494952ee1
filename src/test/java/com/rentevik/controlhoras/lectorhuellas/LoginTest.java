/*
 * Starts the program through LectorHuellasActivator.main and drives its login window. It covers
 * field checks, wrong credentials, licence refusals, an unreachable users database, the F12 and
 * Escape keys, the remembered user in gab.dat and the forgotten-password link. The class setup
 * makes one user with no licence, so a correct login stops at the licence check. rechazada then
 * checks that a refusal shows only its message, keeps the login open and opens no main window.
 * Each case clears Mensajes first so its list holds only that case's messages.
 */
package com.rentevik.controlhoras.lectorhuellas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.rentevik.controlhoras.lectorhuellas.activation.LectorHuellasActivator;
import com.rentevik.controlhoras.lectorhuellas.databasecontroller.DatabaseControllerUsersdatabase;
import com.rentevik.controlhoras.lectorhuellas.entities.ControlHorasUserEntity;
import com.rentevik.controlhoras.lectorhuellas.gui.main.LectorHuellasMainFrame;
import com.rentevik.controlhoras.lectorhuellas.sql.UserDatabaseQuery;
import com.rentevik.gablib.entities.RentevikUserEntity;
import com.rentevik.gablib.utils.DesEncrypter;
import com.rentevik.swing.apps.login.OlvidoSuContrasenyaDialog;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Log in, on the login window of the program's start.
 */
public class LoginTest {

    /**
     * Ids of this class's rows: borrar(BASE) runs first, the plain user takes BASE, the licensed
     * user BASE + 1 and its company BASE + 2.
     */
    private static final long BASE = 920000;

    private static final String EMAIL = "login@prueba.local";

    private static final String CON_LICENCIA = "login-licencia@prueba.local";

    private static LoginDialog ventana;

    @BeforeClass
    public static void arrancar() throws Exception {
        Programa.preparar("false");
        Mensajes.iniciar();
        BaseDatosPrueba.borrar(BASE);
        BaseDatosPrueba.usuario(BASE, BASE, EMAIL);
        LectorHuellasActivator.main(new String[0]);
        ventana = LoginDialog.getInstance();
        Ventanas.hasta(() -> ventana.isShowing(), "la ventana de login");
    }

    @Test
    public void conEmailYContrasenyaBuenosLaLicenciaLoRechazaSinAbrirElLector() throws Exception {
        Ventanas.enSwing(() -> {
            // Remember is ticked so the end can check that a login refused by the licence writes
            // no gab.dat.
            recordar(ventana).setSelected(true);
            return null;
        });
        rechazada(EMAIL, "ERROR: Este usuario no dispone de licencia para este producto o no se trata del usuario MASTER.");
        assertFalse(Programa.fichero("configuration/gab.dat").exists());
    }

    @Test
    public void unaLicenciaInactivaOCaducadaLoRechazaSinAbrirElLector() throws Exception {
        BaseDatosPrueba.usuario(BASE + 1, BASE + 1, CON_LICENCIA);
        BaseDatosPrueba.empresa(BASE + 2, "Licencia Prueba", BASE + 1, BASE + 1);
        // The product row first has activa 0 and an end a year ahead, so only the flag can refuse
        // it. It then gets activa 1 and an end a day past, so only the date can.
        BaseDatosPrueba.ejecutar("INSERT INTO usersdatabase.usuario_tiene_licencia (id_usuario, id_licencia) VALUES (?, ?)", BASE + 1, BASE + 1);
        BaseDatosPrueba.ejecutar("INSERT INTO usersdatabase.rentevik_licencia_producto (id_licencia, id_producto, activa, fecha_fin)"
                + " VALUES (?, 18, 0, NOW() + INTERVAL 1 YEAR)", BASE + 1);
        rechazada(CON_LICENCIA, "ERROR: licencia no activa");
        BaseDatosPrueba.ejecutar("UPDATE usersdatabase.rentevik_licencia_producto SET activa = 1, fecha_fin = NOW() - INTERVAL 1 DAY"
                + " WHERE id_licencia = ?", BASE + 1);
        rechazada(CON_LICENCIA, "ERROR: licencia caducada");
    }

    @Test
    public void sinLaBaseDeDatosDeUsuariosLoDiceYCuandoVuelveLaLoginLlegaALaLicencia() throws Exception {
        // the users database out of reach at the first connection of the program, back at the next Aceptar
        Field instancia = DatabaseControllerUsersdatabase.class.getDeclaredField("_instance");
        instancia.setAccessible(true);
        instancia.set(null, null);
        // A host under the .invalid domain never resolves, so with _instance cleared the first
        // Aceptar fails to connect.
        LectorHuellasActivator.USERSDATABASE_IP = "servidor.invalid";
        try {
            Mensajes.vaciar();
            rellenar(ventana, EMAIL, BaseDatosPrueba.CLAVE);
            Ventanas.pulsar(ventana.getContentPane(), "Aceptar");
            // Exactly one message, the SQLException's text, which is also the assertion's message
            // so a failure shows it.
            assertEquals(1, Mensajes.textos().size());
            assertTrue(Mensajes.textos().get(0), Mensajes.textos().get(0).startsWith("java.sql.SQLException"));
        } finally {
            // Restored in finally so a failure still leaves the right address; the rechazada after
            // it shows the login reaching the licence check again.
            LectorHuellasActivator.USERSDATABASE_IP = "127.0.0.1";
        }
        rechazada(EMAIL, "ERROR: Este usuario no dispone de licencia para este producto o no se trata del usuario MASTER.");
    }

    /** Aceptar with the user's right email and password: the message alone, and the main window stays closed. */
    private static void rechazada(String email, String mensaje) throws Exception {
        Mensajes.vaciar();
        rellenar(ventana, email, BaseDatosPrueba.CLAVE);
        Ventanas.pulsar(ventana.getContentPane(), "Aceptar");
        // The list must be exactly this one message, so any second message fails the case.
        assertEquals(Arrays.asList(mensaje), Mensajes.textos());
        assertTrue(Ventanas.enSwing(() -> ventana.isShowing()));
        // Every open window is searched, so a main window shown anywhere counts.
        assertFalse(Ventanas.enSwing(() -> Arrays.stream(Window.getWindows())
                .anyMatch(v -> v instanceof LectorHuellasMainFrame && v.isShowing())));
    }

    @Test
    public void pocosCaracteresOEmailOContrasenyaMalosLoDicen() throws Exception {
        String[][] casos = {
            {"a@b.c", "secreto1", "El nombre debe tener al menos seis caracteres"},
            {EMAIL, "12345", "La contraseña debe tener al menos seis caracteres"},
            {EMAIL, "otraclave", "Nombre de usuario o contraseña incorrectos."},
            {"nadie@prueba.local", BaseDatosPrueba.CLAVE, "Nombre de usuario o contraseña incorrectos."},
        };
        for (String[] caso : casos) {
            Mensajes.vaciar();
            rellenar(ventana, caso[0], caso[1]);
            Ventanas.pulsar(ventana.getContentPane(), "Aceptar");
            assertEquals(Arrays.asList(caso[2]), Mensajes.textos());
        }
    }

    @Test
    public void f12EsAceptarYEscEsSalir() throws Exception {
        Mensajes.vaciar();
        // "corto" has five characters, so F12 acting as Aceptar must give the name's length
        // message.
        rellenar(ventana, "corto", BaseDatosPrueba.CLAVE);
        Ventanas.tecla(email(ventana), KeyEvent.VK_F12);
        assertEquals(Arrays.asList("El nombre debe tener al menos seis caracteres"), Mensajes.textos());

        // Reset so the 0 asserted below comes from this Escape and not from an earlier exit.
        Programa.salida = null;
        try {
            Ventanas.tecla(email(ventana), KeyEvent.VK_ESCAPE);
        } catch (IllegalStateException ex) {
            // the exit refused by the tests, from within the key's listeners
        }
        assertEquals(Integer.valueOf(0), Programa.salida);
    }

    @Test
    public void recordarGuardaGabDatCifradoYElSiguienteInicioRellenaLosCampos() throws Exception {
        // saveUserDat runs after a successful login, behind the licence check: the user as the login loads it
        ControlHorasUserEntity usuario = UserDatabaseQuery.isValidLogin(EMAIL, BaseDatosPrueba.CLAVE, "");
        try {
            LoginDialog.getInstance().saveUserDat(usuario);

            RentevikUserEntity guardado;
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(Programa.fichero("configuration/gab.dat")))) {
                guardado = (RentevikUserEntity) in.readObject();
            }
            // Both stored fields differ from the plain text yet decrypt back to it with
            // DesEncrypter, so the file holds them encrypted and recoverable.
            assertNotEquals(EMAIL, guardado.getEmail());
            assertNotEquals(BaseDatosPrueba.CLAVE, guardado.getPassword());
            assertEquals(EMAIL, DesEncrypter.getInstance().decrypt(guardado.getEmail()));
            assertEquals(BaseDatosPrueba.CLAVE, DesEncrypter.getInstance().decrypt(guardado.getPassword()));

            // the next start: a new login window, the singleton left alone
            Constructor<LoginDialog> constructor = LoginDialog.class.getDeclaredConstructor();
            // A second window built on the event thread, which must fill email, password and the
            // remember box from gab.dat.
            constructor.setAccessible(true);
            LoginDialog siguiente = Ventanas.enSwing(constructor::newInstance);
            try {
                assertEquals(EMAIL, Ventanas.enSwing(() -> email(siguiente).getText()));
                assertEquals(BaseDatosPrueba.CLAVE, Ventanas.enSwing(() -> new String(clave(siguiente).getPassword())));
                assertTrue(Ventanas.enSwing(() -> recordar(siguiente).isSelected()));
            } finally {
                Ventanas.enSwing(() -> {
                    siguiente.dispose();
                    return null;
                });
            }
        } finally {
            // Deleted even on failure, because preparar runs only once for this class and the
            // licence test asserts the file is absent, whatever the order of the tests.
            Programa.fichero("configuration/gab.dat").delete();
        }
    }

    @Test
    public void olvidoSuContrasenyaAbreSuVentana() throws Exception {
        JLabel olvido = Ventanas.buscar(ventana.getContentPane(), JLabel.class, l -> l.getText().contains("¿Olvidó su contraseña?"));
        Ventanas.enSwing(() -> {
            // A left-button press at 5,5 with no modifiers, sent on the event thread; the wait
            // below covers the window coming up.
            olvido.dispatchEvent(new MouseEvent(olvido, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false,
                    MouseEvent.BUTTON1));
            return null;
        });
        Ventanas.hasta(() -> OlvidoSuContrasenyaDialog.getInstance().isShowing(), "la ventana de la contraseña olvidada");
        Ventanas.pulsar(OlvidoSuContrasenyaDialog.getInstance().getContentPane(), "Cerrar");
    }

    private static void rellenar(LoginDialog login, String email, String clave) {
        Ventanas.enSwing(() -> {
            email(login).setText(email);
            clave(login).setText(clave);
            return null;
        });
    }

    private static JTextField email(LoginDialog login) {
        // JPasswordField extends JTextField, so the password field is excluded to get the email
        // field.
        return Ventanas.buscar(login.getContentPane(), JTextField.class, c -> !(c instanceof JPasswordField));
    }

    private static JPasswordField clave(LoginDialog login) {
        return Ventanas.buscar(login.getContentPane(), JPasswordField.class);
    }

    private static JCheckBox recordar(LoginDialog login) {
        // The check box the search finds, which the tests use as the remember choice.
        return Ventanas.buscar(login.getContentPane(), JCheckBox.class);
    }
}
