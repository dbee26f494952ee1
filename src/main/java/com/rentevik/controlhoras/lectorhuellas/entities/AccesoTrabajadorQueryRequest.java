/*
 * Carries the criteria for looking up a worker's access record: key, NIF, company and worker ids,
 * and the control database name.
 */
package com.rentevik.controlhoras.lectorhuellas.entities;

public class AccesoTrabajadorQueryRequest
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Strings start empty and ids start null, so callers must null-check the ids before unboxing,
	 * while the strings can be used directly.
	 */
	private String clave ="";
	private String nif ="";
	private Long idEmpresaAccesoTrabajadores = null;
	private Long idTrabajador = null;
	private Long idEmpresa = null;
	private String controlDatabase = "";
	
	public AccesoTrabajadorQueryRequest(){}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public Long getIdEmpresaAccesoTrabajadores() {
		return idEmpresaAccesoTrabajadores;
	}

	public void setIdEmpresaAccesoTrabajadores(Long idEmpresaAccesoTrabajadores) {
		this.idEmpresaAccesoTrabajadores = idEmpresaAccesoTrabajadores;
	}

	public String getControlDatabase() {
		return controlDatabase;
	}

	public void setControlDatabase(String controlDatabase) {
		this.controlDatabase = controlDatabase;
	}

	public Long getIdTrabajador() {
		return idTrabajador;
	}

	public void setIdTrabajador(Long idTrabajador) {
		this.idTrabajador = idTrabajador;
	}

	public Long getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}	
	
}
