package com.rentevik.controlhoras.lectorhuellas.sql;

import com.rentevik.controlhoras.lectorhuellas.databasecontroller.DatabaseControllerUsersdatabase;
import com.rentevik.controlhoras.lectorhuellas.entities.AccesoTrabajadorEntity;
import com.rentevik.controlhoras.lectorhuellas.entities.ControlHorasUserEntity;
import com.rentevik.controlhoras.lectorhuellas.entities.LoginQueryResponse;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniEmpresaEntity;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniTrabajadorEntity;
import com.rentevik.gablib.entities.RentevikLicenciaEntity;
import com.rentevik.gablib.utils.DesEncrypter;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Clase para llevar a cabo las consultas referentes a la bases de datos de usuarios
 * 
 */
public class UserDatabaseQuery {

    /**
     * SELECT de un usuario con email-password
     * @param email El email del usuario
     * @param password La password del usuario
     * @param prefijo El prefijo de la tabla de usuarios
     * @return El usuario con todos los datos de la tabla USUARIO
     * @throws Exception
     */
    public static ControlHorasUserEntity isValidLogin(String email, String password, String prefijo) throws Exception {
        Statement statement = DatabaseControllerUsersdatabase.getInstance().createStatement();
        ResultSet resultSet;
        String query, passwordEncriptado;
        ControlHorasUserEntity user = null;
        /*comprobamos si el usuario es valido o no*/
        passwordEncriptado = DesEncrypter.getInstance().encrypt(password.toLowerCase());
        query = "SELECT * "
                + "FROM " + prefijo+"rentevik_usuario "
                + " WHERE (usuario_email='" + DatabaseControllerUsersdatabase.changeMySqlEspecialCaracters(email) + "')"
                + " AND"
                + " (usuario_password='" + passwordEncriptado + "')";
        resultSet = statement.executeQuery(query);
        while (resultSet.next()) {
            user = new ControlHorasUserEntity(resultSet.getLong("usuario_id"));
            user.setId(resultSet.getLong("usuario_id"));
            user.setIdMaster(resultSet.getLong("id_master"));
            user.setNombre(resultSet.getString("usuario_nombre"));
            user.setPais(resultSet.getString("usuario_pais"));
            user.setTelefono(resultSet.getString("usuario_telefono"));
            user.setEmail(resultSet.getString("usuario_email"));
            user.setSms(resultSet.getInt("usuario_sms"));
            user.setPassword(DesEncrypter.getInstance().decrypt(resultSet.getString("usuario_password")));
        }
        resultSet.close();
        statement.close();
        return user;
    }
    
