/*
 * Holds one selected worker (MiniTrabajadorEntity) in a button box and shows the worker's full
 * name as the box text. Workers come from the LectorHuellasBlackBoard singleton and are always
 * searched within one company. That company is the only one loaded, when exactly one exists;
 * otherwise it is the one chosen in GuardarHuellaDialog. Leaving the box searches the typed text
 * and selects a single match directly, or opens TablaTrabajadoresDialog when there are several
 * matches. When GuardarHuellaDialog is open, selecting a worker who already has a stored
 * fingerprint shows a warning.
 */
package com.rentevik.controlhoras.lectorhuellas.cajaboton;

import com.rentevik.controlhoras.lectorhuellas.GuardarHuellaDialog;
import com.rentevik.controlhoras.lectorhuellas.TablaTrabajadoresDialog;
import com.rentevik.controlhoras.lectorhuellas.committed.LectorHuellasBlackBoard;
import com.rentevik.controlhoras.lectorhuellas.common.IAsociarDatos;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniTrabajadorEntity;
import com.rentevik.gablib.basic.RentevikEntity;
import com.rentevik.gablib.basic.RentevikException;
import com.rentevik.swing.components.RentevikCajaBoton;
import com.rentevik.swing.components.RentevikOptionPane;

import java.util.Calendar;

import org.apache.log4j.Logger;

public class TrabajadorCajaBoton extends RentevikCajaBoton {
	
	private IAsociarDatos listener;

	private static Logger _logger = Logger.getLogger(TrabajadorCajaBoton.class);
	
	/**
	 * Leaves the alta, editar and buscar actions in place and the listener null.
	 */
	public TrabajadorCajaBoton(int type, Long idEmpresa) {
		super(type);
	}
	
	/**
	 * Removes the alta, editar and buscar actions and keeps the listener, which is later handed to
	 * TablaTrabajadoresDialog.
	 */
	public TrabajadorCajaBoton(int type, IAsociarDatos listener) {
		super(type);
		
		/*
		 * No permitimos dar de alta, editar ni buscar trabajadores desde este dialogo
		 */
		this.removeAlta();
		this.removeEditar();
		this.removeBuscar();
		
		this.listener = listener;
	}

	/**
	 * Returns null with no selection, and throws RentevikException if the held object is not a
	 * MiniTrabajadorEntity.
	 */
	public Long getIdObjetoCajaBoton() throws Exception {
		
		Long rst = null;
		
		if (_objetoCajaBoton == null) {
			return rst;
		} 
		else if (_objetoCajaBoton instanceof MiniTrabajadorEntity) {
			rst = ((MiniTrabajadorEntity)this._objetoCajaBoton).getId();
		} 
		else {
			throw new RentevikException(
					"TrabajadorCajaBoton objeto inesperado: " + this._objetoCajaBoton.getClass().getName());
		}
		return rst;
	}
	
	/**
	 * An unknown id makes getMiniTrabajadorEntity throw before any field changes, so the old
	 * selection stays.
	 */
	public void setObjetoCajaBotonFromId(Long id) throws Exception {
		if (id == null) {
			this._objetoCajaBoton = null;
			this.setText("");
		}
		else {
			MiniTrabajadorEntity trabajador = LectorHuellasBlackBoard.getInstance().getMiniTrabajadorEntity(id);
			this._objetoCajaBoton = trabajador;
			this.setText(trabajador.getNombreCompleto().toString());
		}
	}
	
	public Object getObjetoCajaBoton() {
		return this._objetoCajaBoton;
	}

	/**
	 * Objects that are neither null nor MiniTrabajadorEntity are only logged, and the previous
	 * selection is kept.
	 */
	public void setObjetoCajaBoton(RentevikEntity objetoCajaBoton) {

		if (objetoCajaBoton == null) {
			this._objetoCajaBoton = objetoCajaBoton;
			this.setText("");
		}
		else if (objetoCajaBoton instanceof MiniTrabajadorEntity) {
			this._objetoCajaBoton = objetoCajaBoton;
			this.setText(((MiniTrabajadorEntity)objetoCajaBoton).getNombreCompleto().toString());
			
			// The warning fires only while GuardarHuellaDialog is visible, so choosing a worker in
			// other contexts stays silent.
			if(GuardarHuellaDialog.getInstance().isShowing() && 
					((MiniTrabajadorEntity)objetoCajaBoton).getHuellaDigital() != null) {
				RentevikOptionPane.showMessageDialog(this, "¡¡ATENCIÓN!! Este trabajador ya tiene la huella guardada.");
			}
		}
		else {
			_logger.error("TrabajadorCajaBoton objeto inesperado: " + objetoCajaBoton.getClass().getName(), null);
		}
	}

