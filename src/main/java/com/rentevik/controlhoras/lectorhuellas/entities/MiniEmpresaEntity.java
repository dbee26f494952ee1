package com.rentevik.controlhoras.lectorhuellas.entities;

import com.rentevik.gablib.basic.RentevikEntity;
import com.rentevik.gablib.basic.RentevikException;
import com.rentevik.gablib.exception.ValidationFieldException;
import com.rentevik.gablib.utils.RentevikUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * Mini entidad de empresa
 */
public class MiniEmpresaEntity extends RentevikEntity implements Serializable {

  // serializable
  private static final long serialVersionUID = 1L;

  // Datos de la empresa
  private Long _id = null;
  private Long _idPrivilegio = null;
  protected String _nombre = "";
  private String _nombreSinAcentos = "";
  protected String _cif = "";
  private String _etiquetaIvaEnSuPais = "";
  protected String _databaseName = "";
  private Long idUsuario = null;
  private Long idLicencia = null;
  private String _commonDatabaseName = "";
  private Date _fechaCreacion = new Date();

  // - Lista de trabajadores asociados a una empresa
  private ArrayList<MiniTrabajadorEntity> _listaTrabajadores = new ArrayList<MiniTrabajadorEntity>();

  public MiniEmpresaEntity() {
  }

  public MiniEmpresaEntity(final Long id) {
    _id = id * Long.signum(id);
  }

  // getters y setters
  // =================================================================================================================

  // Nombre
  public String getNombre() {
    return _nombre;
  }

  public void setNombre(final String nombre) throws ValidationFieldException {
    _nombre = RentevikUtils.validateData(nombre, "Nombre", 255);
  }

  // CIF
  public String getCif() {
    return _cif;
  }

  public void setCif(final String cif) throws ValidationFieldException {
    _cif = RentevikUtils.validateData(cif, "CIF", 255);
  }

  // Nombre de la Base de datos
  public String getDatabaseName() {
    // Always appends a dot. For example, a stored "controlhoraspersonal12" is returned as
    // "controlhoraspersonal12.".
    return _databaseName + ".";
  }

  /**
   * Guarda el nombre de la base de datos sin puntos.
   *
   * @param databaseName: nombre de la base de datos
   */

  public void setDatabaseName(String databaseName) {
    // Removing every dot lets a value read from getDatabaseName be stored again without doubling
    // the dot. A null name throws NullPointerException.
    _databaseName = databaseName.replace(".", "");
  }

  /**
   * Sacamos el id del nombre de bbdd pasado por parametro
   *
   * @param databaseName: nombre de la base de datos
   * @return el id formado por los digitos del nombre
   * @throws RentevikException si el nombre es nulo o vacio
   */
  public Long getIdFromDatabaseName(final String databaseName) throws RentevikException {
    if (databaseName == null || databaseName.length() == 0) {
      throw new RentevikException("MiniEmpresaEntity getIdFromDatabaseName cant't transform " + databaseName);
    }

    // Limpio letras y puntos y lo dejo en blanco, me quedo solo con los numeros.
    String databaseClean = "";
    // Keeps only the digits, joined in order: "controlhoraspersonal12." gives 12 and "a1b2" gives
    // 12.
    for (int i = 0; i < databaseName.length(); i++) {
      char letter = databaseName.charAt(i);
      if (Character.isDigit(letter)) {
        databaseClean += String.valueOf(letter);
      }
    }

    // A name with no digits leaves an empty string, and more than 19 digits overflow; both make
    // parseLong throw NumberFormatException.
    Long id = Long.parseLong(databaseClean);
    return id;
  }

  // Identificador
  public Long getId() {
    return _id;
  }

  /**
   *
   * @param id: sacamos el databaseName
   */

  public void setId(final Long id) {
    // Also rebuilds _databaseName from the id. A later setDatabaseName call overwrites it.
    _id = id * Long.signum(id);
    _databaseName = "controlhoraspersonal" + Long.toString(_id);
  }

  // Privilegio
  public Long getIdPrivilegio() {
    return _idPrivilegio;
  }

  public void setIdPrivilegio(final Long idPrivilegio) {
    _idPrivilegio = idPrivilegio;
  }

  // id de Usuario.
  public Long getIdUsuario() {
    return idUsuario;
  }