    /**
     * SELECT de un usuario con derecho a acceder a una licencia de producto
     * @param idUsuario El id del usuario
     * @param idLicencia El id del producto de la licencia
     * @param prefijo El prefijo de la tabla de usuarios
     * @param tablaUsuario El nombre de la tabla de usuario
     * @param loginQueryResponse El usuario login query response al que se le asigna el user encontrado
     * @throws Exception
     */
    public static void isValidLicenciaProducto(Long idUsuario, Long idLicencia, String prefijo, String tablaUsuario, LoginQueryResponse loginQueryResponse) throws Exception {
        ResultSet resultSet;
        Statement statement = DatabaseControllerUsersdatabase.getInstance().createStatement();
        String query;
        ControlHorasUserEntity user = null;
        /*comprobamos si el usuario es valido o no*/  
        query = "SELECT * "
                + "FROM " + prefijo + "rentevik_usuario," + prefijo + tablaUsuario + "," 
                + prefijo + "usuario_tiene_licencia, "+ prefijo + "rentevik_licencia_producto "
                + " WHERE (rentevik_usuario.usuario_id=" + tablaUsuario + ".usuario_id)"
                + " AND (rentevik_usuario.usuario_id=usuario_tiene_licencia.id_usuario)"                   
                + " AND (usuario_tiene_licencia.id_licencia=rentevik_licencia_producto.id_licencia)"
                + " AND (rentevik_licencia_producto.id_producto=" + idLicencia + ")"
                + " AND (rentevik_usuario.usuario_id=" + idUsuario + ") ";
        System.out.println(query);
        resultSet = statement.executeQuery(query);
        while (resultSet.next()) {            
            user = new ControlHorasUserEntity(resultSet.getLong("usuario_id"));
            user.setId(resultSet.getLong("usuario_id"));
            user.setIdMaster(resultSet.getLong("id_master"));
            user.setNombre(resultSet.getString("usuario_nombre"));
            user.setPais(resultSet.getString("usuario_pais"));
            user.setTelefono(resultSet.getString("usuario_telefono"));
            user.setEmail(resultSet.getString("usuario_email"));
            user.setSms(resultSet.getInt("usuario_sms"));
            user.setPassword(DesEncrypter.getInstance().decrypt(resultSet.getString("usuario_password")));  
            //control empresas asociadas al usuario
            user.setAltaEmpresa(resultSet.getBoolean("usuario_control_alta"));
            user.setModificarEmpresa(resultSet.getBoolean("usuario_control_modificar"));
            user.setBorrarEmpresa(resultSet.getBoolean("usuario_control_borrar"));
            user.setAsociarEmpresa(resultSet.getBoolean("usuario_control_asociar"));
            user.setRecuperarCopiaSeguridad(resultSet.getBoolean("usuario_control_recuperar_copia"));
            user.setAccesoTrabajadores(resultSet.getBoolean("usuario_control_acceso_trabajadores"));
            user.setIdEmpresaAccesoTrabajadores(resultSet.getLong("usuario_control_id_empresa_acceso"));            
            //licencia
            RentevikLicenciaEntity licencia = new RentevikLicenciaEntity(resultSet.getLong("id_licencia"), resultSet.getLong("id_producto")); 
            licencia.setMacAddress(resultSet.getString("licencia_mac_address"));
            licencia.setCuentaUsuarioEquipo(resultSet.getString("licencia_cuenta_usuario"));
            licencia.setComentarios(resultSet.getString("comentarios"));
            licencia.setTieneActualizaciones(resultSet.getBoolean("tiene_actualizaciones"));
            licencia.setActiva(resultSet.getBoolean("activa"));            
            licencia.setFechaFin(DatabaseControllerUsersdatabase.parseMySqlDate(resultSet.getString("fecha_fin")));
            licencia.setFechaGeneracion(DatabaseControllerUsersdatabase.parseMySqlDate(resultSet.getString("fecha_generacion")));
            licencia.setFechaInicio(DatabaseControllerUsersdatabase.parseMySqlDate(resultSet.getString("fecha_inicio")));
            licencia.setLicenciaRegistrada(resultSet.getBoolean("licencia_registrada"));
            licencia.setDemo(resultSet.getBoolean("licencia_demo"));
            licencia.setNumUsuarioFlotantes(resultSet.getInt("numero_usuario_flotantes"));
            licencia.setNumBasesDatos(resultSet.getInt("licencia_numero_bbdd"));
            user.setLicencia(licencia);   
        }
        if (user == null) {
            loginQueryResponse.setDone(false);
            loginQueryResponse.setMessage("No existe un usuario con ese email y password que pueda acceder a la aplicación.");
        } else if ( !(user.getId().equals(user.getIdMaster())) && ( !user.isAccesoTrabajadores()) ) {
            loginQueryResponse.setDone(false);
            loginQueryResponse.setMessage("El usuario insertado no es ni un usuario MÁSTER ni un usuario con permisos de acceso al lector de huellas.");
        } else {
            //recogemos las empresas de la licencia del usuario junto con sus trabajadores
            user.setMiniEmpresasList(MiniEmpresaQuery.getMiniEmpresasFromIdUsuario(user.getLicencia().getIdLicencia(), user.getId(), prefijo));
            loginQueryResponse.setUser(user);
        }        
        resultSet.close();
        statement.close();
    }

