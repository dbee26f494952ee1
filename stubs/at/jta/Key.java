/*
 * Plain stand-in for a key of the Windows registry (a host, not rebuilt here); see Regor.
 */
package at.jta;

import java.util.prefs.Preferences;

public class Key {

    private final Preferences _nodo;

    Key(Preferences nodo) {
        _nodo = nodo;
    }

    Preferences getNodo() {
        return _nodo;
    }
}
