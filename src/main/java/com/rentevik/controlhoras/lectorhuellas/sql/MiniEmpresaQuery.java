package com.rentevik.controlhoras.lectorhuellas.sql;

import com.rentevik.controlhoras.lectorhuellas.databasecontroller.DatabaseControllerUsersdatabase;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniEmpresaEntity;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniTrabajadorEntity;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Clase para manipular los datos de la entidad MiniEmpresa
 * @see MiniEmpresaEntity
 * 
 */
public class MiniEmpresaQuery {
    /**
     * Recupera un ArrayList con todas las MiniEmpresaEntity de la tabla master
     * @param prefix El prefijo de la tabla maestra
     * @return El ArrayList con las empresas
     * @throws Exception 
     */
    public static ArrayList<MiniEmpresaEntity> getMiniEmpresas(String prefix) throws Exception {
        Long idPrivilegio;
        String query;
        Statement statement;
        ResultSet resultSet;
        MiniEmpresaEntity miniEmpresaEntity;
        ArrayList<MiniEmpresaEntity> empresaList = new ArrayList<MiniEmpresaEntity>();
        statement = DatabaseControllerUsersdatabase.getInstance().createStatement();
        query = "SELECT * "
                + "FROM " + prefix + "rentevik_controlhoraspersonal ";
        System.out.println(query);
        resultSet = statement.executeQuery(query);
        while (resultSet.next()) {
            miniEmpresaEntity = new MiniEmpresaEntity();
            miniEmpresaEntity.setId(resultSet.getLong("control_id"));
            miniEmpresaEntity.setCifSQL(resultSet.getString("control_cif"));
            idPrivilegio = resultSet.getLong("id_privilegio");
            if (resultSet.wasNull()) {
                miniEmpresaEntity.setIdPrivilegio(1L);
            } else {
                miniEmpresaEntity.setIdPrivilegio(idPrivilegio);
            }
            miniEmpresaEntity.setDatabaseName(resultSet.getString("control_database"));
            miniEmpresaEntity.setNombre(resultSet.getString("control_nombre"));
            miniEmpresaEntity.setNombreSinAcentos(resultSet.getString("control_nombre_sin_acentos"));
            miniEmpresaEntity.setCommonDatabaseName(resultSet.getString("common_database"));
            empresaList.add(miniEmpresaEntity);
        }
        resultSet.close();
        statement.close();
        return empresaList;
    }
       /**
     * Recupera un ArrayList con todas las MiniEmpresaEntity de la un usuario, solo las que pertenecen a la licenciaUsuario
     * @see MiniTrabajadorQuery#listarMiniTrabajadores(String, String, Long) 
     * @param idLicencia La licencia asociada a las bases de datos asociadas al usuario
     * @param idUsuario El usuario
     * @param usersdatabasePrefix El prefijo de la tabla de usuarios
     * @return El ArrayList con las empresas asociadas al usuario
     * @throws Exception 
     */
    public static ArrayList<MiniEmpresaEntity> getMiniEmpresasFromIdUsuario(Long idLicencia, Long idUsuario, String usersdatabasePrefix) throws Exception {
        Long idPrivilegio;
        String query;
        Statement statement;
        ResultSet resultSet;
        MiniEmpresaEntity miniEmpresaEntity;
        ArrayList<MiniEmpresaEntity> empresaList = new ArrayList<MiniEmpresaEntity>();
        statement = DatabaseControllerUsersdatabase.getInstance().createStatement();
        query = "SELECT * "
                + "FROM " + usersdatabasePrefix + "rentevik_controlhoraspersonal, " + usersdatabasePrefix + "usuario_tiene_controlhoraspersonal "
                + " WHERE (rentevik_controlhoraspersonal.control_id=usuario_tiene_controlhoraspersonal.control_id)"
                + " AND (rentevik_controlhoraspersonal.control_id_licencia=" + idLicencia + ")"
                + " AND (usuario_tiene_controlhoraspersonal.usuario_id=" + idUsuario + ") ";
        System.out.println(query);
        resultSet = statement.executeQuery(query);
        while (resultSet.next()) {
            miniEmpresaEntity = new MiniEmpresaEntity();
            miniEmpresaEntity.setId(resultSet.getLong("control_id"));
            miniEmpresaEntity.setCifSQL(resultSet.getString("control_cif"));
            idPrivilegio = resultSet.getLong("id_privilegio");
            if (resultSet.wasNull()) {
                miniEmpresaEntity.setIdPrivilegio(1L);
            } else {
                miniEmpresaEntity.setIdPrivilegio(idPrivilegio);
            }
            miniEmpresaEntity.setDatabaseName(resultSet.getString("control_database"));
            miniEmpresaEntity.setNombre(resultSet.getString("control_nombre"));
            miniEmpresaEntity.setNombreSinAcentos(resultSet.getString("control_nombre_sin_acentos"));
            miniEmpresaEntity.setCommonDatabaseName(resultSet.getString("common_database"));
            empresaList.add(miniEmpresaEntity);
        }
        resultSet.close();
        for (MiniEmpresaEntity empresa : empresaList) {
            //recuperamos los trabajadores de cada empresa una vez cerrado el resultSet
            ArrayList<MiniTrabajadorEntity> miniTrabajadoresList = MiniTrabajadorQuery.listarMiniTrabajadores(empresa.getDatabaseName(),empresa.getCommonDatabaseName() + ".", empresa.getId());
            empresa.setMiniTrabajadoresList(miniTrabajadoresList);
        }
        resultSet.close();
        statement.close();
        return empresaList;
    }
    /**
     * Devuelve una MiniEmpresaEntity desde su id
     * @param id El id de la empresa (control_id)
     * @param prefijo El prefijo de la tabla maestra
     * @return La MiniEmpresaEntity recuperada, o null si no existe
     * @throws Exception
     */
    public static MiniEmpresaEntity getMiniEmpresaFromId(Long id, String prefijo) throws Exception {
        Statement statement;
        ResultSet resultSet;
        String query;
        MiniEmpresaEntity miniEmpresaEntity = null;
        statement = DatabaseControllerUsersdatabase.getInstance().createStatement();
        query = "SELECT * "
                + "FROM " + prefijo + "rentevik_controlhoraspersonal "
                + " WHERE (control_id =" + id + ")";
        System.out.println(query);
        resultSet = statement.executeQuery(query);
        while (resultSet.next()) {
            miniEmpresaEntity = new MiniEmpresaEntity();
            miniEmpresaEntity.setId(resultSet.getLong("control_id"));
            miniEmpresaEntity.setCifSQL(resultSet.getString("control_cif"));
            miniEmpresaEntity.setDatabaseName(resultSet.getString("control_database"));
            miniEmpresaEntity.setNombre(resultSet.getString("control_nombre"));
            miniEmpresaEntity.setNombreSinAcentos(resultSet.getString("control_nombre_sin_acentos"));
            miniEmpresaEntity.setCommonDatabaseName(resultSet.getString("common_database"));
        }
        resultSet.close();
        statement.close();
        return miniEmpresaEntity;
    }
}
