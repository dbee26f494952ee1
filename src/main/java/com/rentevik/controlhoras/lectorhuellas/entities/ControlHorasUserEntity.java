/*
 * Holds a user of the hour-control system: company name, province, department, the companies
 * linked to the user and a set of permission flags. Every value is read and written through plain
 * getter/setter pairs that neither validate nor copy. The inherited login data is combined with
 * these fields. The company-management permissions start granted, and access to worker data starts
 * denied. The id constructor ignores its argument, so getId returns null until setId is called.
 */
package com.rentevik.controlhoras.lectorhuellas.entities;

import com.rentevik.gablib.entities.RentevikUserEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Usuario del control de horas.
 * Contiene la informacion relativa al inicio de sesion, sus empresas y permisos de accesos
 */
public class ControlHorasUserEntity extends RentevikUserEntity implements Serializable {

  // Serializable.
  private static final long serialVersionUID = 1L;

  // Id
  private Long _id = null;
  
  // Datos del usuario.
  private String _nombreEmpresa = "";
  /**
   * Starts as an empty string, not null, so callers can read it before any setter runs.
   */
  private String _provincia = "";
  /**
   * Stays null until set, unlike the string fields that start empty.
   */
  private Long idDepartamento;

  // - Lista de empresas asociadas al usuario
  private ArrayList<MiniEmpresaEntity> _listaEmpresas = new ArrayList<MiniEmpresaEntity>();

  // Permisos del usuario.
  private Long idPrivilegio;
  /**
   * The company-management, active-users and backup-recovery flags all default to true, so a new
   * instance grants them until they are switched off.
   */
  private boolean _altaEmpresa = true;
  private boolean _modificarEmpresa = true;
  private boolean _borrarEmpresa = true;
  private boolean _asociarEmpresa = true;
  private boolean _usuariosActivo = true;
  /**
   * Boxed, so setBloqueado can store null even though it starts as false.
   */
  private Boolean bloqueado = false;
  private boolean _recuperarCopiaSeguridad = true;

  // - Acceso a los datos de los trabajadores.
  private boolean _accesoTrabajadores = false;
  /**
   * Stays null until assigned; it is read alongside _accesoTrabajadores.
   */
  private Long idEmpresaAccesoTrabajadores;
  /**
   * Starts false and changes only through setCambioEnPermisoAccesoTrabaj; nothing in this class
   * sets it when the access fields change.
   */
  private boolean _cambioEnPermisoAccesoTrabaj = false;

  /**
   * Leaves every field at its declared default: _id null and an empty, modifiable company list.
   */
  public ControlHorasUserEntity() {
  }

  // El id recibido no se asigna.
  public ControlHorasUserEntity(final Long id) {
  }

  // metodos set y get.
  // ======================================================================================

  public String getNombreEmpresa() {
    return _nombreEmpresa;
  }

  public void setNombreEmpresa(final String nombreEmpresa) {
    _nombreEmpresa = nombreEmpresa;
  }

  public String getProvincia() {
    return _provincia;
  }

  public void setProvincia(final String provincia) {
    _provincia = provincia;
  }

  public Long getIdDepartamento() {
    return idDepartamento;
  }

  public void setIdDepartamento(final Long idDepartamento) {
    this.idDepartamento = idDepartamento;
  }

  public Long getIdPrivilegio() {
    return idPrivilegio;
  }

  public void setIdPrivilegio(final Long idPrivilegio) {
    this.idPrivilegio = idPrivilegio;
  }

  /**
   * Returns the stored list itself, so adding or removing companies through it changes this user's
   * list.
   */
  public ArrayList<MiniEmpresaEntity> getMiniEmpresasList() {
    return _listaEmpresas;
  }

  /**
   * Stores the given reference as is; passing null makes the getter return null afterwards.
   */
  public void setMiniEmpresasList(final ArrayList<MiniEmpresaEntity> listaEmpresas) {
    _listaEmpresas = listaEmpresas;
  }

  public boolean isAltaEmpresa() {
    return _altaEmpresa;
  }

  public void setAltaEmpresa(final boolean altaEmpresa) {
    _altaEmpresa = altaEmpresa;
  }

  public boolean isModificarEmpresa() {
    return _modificarEmpresa;
  }

  public void setModificarEmpresa(final boolean modificarEmpresa) {
    _modificarEmpresa = modificarEmpresa;
  }

  public boolean isBorrarEmpresa() {
    return _borrarEmpresa;
  }

  public void setBorrarEmpresa(final boolean borrarEmpresa) {
    _borrarEmpresa = borrarEmpresa;
  }

  public boolean isAsociarEmpresa() {
    return _asociarEmpresa;
  }

  public void setAsociarEmpresa(final boolean asociarEmpresa) {
    _asociarEmpresa = asociarEmpresa;
  }

  public boolean isUsuariosActivo() {
    return _usuariosActivo;
  }

  public void setUsuariosActivo(final boolean usuariosActivo) {
    _usuariosActivo = usuariosActivo;
  }

  /**
   * May return null if null was set, and unboxing that into a boolean throws NullPointerException.
   */
  public Boolean getBloqueado() {
    return bloqueado;
  }

  public void setBloqueado(final Boolean bloqueado) {
    this.bloqueado = bloqueado;
  }

  public boolean isRecuperarCopiaSeguridad() {
    return _recuperarCopiaSeguridad;
  }

  public void setRecuperarCopiaSeguridad(final boolean recuperarCopiaSeguridad) {
    _recuperarCopiaSeguridad = recuperarCopiaSeguridad;
  }

  public boolean isAccesoTrabajadores() {
    return _accesoTrabajadores;
  }

  public void setAccesoTrabajadores(final boolean accesoTrabajadores) {
    _accesoTrabajadores = accesoTrabajadores;
  }

  public Long getIdEmpresaAccesoTrabajadores() {
    return idEmpresaAccesoTrabajadores;
  }

  public void setIdEmpresaAccesoTrabajadores(final Long idEmpresaAccesoTrabajadores) {
    this.idEmpresaAccesoTrabajadores = idEmpresaAccesoTrabajadores;
  }

  public boolean isCambioEnPermisoAccesoTrabaj() {
    return _cambioEnPermisoAccesoTrabaj;
  }

  public void setCambioEnPermisoAccesoTrabaj(final boolean cambioEnPermisoAccesoTrabaj) {
    _cambioEnPermisoAccesoTrabaj = cambioEnPermisoAccesoTrabaj;
  }

  /**
   * Null for instances built with either constructor until setId assigns a value.
   */
  public Long getId() {
    return _id;
  }

  public void setId(final Long id) {
    _id = id;
  }
}
