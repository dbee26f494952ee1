/*
 * Holds one worker's hours-control record for a day: who created and changed it, the centre and
 * worker, the day's worked time as minute counts and as display strings, the time entries between
 * clock-ins, and a link to a parent record. Values move only through setters and getters, with
 * nothing derived between them, so the caller keeps minute totals and their string forms in step.
 * setIdTrabajadoresListSql is the one method that parses input, turning bracketed id text into the
 * id list.
 */
package com.rentevik.controlhoras.lectorhuellas.entities;

import com.rentevik.gablib.basic.RentevikEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ControlHorasPersonalEntity  extends RentevikEntity implements Serializable
{
	
	private static final long serialVersionUID = 1L;
	
	private Long _id=null;									
	private Long _idUsuarioMaster;					
	private Long _idUsuarioCreator;					
	private Long _idUsuarioModifica;					

	private Long _idCentro;							
	private Long _idTrabajador;
		
	/**
	 * Both dates default to the moment the object is built until a setter replaces them.
	 */
	private Date fecha = new Date();					//fecha en que se crea el documento	
	private Date fechaRegistro = new Date();           //Fecha del dia correspondiente a este control	

	// totales del dia
    private Integer totalEnMinutosTrabajadoDia = 0;
	/**
	 * The minute counters start at 0 and the string totals start empty; no setter derives one from
	 * the other, so both have to be set.
	 */
	private String totalHorasTrabajadasDia="";	
	private Integer totalEnMinutosHorasOrdinariasDia = 0;
	private Integer totalEnMinutosHorasExtraDia = 0;
	private Integer totalEnMinutosHorasComplementariasDia = 0;
	private String totalHorasOrdinariasDia="";	
	private String totalHorasExtraDia="";	
	private String totalHorasComplementariasDia="";	
	
	private Boolean jornadaIncompleta = false;
	
	//Valores de horas entre fichajes
	private ArrayList<HoraEntity> listaHoras = new ArrayList<HoraEntity>();
	
	/**
	 * Its getter returns this same list, so callers change it directly, and
	 * setIdTrabajadoresListSql clears and refills it in place.
	 */
	private ArrayList<Long> idTrabajadoresList = new ArrayList<Long>();
	private ArrayList<Date> listaFechas = new ArrayList<Date>();
	
	private Boolean _documentoAbierto = false;									
	private Long _idControlHorasPersonalPadre;					// Nexo con documento padre
	
	private String _notas = "";
	
	private int _from = 0; // de donde viene este documento

	//Hack para tomar datos del trabajador asociado a este registro
	private MiniTrabajadorEntity trabajador = new MiniTrabajadorEntity();
	
	public ControlHorasPersonalEntity(){}
	
	/**
	 * Stores the absolute value of id, e.g. -12 becomes 12; a null id throws NullPointerException
	 * when unboxed.
	 */
	public ControlHorasPersonalEntity(Long id){
		_id = id * Long.signum(id);
	}

	public Long getId() {
		
		return _id;
		
	}

	/**
	 * Same sign-dropping rule as the constructor, so a value set here is never negative except
	 * Long.MIN_VALUE, whose negation overflows.
	 */
	public void setId(Long id){
		
		_id = id*Long.signum(id);
		
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	
	// Rellena la lista de ids a partir de un texto como "[1, 2, 3]"
	public void setIdTrabajadoresListSql(String t)
	{
		// Spaces and brackets are stripped before splitting, e.g. "[1, 2, 3]" becomes "1,2,3" and
		// then the ids 1, 2 and 3. "[]" splits to one empty piece, which the length check skips,
		// leaving the list empty. A null t throws NullPointerException before the list is touched.
		String[] array = t.replace(" ", "").replace("[","").replace("]","").split(",");
		
		// Clears the current list in place, so a list handed in through setIdTrabajadoresList is
		// emptied too; if a later piece is not a number, Long.valueOf throws NumberFormatException
		// and the list keeps only the ids parsed before it.
		getIdTrabajadoresList().clear();
		
		for(int f=0;f<array.length;f++)  
        {  
			if(array[f].replace(" ", "").length() > 0)
				getIdTrabajadoresList().add(Long.valueOf(array[f].replace(" ", "")));
        }  		
	}	

	public Long getIdUsuarioMaster(){
		
		return _idUsuarioMaster;
		
	}
	
	public void setIdUsuarioMaster(Long idUsuarioMaster){
		
		_idUsuarioMaster=idUsuarioMaster;
		
	}

	public Long getIdUsuarioCreator() {
		
		return _idUsuarioCreator;
		
	}
	
	public void setIdUsuarioCreator(Long idUsuarioCreator) {
		
		_idUsuarioCreator = idUsuarioCreator;
		
	}

	public Long getIdUsuarioModifica() {
		
		return _idUsuarioModifica;
		
	}
	
	public void setIdUsuarioModifica(Long idUsuarioModifica) {
		
		_idUsuarioModifica = idUsuarioModifica;
		
	}

	public Long getIdCentro(){
		
		return _idCentro;
		
	}
	
	public void setIdCentro(Long id) {
		
		_idCentro = id;
		
	}

	public Long getIdTrabajador(){
		
		return _idTrabajador;
		
	}
	
	public void setIdTrabajador(Long id) {
		
		_idTrabajador = id;
		
	}
	
	public String getTotalHorasTrabajadasDia()
	{
		return totalHorasTrabajadasDia;
	}

	public void setTotalHorasTrabajadasDia(String horas)
	{
		totalHorasTrabajadasDia=horas;
	}	
	
	public ArrayList<Long> getIdTrabajadoresList() {
		return idTrabajadoresList;
	}

	/**
	 * Keeps the caller's list itself, so later changes on either side show on both.
	 */
	public void setIdTrabajadoresList(ArrayList<Long> idTrabajadoresList) {
		
		this.idTrabajadoresList = idTrabajadoresList;
		
	}	
	
	public Boolean isDocumentoAbierto(){
		
		return _documentoAbierto;
		
	}

	public void setDocumentoAbierto(Boolean abierto){
		
		_documentoAbierto = abierto;
		
	}

	public Long getIdControlHorasPersonalPadre() {
		
		return _idControlHorasPersonalPadre;
		
	}
	
	public void setIdControlHorasPersonalPadre(Long id){
		
		_idControlHorasPersonalPadre = id;
		
	}

	public Integer getTotalEnMinutosTrabajadoDia() {
		
		return totalEnMinutosTrabajadoDia;
		
	}

	public void setTotalEnMinutosTrabajadoDia( Integer total) {
		this.totalEnMinutosTrabajadoDia = total;
	}

	public Integer getTotalEnMinutosHorasOrdinariasDia() {
		return totalEnMinutosHorasOrdinariasDia;
	}

	public void setTotalEnMinutosHorasOrdinariasDia(Integer totalEnMinutosHorasOrdinariasDia) {
		this.totalEnMinutosHorasOrdinariasDia = totalEnMinutosHorasOrdinariasDia;
	}

	public Integer getTotalEnMinutosHorasExtraDia() {
		return totalEnMinutosHorasExtraDia;
	}

	public void setTotalEnMinutosHorasExtraDia(Integer totalEnMinutosHorasExtraDia) {
		this.totalEnMinutosHorasExtraDia = totalEnMinutosHorasExtraDia;
	}

	public Integer getTotalEnMinutosHorasComplementariasDia() {
		return totalEnMinutosHorasComplementariasDia;
	}

	public void setTotalEnMinutosHorasComplementariasDia(Integer totalEnMinutosHorasComplementariasDia) {
		this.totalEnMinutosHorasComplementariasDia = totalEnMinutosHorasComplementariasDia;
	}

	public String getTotalHorasOrdinariasDia() {
		return totalHorasOrdinariasDia;
	}

	public void setTotalHorasOrdinariasDia(String totalHorasOrdinariasDia) {
		this.totalHorasOrdinariasDia = totalHorasOrdinariasDia;
	}

	public String getTotalHorasExtraDia() {
		return totalHorasExtraDia;
	}

	public void setTotalHorasExtraDia(String totalHorasExtraDia) {
		this.totalHorasExtraDia = totalHorasExtraDia;
	}

	public String getTotalHorasComplementariasDia() {
		return totalHorasComplementariasDia;
	}

	public void setTotalHorasComplementariasDia(String totalHorasComplementariasDia) {
		this.totalHorasComplementariasDia = totalHorasComplementariasDia;
	}

	public Boolean getJornadaIncompleta() {
		return jornadaIncompleta;
	}

	public void setJornadaIncompleta(Boolean incompleta) {
		jornadaIncompleta = incompleta;
	}

	public String getNotas() {
		return _notas;
	}
	
	public void setNotas(String notas){
		
		_notas = notas;
		
	}

	public int getFrom(){
		
		return _from;
		
	}

	public void setFrom(int from){
		
		_from = from;
		
	}
	
	/**
	 * Not null by default, since the field starts with an empty MiniTrabajadorEntity; it is null
	 * only after setTrabajador(null).
	 */
	public MiniTrabajadorEntity getTrabajador(){
		
		return trabajador;		
		
	}

	public void setTrabajador(MiniTrabajadorEntity t){
		
		trabajador = t;		
		
	}
	
	
	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public Date getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(Date fechaActual) {
		this.fechaRegistro = fechaActual;
	}

	/**
	 * Returns the live list, so entries added through it change this record directly.
	 */
	public ArrayList<HoraEntity> getListaHoras() {
		return listaHoras;
	}

	public void setListaHoras(ArrayList<HoraEntity> listaHoras) {
		this.listaHoras = listaHoras;
	}

	public ArrayList<Date> getListaFechas() {
		return listaFechas;
	}

	public void setListaFechas(ArrayList<Date> listaFechas) {
		this.listaFechas = listaFechas;
	}
	
}
