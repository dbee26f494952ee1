/*
 * Stand-in for the maker's gablib library (not to be had): a user's licence of a product, as the
 * users database holds it.
 */
package com.rentevik.gablib.entities;

import com.rentevik.gablib.basic.RentevikEntity;

import java.util.Date;

public class RentevikLicenciaEntity extends RentevikEntity {

    private static final long serialVersionUID = 1L;

    private Long _idLicencia;
    private Long _idProducto;
    private String _macAddress;
    private String _cuentaUsuarioEquipo;
    private String _comentarios;
    private Boolean _tieneActualizaciones;
    private Boolean _activa;
    private Date _fechaFin;
    private Date _fechaGeneracion;
    private Date _fechaInicio;
    private Boolean _licenciaRegistrada;
    private Boolean _demo;
    private int _numUsuarioFlotantes;
    private int _numBasesDatos;

    public RentevikLicenciaEntity(Long idLicencia, Long idProducto) {
        _idLicencia = idLicencia;
        _idProducto = idProducto;
    }

    public Long getIdLicencia() {
        return _idLicencia;
    }

    public void setMacAddress(String macAddress) {
        _macAddress = macAddress;
    }

    public void setCuentaUsuarioEquipo(String cuentaUsuarioEquipo) {
        _cuentaUsuarioEquipo = cuentaUsuarioEquipo;
    }

    public void setComentarios(String comentarios) {
        _comentarios = comentarios;
    }

    public void setTieneActualizaciones(Boolean tieneActualizaciones) {
        _tieneActualizaciones = tieneActualizaciones;
    }

    public Boolean getActiva() {
        return _activa;
    }

    public void setActiva(Boolean activa) {
        _activa = activa;
    }

    public Date getFechaFin() {
        return _fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        _fechaFin = fechaFin;
    }

    public void setFechaGeneracion(Date fechaGeneracion) {
        _fechaGeneracion = fechaGeneracion;
    }

    public void setFechaInicio(Date fechaInicio) {
        _fechaInicio = fechaInicio;
    }

    public void setLicenciaRegistrada(Boolean licenciaRegistrada) {
        _licenciaRegistrada = licenciaRegistrada;
    }

    public void setDemo(Boolean demo) {
        _demo = demo;
    }

    public void setNumUsuarioFlotantes(int numUsuarioFlotantes) {
        _numUsuarioFlotantes = numUsuarioFlotantes;
    }

    public void setNumBasesDatos(int numBasesDatos) {
        _numBasesDatos = numBasesDatos;
    }
}
