/*
 * Stand-in for the maker's gablib library (not to be had): the product and version of the program.
 */
package com.rentevik.gablib.entities;

import com.rentevik.gablib.basic.RentevikEntity;

public class VersionProductoEntity extends RentevikEntity {

    private static final long serialVersionUID = 1L;

    private Long _idProducto;
    private Long _idVersion;
    private String _nombre;

    public VersionProductoEntity(Long idProducto, long idVersion) {
        _idProducto = idProducto;
        _idVersion = idVersion;
    }

    public Long getIdVersion() {
        return _idVersion;
    }

    public void setNombre(String nombre) {
        _nombre = nombre;
    }
}
