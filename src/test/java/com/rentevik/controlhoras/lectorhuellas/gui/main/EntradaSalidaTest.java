/*
 * Exercises the ENTRADA and SALIDA buttons of the main window against a company database, giving
 * each test its own worker so tests do not share records. A test may first insert a starting
 * record with parte, which writes both the control_horas_personal row and its hour rows;
 * identificar then places the worker's finger and waits for the window to name the worker, the
 * button is pressed, and partes and horas read back what the program stored. totales and minutos
 * turn the stored texts into minute counts to check the worked, ordinary, extra and complementary
 * totals, and sinTabla renames a table to make a write fail.
 */
package com.rentevik.controlhoras.lectorhuellas.gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.rentevik.controlhoras.lectorhuellas.BaseDatosPrueba;
import com.rentevik.controlhoras.lectorhuellas.Huellas;
import com.rentevik.controlhoras.lectorhuellas.Mensajes;
import com.rentevik.controlhoras.lectorhuellas.Programa;
import com.rentevik.controlhoras.lectorhuellas.Ventanas;
import com.rentevik.controlhoras.lectorhuellas.committed.LectorHuellasBlackBoard;
import com.rentevik.controlhoras.lectorhuellas.databasecontroller.DatabaseController;
import com.rentevik.controlhoras.lectorhuellas.entities.ControlHorasPersonalEntity;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ENTRADA and SALIDA on the main window: each worker is identified by a finger on
 * the reader, then the button is clicked and the company database is read.
 */
public class EntradaSalidaTest {

    /**
     * Id block for this class: workers are BASE + 11 to BASE + 20, and the records parte inserts
     * use BASE + 520 to BASE + 590 with their hour rows just above.
     */
    private static final long BASE = 921000;

    /**
     * The company id; its schema is controlhoraspersonal followed by this id, as CONTROL builds
     * it.
     */
    private static final long EMPRESA = BASE + 1;

    private static final String CONTROL = "controlhoraspersonal" + EMPRESA;

    private static LectorHuellasMainFrame ventana;

    @BeforeClass
    public static void abrir() throws Exception {
        // The records are of today: a run across midnight would find them of the day before.
        LocalTime ahora = LocalTime.now();
        // With under two minutes left in the day, sleeps until just past midnight; at 23:59:00
        // that is about 60 seconds plus the 5 added.
        if (ahora.isAfter(LocalTime.of(23, 58))) {
            Thread.sleep(Duration.between(ahora, LocalTime.MAX).toMillis() + 5000);
        }
        Programa.preparar("false");
        Mensajes.iniciar();
        BaseDatosPrueba.borrar(BASE);
        BaseDatosPrueba.usuario(BASE, BASE, "entradasalida@prueba.local");
        BaseDatosPrueba.empresa(EMPRESA, "Fichajes Prueba", 79, BASE);
        // Worker i gets id BASE + 10 + i and finger 20 + i, the numbers partes and identificar
        // use.
        for (int i = 1; i <= 10; i++) {
            // workers 4 and 5 full-time; 6 part-time; 4 and 6 with a contract of 1 hour
            BaseDatosPrueba.trabajador(EMPRESA, BASE + 10 + i, "Trabajador " + i, 20 + i, i != 6, i == 4 || i == 6 ? 1 : 8);
        }
        BaseDatosPrueba.entrar("entradasalida@prueba.local", 79);
        ventana = LectorHuellasMainFrame.getInstance();
    }

    @Test
    public void entradaSinParteInsertaElDeHoyAbiertoConLaHoraDeEntrada() throws Exception {
        identificar(1);
        // The time is read as HH:mm just before and after the click; the stored entry must equal
        // one of them, which allows for the minute changing during the click.
        String antes = hora(new Date());
        Ventanas.pulsar(ventana.getContentPane(), "ENTRADA");
        String despues = hora(new Date());

        assertTrue(Mensajes.textos().contains("Entrada realizada correctamente"));
        List<Map<String, Object>> partes = partes(1);
        assertEquals(1, partes.size());
        Map<String, Object> parte = partes.get(0);
        // The new record is dated today at midnight, is open and has one hour row with an empty
        // exit.
        assertEquals(LocalDate.now().atStartOfDay(), fecha(parte));
        assertEquals(true, parte.get("is_documento_abierto"));
        List<Map<String, Object>> horas = horas(parte);
        assertEquals(1, horas.size());
        assertTrue(horas.get(0).get("hora_entrada") + " entre " + antes + " y " + despues,
                Arrays.asList(antes, despues).contains(horas.get(0).get("hora_entrada")));
        assertEquals("", horas.get(0).get("hora_salida"));
        // After ENTRADA the button is disabled for the identified worker.
        assertFalse(Ventanas.enSwing(() -> Ventanas.boton(ventana.getContentPane(), "ENTRADA").isEnabled()));
    }

