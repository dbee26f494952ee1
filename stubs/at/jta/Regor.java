/*
 * Plain stand-in for the Windows registry (a host, not rebuilt here). Keys and values are kept
 * in java.util.prefs, so they outlast the process: a value written at one start can be read and
 * deleted at another.
 */
package at.jta;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class Regor {

    public static final int HKEY_LOCAL_MACHINE = 0x80000002;

    /** What saveValue and deleteEntry return when they succeed. */
    private static final int ERROR_SUCCESS = 0;

    private static final Preferences REGISTRO = Preferences.userRoot().node("at/jta/registro");

    private static String ruta(int clave, String subKey) {
        return Integer.toHexString(clave) + "/" + subKey.replace('\\', '/');
    }

    public Key openKey(int clave, String subKey) throws RegistryErrorException {
        try {
            return REGISTRO.nodeExists(ruta(clave, subKey)) ? new Key(REGISTRO.node(ruta(clave, subKey))) : null;
        } catch (BackingStoreException ex) {
            throw new RegistryErrorException(ex.toString());
        }
    }

    public Key createKey(int clave, String subKey) throws RegistryErrorException {
        Key key = new Key(REGISTRO.node(ruta(clave, subKey)));
        guardar(key);
        return key;
    }

    public String readValueAsString(Key key, String nombre) throws RegistryErrorException {
        return key.getNodo().get(nombre, null);
    }

    public int saveValue(Key key, String nombre, String valor) throws RegistryErrorException {
        key.getNodo().put(nombre, valor);
        guardar(key);
        return ERROR_SUCCESS;
    }

    public int deleteEntry(Key key, String nombre) throws RegistryErrorException {
        key.getNodo().remove(nombre);
        guardar(key);
        return ERROR_SUCCESS;
    }

    private static void guardar(Key key) throws RegistryErrorException {
        try {
            key.getNodo().flush();
        } catch (BackingStoreException ex) {
            throw new RegistryErrorException(ex.toString());
        }
    }
}
