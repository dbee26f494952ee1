package com.rentevik.controlhoras.lectorhuellas.sql;

import com.rentevik.controlhoras.lectorhuellas.databasecontroller.DatabaseController;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniTrabajadorEntity;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 
 * Clase para manipular los datos de la clase MiniTrabajadorEntity
 * @see MiniTrabajadorEntity
 * 
 */
public class MiniTrabajadorQuery {

    /**
     * Recupera los trabajadores de la empresa que no estan dados de baja (baja_trabajador=0)
     * @param controlPrefijo El prefijo de la base de datos de control de la empresa 
     * @param commonPrefijo El prefijo de la base de datos comun de la empresa
     * @param idEmpresa El id la empresa
     * @return El arrayList con los trabajadores
     * @throws Exception
     */
    public static ArrayList<MiniTrabajadorEntity> listarMiniTrabajadores(String controlPrefijo, String commonPrefijo, Long idEmpresa) throws Exception {
        Statement statement;
        ResultSet resultSet;
        String query;
        MiniTrabajadorEntity trabajador = null;
        statement = DatabaseController.getInstance().createStatement();
        ArrayList<MiniTrabajadorEntity> trabajadorList = new ArrayList<MiniTrabajadorEntity>();
        query = "SELECT "
                + controlPrefijo+"control_trabajador.id_trabajador, "
                + controlPrefijo+"control_trabajador.id_master, "            
                + commonPrefijo+"common_trabajador.nombre_completo, "
                + controlPrefijo+"control_trabajador.huella_digital "
                + "FROM " + commonPrefijo+"common_trabajador INNER JOIN ".concat(controlPrefijo)+"control_trabajador ON "
                + "(common_trabajador.id_trabajador=control_trabajador.id_trabajador) "
                + "WHERE (common_trabajador.id_empresa="+idEmpresa+" AND control_trabajador.baja_trabajador=0)";                                                                                                                                                                      
        System.out.println(query);
        resultSet = statement.executeQuery(query);
        while (resultSet.next()) {
            trabajador = new MiniTrabajadorEntity();
            trabajador.setId(resultSet.getLong("control_trabajador.id_trabajador"));
            trabajador.setIdMaster(resultSet.getLong("control_trabajador.id_master"));
            trabajador.setNombreCompleto(resultSet.getString("common_trabajador.nombre_completo").trim());
            trabajador.setHuellaDigital(resultSet.getBytes("control_trabajador.huella_digital"));
            trabajador.setIdEmpresa(idEmpresa);
            trabajadorList.add(trabajador);
        }        
        resultSet.close();
        statement.close();
        return trabajadorList;
    }

}
