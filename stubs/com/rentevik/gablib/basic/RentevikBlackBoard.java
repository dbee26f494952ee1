/*
 * Stand-in for the maker's gablib library (not to be had): the program-wide settings and values.
 */
package com.rentevik.gablib.basic;

import com.rentevik.gablib.entities.VersionProductoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ThreadLocalRandom;

public class RentevikBlackBoard {

    private static VersionProductoEntity _versionProducto;

    /** Values added while running; they stand over the file's. */
    private static Properties _added = new Properties();

    /**
     * Value of the key in configuration/rentevik.properties, read as the file is now.
     */
    public static String getRentevikConfigurationPropertie(String key) throws RentevikPropertiesConfigurationException {
        String value = getRentevikProperties().getProperty(key);
        if (value == null) {
            throw new RentevikPropertiesConfigurationException("Key not found: " + key);
        }
        return value;
    }

    public static void addRentevikConfigurationPropertie(String key, String value) {
        _added.setProperty(key, value);
    }

    /**
     * The file's values with the added ones over them. A missing file holds no keys.
     */
    public static Properties getRentevikProperties() {
        Properties properties = new Properties();
        File file = new File(RentevikActivator.getProgramPath() + "/configuration/rentevik.properties");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException ex) {
                RentevikActivator._logger.error(file + " >>> " + ex.toString());
            }
        }
        properties.putAll(_added);
        return properties;
    }

    public static VersionProductoEntity getVersionProducto() {
        return _versionProducto;
    }

    static void setVersionProducto(VersionProductoEntity versionProducto) {
        _versionProducto = versionProducto;
    }

    /**
     * A new positive id.
     */
    public static long randomGetNextValue() {
        return ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
    }

    public static void closeApp() {
        System.exit(0);
    }
}
