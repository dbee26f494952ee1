/*
 * Reads and writes time-control records in the prefixed control_horas_personal table. A record's
 * date list and hour list are stored as XML text columns, and its hours are also stored as rows
 * through ControlHorasPersonalHorasQuery. Insert and update serialize the lists with the two ToXML
 * methods. The lookup parses them back with the FromXML methods, so the element names on both
 * sides must stay identical. Update replaces the hour rows by deleting them and then inserting
 * them again on the same statement. Lookup prefers the worker's newest record by fecha_registro
 * and falls back to an open record dated today.
 */
package com.rentevik.controlhoras.lectorhuellas.sql;

import com.rentevik.controlhoras.lectorhuellas.databasecontroller.DatabaseController;
import com.rentevik.controlhoras.lectorhuellas.entities.ControlHorasPersonalEntity;
import com.rentevik.controlhoras.lectorhuellas.entities.HoraEntity;
import com.rentevik.gablib.entities.SqlResultQueryEntity;

import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ControlHorasPersonalQuery {
	
	/**
	 * Obtiene el ultimo control de horas del trabajador o, si no esta abierto, el control abierto de hoy
	 * 
	 * @param idTrabajador
	 * @param prefijoNumero
	 * @return
	 * @throws Exception
	 */
	public static ControlHorasPersonalEntity listarUltimoRegistroControlHorasPersonalPorFechaTrabajador(Long idTrabajador, String prefijoNumero) throws Exception{		
		// Runs up to two queries on one statement. The first takes the worker's record with the
		// latest fecha_registro. If there is none, or it is closed, the second looks for an open
		// record whose fecha falls within today. The method returns null only when neither query
		// finds a row.
		ControlHorasPersonalEntity horaEntity = null;
		Statement statement = DatabaseController.getInstance().createStatement();
		//Obtengo la fecha de hoy con hora 0:00
		Calendar calendarInicio = new GregorianCalendar();
		Calendar calendarFin=new GregorianCalendar();
		// HOUR is the 12-hour field, so HOUR=0 with AM gives 00:00:00 today, and HOUR=11 with PM
		// below gives 23:59:59 today. Together these bound the second query to the current
		// calendar day.
		calendarInicio.set(Calendar.HOUR,0);
		calendarInicio.set(Calendar.MINUTE,0);
		calendarInicio.set(Calendar.SECOND,0);
		calendarInicio.set(Calendar.AM_PM,Calendar.AM);
		calendarFin.set(Calendar.HOUR,11);
		calendarFin.set(Calendar.MINUTE,59);
		calendarFin.set(Calendar.SECOND,59);
		calendarFin.set(Calendar.AM_PM,Calendar.PM);
        String sql ="SELECT * FROM "+prefijoNumero+"control_horas_personal "
        		+ " WHERE (control_horas_personal.id_trabajador="+idTrabajador
        		+") ORDER BY control_horas_personal.fecha_registro DESC";
        System.out.println(sql);
        // Only the first row is read, which, given the descending order, is the most recently
        // registered record of this worker.
        ResultSet result = statement.executeQuery(sql);
        if(result.next()){
	        	horaEntity = new ControlHorasPersonalEntity();
	        	horaEntity.setId(result.getLong("id_control_horas_personal"));
	        	horaEntity.setTotalHorasTrabajadasDia(result.getString("total_horas_dia"));
	        	horaEntity.setTotalEnMinutosTrabajadoDia(result.getInt("total_minutos_trabajados_dia"));
	        	horaEntity.setTotalHorasComplementariasDia(result.getString("total_horas_complementarias_dia"));
	        	horaEntity.setTotalHorasExtraDia(result.getString("total_horas_extra_dia"));
	        	horaEntity.setTotalHorasOrdinariasDia(result.getString("total_horas_ordinarias_dia"));
	        	horaEntity.setTotalEnMinutosHorasComplementariasDia(result.getInt("total_minutos_horas_complementarias_dia"));
	        	horaEntity.setTotalEnMinutosHorasExtraDia(result.getInt("total_minutos_horas_extra_dia"));
	        	horaEntity.setTotalEnMinutosHorasOrdinariasDia(result.getInt("total_minutos_horas_ordinarias_dia"));
	        	horaEntity.setFecha(DatabaseController.parseMySqlDate(result.getString("fecha")));
	        	horaEntity.setFechaRegistro(DatabaseController.parseMySqlDate(result.getString("fecha_registro")));
	        	
	        	// JDBC getLong returns 0 for SQL NULL, so zero is treated as "not set." For
	        	// example, a NULL id_usuario_modifica yields 0 and the setter is skipped, leaving
	        	// the entity's field untouched.
	        	Long idUsuarioModifica = result.getLong("id_usuario_modifica");
	        	if(idUsuarioModifica.compareTo(new Long(0))!=0){
	        		horaEntity.setIdUsuarioModifica(idUsuarioModifica);	        		
	        	}
	        	Long idCentro = result.getLong("id_centro");
	        	if(idCentro.compareTo(new Long(0))!=0){
	        		horaEntity.setIdCentro(idCentro);	        		
	        	}
	        	horaEntity.setIdTrabajador(idTrabajador);
	        	Long idControlHorasPersonalPadre = result.getLong("id_control_horas_personal_padre");
	        	if(idControlHorasPersonalPadre.compareTo(new Long(0))!=0){
	        		horaEntity.setIdControlHorasPersonalPadre(idControlHorasPersonalPadre);	        		
	        	}
	        	Long idUserCreator = result.getLong("id_usuario_creator");
	        	if(idUserCreator.compareTo(new Long(0))!=0){
	        		horaEntity.setIdUsuarioCreator(result.getLong("id_usuario_creator"));	        		
	        	}
				Long idUserMaster = result.getLong("id_master");
				if(idUserMaster.compareTo(new Long(0))!=0){
					horaEntity.setIdUsuarioMaster(idUserMaster);	        		
				}
	        	horaEntity.setIdTrabajadoresListSql(result.getString("id_trabajadores_list"));
	        	horaEntity.setDocumentoAbierto(result.getBoolean("is_documento_abierto"));
	        	horaEntity.setIdTrabajadoresListSql(result.getString("id_trabajadores_list"));
	        	// The XML columns are parsed into lists here, and a NULL column gives an empty
	        	// list rather than null.
	        	horaEntity.setListaFechas(fechasListFromXML(result.getString("fechas_list")));
	        	horaEntity.setListaHoras(horasListFromXML(result.getString("horas_list")));
	        	horaEntity.setNotas(result.getString("notas"));
        }
        // The first result set is closed before the same statement runs the second query.
        result.close();
        //Miramos si hay algun control de horas que esté abierto
        if(horaEntity==null || horaEntity.isDocumentoAbierto()==false){
			// The output of formatMySqlDate is concatenated without surrounding quotes here, while
			// the XML builders strip single quotes from the same output.
			sql ="SELECT * FROM "+prefijoNumero+"control_horas_personal "
					+ " WHERE (control_horas_personal.fecha >= "+DatabaseController.formatMySqlDate(calendarInicio.getTime())
					+ " AND control_horas_personal.fecha <="+DatabaseController.formatMySqlDate(calendarFin.getTime())
					+ " AND control_horas_personal.is_documento_abierto=1" //only opened
					+ " AND control_horas_personal.id_trabajador="+idTrabajador
					+ ")"
					+ " ORDER BY control_horas_personal.fecha_registro DESC";
			System.out.println(sql);
			result = statement.executeQuery(sql);
			if(result.next()){
				horaEntity = new ControlHorasPersonalEntity();
				horaEntity.setId(result.getLong("id_control_horas_personal"));
				horaEntity.setTotalHorasTrabajadasDia(result.getString("total_horas_dia"));
				horaEntity.setTotalEnMinutosTrabajadoDia(result.getInt("total_minutos_trabajados_dia"));
				horaEntity.setTotalHorasComplementariasDia(result.getString("total_horas_complementarias_dia"));
				horaEntity.setTotalHorasExtraDia(result.getString("total_horas_extra_dia"));
				horaEntity.setTotalHorasOrdinariasDia(result.getString("total_horas_ordinarias_dia"));
				horaEntity.setTotalEnMinutosHorasComplementariasDia(result.getInt("total_minutos_horas_complementarias_dia"));
				horaEntity.setTotalEnMinutosHorasExtraDia(result.getInt("total_minutos_horas_extra_dia"));
				horaEntity.setTotalEnMinutosHorasOrdinariasDia(result.getInt("total_minutos_horas_ordinarias_dia"));
				horaEntity.setFecha(DatabaseController.parseMySqlDate(result.getString("fecha")));
				horaEntity.setFechaRegistro(DatabaseController.parseMySqlDate(result.getString("fecha_registro")));
				
				Long idUsuarioModifica = result.getLong("id_usuario_modifica");
				if(idUsuarioModifica.compareTo(new Long(0))!=0){
					horaEntity.setIdUsuarioModifica(idUsuarioModifica);
				}
				Long idCentro = result.getLong("id_centro");
				if(idCentro.compareTo(new Long(0))!=0){
					horaEntity.setIdCentro(idCentro);
				}
				horaEntity.setIdTrabajador(idTrabajador);
				Long idControlHorasPersonalPadre = result.getLong("id_control_horas_personal_padre");
				if(idControlHorasPersonalPadre.compareTo(new Long(0))!=0){
					horaEntity.setIdControlHorasPersonalPadre(idControlHorasPersonalPadre);
				}
				// The creator id gets the same zero-means-unset check as the other ids, done
				// inline.
				if(result.getLong("id_usuario_creator")!=0){
					horaEntity.setIdUsuarioCreator(result.getLong("id_usuario_creator"));
				}
				Long idUserMaster = result.getLong("id_master");
				if(idUserMaster.compareTo(new Long(0))!=0){
					horaEntity.setIdUsuarioMaster(idUserMaster);
				}
				horaEntity.setIdTrabajadoresListSql(result.getString("id_trabajadores_list"));
				horaEntity.setDocumentoAbierto(result.getBoolean("is_documento_abierto"));
				horaEntity.setIdTrabajadoresListSql(result.getString("id_trabajadores_list"));
				horaEntity.setListaFechas(fechasListFromXML(result.getString("fechas_list")));
				horaEntity.setListaHoras(horasListFromXML(result.getString("horas_list")));
				horaEntity.setNotas(result.getString("notas"));
			}
        }
        // Closing the statement also closes the last result set it produced.
        statement.close();
		return horaEntity;
	}
	
	/**
	 * Se utiliza para insertar un control de horas
	 * @param controlHorasPersonalEntity
	 * @param prefijoNumero
	 * @return
	 */
	public static SqlResultQueryEntity insertControlHorasPersonalEntity(ControlHorasPersonalEntity controlHorasPersonalEntity, String prefijoNumero){
		// Builds one INSERT with the entity's own id and every column value. Text values pass
		// through changeMySqlEspecialCaracters inside single quotes, and fecha_registro is set to
		// the current time. Each hour is then inserted on the same statement. A failed hour marks
		// done=false, but the remaining hours are still attempted and the header row stays in
		// place.
		SqlResultQueryEntity resultado = new SqlResultQueryEntity();
		try {
			Statement statement = DatabaseController.getInstance().createStatement();
			// The XML is built before the SQL, so an exception here, such as a null list, goes to
			// the generic catch and nothing is written.
			String listaFechasXml = DatabaseController.changeMySqlEspecialCaracters(fechasListToXML(controlHorasPersonalEntity));
			String listaHorasXml = DatabaseController.changeMySqlEspecialCaracters(horasListToXML(controlHorasPersonalEntity));
			String sql = "INSERT INTO "+ prefijoNumero + "control_horas_personal"+" (id_control_horas_personal, id_centro, id_usuario_creator, id_usuario_modifica, id_master, id_trabajador, "
					+"total_horas_dia, fecha, fecha_registro, is_documento_abierto, id_control_horas_personal_padre, total_minutos_trabajados_dia, "
					+"total_minutos_horas_ordinarias_dia, total_minutos_horas_extra_dia, total_minutos_horas_complementarias_dia, "
					+"total_horas_ordinarias_dia, total_horas_extra_dia, total_horas_complementarias_dia, "
					+"id_trabajadores_list, fechas_list, horas_list, notas)"
					+" VALUES ("
					+controlHorasPersonalEntity.getId()
					+","+controlHorasPersonalEntity.getIdCentro()
					+","+controlHorasPersonalEntity.getIdUsuarioCreator()
					+","+controlHorasPersonalEntity.getIdUsuarioModifica()
					+","+controlHorasPersonalEntity.getIdUsuarioMaster()
					+","+controlHorasPersonalEntity.getIdTrabajador()
					+",'"+DatabaseController.changeMySqlEspecialCaracters(controlHorasPersonalEntity.getTotalHorasTrabajadasDia())+"'"
					+","+DatabaseController.formatMySqlDate(controlHorasPersonalEntity.getFecha())
					+","+DatabaseController.formatMySqlDate(new Date())
					+","+DatabaseController.booleanToMySqlTinyInt(controlHorasPersonalEntity.isDocumentoAbierto())
					+","+controlHorasPersonalEntity.getIdControlHorasPersonalPadre()
					+","+controlHorasPersonalEntity.getTotalEnMinutosTrabajadoDia()
					+","+controlHorasPersonalEntity.getTotalEnMinutosHorasOrdinariasDia()
					+","+controlHorasPersonalEntity.getTotalEnMinutosHorasExtraDia()
					+","+controlHorasPersonalEntity.getTotalEnMinutosHorasComplementariasDia()
					+",'"+DatabaseController.changeMySqlEspecialCaracters(controlHorasPersonalEntity.getTotalHorasOrdinariasDia())+"'"
					+",'"+DatabaseController.changeMySqlEspecialCaracters(controlHorasPersonalEntity.getTotalHorasExtraDia())+"'"
					+",'"+DatabaseController.changeMySqlEspecialCaracters(controlHorasPersonalEntity.getTotalHorasComplementariasDia())+"'"
					+",'"+DatabaseController.changeMySqlEspecialCaracters(controlHorasPersonalEntity.getIdTrabajadoresList().toString())+"'"
					+",'"+listaFechasXml+"'"
					+",'"+listaHorasXml+"'"
					+",'"+DatabaseController.changeMySqlEspecialCaracters(controlHorasPersonalEntity.getNotas())+"'"
					+")";
			System.out.println(sql);
			// The header row is written before its hours, and those hour rows refer to the same
			// getId(), so the caller must set the id before calling.
			statement.execute(sql);
			
			/**************** SE REGISTRAN TODAS LAS FECHAS DE HORAS DE CADA DIA QUE HAS REGISTRADO ********************/
			for(HoraEntity horaEntity:controlHorasPersonalEntity.getListaHoras()){
				if(!ControlHorasPersonalHorasQuery.insertHoraEntity(horaEntity, controlHorasPersonalEntity.getId(), prefijoNumero, statement).isDone()){
					resultado.setDone(false);
				}
			}
			
			statement.close();
			
		} catch (SQLException e) {
			Logger.getLogger(ControlHorasPersonalQuery.class).info(Calendar.getInstance().getTime().toString() + " >>> "+e.toString());
			resultado.setDone(false);
		} catch (Exception e) {
			e.printStackTrace();
			resultado.setDone(false);
		}
		return resultado;
	}
	
	/**
	 * Devuelve una lista de fechas a partir de un xml de MySql
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	public static ArrayList<Date> fechasListFromXML(String xml) throws Exception{
		// Each child of the root must contain a fecha element. Its text has single quotes stripped
		// and is parsed with parseMySqlDate. For example,
		// <list><fechasEntity><fecha>D</fecha></fechasEntity></list> yields a one-element list. A
		// child without fecha makes getChild return null and the loop throw, and null input yields
		// an empty list.
		ArrayList<Date> list = new ArrayList<Date>();
		if(xml!=null){
			Document jdomDocument = new SAXBuilder(false).build(new StringReader(xml));
			Element rootNode = jdomDocument.getRootElement();
			List children = rootNode.getChildren();
			for(int i=0;i<children.size();i++){
				Element listaChild = (Element) children.get(i);
				String fecha = listaChild.getChild("fecha").getText();
				fecha = fecha.replace("'", "");
				list.add(DatabaseController.parseMySqlDate(fecha));
			}
		}
		return list;
	}
	
	/**
	 * Devuelve el xml de la lista de fechas que hay
	 * @param controlHorasEntity
	 * @return
	 */
	public static String fechasListToXML(ControlHorasPersonalEntity controlHorasEntity) throws Exception{
		// An empty list becomes "<list></list>", which fechasListFromXML reads back as an empty
		// list. Each date is formatted, then stripped of single quotes, which the reader strips
		// again before parsing.
		if(controlHorasEntity.getListaFechas().isEmpty()==false){
			StringBuilder xml = new StringBuilder("");
			xml.append("<list>");
			for(int i=0;i<controlHorasEntity.getListaFechas().size();i++){
				Date fechaDate = controlHorasEntity.getListaFechas().get(i);
				xml.append("<fechasEntity>");
					xml.append("<fecha>");
						xml.append(DatabaseController.formatMySqlDate(fechaDate).replace("'", ""));
					xml.append("</fecha>");
				xml.append("</fechasEntity>");
			}
			xml.append("</list>");
			return xml.toString();
		}else{
			return "<list></list>";
		}
	}
	
	/**
	 * Each child must carry id, fechaEntrada, fechaSalida, horaEntrada and horaSalida elements. A
	 * missing element causes a NullPointerException, and a non-numeric id makes Long.valueOf throw
	 * NumberFormatException. Dates are parsed after removing single quotes, while the hour texts
	 * are kept as they are.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
	public static ArrayList<HoraEntity> horasListFromXML(String xml) throws Exception{
		ArrayList<HoraEntity> list = new ArrayList<HoraEntity>();
		if(xml!=null){
			Document jdomDocument = new SAXBuilder(false).build(new StringReader(xml));
			Element rootNode = jdomDocument.getRootElement();
			List children = rootNode.getChildren();
			for(int i=0;i<children.size();i++){
				Element listaChild = (Element) children.get(i);
				HoraEntity horasEntity = new HoraEntity();
				horasEntity.setId(Long.valueOf(listaChild.getChild("id").getText()));
				String fecha = listaChild.getChild("fechaEntrada").getText();
				fecha = fecha.replace("'", "");
				horasEntity.setFechaEntrada(DatabaseController.parseMySqlDate(fecha));
				fecha = listaChild.getChild("fechaSalida").getText();
				fecha = fecha.replace("'", "");
				horasEntity.setFechaSalida(DatabaseController.parseMySqlDate(fecha));
				horasEntity.setHoraEntrada(listaChild.getChild("horaEntrada").getText());
				horasEntity.setHoraSalida(listaChild.getChild("horaSalida").getText());
				list.add(horasEntity);
			}
		}
		return list;
	}
	
	/**
	 * Obtiene el xml de horas a registrar
	 * @param controlHorasEntity
	 * @return
	 */
	public static String horasListToXML(ControlHorasPersonalEntity controlHorasEntity) throws Exception{
		// The element names written here are exactly the ones horasListFromXML reads, and an empty
		// list yields "<list></list>".
		if(controlHorasEntity.getListaHoras().isEmpty()==false){
			StringBuilder xml = new StringBuilder("");	
			xml.append("<list>");
			for(int i=0;i<controlHorasEntity.getListaHoras().size();i++){
				HoraEntity horasEntity = controlHorasEntity.getListaHoras().get(i);
				xml.append("<horasEntity>");
					xml.append("<id>");
						xml.append(horasEntity.getId());				
					xml.append("</id>");
					xml.append("<fechaEntrada>");
						xml.append(DatabaseController.formatMySqlDate(horasEntity.getFechaEntrada()).replace("'", ""));				
					xml.append("</fechaEntrada>");
					xml.append("<fechaSalida>");
						xml.append(DatabaseController.formatMySqlDate(horasEntity.getFechaSalida()).replace("'", ""));				
					xml.append("</fechaSalida>");
					xml.append("<horaEntrada>");
						xml.append(horasEntity.getHoraEntrada());				
					xml.append("</horaEntrada>");
					xml.append("<horaSalida>");
						xml.append(horasEntity.getHoraSalida());				
					xml.append("</horaSalida>");
				xml.append("</horasEntity>");
			}
			xml.append("</list>");
			return xml.toString();
		}else{
			return "<list></list>";
		}
	}
	
	/**
	 * Actualiza el control de horas de un trabajador
	 * 
	 * @param horaEntity
	 * @param nombreEmpresa
	 * @return
	 */
	public static SqlResultQueryEntity updateControlHorasPersonalEntity(ControlHorasPersonalEntity horaEntity, String nombreEmpresa) throws Exception{
		// Overwrites the row matching the entity id. id_usuario_creator and id_master are not in
		// the SET list, so they keep their inserted values. fecha_registro is reset to now, which
		// makes an updated record the newest one seen by
		// listarUltimoRegistroControlHorasPersonalPorFechaTrabajador. Only SQLException is caught,
		// so other exceptions reach the caller.
		SqlResultQueryEntity resultado = new SqlResultQueryEntity();
		try {
			Statement statement = DatabaseController.getInstance().createStatement();
			String sql = "UPDATE "+ nombreEmpresa + "control_horas_personal"+" SET "
					+ " total_horas_dia='"+DatabaseController.changeMySqlEspecialCaracters(horaEntity.getTotalHorasTrabajadasDia())
					+ "',"
					+ " total_minutos_trabajados_dia="+horaEntity.getTotalEnMinutosTrabajadoDia()
					+ ","
					+ " total_horas_ordinarias_dia='"+DatabaseController.changeMySqlEspecialCaracters(horaEntity.getTotalHorasOrdinariasDia())
					+ "',"
					+ " total_horas_extra_dia='"+DatabaseController.changeMySqlEspecialCaracters(horaEntity.getTotalHorasExtraDia())
					+ "',"
					+ " total_horas_complementarias_dia='"+DatabaseController.changeMySqlEspecialCaracters(horaEntity.getTotalHorasComplementariasDia())
					+ "',"
					+ " total_minutos_horas_ordinarias_dia="+horaEntity.getTotalEnMinutosHorasOrdinariasDia()
					+ ","
					+ " total_minutos_horas_extra_dia="+horaEntity.getTotalEnMinutosHorasExtraDia()
					+ ","
					+ " total_minutos_horas_complementarias_dia="+horaEntity.getTotalEnMinutosHorasComplementariasDia()
					+ ","
					+" notas='"+DatabaseController.changeMySqlEspecialCaracters(horaEntity.getNotas())+"',"
					+" fechas_list='"+DatabaseController.changeMySqlEspecialCaracters(fechasListToXML(horaEntity))+"',"
					+" horas_list='"+DatabaseController.changeMySqlEspecialCaracters(horasListToXML(horaEntity))+"',"
					+" is_documento_abierto="+DatabaseController.booleanToMySqlTinyInt(horaEntity.isDocumentoAbierto())
					+","
					+" id_control_horas_personal_padre="+horaEntity.getIdControlHorasPersonalPadre()
					+","
					+" id_trabajadores_list='"+DatabaseController.changeMySqlEspecialCaracters(horaEntity.getIdTrabajadoresList().toString())+"',"
					+" fecha="+DatabaseController.formatMySqlDate(horaEntity.getFecha())+","
					+" fecha_registro="+DatabaseController.formatMySqlDate(new Date())+","
					+" id_centro="+horaEntity.getIdCentro()+","
					+" id_trabajador="+horaEntity.getIdTrabajador()+","
					+" id_usuario_modifica="+horaEntity.getIdUsuarioModifica()
					+" WHERE (id_control_horas_personal="+horaEntity.getId()+")";
			System.out.println(sql);
			statement.execute(sql);
			
			/**************** SE BORRAN TODAS LAS FECHAS DE HORAS DE CADA DIA QUE HAS REGISTRADO ********************/			
			if(!ControlHorasPersonalHorasQuery.deleteHoraEntityFromIdControl(horaEntity.getId(), nombreEmpresa, statement).isDone()){
				resultado.setDone(false);
			}
			
			/**************** SE REGISTRAN TODAS LAS FECHAS DE HORAS DE CADA DIA QUE HAS REGISTRADO ********************/
			for(HoraEntity fechaEntity:horaEntity.getListaHoras()){
				// Each hour is inserted even after an earlier failure, and any failure leaves the
				// overall result at done=false.
				if(!ControlHorasPersonalHorasQuery.insertHoraEntity(fechaEntity, horaEntity.getId(), nombreEmpresa, statement).isDone()){
					resultado.setDone(false);
				}
			}
			
			statement.close();
		} catch (SQLException e) {
			Logger.getLogger(ControlHorasPersonalQuery.class).info(Calendar.getInstance().getTime().toString() + " >>> "+e.toString());
			resultado.setDone(false);
		}
		return resultado;
	}
}