    /**
     * Función que recupera desde su id una AccesoTrabajadorEntity
     * @param idTrabajador El id del trabajador
     * @param idEmpresa El id de la empresa del trabajador
     * @param controlPrefijo El prefijo de la base de datos de control de la empresa
     * @return La AccesoTrabajadorEntity con toda la información del trabajador
     * @throws Exception
     */
    public static AccesoTrabajadorEntity getTrabajadorFromId(Long idTrabajador, Long idEmpresa, String controlPrefijo) throws Exception {
        //Recuperamos la MiniEmpresaEntity a la que pertenece el trabajador
        MiniEmpresaEntity miniEmpresa = MiniEmpresaQuery.getMiniEmpresaFromId(idEmpresa, "usersdatabase.");
        String commonPrefijo = miniEmpresa.getCommonDatabaseName() + ".";
        //Recuperamos el trabajador de su tabla de la empresa
        Statement statement = DatabaseControllerUsersdatabase.getInstance().createStatement();
        ResultSet resultSet;
        String query;
        AccesoTrabajadorEntity accesoTrabajador = null;
        query = "SELECT "
                //datos empresa
                + "common_trabajador.id_trabajador, "
                + "control_trabajador.id_usuario, "
                + "control_trabajador.id_usuario_modifica,"                
                + "control_trabajador.id_master, "            
                + "common_trabajador.nombre_completo, "
                + "common_trabajador.nombre,"
                + "common_trabajador.apellido1,"
                + "common_trabajador.apellido2,"
                + "control_trabajador.empresa, "
                + "common_trabajador.cif, "
                + "common_trabajador.numero_seguridad_social,"
                + "common_trabajador.clave_acceso,"
                 //datos control
                + "control_trabajador.contrato_tiempo_completo,"
                + "control_trabajador.horas_ordinarias_contrato,"                
                + "common_trabajador.telefono_oficina1, "
                + "common_trabajador.telefono_oficina2, "
                + "common_trabajador.telefono_particular, "
                + "common_trabajador.fax, "
                + "common_trabajador.email,"
                + "common_trabajador.dia_nacimiento,"
                + "common_trabajador.mes_nacimiento,"
                + "common_trabajador.id_poblacion,"
                + "common_trabajador.id_provincia,"
                + "common_trabajador.id_pais,"
                + "control_trabajador.id_centros_list,"
                + "control_trabajador.baja_trabajador,"
                + "control_trabajador.string_busqueda_telefonos"
        
                + " FROM " + commonPrefijo+"common_trabajador LEFT JOIN ".concat(controlPrefijo)+"control_trabajador ON "
                + "(common_trabajador.id_trabajador=control_trabajador.id_trabajador) "
                + " WHERE (common_trabajador.id_empresa=" + idEmpresa + " AND common_trabajador.id_trabajador=" + idTrabajador + ")";
        System.out.println(query);
        resultSet = statement.executeQuery(query);
        while (resultSet.next()) {
            accesoTrabajador = new AccesoTrabajadorEntity(resultSet.getLong("id_trabajador"));
            accesoTrabajador.setNombreTrabajador(resultSet.getString("nombre_completo"));
            accesoTrabajador.setIdUsuarioMaster(resultSet.getLong("id_master"));
            //trabajador
            //datos empresa
            MiniTrabajadorEntity miniTrabajador = new MiniTrabajadorEntity();
            miniTrabajador.setId(resultSet.getLong("id_trabajador"));
            miniTrabajador.setIdEmpresa(idEmpresa);
            miniTrabajador.setIdMaster(resultSet.getLong("id_master"));            
            miniTrabajador.setNombreCompleto((resultSet.getString("nombre_completo")));                    

            //datos control
            miniTrabajador.setBajaTrabajador(resultSet.getBoolean("baja_trabajador"));
            miniTrabajador.setContratoTiempoCompleto(resultSet.getBoolean("contrato_tiempo_completo"));
            miniTrabajador.setHorasOrdinariasContrato(resultSet.getDouble("horas_ordinarias_contrato"));
            //listas id centros
            String centrosString = (resultSet.getString("id_centros_list"));
            if (centrosString != null && !centrosString.equals("[]")) {
                //comprobamos si es uno solo lo enviamos tal cual                
                centrosString = centrosString.replace(" ", "");
                centrosString = centrosString.replace("[", "");
                centrosString = centrosString.replace("]", "");
                String[] centrosStringArray = centrosString.split(",");
                if ((centrosStringArray.length == 1) && (!centrosStringArray[0].equals(""))) {
                    miniTrabajador.setIdCentro(new Long(centrosStringArray[0]));
                }
            }
            accesoTrabajador.setTrabajador(miniTrabajador);            
        }
        resultSet.close();
        statement.close();
        return accesoTrabajador;
    }

}
