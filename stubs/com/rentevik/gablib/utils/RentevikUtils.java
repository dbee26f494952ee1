/*
 * Stand-in for the maker's gablib library (not to be had): text, date and log file helpers.
 */
package com.rentevik.gablib.utils;

import com.rentevik.gablib.exception.ValidationFieldException;

import java.io.File;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;

public class RentevikUtils {

    /** Log files older than this are deleted by cleanLogfiles. */
    private static final long DIAS_LOG = 30;

    public static String quitarAcentos(String texto) {
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * Returns the value, or throws when it is longer than max characters.
     */
    public static String validateData(String value, String field, int max) throws ValidationFieldException {
        if (value != null && value.length() > max) {
            throw new ValidationFieldException("El campo '" + field + "' no puede tener más de " + max + " caracteres");
        }
        return value;
    }

    public static String formatMySqlDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static Calendar devolverFecha(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Deletes the old files of the folders that the log configuration writes to.
     */
    public static void cleanLogfiles() {
        long limite = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(DIAS_LOG);
        Enumeration<?> appenders = Logger.getRootLogger().getAllAppenders();
        while (appenders.hasMoreElements()) {
            Object appender = appenders.nextElement();
            if (!(appender instanceof FileAppender) || ((FileAppender) appender).getFile() == null) {
                continue;
            }
            File[] ficheros = new File(((FileAppender) appender).getFile()).getAbsoluteFile().getParentFile().listFiles();
            for (File fichero : ficheros == null ? new File[0] : ficheros) {
                if (fichero.isFile() && fichero.lastModified() < limite) {
                    fichero.delete();
                }
            }
        }
    }
}
