/*
 * Checks whether the worker making an app request is still active and, if so, returns that worker
 * together with their latest time-control record. accesoTrabajadorApp loads the worker through
 * UserDatabaseQuery. For an active worker, it copies the request's worker id and control database
 * onto the loaded entity. ControlHorasPersonalQuery then reads those same two values back to find
 * the record. A deregistered worker gets a refusal message instead, and no data.
 */
package com.rentevik.controlhoras.lectorhuellas.sql;

import com.rentevik.controlhoras.lectorhuellas.entities.AccesoTrabajadorEntity;
import com.rentevik.controlhoras.lectorhuellas.entities.AccesoTrabajadorQueryRequest;
import com.rentevik.controlhoras.lectorhuellas.entities.AccesoTrabajadorQueryResponse;
import com.rentevik.controlhoras.lectorhuellas.entities.ControlHorasPersonalEntity;

import org.apache.log4j.Logger;

public class AdministracionControlHorasPersonalScripts {
	
	/**
	 * Se utiliza para validar el trabajador desde la app y devolverle su ultimo control de horas
	 * @param accesoTrabajadorQueryRequest
	 * @return
	 * @throws Exception
	 */
	public static AccesoTrabajadorQueryResponse accesoTrabajadorApp(AccesoTrabajadorQueryRequest accesoTrabajadorQueryRequest) throws Exception{
		AccesoTrabajadorQueryResponse accesoTrabajadorQueryResponse = new AccesoTrabajadorQueryResponse();
		/********* SE VALIDA EL TRABAJADOR **************/
		AccesoTrabajadorEntity accesoTrabajador = UserDatabaseQuery.getTrabajadorFromId(accesoTrabajadorQueryRequest.getIdTrabajador(), accesoTrabajadorQueryRequest.getIdEmpresa(), accesoTrabajadorQueryRequest.getControlDatabase());
		// A worker flagged as deregistered gets done=false and a user-facing message, and the
		// response carries no worker and no time-control record.
		if(accesoTrabajador.getTrabajador().isBajaTrabajador()){
			Logger.getLogger(AdministracionControlHorasPersonalScripts.class).info("DATOS ERRÓNEOS: "+accesoTrabajadorQueryRequest.getIdTrabajador().toString()+" trabajador dado de baja");
			accesoTrabajadorQueryResponse.setDone(false);
			accesoTrabajadorQueryResponse.setMessage("Su usuario está dado de baja, por lo que no puede insertar horas. Contacte con su administrador.");
		}
		else{
			// These copies must happen before the lookup below, because the lookup takes its
			// worker id and table prefix from this entity rather than from the request.
			accesoTrabajador.setIdTrabajador(accesoTrabajadorQueryRequest.getIdTrabajador());
			accesoTrabajador.setControlDatabase(accesoTrabajadorQueryRequest.getControlDatabase());
			accesoTrabajadorQueryResponse.setTrabajador(accesoTrabajador);
			/********* SE DEVUELVE EL ULTIMO CONTROL DE HORAS DEL TRABAJADOR SI EXISTE **************/
			ControlHorasPersonalEntity controlHorasPersonalEntity = ControlHorasPersonalQuery.listarUltimoRegistroControlHorasPersonalPorFechaTrabajador(accesoTrabajador.getIdTrabajador(), accesoTrabajador.getControlDatabase());
			// Null means neither the worker's newest record nor an open record for today was
			// found, so the response is sent without a control entity.
			if(controlHorasPersonalEntity!=null){
				accesoTrabajadorQueryResponse.setControlHorasPersonalEntity(controlHorasPersonalEntity);
			}
		}
		return accesoTrabajadorQueryResponse;
	}
		
}
