/*
 * Result of an access lookup, pairing the found access record and a day's hours-control record
 * with a success flag and a message.
 */
package com.rentevik.controlhoras.lectorhuellas.entities;

public class AccesoTrabajadorQueryResponse
{	
	private static final long serialVersionUID = 1L;
	
	private AccesoTrabajadorEntity _trabajador;
	
	private ControlHorasPersonalEntity controlHorasPersonalEntity;
	
	/**
	 * The defaults report success, so a response that is never touched reads as done with message
	 * OK; a failing path has to set both.
	 */
	private Boolean _done = true;
	private String _message = "OK";

	public AccesoTrabajadorQueryResponse(){}

	public AccesoTrabajadorEntity getTrabajador() {

		return _trabajador;
	}

	public void setTrabajador(AccesoTrabajadorEntity trabajador) 
	{
		_trabajador = trabajador;
	}
	
	
	public ControlHorasPersonalEntity getControlHorasPersonalEntity() 
	{
		return controlHorasPersonalEntity;
	}

	public void setControlHorasPersonalEntity(ControlHorasPersonalEntity controlHorasPersonalEntity) 
	{
		this.controlHorasPersonalEntity = controlHorasPersonalEntity;
	}

	public Boolean getDone() 
	{
		return _done;
	}

	public void setDone(Boolean done) 
	{
		this._done = done;
	}

	public String getMessage() 
	{
		return _message;
	}

	public void setMessage(String message) 
	{
		this._message = message;
	}
}
