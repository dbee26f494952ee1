/*
 * Holds one selected company (MiniEmpresaEntity) in a button box and shows its name as the box
 * text. Companies are fetched from the LectorHuellasBlackBoard singleton, either by id or by a
 * name search on the typed text. When focus leaves the box, the result depends on how many rows
 * the search finds: zero rows gives a message, one row is selected directly, and several rows open
 * TablaEmpresasDialog unless the current selection already matches one of them. The listener is
 * passed to that dialog.
 */
package com.rentevik.controlhoras.lectorhuellas.cajaboton;

import com.rentevik.controlhoras.lectorhuellas.TablaEmpresasDialog;
import com.rentevik.controlhoras.lectorhuellas.committed.LectorHuellasBlackBoard;
import com.rentevik.controlhoras.lectorhuellas.common.IAsociarDatos;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniEmpresaEntity;
import com.rentevik.gablib.basic.RentevikEntity;
import com.rentevik.gablib.basic.RentevikException;
import com.rentevik.swing.components.RentevikCajaBoton;
import com.rentevik.swing.components.RentevikOptionPane;

import java.util.Calendar;

import org.apache.log4j.Logger;

public class EmpresaCajaBoton extends RentevikCajaBoton {
	
	private IAsociarDatos listener;

	private static Logger _logger = Logger.getLogger(EmpresaCajaBoton.class);

	public EmpresaCajaBoton(int type) {
		super(type);
	}
	
	/**
	 * Removes the alta, editar and buscar actions. The one-argument constructor keeps them and
	 * leaves the listener null until setListener is called.
	 */
	public EmpresaCajaBoton(int type, IAsociarDatos listener) {
		super(type);
		
		/*
		 * No permitimos dar de alta, editar ni buscar empresas desde este dialog
		 */
		removeAlta();
		removeEditar();
		removeBuscar();
		
		this.listener = listener;
	}

	/**
	 * Returns null with no selection, and throws RentevikException if the held object is not a
	 * MiniEmpresaEntity.
	 */
	public Long getIdObjetoCajaBoton() throws Exception {
		
		Long rst = null;
		
		if (_objetoCajaBoton == null) {
			return rst;
		} 
		else if (_objetoCajaBoton instanceof MiniEmpresaEntity) {

			rst = ((MiniEmpresaEntity)_objetoCajaBoton).getId();
		} 
		else {
			throw new RentevikException("EmpresaControlHorasCajaBoton objeto inesperado: " + _objetoCajaBoton.getClass().getName());
		}
		
		return rst;
	}
	
	/**
	 * If the id is not in the blackboard, getMiniEmpresaEntity throws before any assignment, so
	 * the previous selection and text stay as they were.
	 */
	public void setObjetoCajaBotonFromId(Long id) throws Exception {
		if (id == null) {
			this._objetoCajaBoton = null;
			this.setText("");
		}
		else {
			MiniEmpresaEntity empresa = LectorHuellasBlackBoard.getInstance().getMiniEmpresaEntity(id);
			this._objetoCajaBoton = empresa;
			this.setText(empresa.getNombre().toString());
		}
	}
	
	public Object getObjetoCajaBoton() {
		return _objetoCajaBoton;
	}

	/**
	 * An object of any other type is only logged, and the previous selection and text are kept.
	 */
	public void setObjetoCajaBoton(RentevikEntity objetoCajaBoton) {

		if (objetoCajaBoton == null) {
			_objetoCajaBoton = objetoCajaBoton;
			setText("");
		}
		else if (objetoCajaBoton instanceof MiniEmpresaEntity) {
			_objetoCajaBoton = objetoCajaBoton;
			setText(((MiniEmpresaEntity)objetoCajaBoton).getNombre().toString());
		}
		else {
			_logger.error("EmpresaControlHorasCajaBoton objeto inesperado: " + objetoCajaBoton.getClass().getName(), null);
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
	 * The empty search string matches every company, so the dialog lists all of them.
	 */
	public void listar() {

		try {
			
			TablaEmpresasDialog.getInstance().showTablaEmpresasDialog(this.getListener(), LectorHuellasBlackBoard.getInstance().getMiniEmpresasTable(""));
		
		}catch(Exception ex) {
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
		}
	}

	public void alta() {


	}

	/**
	 * With zero matches the current selection is left unchanged and only a message is shown.
	 */
	public void focusLostCajaBoton() {

		try {
			
			Object[][] filas = LectorHuellasBlackBoard.getInstance().getMiniEmpresasTable(this.getText());
			
			if(filas.length == 0) {
				RentevikOptionPane.showMessageDialog(null, "Empresa inexistente.");
				return;
			}
			else if(filas.length == 1) {
				this.setObjetoCajaBoton(LectorHuellasBlackBoard.getInstance().getMiniEmpresaEntity((Long)filas[0][0]));
				return;
			}
			
			// For example, with text "Acme" and rows {5,"Acme"} and {8,"Acme Sur"}, a held company
			// with id 5 returns true, so no dialog opens.
			if(this.comprobacionCajaBoton(filas))
				return;
			
			TablaEmpresasDialog.getInstance().showTablaEmpresasDialog(this.getListener(), filas);

		}catch(Exception ex) {
			_logger.error("EmpresaControlHorasCajaBoton >>> " + ex.toString(), null);
		}
	}

	/**
	 * Returns true only when some row has both the held id in column 0 and the box text in column
	 * 1, with the name compared ignoring case. With no selection it returns false straight away.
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
	 * The argument is ignored whenever a company is held: the stored previous text becomes the
	 * company's name, or "" when nothing is selected.
	 */
	@Override
	public void setTextoAnterior(String textoAnterior) {
		
		if(this.getObjetoCajaBoton() == null)
			super.setTextoAnterior("");
		else if (this.getObjetoCajaBoton() instanceof MiniEmpresaEntity) 
			super.setTextoAnterior(((MiniEmpresaEntity)this.getObjetoCajaBoton()).getNombre());
		else
			super.setTextoAnterior(textoAnterior);
	}
	
}
