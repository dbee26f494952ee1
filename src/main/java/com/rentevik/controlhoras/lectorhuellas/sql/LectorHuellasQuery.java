package com.rentevik.controlhoras.lectorhuellas.sql;

import com.rentevik.controlhoras.lectorhuellas.databasecontroller.DatabaseController;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniEmpresaEntity;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniTrabajadorEntity;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Clase para llevar a cabo las consultas referentes al programa de captura/lectura de huellas
 * @see DatabaseController#getInstance()
 * 
 */
public class LectorHuellasQuery {
      
    /**
     * Graba la huella digital del trabajador en la tabla empresa-bbdd (control_trabajador)
     * @param entity El Trabajador al que hay que grabar la huella (id, idEmpresa, datosHuella, tamanyoHuella)
     * @param prefijo No se utiliza; la empresa se busca siempre en "usersdatabase."
     * @return Se devuelve el trabajador con la huella grabada, o null si no se ha podido recuperar
     */
    public static MiniTrabajadorEntity insertHuellaDigitalTrabajador(MiniTrabajadorEntity entity, String prefijo) {
        MiniTrabajadorEntity result = null;
        try {  
            //recuperamos la empresa que tiene el trabajador a insertar
            Long idEmpresa = entity.getIdEmpresa() * Long.signum(entity.getIdEmpresa());   
            MiniEmpresaEntity miniEmpresa = MiniEmpresaQuery.getMiniEmpresaFromId(idEmpresa, "usersdatabase.");
            // componemos las tablas de control personal y comunes de la empresa en cuestion
            String controlPrefijo = "controlhoraspersonal" + String.valueOf(idEmpresa) + ".";
            String commonPrefijo = miniEmpresa.getCommonDatabaseName() + ".";
            if ( (controlPrefijo.equals("")) ) {
                return result;
            }
            //grabamos la huella del trabajador en la tabla "control_trabajador" de la base de datos de la empresa
            String query = "UPDATE " + controlPrefijo+"control_trabajador " 
                    + " SET "
                    + "huella_digital=?" + " WHERE (" + "id_trabajador=" + entity.getId() + ")";
            System.out.println(query);
            PreparedStatement preparedStatement = DatabaseController.getInstance().prepareStatement(query);
            preparedStatement.setBinaryStream(1, entity.getDatosHuella(), entity.getTamanyoHuella().intValue());
            preparedStatement.execute(); 
            preparedStatement.close();
            //recuperamos el trabajador para devolverlo con la huella digital ya grabada
            Statement statement = DatabaseController.getInstance().createStatement();
            query = "SELECT "
                    //datos empresa
                    + controlPrefijo+"control_trabajador.id_trabajador, "
                    + controlPrefijo+"control_trabajador.id_master, "            
                    + commonPrefijo+"common_trabajador.nombre_completo, "
                    + controlPrefijo+"control_trabajador.huella_digital "
                    + "FROM " +     
                    commonPrefijo+"common_trabajador INNER JOIN ".concat(controlPrefijo)+"control_trabajador ON "
                    + "(common_trabajador.id_trabajador=control_trabajador.id_trabajador) "
                    + "WHERE "
                    + "(control_trabajador.id_trabajador="+entity.getId()+")";   
            System.out.println(query);
            ResultSet resultSet = statement.executeQuery(query);
            while (resultSet.next()) {
                result = new MiniTrabajadorEntity();
                result.setId(resultSet.getLong("control_trabajador.id_trabajador"));
                //datos empresa
                result.setIdMaster(resultSet.getLong("control_trabajador.id_master"));
                result.setNombreCompleto((resultSet.getString("common_trabajador.nombre_completo")));
                result.setHuellaDigital(resultSet.getBytes("control_trabajador.huella_digital"));
                result.setIdEmpresa(entity.getIdEmpresa()); 
            }
            resultSet.close();
            statement.close();
        } catch (SQLException ex) {
            Logger.getLogger(LectorHuellasQuery.class).error(Calendar.getInstance().getTime().toString() + 
                                       " >>> " + ex.toString());
        } catch (Exception ex) {
            Logger.getLogger(LectorHuellasQuery.class).error(Calendar.getInstance().getTime().toString() + 
                                       " >>> " + ex.toString());
        }
        return result;
    }
    
}
