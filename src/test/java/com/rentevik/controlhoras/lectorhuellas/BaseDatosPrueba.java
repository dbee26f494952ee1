/*
 * Builds and removes the test rows over JDBC through one shared connection that is opened on first
 * use. borrar clears an id range and the per-company databases those ids point to. usuario,
 * empresa and trabajador then insert users, companies with two fresh databases built from the
 * schema scripts, and workers. entrar and cargar log a user in from those rows. Call them in that
 * order, because each step reads the tables or databases that the step before it creates.
 */
package com.rentevik.controlhoras.lectorhuellas;

import com.rentevik.controlhoras.lectorhuellas.activation.LectorHuellasActivator;
import com.rentevik.controlhoras.lectorhuellas.committed.LectorHuellasBlackBoard;
import com.rentevik.controlhoras.lectorhuellas.entities.ControlHorasUserEntity;
import com.rentevik.controlhoras.lectorhuellas.gui.main.LectorHuellasMainFrame;
import com.rentevik.controlhoras.lectorhuellas.sql.MiniEmpresaQuery;
import com.rentevik.controlhoras.lectorhuellas.sql.UserDatabaseQuery;
import com.rentevik.gablib.utils.DesEncrypter;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tests' rows in the local MariaDB, made from the schema that ships with the program. Each
 * test class takes its own range of ids, and no active, unexpired licence row is ever made: the
 * tests of the jobs behind the licence check load the user the way the login does once the check
 * has passed.
 */
public class BaseDatosPrueba {

    /**
     * Plain password of every test user. usuario stores it encrypted with DesEncrypter, and cargar
     * and the password prompts use it in plain form.
     */
    public static final String CLAVE = "secreto1";

    /**
     * One connection for all test classes. It is created once and not closed here.
     */
    private static Connection _conexion;

    /**
     * synchronized so two threads cannot each open a connection and overwrite the field.
     */
    public static synchronized Connection conexion() throws Exception {
        if (_conexion == null) {
            _conexion = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/mysql", "root", "<DB_PASSWORD>");
        }
        return _conexion;
    }

    /** Runs one of the schema files of src/main/resources/database in the database. */
    public static void script(String nombre, String baseDatos) throws Exception {
        String texto;
        try (InputStream in = BaseDatosPrueba.class.getResourceAsStream("/database/" + nombre)) {
            // (?m) makes ^ and $ match at every line, so each whole line starting with '--' is
            // removed before the split on ';'. A ';' inside a comment therefore cannot cut a
            // statement. Scripts must use ';' only to end statements.
            texto = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
        }
        try (Statement sentencia = conexion().createStatement()) {
            // With null the script runs in the connection's current database, as borrar does. USE
            // changes that database for every later statement on the shared connection, which is
            // why all other SQL here names its database in full.
            if (baseDatos != null) {
                // The name is concatenated, not bound, because JDBC placeholders cannot stand for
                // identifiers.
                sentencia.execute("CREATE DATABASE IF NOT EXISTS " + baseDatos);
                sentencia.execute("USE " + baseDatos);
            }
            for (String orden : texto.split(";")) {
                // Skips the blank piece after the final ';' and any piece left empty once comments
                // are stripped.
                if (!orden.isBlank()) {
                    sentencia.execute(orden);
                }
            }
        }
    }

