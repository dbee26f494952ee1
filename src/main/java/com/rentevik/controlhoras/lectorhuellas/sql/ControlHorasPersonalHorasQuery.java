/*
 * Writes and deletes rows of the prefixed control_horas_personal_horas table, where each row holds
 * the entry and exit time of one hour entry within a time-control record. Both methods work on a
 * Statement the caller owns and do not close it. ControlHorasPersonalQuery uses them to store a
 * record's hours: it inserts them on create, and deletes then re-inserts them on update. Failures
 * are logged and reported by setting done to false rather than thrown.
 */
package com.rentevik.controlhoras.lectorhuellas.sql;

import com.rentevik.controlhoras.lectorhuellas.entities.HoraEntity;
import com.rentevik.gablib.entities.SqlResultQueryEntity;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class ControlHorasPersonalHorasQuery {

	/**
	 * Se utiliza para insertar una hora de un control de horas personal
	 * @param horaEntity
	 * @param idControlHorasPersonal
	 * @param prefijoNumero
	 * @param statement
	 * @return
	 */
	public static SqlResultQueryEntity insertHoraEntity(HoraEntity horaEntity, Long idControlHorasPersonal, String prefijoNumero, Statement statement){
		SqlResultQueryEntity resultado = new SqlResultQueryEntity();
		try {

			// The hour id and the parent control id are concatenated into the SQL text, while the
			// entry and exit times are bound as parameters 1 and 2 below.
			String sql = "INSERT INTO "+ prefijoNumero + "control_horas_personal_horas"+" (id_hora, id_control_horas_personal, hora_entrada, hora_salida)"
					+" VALUES ("
					+horaEntity.getId()
					+","+idControlHorasPersonal
					+",?"
					+",?"
					+")";
			System.out.println(sql);
			// The prepared statement is opened on the caller's connection, so it runs alongside
			// the caller's other statements, and the finally block closes it even when execute
			// throws.
			PreparedStatement preparedStatement = statement.getConnection().prepareStatement(sql);
			try {
				preparedStatement.setString(1, horaEntity.getHoraEntrada());
				preparedStatement.setString(2, horaEntity.getHoraSalida());
				preparedStatement.execute();
			} finally {
				preparedStatement.close();
			}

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
	 * Se utiliza para borrar la lista de horas de un personal
	 * 
	 * @param idControlHorasPersonal
	 * @param prefijoNumero
	 * @param statement
	 * @return
	 */
	public static SqlResultQueryEntity deleteHoraEntityFromIdControl(Long idControlHorasPersonal, String prefijoNumero, Statement statement){
		SqlResultQueryEntity resultado = new SqlResultQueryEntity();
		try {
			// Removes every hour row of one control record, and matching zero rows is not an
			// error. Only SQLException is caught here; any other exception reaches the caller.
			String sql = "DELETE FROM "+ prefijoNumero + "control_horas_personal_horas"
					+ " WHERE ( "
					+ "id_control_horas_personal="+idControlHorasPersonal
					+")";
			System.out.println(sql);
			statement.execute(sql);
		} catch (SQLException e) {
			Logger.getLogger(ControlHorasPersonalQuery.class).info(Calendar.getInstance().getTime().toString() + " >>> "+e.toString());
			resultado.setDone(false);
		}
		return resultado;
	}

}
