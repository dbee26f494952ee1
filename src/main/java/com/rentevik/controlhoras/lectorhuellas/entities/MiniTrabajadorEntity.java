/*
 * Holds a summary of a worker: the ids of the master, company and work centre, the full name,
 * fingerprint data and contract details. The fingerprint is kept in three independent fields: a
 * stream, a byte array and a size. No setter keeps them consistent with each other. Ids are stored
 * as absolute values. compareToTrabajadorNombre sorts workers by full name.
 */
package com.rentevik.controlhoras.lectorhuellas.entities;

import com.rentevik.gablib.basic.RentevikEntity;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Entidad Mini Trabajador Entity.
 *
 */
public class MiniTrabajadorEntity extends RentevikEntity implements Serializable {

  // serializable
  private static final long serialVersionUID = 1L;

  // Datos del trabajador
  private Long _id = null;
  private Long idMaster = null;
  private Long idEmpresa = null;
  private Long idCentro = null;
  protected String nombreCompleto = "";
  /**
   * Null until set; it is separate from huellaDigital.
   */
  private ByteArrayInputStream datosHuella = null;
  /**
   * Starts at 0 and is not derived from the stream or the array, so it only reflects what a caller
   * stored.
   */
  private Integer tamanyoHuella = new Integer(0);
  private byte[] huellaDigital;
  /**
   * Both flags are boxed, so their setters can store null even though the defaults are false and
   * true.
   */
  private Boolean bajaTrabajador = false;
  private Boolean contratoTiempoCompleto = true;
  /**
   * Defaults to 8.0 ordinary hours under the contract.
   */
  private Double horasOrdinariasContrato = new Double(8);

  public MiniTrabajadorEntity() {
  }

  public MiniTrabajadorEntity(final Long id) {
    // Stores the absolute value, for example -7 becomes 7. A null id throws NullPointerException
    // when it is unboxed, and Long.MIN_VALUE stays negative.
    _id = id * Long.signum(id);
  }

  // getters y setters
  // =================================================================================================================

  // Id
  public Long getId() {
    return _id;
  }

  public void setId(final Long id) {
    // Applies the same rule as the constructor, including the NullPointerException on null.
    _id = id * Long.signum(id);
  }

  // nombreCompleto
  public String getNombreCompleto() {
    return nombreCompleto;
  }

  public void setNombreCompleto(final String nombreCompleto) {
    this.nombreCompleto = nombreCompleto;
  }

  /**
   * Comparador de las entidades mediante el nombre
   *
   */
  static public Comparator compareToTrabajadorNombre = new Comparator() {
    @Override
    public int compare(final Object obj1, final Object obj2) {
      // Returns 0 when both arguments are the same reference or when either one is not a worker.
      // Otherwise it compares full names lexicographically by UTF-16 code units, so "Ana" sorts
      // before "ana". A null name throws NullPointerException.
      if (obj1 != obj2 && (obj1 instanceof MiniTrabajadorEntity) && (obj2 instanceof MiniTrabajadorEntity)) {
        return (((MiniTrabajadorEntity) obj1).getNombreCompleto().compareTo(((MiniTrabajadorEntity) obj2).getNombreCompleto()));
      }
      return 0;
    }
  };

  // get y set idMaster
  public Long getIdMaster() {
    return idMaster;
  }

  public void setIdMaster(final Long idMaster) {
    this.idMaster = idMaster;
  }

  // get y set datosHuella
  public ByteArrayInputStream getDatosHuella() {
    // Returns the stored stream itself, so reading from it advances the position that any later
    // reader sees.
    return datosHuella;
  }

  public void setDatosHuella(final ByteArrayInputStream datosHuella) {
    this.datosHuella = datosHuella;
  }

  // get y set tamanyoHuella
  public Integer getTamanyoHuella() {
    return tamanyoHuella;
  }

  public void setTamanyoHuella(final Integer tamanyoHuella) {
    this.tamanyoHuella = tamanyoHuella;
  }

  // get y set huellaDigital
  public byte[] getHuellaDigital() {
    // Returns the array reference, not a copy, so changes to its bytes affect this entity.
    return huellaDigital;
  }

  public void setHuellaDigital(final byte[] huellaDigital) {
    this.huellaDigital = huellaDigital;
  }

  public Long getIdEmpresa() {
    return idEmpresa;
  }

  public void setIdEmpresa(final Long idEmpresa) {
    this.idEmpresa = idEmpresa;
  }

  public Boolean isBajaTrabajador() {
    return bajaTrabajador;
  }

  public void setBajaTrabajador(final Boolean bajaTrabajador) {
    this.bajaTrabajador = bajaTrabajador;
  }

  public Long getIdCentro() {
    return idCentro;
  }

  public void setIdCentro(final Long idCentro) {
    this.idCentro = idCentro;
  }

  public Boolean isContratoTiempoCompleto() {
    return contratoTiempoCompleto;
  }

  public void setContratoTiempoCompleto(final Boolean contratoTiempoCompleto) {
    this.contratoTiempoCompleto = contratoTiempoCompleto;
  }

  public Double getHorasOrdinariasContrato() {
    return horasOrdinariasContrato;
  }

  public void setHorasOrdinariasContrato(final Double horasOrdinariasContrato) {
    this.horasOrdinariasContrato = horasOrdinariasContrato;
  }

}
