/*
 * Stand-in for the maker's gablib library (not to be had): the signed-in user.
 */
package com.rentevik.gablib.entities;

import com.rentevik.gablib.basic.RentevikEntity;

public class RentevikUserEntity extends RentevikEntity {

    private static final long serialVersionUID = 1L;

    private String _email;
    private String _password;
    private String _nombre;
    private String _pais;
    private String _telefono;
    private int _sms;
    private Long _idMaster;
    private RentevikLicenciaEntity _licencia;

    public String getEmail() {
        return _email;
    }

    public void setEmail(String email) {
        _email = email;
    }

    public String getPassword() {
        return _password;
    }

    public void setPassword(String password) {
        _password = password;
    }

    public void setNombre(String nombre) {
        _nombre = nombre;
    }

    public void setPais(String pais) {
        _pais = pais;
    }

    public void setTelefono(String telefono) {
        _telefono = telefono;
    }

    public void setSms(int sms) {
        _sms = sms;
    }

    public Long getIdMaster() {
        return _idMaster;
    }

    public void setIdMaster(Long idMaster) {
        _idMaster = idMaster;
    }

    public RentevikLicenciaEntity getLicencia() {
        return _licencia;
    }

    public void setLicencia(RentevikLicenciaEntity licencia) {
        _licencia = licencia;
    }

    public RentevikUserEntity cloneEntity() {
        RentevikUserEntity user = new RentevikUserEntity();
        user._email = _email;
        user._password = _password;
        user._nombre = _nombre;
        user._pais = _pais;
        user._telefono = _telefono;
        user._sms = _sms;
        user._idMaster = _idMaster;
        user._licencia = _licencia;
        return user;
    }
}