	public IAsociarDatos getListener() {
		return listener;
	}

	public void setListener(IAsociarDatos listener) {
		this.listener = listener;
	}

	public void editar() {
		
	}

	/**
	 * Shows every worker of the resolved company, because the empty search matches all names. With
	 * no company it asks the user to pick one.
	 */
	public void listar() {

		try {
			
			Long idEmpresa = null;
			
			// A single loaded company is used without asking; with zero or several companies the
			// choice made in GuardarHuellaDialog decides.
			if(LectorHuellasBlackBoard.getInstance().getMiniEmpresasList("").size() == 1)
				idEmpresa = LectorHuellasBlackBoard.getInstance().getMiniEmpresasList("").get(0).getId();
			else
				idEmpresa = GuardarHuellaDialog.getInstance().getIdEmpresaCajaBoton();
			
			// A null id here means several companies are loaded and none is chosen in
			// GuardarHuellaDialog, or that no company is loaded at all.
			if(idEmpresa != null) {
				
				TablaTrabajadoresDialog.getInstance().showTablaTrabajadoresDialog(this.getListener(), LectorHuellasBlackBoard.getInstance().getMiniTrabajadoresTable("", idEmpresa), idEmpresa);
			}
			else {
				RentevikOptionPane.showMessageDialog(null, "Por favor, seleccione una empresa.");
			}
		
		}catch(Exception ex) {
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
		}
	}

	public void alta() {


	}

	/**
	 * Resolves the company the same way as listar, then matches the typed text only against that
	 * company's workers.
	 */
	public void focusLostCajaBoton() {

		try {
			
			Long idEmpresa = null;
			
			if(LectorHuellasBlackBoard.getInstance().getMiniEmpresasList("").size() == 1)
				idEmpresa = LectorHuellasBlackBoard.getInstance().getMiniEmpresasList("").get(0).getId();
			else
				idEmpresa = GuardarHuellaDialog.getInstance().getIdEmpresaCajaBoton();
			
			if(idEmpresa != null) {

				// Rows have three columns: id, full name, and "Sí" or "" for whether a fingerprint
				// is stored.
				Object[][] filas = LectorHuellasBlackBoard.getInstance().getMiniTrabajadoresTable(this.getText(), idEmpresa);
				
				if(filas.length == 0) {
					RentevikOptionPane.showMessageDialog(null, "Trabajador inexistente.");
					return;
				}
				else if(filas.length == 1) {
					this.setObjetoCajaBoton(LectorHuellasBlackBoard.getInstance().getMiniTrabajadorEntity((Long)filas[0][0]));
					return;
				}
				
				// When the current selection already matches one of several rows by id and name,
				// the dialog is skipped, so tabbing away from an unchanged box does not reopen it.
				if(this.comprobacionCajaBoton(filas))
					return;
				
				TablaTrabajadoresDialog.getInstance().showTablaTrabajadoresDialog(this.getListener(), filas, idEmpresa);
			}
			else {
				RentevikOptionPane.showMessageDialog(null, "Por favor, seleccione una empresa.");
			}

		}catch(Exception ex) {
			_logger.error("TrabajadorCajaBoton >>> " + ex.toString(), null);
		}
	}

	/**
	 * Returns true only when one row has the held worker's id in column 0 and the box text,
	 * ignoring case, in column 1. With no selection it returns false.
	 */
	@Override
	public boolean comprobacionCajaBoton(Object[][] filas) throws Exception {
		if(this.getObjetoCajaBoton() == null)
			return false;
		
		for(int r = 0; r < filas.length; r++) {
			
			if((this.getIdObjetoCajaBoton().compareTo((Long)filas[r][0]) == 0) &&
					(this.getText().equalsIgnoreCase((String)filas[r][1]))) {
				
				return true;
			}
		}
		return false;
	}

	@Override
	public void focusGainedCajaBoton() {
		setTextoAnterior(this.getText());
		
	}
	
	/**
	 * When a worker is held, the stored previous text is the worker's full name rather than the
	 * argument; with no selection it is "".
	 */
	@Override
	public void setTextoAnterior(String textoAnterior) {
		
		if(this.getObjetoCajaBoton() == null)
			super.setTextoAnterior("");
		else if (this.getObjetoCajaBoton() instanceof MiniTrabajadorEntity) 
			super.setTextoAnterior(((MiniTrabajadorEntity)this.getObjetoCajaBoton()).getNombreCompleto());
		else
			super.setTextoAnterior(textoAnterior);
	}

}