    @Test
    public void entradaConElParteDeHoyCerradoLoReabreConOtroTramo() throws Exception {
        // Worker 2 starts with a closed record of today holding one stretch from 08:00 to 09:00
        // and 60 minutes.
        parte(2, BASE + 520, hoy(0, 0), false, 60, hoy(8, 0), hoy(9, 0));
        identificar(2);
        Ventanas.pulsar(ventana.getContentPane(), "ENTRADA");

        List<Map<String, Object>> partes = partes(2);
        assertEquals(1, partes.size());
        // ENTRADA reuses that record (same id) rather than inserting one, reopens it, sets the
        // modifier to the company id and keeps the 60 minutes.
        assertEquals(BASE + 520, partes.get(0).get("id_control_horas_personal"));
        assertEquals(true, partes.get(0).get("is_documento_abierto"));
        assertEquals(EMPRESA, partes.get(0).get("id_usuario_modifica"));
        assertEquals(60, partes.get(0).get("total_minutos_trabajados_dia"));
        List<Map<String, Object>> horas = horas(partes.get(0));
        assertEquals(2, horas.size());
        assertTrue(horas.stream().anyMatch(h -> "08:00".equals(h.get("hora_entrada")) && "09:00".equals(h.get("hora_salida"))));
        // The added stretch has an entry other than 08:00 and an empty exit.
        assertTrue(horas.stream().anyMatch(h -> !"08:00".equals(h.get("hora_entrada")) && "".equals(h.get("hora_salida"))));
    }

    @Test
    public void entradaConUnParteAbiertoPreguntaPrimeroYNoNoCambiaNada() throws Exception {
        // Worker 3 has an open record of today with one stretch from 08:00 still open.
        parte(3, BASE + 530, hoy(0, 0), true, 0, hoy(8, 0), null);
        List<Map<String, Object>> partesAntes = partes(3);
        List<Map<String, Object>> horasAntes = horas(partesAntes.get(0));
        identificar(3);
        // The answer is set before the click, since pulsar waits for the listeners and the
        // question comes up inside them; with NO_OPTION nothing is stored.
        Mensajes.responder(JOptionPane.NO_OPTION);
        Ventanas.pulsar(ventana.getContentPane(), "ENTRADA");

        Mensajes.esperar("Existe un parte abierto sin finalizar para la fecha de hoy. ¿Seguir con registro de entrada?");
        assertEquals(partesAntes, partes(3));
        assertEquals(horasAntes, horas(partesAntes.get(0)));

        // "Sí" leaves the open record and starts another
        Ventanas.pulsar(ventana.getContentPane(), "ENTRADA");
        List<Map<String, Object>> partes = partes(3);
        assertEquals(2, partes.size());
        // The earlier open record stays unchanged beside the new one.
        assertTrue(partes.contains(partesAntes.get(0)));
    }