    public static void ejecutar(String sql, Object... valores) throws Exception {
        try (PreparedStatement sentencia = conexion().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                // JDBC parameters are 1-based, so value i binds placeholder i + 1.
                sentencia.setObject(i + 1, valores[i]);
            }
            sentencia.execute();
        }
    }

    public static List<Map<String, Object>> consultar(String sql, Object... valores) throws Exception {
        List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
        try (PreparedStatement sentencia = conexion().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                sentencia.setObject(i + 1, valores[i]);
            }
            try (ResultSet resultado = sentencia.executeQuery()) {
                while (resultado.next()) {
                    // LinkedHashMap keeps the column order. Keys are column labels, so an alias
                    // becomes the key, and two columns with the same label leave only the last
                    // value.
                    Map<String, Object> fila = new LinkedHashMap<String, Object>();
                    for (int c = 1; c <= resultado.getMetaData().getColumnCount(); c++) {
                        fila.put(resultado.getMetaData().getColumnLabel(c), resultado.getObject(c));
                    }
                    filas.add(fila);
                }
            }
        }
        return filas;
    }

    /** Removes the users and companies whose ids lie in [desde, desde + 100), with their databases. */
    public static void borrar(long desde) throws Exception {
        // Runs the users schema script before the queries on usersdatabase tables.
        script("usersdatabase.sql", null);
        // Half-open range, for example desde 930100 gives hasta 930200, so ids 930100 to 930199
        // are removed.
        long hasta = desde + 100;
        for (Map<String, Object> empresa : consultar("SELECT control_id, common_database FROM usersdatabase.rentevik_controlhoraspersonal"
                + " WHERE control_id >= ? AND control_id < ?", desde, hasta)) {
            // The control database name follows the rule empresa uses. The common database is
            // dropped by the name stored in the row, so both must be read before the row is
            // deleted at the next statement.
            ejecutar("DROP DATABASE IF EXISTS controlhoraspersonal" + empresa.get("control_id"));
            ejecutar("DROP DATABASE IF EXISTS " + empresa.get("common_database"));
        }
        ejecutar("DELETE FROM usersdatabase.rentevik_controlhoraspersonal WHERE control_id >= ? AND control_id < ?", desde, hasta);
        ejecutar("DELETE FROM usersdatabase.usuario_tiene_controlhoraspersonal WHERE usuario_id >= ? AND usuario_id < ?", desde, hasta);
        ejecutar("DELETE FROM usersdatabase.rentevik_usuario_controlhoraspersonal WHERE usuario_id >= ? AND usuario_id < ?", desde, hasta);
        ejecutar("DELETE FROM usersdatabase.rentevik_usuario WHERE usuario_id >= ? AND usuario_id < ?", desde, hasta);
        // Licence products are found through the link table, so they must go before the link rows
        // deleted next; after that the subquery would match nothing.
        ejecutar("DELETE FROM usersdatabase.rentevik_licencia_producto WHERE id_licencia IN (SELECT id_licencia FROM"
                + " usersdatabase.usuario_tiene_licencia WHERE id_usuario >= ? AND id_usuario < ?)", desde, hasta);
        ejecutar("DELETE FROM usersdatabase.usuario_tiene_licencia WHERE id_usuario >= ? AND id_usuario < ?", desde, hasta);
    }

    /** A user; the master user is its own master. */
    public static void usuario(long id, long idMaster, String email) throws Exception {
        // The display name is 'Usuario ' followed by the id. The password is stored encrypted with
        // the same DesEncrypter the login decodes against.
        ejecutar("INSERT INTO usersdatabase.rentevik_usuario (usuario_id, id_master, usuario_nombre, usuario_email, usuario_password)"
                + " VALUES (?, ?, ?, ?, ?)", id, idMaster, "Usuario " + id, email, DesEncrypter.getInstance().encrypt(CLAVE));
        // Each user also gets a control-hours row with worker access control set to 1.
        ejecutar("INSERT INTO usersdatabase.rentevik_usuario_controlhoraspersonal (usuario_id, usuario_control_acceso_trabajadores)"
                + " VALUES (?, 1)", id);
    }

    /** A company of the user's licence, with its control and common databases. */
    public static void empresa(long id, String nombre, long idLicencia, long idUsuario) throws Exception {
        // Database names come from the company id, for example 930201 gives
        // controlhoraspersonal930201 and comunprueba930201. trabajador and borrar rely on the same
        // rule.
        String control = "controlhoraspersonal" + id;
        String comun = "comunprueba" + id;
        // Dropped first so the schema scripts start from empty databases.
        ejecutar("DROP DATABASE IF EXISTS " + control);
        ejecutar("DROP DATABASE IF EXISTS " + comun);
        script("controlhoraspersonal.sql", control);
        script("common.sql", comun);
        // The same text is stored as the accent-free name; it is not stripped of accents here.
        ejecutar("INSERT INTO usersdatabase.rentevik_controlhoraspersonal (control_id, control_id_licencia, control_database,"
                + " control_nombre, control_nombre_sin_acentos, common_database) VALUES (?, ?, ?, ?, ?, ?)",
                id, idLicencia, control, nombre, nombre, comun);
        ejecutar("INSERT INTO usersdatabase.usuario_tiene_controlhoraspersonal (usuario_id, control_id) VALUES (?, ?)", idUsuario, id);
    }

    /** A worker of the company, with the fingerprint of the finger, or none when dedo is null. */
    public static void trabajador(long idEmpresa, long id, String nombre, Integer dedo, boolean tiempoCompleto, double horas)
            throws Exception {
        // The common row carries the name; the control row below carries contract data and the
        // template.
        ejecutar("INSERT INTO comunprueba" + idEmpresa + ".common_trabajador (id_trabajador, id_empresa, nombre_completo)"
                + " VALUES (?, ?, ?)", id, idEmpresa, nombre);
        // id_master is set to the company id and the centre list to an empty JSON array. A null
        // dedo stores SQL NULL, otherwise the template Huellas.plantilla gives for that finger.
        ejecutar("INSERT INTO controlhoraspersonal" + idEmpresa + ".control_trabajador (id_trabajador, id_master,"
                + " contrato_tiempo_completo, horas_ordinarias_contrato, id_centros_list, huella_digital) VALUES (?, ?, ?, ?, '[]', ?)",
                id, idEmpresa, tiempoCompleto, horas, dedo == null ? null : Huellas.plantilla(dedo));
    }

    /**
     * What the login does once the licence check has passed: the user with its companies and
     * workers in memory, then the main window.
     */
    public static ControlHorasUserEntity entrar(String email, long idLicencia) throws Exception {
        ControlHorasUserEntity usuario = cargar(email, idLicencia);
        Ventanas.enSwing(() -> {
            // The main window is shown on the event thread only after the user is in the
            // blackboard.
            LectorHuellasMainFrame.getInstance().showLectorHuellasMainFrame();
            return null;
        });
        return usuario;
    }

    /** The user with its companies and workers in memory, as the login loads them. */
    public static ControlHorasUserEntity cargar(String email, long idLicencia) throws Exception {
        // Points the program's queries at the local server before the login query runs.
        LectorHuellasActivator.EMPRESASDATABASE_IP = "127.0.0.1";
        LectorHuellasActivator.USERSDATABASE_IP = "127.0.0.1";
        // Logs in with the plain CLAVE, as the login form would, and gets the user entity back.
        ControlHorasUserEntity usuario = UserDatabaseQuery.isValidLogin(email, CLAVE, "");
        // Companies are loaded for the given licence id and the user id the login returned.
        usuario.setMiniEmpresasList(MiniEmpresaQuery.getMiniEmpresasFromIdUsuario(idLicencia, usuario.getId(), ""));
        Ventanas.enSwing(() -> {
            // Both the current user field and the blackboard list are set on the event thread,
            // where the windows read them.
            LectorHuellasBlackBoard._me = usuario;
            LectorHuellasBlackBoard.getInstance().addControlHorasUserEntity(usuario);
            return null;
        });
        return usuario;
    }
}
