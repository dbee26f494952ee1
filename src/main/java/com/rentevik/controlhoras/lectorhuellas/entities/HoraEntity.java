/*
 * Holds one worked interval of a worker. Entry and exit are kept both as Date values and as String
 * hours, together with the ids of the owning, creating and modifying users and of the personal
 * hour-control record it belongs to. Both the constructor and setId store the id as its absolute
 * value. clone builds a new instance from the current field values, replacing the id and the
 * personal-record id.
 */
package com.rentevik.controlhoras.lectorhuellas.entities;

import com.rentevik.gablib.basic.RentevikEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Clase Horas. Contiene datos usados en la manipulacion de horas de trabajadores.
 */
public class HoraEntity extends RentevikEntity implements Serializable {
  // serializable
  private static final long serialVersionUID = 1L;

  // Datos de la hora.
  private Long _id = null;
  /**
   * The three user ids and the record id start null and are never normalised, unlike _id.
   */
  private Long _idUsuarioMaster;
  private Long _idUsuarioCreator;
  private Long idUsuarioModifica;
  private Long _idControlHorasPersonal;
  /**
   * Hour strings start empty, not null.
   */
  private String horaEntrada = "";
  private String horaSalida = "";
  /**
   * Each date starts at the moment the instance is created, so a new entry already holds a
   * timestamp.
   */
  private Date fechaEntrada = new Date();
  private Date fechaSalida = new Date();

  public HoraEntity() {
  }

  public HoraEntity(final Long id) {
    // Multiplying by the sign keeps the absolute value: -7 becomes 7, and 0 stays 0. A null id
    // stays null. Long.MIN_VALUE stays negative because its negation overflows.
    _id = id == null ? null : id * Long.signum(id);
  }

  // getters y setters
  // =================================================================================================================

  public Long getId() {
    return _id;
  }

  public void setId(final Long id) {
    // Applies the same absolute-value rule as the constructor, for example -42 is stored as 42.
    _id = id == null ? null : id * Long.signum(id);
  }

  /**
   * Static accessor for the serialization constant; it does not depend on any instance.
   */
  public static long getSerialVersionUID() {
    return serialVersionUID;
  }

  public Long getIdUsuarioMaster() {
    return _idUsuarioMaster;
  }

  public void setIdUsuarioMaster(final Long idUsuarioMaster) {
    _idUsuarioMaster = idUsuarioMaster;
  }

  public Long getIdUsuarioCreator() {
    return _idUsuarioCreator;
  }

  public void setIdUsuarioCreator(final Long idUsuarioCreator) {
    _idUsuarioCreator = idUsuarioCreator;
  }

  public Long getIdUsuarioModifica() {
    return idUsuarioModifica;
  }

  public void setIdUsuarioModifica(final Long idUsuarioModifica) {
    this.idUsuarioModifica = idUsuarioModifica;
  }

  public String getHoraEntrada() {
    return horaEntrada;
  }

  public void setHoraEntrada(final String horaEntrada) {
    this.horaEntrada = horaEntrada;
  }

  public String getHoraSalida() {
    return horaSalida;
  }

  public void setHoraSalida(final String horaSalida) {
    this.horaSalida = horaSalida;
  }

  public Date getFechaEntrada() {
    return fechaEntrada;
  }

  public void setFechaEntrada(final Date fechaEntrada) {
    this.fechaEntrada = fechaEntrada;
  }

  public Date getFechaSalida() {
    return fechaSalida;
  }

  public void setFechaSalida(final Date fechaSalida) {
    this.fechaSalida = fechaSalida;
  }

  public Long getIdControlHorasPersonal() {
    return _idControlHorasPersonal;
  }

  public void setIdControlHorasPersonal(final Long idControlHorasPersonal) {
    _idControlHorasPersonal = idControlHorasPersonal;
  }

  /**
   * Clona el objeto actual con parametros dados
   *
   * @return copia del objeto actual
   */
  public HoraEntity clone(final Long idControlHorasPersonal, final Long id) {
    // The new id goes through the constructor, so a negative id such as -5 ends up as 5 in the
    // copy.
    final HoraEntity entidad = new HoraEntity(id);
    // Dates are passed by reference, so the copy and the original share the same Date objects;
    // calling setTime on one changes the other.
    entidad.setFechaEntrada(fechaEntrada);
    entidad.setFechaSalida(fechaSalida);
    entidad.setHoraEntrada(horaEntrada);
    entidad.setHoraSalida(horaSalida);
    entidad.setIdUsuarioCreator(_idUsuarioCreator);
    entidad.setIdUsuarioMaster(_idUsuarioMaster);
    entidad.setIdUsuarioModifica(idUsuarioModifica);
    // Takes the record id from the parameter, not from this instance, so the copy can be attached
    // to another personal record.
    entidad.setIdControlHorasPersonal(idControlHorasPersonal);

    return entidad;
  }
}