    @Test
    public void salidaDentroDeUnaHoraCierraElParteYElExcesoEsExtraATiempoCompleto() throws Exception {
        // The entry is at the start of the current hour, so the exit falls within the same hour;
        // with 100 minutes already on the record the total passes worker 4's 1-hour contract.
        Date entrada = hoy(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 0);
        parte(4, BASE + 540, hoy(0, 0), true, 100, entrada, null);
        identificar(4);
        Ventanas.pulsar(ventana.getContentPane(), "SALIDA");

        // The success message confirms the exit went through before the record is read.
        assertTrue(Mensajes.textos().contains("Salida realizada correctamente"));
        Map<String, Object> parte = partes(4).get(0);
        assertEquals(false, parte.get("is_documento_abierto"));
        List<Map<String, Object>> horas = horas(parte);
        assertEquals(1, horas.size());
        assertEquals(hora(entrada), horas.get(0).get("hora_entrada"));
        // Example: entry 10:00 and exit 10:25 give a 25-minute stretch, a total of 125, 60
        // ordinary minutes, 65 extra and no complementary.
        int total = 100 + minutos(horas.get(0));
        totales(parte, total, 60, total - 60, 0);
        // The literal pins the text form of 60 minutes, which totales only compares with
        // devolverHorasMinutos.
        assertEquals("1 h ", parte.get("total_horas_ordinarias_dia"));
        // The contract was reached, so the day is not marked incomplete.
        assertFalse(jornadaIncompleta());
        assertFalse(Ventanas.enSwing(() -> Ventanas.boton(ventana.getContentPane(), "SALIDA").isEnabled()));
    }

    @Test
    public void salidaQueCruzaLaHoraTomaPrestadaUnaHoraYMenosDelContratoEsJornadaIncompleta() throws Exception {
        int ahora = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // assumeTrue marks the test as skipped, not failed, when it cannot run.
        assumeTrue("a la hora 0 no hay minuto 59 de la hora anterior en el mismo día", ahora > 0);
        // The entry is at minute 59 of the previous hour, so the exit crosses an hour boundary;
        // entry 09:59 and exit 10:00 give 1 minute.
        Date entrada = hoy(ahora - 1, 59);
        parte(5, BASE + 550, hoy(0, 0), true, 0, entrada, null);
        identificar(5);
        Ventanas.pulsar(ventana.getContentPane(), "SALIDA");

        Map<String, Object> parte = partes(5).get(0);
        assertEquals(false, parte.get("is_documento_abierto"));
        Map<String, Object> tramo = horas(parte).get(0);
        assertEquals(hora(entrada), tramo.get("hora_entrada"));
        int total = minutos(tramo);
        // Every minute is ordinary; under worker 5's 8-hour contract the extra and complementary
        // texts stay empty and the day is incomplete.
        totales(parte, total, total, 0, 0);
        assertEquals("", parte.get("total_horas_extra_dia"));
        assertEquals("", parte.get("total_horas_complementarias_dia"));
        assertTrue(jornadaIncompleta());
    }

    @Test
    public void salidaDeUnParteDeAyerSeParteALaMedianocheYElExcesoEsComplementarioATiempoParcial() throws Exception {
        // Yesterday's midnight, 08:00, 12:00 and 22:40 are all taken from one Calendar, changing
        // its hour and minute in place.
        Calendar dia = Calendar.getInstance();
        dia.setTime(hoy(0, 0));
        dia.add(Calendar.DATE, -1);
        Date ayer = dia.getTime();
        dia.set(Calendar.HOUR_OF_DAY, 8);
        Date ocho = dia.getTime();
        dia.set(Calendar.HOUR_OF_DAY, 12);
        Date doce = dia.getTime();
        dia.set(Calendar.HOUR_OF_DAY, 22);
        dia.set(Calendar.MINUTE, 40);
        Date entrada = dia.getTime();
        // Yesterday's record holds a closed stretch from 08:00 to 12:00 (the 240 minutes passed
        // in) and an open one from 22:40.
        parte(6, BASE + 560, ayer, true, 240, ocho, doce, entrada, null);
        identificar(6);
        Ventanas.pulsar(ventana.getContentPane(), "SALIDA");

        Map<String, Object> parte = partes(6).get(0);
        assertEquals(false, parte.get("is_documento_abierto"));
        assertEquals(LocalDate.now().minusDays(1).atStartOfDay(), fecha(parte));
        List<Map<String, Object>> horas = horas(parte);
        assertEquals(3, horas.size());
        assertTrue(horas.stream().anyMatch(h -> "08:00".equals(h.get("hora_entrada")) && "12:00".equals(h.get("hora_salida"))));
        // The open stretch is closed at 00:00 on yesterday's record, adding 80 minutes, and a
        // third stretch from 00:00 holds today's part up to the exit.
        assertTrue(horas.stream().anyMatch(h -> "22:40".equals(h.get("hora_entrada")) && "00:00".equals(h.get("hora_salida"))));
        Map<String, Object> deHoy = horas.stream().filter(h -> "00:00".equals(h.get("hora_entrada"))).findFirst().get();
        // Example: an exit at 07:15 gives 435 minutes for today's stretch, a total of 240 + 80 +
        // 435 = 755, 60 ordinary minutes, no extra and 695 complementary, as worker 6 is
        // part-time.
        int total = 240 + 80 + minutos(deHoy);
        totales(parte, total, 60, 0, total - 60);
        assertFalse(jornadaIncompleta());
    }

