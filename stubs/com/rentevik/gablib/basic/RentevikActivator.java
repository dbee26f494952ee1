/*
 * Stand-in for the maker's gablib library (not to be had): the base of the program's activator.
 */
package com.rentevik.gablib.basic;

import com.rentevik.gablib.entities.VersionProductoEntity;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public abstract class RentevikActivator {

    protected static Logger _logger = Logger.getLogger(RentevikActivator.class);

    public RentevikActivator(VersionProductoEntity versionProducto) {
        RentevikBlackBoard.setVersionProducto(versionProducto);
    }

    public abstract void start() throws Exception;

    /**
     * Logs the error, tells the user and ends the process.
     */
    public static void stop(Exception ex) {
        _logger.error("Fin del programa >>> " + ex.toString(), ex);
        JOptionPane.showMessageDialog(null, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        System.exit(1);
    }

    /**
     * The folder the program runs in.
     */
    public static String getProgramPath() {
        return System.getProperty("user.dir");
    }
}
