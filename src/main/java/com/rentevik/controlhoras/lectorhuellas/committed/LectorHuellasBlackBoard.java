/*
 * Keeps users, companies and workers in memory in three HashMaps keyed by id, behind one lazily
 * created instance. Adding a user also adds its companies, and each added company adds its
 * workers, so a single addControlHorasUserEntity fills all three maps. The id lookups throw when
 * an id is absent. The table and list queries scan a map and keep entries whose name contains the
 * search text, after lowercasing and RentevikUtils.quitarAcentos; an empty text keeps them all.
 * cleanAllMemory empties every map, and devolverHorasMinutos formats a minute count as text.
 */
package com.rentevik.controlhoras.lectorhuellas.committed;

import com.rentevik.controlhoras.lectorhuellas.entities.ControlHorasUserEntity;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniEmpresaEntity;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniTrabajadorEntity;
import com.rentevik.gablib.utils.RentevikUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.apache.log4j.Logger;

public class LectorHuellasBlackBoard {

	// INSTANCE 
	private static LectorHuellasBlackBoard _instance;
	
	/**
	 * A static user entity created when the class loads; it is separate from the entries in
	 * _userTable.
	 */
	public static ControlHorasUserEntity _me = new ControlHorasUserEntity();

	/**
	 * Each map replaces an existing entry when an entity with the same id is added again.
	 */
	private HashMap<Long, ControlHorasUserEntity> _userTable = new HashMap<Long, ControlHorasUserEntity>();
	private HashMap<Long, MiniEmpresaEntity> _miniEmpresaTable = new HashMap<Long, MiniEmpresaEntity>();
	private HashMap<Long, MiniTrabajadorEntity> _miniTrabajadorTable = new HashMap<Long, MiniTrabajadorEntity>();
	
	private static Logger _logger = Logger.getLogger(LectorHuellasBlackBoard.class);
	
	/**
	 * Creates the instance on first call and returns the same object afterwards.
	 */
	public static LectorHuellasBlackBoard getInstance() {
		if (_instance == null) {
			_instance = new LectorHuellasBlackBoard();
		}
		return _instance;
	}
	
	private LectorHuellasBlackBoard() {
		
	}
	
	/**
	 * 
	 * @param busqueda La clave de búsqueda en un string
	 * @param parts2Search El texto que tiene que contener todas las partes de la búsqueda
	 * @return true si el texto contiene todas las partes de la búsqueda
	 */
	public boolean searchVelazquez(String busqueda, String parts2Search) {

		// Si la clave de búsqueda está vacía, devolvemos true
		if (busqueda.length() == 0) {
			return true;
		}

		// Separamos la búsqueda en partes por los espacios
		String[] parts = busqueda.split(" ");
		
		// Every space-separated part must occur somewhere in the text, in any order. For example,
		// "ana lop" matches "Ana Lopez Ruiz", but "ana diaz" does not. Empty parts from repeated
		// spaces always match, because indexOf("") is 0.
		for (int i = 0; i < parts.length; i++) {
			if (RentevikUtils.quitarAcentos(parts2Search.toLowerCase()).indexOf(RentevikUtils.quitarAcentos(parts[i].toLowerCase())) == -1) {
				return false;
			}
		}

		return true;
	}
	
	/* *************************************************************************************
	 * 
	 * U S U A R I O S
	 * 
	 ***************************************************************************************/
	
	public synchronized void addControlHorasUserEntity(ControlHorasUserEntity controlHorasUserEntity) throws Exception {
		
		if(controlHorasUserEntity == null) {
			throw new Exception("Can't add a null ControlHorasUserEntity");
		}

		try {
			// The user is stored first, then its companies are added one by one. If one of them
			// throws, the companies and workers added before it stay in the maps.
			_userTable.put(controlHorasUserEntity.getId(), controlHorasUserEntity);
			
			for(MiniEmpresaEntity miniEmpresa: controlHorasUserEntity.getMiniEmpresasList())
				this.addMiniEmpresaEntity(miniEmpresa);
		}
		catch (Exception ex) {
			throw ex;
		}
		
	}
	
