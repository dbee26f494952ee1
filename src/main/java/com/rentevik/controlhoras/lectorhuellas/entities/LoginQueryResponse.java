package com.rentevik.controlhoras.lectorhuellas.entities;

import com.rentevik.gablib.basic.RentevikEntity;

/**
 * Respuesta a una consulta de usuario y contraseña
 * Si son correctos entonces se devuelven los datos de este.
 * Si son erroneos entonces se informa del error
 */
public class LoginQueryResponse extends RentevikEntity {

  // Serializacion.
  private static final long serialVersionUID = 1L;

  // Usuario
  private ControlHorasUserEntity _user;

  // Estado de la consulta.
  private Boolean _done = true;
  /**
   * A new response reports success with "OK", and _user is null until setUser is called.
   */
  private String _message = "OK";

  /**
   * Entidad usuario
   *
   * @return entidad usuario
   */
  public ControlHorasUserEntity getUser() {
    return _user;
  }

  /**
   * @param entity: entidad usuario.
   */
  public void setUser(ControlHorasUserEntity entity) {
    this._user = entity;
  }

  /**
   * Respuesta de la consulta
   *
   * @return si la consulta se ha realizado
   */
  public Boolean isDone() {
    return _done;
  }

  /**
   * Se ejecuto la consulta?
   *
   * @param done: booleano de realizado o no.
   */
  public void setDone(Boolean done) {
    this._done = done;
  }

  /**
   * Mensaje si hay algún aviso
   *
   * @return mensaje informativo o el error si no se ha podido llevar a cabo la consulta.
   */
  public String getMessage() {
    return _message;
  }

  /**
   * Ponemos el mensaje
   *
   * @param message: mensaje de información alguna
   */
  public void setMessage(String message) {
    this._message = message;
  }
}
