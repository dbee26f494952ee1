/*
 * Copies a user's time-control permission flags and their access company id from the users
 * database into the login response. The table name is the prefix joined to databaseControlHoras.
 * response.getUser() must already be non-null, since every row writes into it. When several rows
 * match, the last one wins, and when none match, the user's flags keep their earlier values.
 */
package com.rentevik.controlhoras.lectorhuellas.sql;

import com.rentevik.controlhoras.lectorhuellas.databasecontroller.DatabaseControllerUsersdatabase;
import com.rentevik.controlhoras.lectorhuellas.entities.LoginQueryResponse;

import java.sql.ResultSet;
import java.sql.Statement;

public class ControlHorasUserQuery {
	
	/**
	 * Obtiene los datos de la tabla de control horas del usuario
	 * 
	 * @param idUsuario
	 * @param prefijoNumero
	 * @param databaseControlHoras
	 * @param response
	 * @throws Exception
	 */
	public static void getControlHorasUserFromIdUsuario(Long idUsuario, String prefijoNumero, String databaseControlHoras, LoginQueryResponse response) throws Exception{
		Statement statement = DatabaseControllerUsersdatabase.getInstance().createStatement();
		// The user id is concatenated into the SQL, and the table name is formed by direct
		// concatenation, so the caller's prefix must include any separator.
		String sql = "SELECT * FROM "+prefijoNumero+databaseControlHoras+" WHERE (usuario_id="+idUsuario+")";
		System.out.println(sql);
		ResultSet resultSet = statement.executeQuery(sql);
		while(resultSet.next()){
			response.getUser().setAltaEmpresa(resultSet.getBoolean("usuario_control_alta"));
			response.getUser().setModificarEmpresa(resultSet.getBoolean("usuario_control_modificar"));
			response.getUser().setBorrarEmpresa(resultSet.getBoolean("usuario_control_borrar"));
			response.getUser().setAsociarEmpresa(resultSet.getBoolean("usuario_control_asociar"));
			response.getUser().setRecuperarCopiaSeguridad(resultSet.getBoolean("usuario_control_recuperar_copia"));
			response.getUser().setAccesoTrabajadores(resultSet.getBoolean("usuario_control_acceso_trabajadores"));
			response.getUser().setIdEmpresaAccesoTrabajadores(resultSet.getLong("usuario_control_id_empresa_acceso"));
		}
		if(response.getUser()==null){
		
		}
		
		resultSet.close();
		statement.close();
	}

}