    @Test
    public void salidaSinParteAbiertoPreguntaYConSiInsertaUnParteSoloConSalidaCerradoConElMasterDelTrabajador() throws Exception {
        identificar(7);
        // NO_OPTION turns down the exit-only record, so no record is inserted.
        Mensajes.responder(JOptionPane.NO_OPTION);
        Ventanas.pulsar(ventana.getContentPane(), "SALIDA");
        Mensajes.esperar("No existe un parte abierto con hora de entrada, por lo que se creará un registro sólo con hora de salida.");
        assertEquals(0, partes(7).size());

        String antes = hora(new Date());
        // This time the record is inserted: dated today, with one hour row holding an empty entry
        // and the exit time, closed, with 0 minutes, and master and modifier set to the company
        // id.
        Ventanas.pulsar(ventana.getContentPane(), "SALIDA");
        String despues = hora(new Date());
        List<Map<String, Object>> partes = partes(7);
        assertEquals(1, partes.size());
        assertEquals(LocalDate.now().atStartOfDay(), fecha(partes.get(0)));
        List<Map<String, Object>> horas = horas(partes.get(0));
        assertEquals(1, horas.size());
        assertEquals("", horas.get(0).get("hora_entrada"));
        assertTrue(Arrays.asList(antes, despues).contains(horas.get(0).get("hora_salida")));
        assertEquals(Arrays.asList(false, 0, EMPRESA, EMPRESA), Arrays.asList(partes.get(0).get("is_documento_abierto"),
                partes.get(0).get("total_minutos_trabajados_dia"), partes.get(0).get("id_master"), partes.get(0).get("id_usuario_modifica")));

        // closed, it is no open record for the next SALIDA of the day
        identificar(7);
        Ventanas.pulsar(ventana.getContentPane(), "SALIDA");
        Mensajes.esperar("No existe un parte abierto con hora de entrada");
        partes = partes(7);
        // The second SALIDA adds another exit-only record instead of reusing the first.
        assertEquals(2, partes.size());
        assertTrue(partes.stream().allMatch(p -> Boolean.FALSE.equals(p.get("is_documento_abierto"))
                && Integer.valueOf(0).equals(p.get("total_minutos_trabajados_dia"))));
    }

    @Test
    public void siLaBaseDeDatosNoGuardaElParteOSusHorasEntradaYSalidaDicenQueNoSeRealizaron() throws Exception {
        // ENTRADA: the new record's hour row cannot be stored
        identificar(8);
        // With the hour table renamed, storing the new record's hour row fails and the only
        // message shown is the entry error, as identificar cleared the earlier ones.
        sinTabla("control_horas_personal_horas", () -> Ventanas.pulsar(ventana.getContentPane(), "ENTRADA"));
        assertEquals(Arrays.asList("ERROR: no se realizó la entrada"), Mensajes.textos());

        // SALIDA: the open record's hour rows cannot be replaced
        parte(9, BASE + 590, hoy(0, 0), true, 0, hoy(0, 0), null);
        identificar(9);
        sinTabla("control_horas_personal_horas", () -> Ventanas.pulsar(ventana.getContentPane(), "SALIDA"));
        assertEquals(Arrays.asList("ERROR: no se realizó la salida"), Mensajes.textos());

        // SALIDA with no open record: the exit-only record cannot be stored
        identificar(10);
        sinTabla("control_horas_personal", () -> Ventanas.pulsar(ventana.getContentPane(), "SALIDA"));
        // The first message is the question about the missing open record and the second is the
        // error; the log must not report the exit as done.
        assertEquals(2, Mensajes.textos().size());
        assertEquals("ERROR: no se realizó la salida", Mensajes.textos().get(1));
        assertFalse(Ventanas.enSwing(() -> texto()).contains("(sin tener constancia de la entrada) 'Trabajador 10'"));
    }