	/**
	 * Removes only the user entry; its companies and workers stay in their maps. An unknown id
	 * returns silently.
	 */
	public synchronized void removeControlHorasUserEntity(Long id) throws Exception {

		if(id == null) {
			throw new Exception("Can't remove a null id");
		}

		try {
			if (_userTable.containsKey(id) == false)
				return;

			_userTable.remove(id);
			
		}
		catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Throws instead of returning null when the id is absent.
	 */
	public synchronized ControlHorasUserEntity getControlHorasUserEntity(Long id) throws Exception {
		
		if(_userTable.containsKey(id))
			return _userTable.get(id);
		else 
			throw new Exception("ControlHorasUserEntity from id " + id + " not found");
	}
	
	/* *************************************************************************************
	 * 
	 * E M P R E S A S
	 * 
	 ***************************************************************************************/

	public synchronized void addMiniEmpresaEntity(MiniEmpresaEntity miniEmpresaEntity) throws Exception {
		
		if(miniEmpresaEntity == null) {
			throw new Exception("Can't add a null MiniEmpresaEntity");
		}

		try {
			// Adding a company cascades to its workers, which is how the worker map gets filled.
			_miniEmpresaTable.put(miniEmpresaEntity.getId(), miniEmpresaEntity);

			for(MiniTrabajadorEntity miniTrabajador: miniEmpresaEntity.getMiniTrabajadoresList())
				this.addMiniTrabajadorEntity(miniTrabajador);
		
		}
		catch (Exception ex) {
			throw ex;
		}
		
	}
	
	/**
	 * Only the company entry is removed; its workers remain in _miniTrabajadorTable.
	 */
	public synchronized void removeMiniEmpresaEntity(Long id) throws Exception {
	
		if(id == null) {
			throw new Exception("Can't remove a null id");
		}

		try {
			
			if (_miniEmpresaTable.containsKey(id) == false)
				return;

			_miniEmpresaTable.remove(id);
		}
		catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Throws when the id is absent; both box classes rely on this before changing their selection.
	 */
	public synchronized MiniEmpresaEntity getMiniEmpresaEntity(Long id) throws Exception {
		
		if(_miniEmpresaTable.containsKey(id))
			return _miniEmpresaTable.get(id);
		else 
			throw new Exception("MiniEmpresaEntity from id " + id + " not found");
	}
	
	/**
	 * Returns rows of {id, name} for companies whose name contains the text. Row order follows
	 * HashMap iteration, not name order. Any exception is logged and an empty array is returned.
	 */
	public Object[][] getMiniEmpresasTable(String buscarNombreEmpresaYapellidos){
		
		try {

			ArrayList<Object[]> rowList = new ArrayList<Object[]>();
			Object[][] rst = new Object[0][];

			Iterator<Long> empresas = _miniEmpresaTable.keySet().iterator();

			// Empresas
			// Iteramos las empresas buscando el texto en su nombre
			while (empresas.hasNext()) {
				MiniEmpresaEntity miniEmpresa = _miniEmpresaTable.get(empresas.next());

				// No hemos encontrado el texto en el nombre de esta empresa, saltamos a la siguiente
				if(!RentevikUtils.quitarAcentos(miniEmpresa.getNombre().toLowerCase()).
						contains(RentevikUtils.quitarAcentos(buscarNombreEmpresaYapellidos.toLowerCase()))) 
					continue;
				
				Object[] row = new Object[2];
				row[0] = miniEmpresa.getId();
				row[1] = miniEmpresa.getNombre();
				rowList.add(row);
			}

			// No match returns a zero-length array, which the box classes treat as "Empresa
			// inexistente".
			if(rowList.size() == 0)
				return rst;

			rst = new Object[rowList.size()][2];
			
			for(int i = 0; i < rowList.size(); i ++) {
				rst[i] = rowList.get(i);
			}

			return rst;

		}catch(Exception ex) {
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
		}
		
		return new Object[0][0];
	}
	
	/**
	 * Same filter as getMiniEmpresasTable but returns the entities. TrabajadorCajaBoton calls it
	 * with "" to count all loaded companies.
	 */
	public ArrayList<MiniEmpresaEntity> getMiniEmpresasList(String buscarNombreEmpresaYapellidos){
		
		try {

			ArrayList<MiniEmpresaEntity> rst = new ArrayList<MiniEmpresaEntity>();

			Iterator<Long> empresas = _miniEmpresaTable.keySet().iterator();

			while (empresas.hasNext()) {
				MiniEmpresaEntity miniEmpresa = _miniEmpresaTable.get(empresas.next());

				// No hemos encontrado la empresa en este nombre saltamos a la siguiente
				if(!RentevikUtils.quitarAcentos(miniEmpresa.getNombre().toLowerCase()).
						contains(RentevikUtils.quitarAcentos(buscarNombreEmpresaYapellidos.toLowerCase()))) 
					continue;
				

				rst.add(miniEmpresa);
			}

			return rst;

		}catch(Exception ex) {
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
		}
		
		return new ArrayList<MiniEmpresaEntity>();
	}
	
	/* *************************************************************************************
	 * 
	 * T R A B A J A D O R E S
	 * 
	 ***************************************************************************************/

	public synchronized void addMiniTrabajadorEntity(MiniTrabajadorEntity miniTrabajadorEntity) throws Exception {
		
		if(miniTrabajadorEntity == null) {
			throw new Exception("Can't add a null MiniTrabajadorEntity");
		}

		try {
			// A worker with an id already present replaces the earlier entry.
			_miniTrabajadorTable.put(miniTrabajadorEntity.getId(), miniTrabajadorEntity);
		}
		catch (Exception ex) {
			throw ex;
		}
		
	}
	
	public synchronized void removeMiniTrabajadorEntity(Long id) throws Exception {
	
		if(id == null) {
			throw new Exception("Can't remove a null id");
		}

		try {
			
			if (_miniTrabajadorTable.containsKey(id) == false)
				return;

			_miniTrabajadorTable.remove(id);
		}
		catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Throws when the id is absent, so callers never receive null.
	 */
	public synchronized MiniTrabajadorEntity getMiniTrabajadorEntity(Long id) throws Exception {
		
		if(_miniTrabajadorTable.containsKey(id))
			return _miniTrabajadorTable.get(id);
		else 
			throw new Exception("MiniTrabajadorEntity from id " + id + " not found");
	}
	
	/**
	 * A worker is kept only when both tests pass: the name contains the text, and its company id
	 * equals idEmpresa under Objects.equals. Because of Objects.equals, a null idEmpresa keeps
	 * only workers whose company id is also null.
	 */
	public Object[][] getMiniTrabajadoresTable(String buscarNombreEmpresaYapellidos, Long idEmpresa){
		
		try {

			ArrayList<Object[]> rowList = new ArrayList<Object[]>();
			Object[][] rst = new Object[0][];

			Iterator<Long> trabajadores = _miniTrabajadorTable.keySet().iterator();

			// Trabajadores
			while (trabajadores.hasNext()) {
				MiniTrabajadorEntity miniTrabajador = _miniTrabajadorTable.get(trabajadores.next());

				if(!RentevikUtils.quitarAcentos(miniTrabajador.getNombreCompleto().toLowerCase()).
						contains(RentevikUtils.quitarAcentos(buscarNombreEmpresaYapellidos.toLowerCase())) ||
						!Objects.equals(miniTrabajador.getIdEmpresa(), idEmpresa)) 
					continue;
				
				Object[] row = new Object[3];
				row[0] = miniTrabajador.getId();
				row[1] = miniTrabajador.getNombreCompleto();
				
				// Column 2 is "Sí" when a fingerprint is stored, and "" otherwise.
				if(miniTrabajador.getHuellaDigital() != null)
					row[2] = "Sí";
				else
					row[2] = "";

				rowList.add(row);
			}

			if(rowList.size() == 0)
				return rst;

			rst = new Object[rowList.size()][3];
			
			for(int i = 0; i < rowList.size(); i ++) {
				rst[i] = rowList.get(i);
			}

			return rst;

		}catch(Exception ex) {
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
		}
		
		return new Object[0][0];
	}
	
	/**
	 * Filters by name only and is not restricted to one company, unlike getMiniTrabajadoresTable.
	 */
	public ArrayList<MiniTrabajadorEntity> getMiniTrabajadoresList(String buscarNombreEmpresaYapellidos){
		
		try {

			ArrayList<MiniTrabajadorEntity> rst = new ArrayList<MiniTrabajadorEntity>();

			Iterator<Long> trabajadores = _miniTrabajadorTable.keySet().iterator();

			while (trabajadores.hasNext()) {
				MiniTrabajadorEntity miniTrabajador = _miniTrabajadorTable.get(trabajadores.next());

				if(!RentevikUtils.quitarAcentos(miniTrabajador.getNombreCompleto().toLowerCase()).
						contains(RentevikUtils.quitarAcentos(buscarNombreEmpresaYapellidos.toLowerCase()))) 
					continue;
			
				rst.add(miniTrabajador);
			}

			return rst;

		}catch(Exception ex) {
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
		}
		
		return new ArrayList<MiniTrabajadorEntity>();
	}
	
	/* *************************************************************************************
	 * 
	 * A L L   M E M O R Y  
	 * 
	 ***************************************************************************************/

	public void cleanAllMemory() {
		
		// Clears all three maps but leaves the _me field and the instance itself unchanged.
		_userTable.clear();
		_miniEmpresaTable.clear();
		_miniTrabajadorTable.clear();
	}
	
	/******************************************************
	 * 
	 * MINUTOS A HORAS Y MINUTOS
	 * 
	 ******************************************************/
	
	public String devolverHorasMinutos(int tiempoTotalFichadasPeriodoMinutosTotales){
		
		String textoDevuelto = "0 h";
		
		// Integer division gives whole hours and the remainder gives the minutes. For example, 125
		// gives 2 and 5, which produces "2 h 5 min".
		Integer horas = tiempoTotalFichadasPeriodoMinutosTotales / 60;
		Integer minutos = tiempoTotalFichadasPeriodoMinutosTotales - (horas * 60);
		
		// 120 gives "2 h " with a trailing space, and 45 gives "45 min". Zero or a negative total
		// keeps the initial "0 h", because neither hours nor minutes is greater than zero.
		if(horas > 0) {
			if(minutos > 0)
				textoDevuelto = horas.toString() + " h " + minutos.toString() + " min";
			else
				textoDevuelto = horas.toString() + " h ";
		}
		else {
			if(minutos > 0)
				textoDevuelto = minutos.toString() + " min";
		}
		
		return textoDevuelto;
	}


}
