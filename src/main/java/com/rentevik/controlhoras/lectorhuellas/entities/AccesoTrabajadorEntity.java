/*
 * Plain data holder for a worker's access credentials and identity, filled through setters and
 * read back through getters; only the id constructor and setter transform their input.
 */
package com.rentevik.controlhoras.lectorhuellas.entities;

import com.rentevik.gablib.basic.RentevikEntity;

import java.io.Serializable;

public class AccesoTrabajadorEntity extends RentevikEntity implements Serializable 
{
	private static final long serialVersionUID = 1L;
	
	private MiniTrabajadorEntity trabajador;	
	
	/**
	 * Starts null under the no-argument constructor, while the string fields start empty.
	 */
	private Long _id=null;									
	private String claveAcceso="";						
	private String controlDatabase = "";		
	private Long idUsuarioMaster;					
	private Long idTrabajador;		
	
	private String nombreTrabajador="";		
	private String nif="";	
	
	public AccesoTrabajadorEntity(){}
	
	/**
	 * Stores id times its sign, which is the absolute value: -5 becomes 5 and 0 stays 0. A null id
	 * throws NullPointerException on unboxing, and Long.MIN_VALUE stays negative because negating
	 * it overflows.
	 */
	public AccesoTrabajadorEntity(Long id){
		
		_id = id * Long.signum(id);
		
	}

	public Long getId() {
		return _id;
	}

	/**
	 * Same absolute-value rule as the constructor.
	 */
	public void setId(Long id){
		
		_id = id*Long.signum(id);
		
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getClaveAcceso() {
		return claveAcceso;
	}

	public void setClaveAcceso(String claveAcceso) {
		this.claveAcceso = claveAcceso;
	}

	public String getControlDatabase() {
		return controlDatabase;
	}

	public void setControlDatabase(String controlDatabase) {
		this.controlDatabase = controlDatabase;
	}

	public Long getIdUsuarioMaster() {
		return idUsuarioMaster;
	}

	public void setIdUsuarioMaster(Long idUsuarioMaster) {
		this.idUsuarioMaster = idUsuarioMaster;
	}

	public Long getIdTrabajador() {
		return idTrabajador;
	}

	public void setIdTrabajador(Long idTrabajador) {
		this.idTrabajador = idTrabajador;
	}

	public String getNombreTrabajador() {
		return nombreTrabajador;
	}

	public void setNombreTrabajador(String nombreTrabajador) 
	{
		this.nombreTrabajador = nombreTrabajador;
	}

	public String getNif() 
	{
		return nif;
	}

	public void setNif(String nif) 
	{
		this.nif = nif;
	}

	public MiniTrabajadorEntity getTrabajador() 
	{
		return trabajador;
	}

	public void setTrabajador(MiniTrabajadorEntity trabajador) 
	{
		this.trabajador = trabajador;
	}	
}