    /** Runs the step while the company database's table is out of reach. */
    private static void sinTabla(String tabla, Runnable paso) throws Exception {
        // The table is moved aside within the same schema; the finally block renames it back even
        // when the step throws, so later tests find it.
        BaseDatosPrueba.ejecutar("RENAME TABLE " + CONTROL + "." + tabla + " TO " + CONTROL + "." + tabla + "_fuera");
        try {
            paso.run();
        } finally {
            BaseDatosPrueba.ejecutar("RENAME TABLE " + CONTROL + "." + tabla + "_fuera TO " + CONTROL + "." + tabla);
        }
    }

    /** Places the worker's finger on the reader and waits until the main window names the worker. */
    private static void identificar(int trabajador) {
        Mensajes.vaciar();
        // Records the text length now so that only text added after this finger is searched; an
        // earlier identification of the same worker would otherwise match at once.
        int desde = Ventanas.enSwing(() -> texto().length());
        try {
            // Finger 20 + trabajador, the value the worker was created with in abrir.
            Huellas.poner(20 + trabajador);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        // Waiting for SALIDA to be enabled as well makes sure the buttons are ready when the test
        // clicks them.
        Ventanas.hasta(() -> texto().substring(desde).contains("La huella capturada es de Trabajador " + trabajador)
                && Ventanas.boton(ventana.getContentPane(), "SALIDA").isEnabled(), "el trabajador " + trabajador + " identificado");
    }

    private static String texto() {
        return Ventanas.buscar(ventana.getContentPane(), JTextArea.class).getText();
    }

    /**
     * A record of the worker as the program writes it; tramos are pairs of entry and exit (a null
     * exit: the stretch is open).
     */
    private static void parte(int trabajador, long id, Date fecha, boolean abierto, int minutos, Date... tramos) throws Exception {
        // The horas_list column holds the stretches as this XML, one horasEntity per stretch,
        // built alongside the hour rows.
        StringBuilder xml = new StringBuilder("<list>");
        for (int i = 0; i < tramos.length; i += 2) {
            // Hour row ids follow the record id: stretches 0, 1 and 2 get id + 1, id + 2 and id +
            // 3.
            long idHora = id + i / 2 + 1;
            // An open stretch stores an empty exit text, and its exit date repeats the entry date.
            String salida = tramos[i + 1] == null ? "" : hora(tramos[i + 1]);
            xml.append("<horasEntity><id>").append(idHora).append("</id><fechaEntrada>").append(mysql(tramos[i]))
                    .append("</fechaEntrada><fechaSalida>").append(mysql(tramos[i + 1] == null ? tramos[i] : tramos[i + 1]))
                    .append("</fechaSalida><horaEntrada>").append(hora(tramos[i])).append("</horaEntrada><horaSalida>")
                    .append(salida).append("</horaSalida></horasEntity>");
            BaseDatosPrueba.ejecutar("INSERT INTO " + CONTROL + ".control_horas_personal_horas (id_hora, id_control_horas_personal,"
                    + " hora_entrada, hora_salida) VALUES (?, ?, ?, ?)", idHora, id, hora(tramos[i]), salida);
        }
        xml.append("</list>");
        // fecha_registro is the entry of the last stretch, total_horas_dia is the minutes in the
        // program's text form, and creator, modifier and master are all BASE.
        BaseDatosPrueba.ejecutar("INSERT INTO " + CONTROL + ".control_horas_personal (id_control_horas_personal, id_usuario_creator,"
                + " id_usuario_modifica, id_master, id_trabajador, total_horas_dia, fecha, fecha_registro, is_documento_abierto,"
                + " total_minutos_trabajados_dia, total_horas_ordinarias_dia, total_horas_extra_dia, total_horas_complementarias_dia,"
                + " id_trabajadores_list, fechas_list, horas_list, notas)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '', '', '', '[]', '<list></list>', ?, '')",
                id, BASE, BASE, BASE, BASE + 10 + trabajador, LectorHuellasBlackBoard.getInstance().devolverHorasMinutos(minutos),
                mysql(fecha), mysql(tramos[tramos.length - 2]), abierto, minutos, xml.toString());
    }

    private static List<Map<String, Object>> partes(int trabajador) throws Exception {
        // Ordered by id so the lists come back in a stable order and can be compared whole.
        return BaseDatosPrueba.consultar("SELECT * FROM " + CONTROL + ".control_horas_personal WHERE id_trabajador = ?"
                + " ORDER BY id_control_horas_personal", BASE + 10 + trabajador);
    }

    private static List<Map<String, Object>> horas(Map<String, Object> parte) throws Exception {
        return BaseDatosPrueba.consultar("SELECT * FROM " + CONTROL + ".control_horas_personal_horas WHERE id_control_horas_personal = ?"
                + " ORDER BY id_hora", parte.get("id_control_horas_personal"));
    }

    /** The day's minutes (worked, ordinary, extra, complementary) and their texts. */
    private static void totales(Map<String, Object> parte, int total, int ordinarias, int extra, int complementarias) {
        // The four minute counts are compared as one list so a failure shows all of them.
        assertEquals(Arrays.asList(total, ordinarias, extra, complementarias), Arrays.asList(parte.get("total_minutos_trabajados_dia"),
                parte.get("total_minutos_horas_ordinarias_dia"), parte.get("total_minutos_horas_extra_dia"),
                parte.get("total_minutos_horas_complementarias_dia")));
        LectorHuellasBlackBoard textos = LectorHuellasBlackBoard.getInstance();
        assertEquals(textos.devolverHorasMinutos(total), parte.get("total_horas_dia"));
        assertEquals(textos.devolverHorasMinutos(ordinarias), parte.get("total_horas_ordinarias_dia"));
        // The extra and complementary texts are checked only when positive; the tests that need
        // the empty text for zero check it themselves.
        if (extra > 0) {
            assertEquals(textos.devolverHorasMinutos(extra), parte.get("total_horas_extra_dia"));
        }
        if (complementarias > 0) {
            assertEquals(textos.devolverHorasMinutos(complementarias), parte.get("total_horas_complementarias_dia"));
        }
    }

    /** Minutes from the entry to the exit of an hour row, read from the texts the program wrote. */
    private static int minutos(Map<String, Object> hora) {
        String entrada = (String) hora.get("hora_entrada");
        String salida = (String) hora.get("hora_salida");
        // Parses HH:mm by position: entry "09:59" and exit "10:00" give 600 - 599 = 1 minute.
        return Integer.parseInt(salida.substring(0, 2)) * 60 + Integer.parseInt(salida.substring(3))
                - Integer.parseInt(entrada.substring(0, 2)) * 60 - Integer.parseInt(entrada.substring(3));
    }

    /** The incomplete-day flag of the record the last SALIDA closed (kept in memory only). */
    private static boolean jornadaIncompleta() throws Exception {
        // The entity sits in a private field read through reflection; get(null) works because
        // _entity is static.
        Field campo = LectorHuellasMainFrame.class.getDeclaredField("_entity");
        campo.setAccessible(true);
        return ((ControlHorasPersonalEntity) campo.get(null)).getJornadaIncompleta();
    }

    /**
     * Seconds and milliseconds are zeroed so the date matches its own HH:mm text exactly.
     */
    private static Date hoy(int hora, int minuto) {
        Calendar dia = Calendar.getInstance();
        dia.set(Calendar.HOUR_OF_DAY, hora);
        dia.set(Calendar.MINUTE, minuto);
        dia.set(Calendar.SECOND, 0);
        dia.set(Calendar.MILLISECOND, 0);
        return dia.getTime();
    }

    private static LocalDateTime fecha(Map<String, Object> parte) {
        // The fecha column comes back from the query as a Timestamp.
        return ((Timestamp) parte.get("fecha")).toLocalDateTime();
    }

    private static String hora(Date fecha) {
        // HH:mm in the default time zone, the form compared with hora_entrada and hora_salida.
        return new SimpleDateFormat("HH:mm").format(fecha);
    }

    private static String mysql(Date fecha) {
        // Single quotes are removed from formatMySqlDate's text so the value can be passed as a
        // bound parameter.
        return DatabaseController.formatMySqlDate(fecha).replace("'", "");
    }
}