  public void setIdUsuario(final Long idUsuario) {
    this.idUsuario = idUsuario;
  }

  // id de Licencia.
  public Long getIdLicencia() {
    return idLicencia;
  }

  public void setIdLicencia(final Long idLicencia) {
    this.idLicencia = idLicencia;
  }

  /**
   * Metodo que clona el empresa entity.
   *
   * @return el objeto clonado empresa
   * @throws Exception
   */
  public MiniEmpresaEntity cloneEntity() throws Exception {

    final MiniEmpresaEntity empresa = new MiniEmpresaEntity();
    // A null _id throws NullPointerException here. The name, CIF and database name set below
    // replace what setId produced. Tax label, unaccented name, common database, creation date and
    // worker list are not copied.
    empresa.setId(new Long(_id));
    if (_idPrivilegio != null) {
      empresa.setIdPrivilegio(new Long(_idPrivilegio));
    }
    if (idUsuario != null) {
      empresa.setIdUsuario(new Long(idUsuario));
    }
    if (idLicencia != null) {
      empresa.setIdLicencia(new Long(idLicencia));
    }
    // Name and CIF are validated again, so the copy may throw ValidationFieldException.
    empresa.setNombre(new String(_nombre));
    empresa.setCif(new String(_cif));
    empresa.setDatabaseName(new String(_databaseName));
    return empresa;
  }

  /**
   * Comparador de las entidades mediante el nombre
   *
   */
  static public Comparator compareToEmpresaNombre = new Comparator() {
    @Override
    public int compare(final Object obj1, final Object obj2) {
      // Returns 0 for the same object or for anything that is not a MiniEmpresaEntity. A null name
      // throws NullPointerException.
      if (obj1 != obj2 && (obj1 instanceof MiniEmpresaEntity) && (obj2 instanceof MiniEmpresaEntity)) {
        return (((MiniEmpresaEntity) obj1).getNombre().compareTo(((MiniEmpresaEntity) obj2).getNombre()));
      }
      return 0;
    }
  };

  /**
   * get y set de Nombre sin acentos.
   *
   * @return nombre sin acentos.
   */
  public String getNombreSinAcentos() {
    return _nombreSinAcentos;
  }

  public void setNombreSinAcentos(final String nombreSinAcentos) {
    _nombreSinAcentos = nombreSinAcentos;
  }

  // Etiqueta iva en suPais.
  public String getEtiquetaIvaEnSuPais() {
    return _etiquetaIvaEnSuPais;
  }

  public void setEtiquetaIvaEnSuPais(final String etiquetaIvaEnSuPais) {
    _etiquetaIvaEnSuPais = etiquetaIvaEnSuPais;
  }

  public String getCommonDatabaseName() {
    return _commonDatabaseName;
  }

  public void setCommonDatabaseName(final String commonDatabaseName) {
    _commonDatabaseName = commonDatabaseName;
  }

  public Date getFechaCreacion() {
    return _fechaCreacion;
  }

  public void setFechaCreacion(final Date fechaCreacion) {
    _fechaCreacion = fechaCreacion;
  }

  /**
   * Cif de la empresa en SQL (sin puntos, barras ni guiones)
   *
   */
  public String getCifSQL() {
    // Empty or space-only CIF gives null. Otherwise spaces, hyphens, slashes and dots are removed:
    // "B-12.345/678" gives "B12345678".
    if (_cif.replace(" ", "").length() <= 0) {
      return null;
    }
    return _cif.replace(" ", "").replace("-", "").replace("/", "").replace(".", "");
  }

  public void setCifSQL(final String cif) {
    // Null is stored as an empty string. Unlike setCif, no validation is done.
    if (cif == null) {
      _cif = "";
    } else {
      _cif = cif;
    }
  }

  /**
   * Obtengo la lista de trabajadores de mi empresa.
   *
   */
  public ArrayList<MiniTrabajadorEntity> getMiniTrabajadoresList() {
    // Returns the stored list itself, so changes affect this company.
    return _listaTrabajadores;
  }

  /**
   * Asigno la lista.
   */
  public void setMiniTrabajadoresList(final ArrayList<MiniTrabajadorEntity> listaTrabajadores) {
    _listaTrabajadores = listaTrabajadores;
  }

}
