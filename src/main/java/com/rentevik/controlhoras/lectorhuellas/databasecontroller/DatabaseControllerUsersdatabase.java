/*
 * Opens a single JDBC connection to the usersdatabase schema on first use of getInstance and lends
 * out statements, prepared statements and calls built on it. SQL errors from the statement
 * factories are logged before being rethrown. The static helpers build SQL text from dates,
 * strings, booleans and id lists in the same format as the main database controller.
 */
package com.rentevik.controlhoras.lectorhuellas.databasecontroller;

import com.rentevik.controlhoras.lectorhuellas.activation.LectorHuellasActivator;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Same as DatabaseController, but connects to the usersdatabase schema on USERSDATABASE_IP. If
 * connecting fails, the error is logged and thrown, and no instance is kept.
 */
public class DatabaseControllerUsersdatabase {
	
	private static DatabaseControllerUsersdatabase _instance = null;
	
	/**
	 * Exposed publicly; every caller shares this one connection, so closing it ends access for all
	 * of them.
	 */
	public Connection _myConnection;
	
	/**
	 * Overwritten in the constructor from LectorHuellasActivator.USERSDATABASE_IP, so this initial
	 * value is not the one used to connect.
	 */
	private String url = "jdbc:mysql://203.0.113.10:3306/usersdatabase?autoReconnect=true";  

    private String driver = "com.mysql.jdbc.Driver";  
    
    private String user = "root";  
    private String pass = "<DB_PASSWORD>";  
      
    /**
     * One formatter serves both formatting and parsing; the single H means hours below ten have no
     * leading zero, as in 9:05:03.
     */
    private static SimpleDateFormat _formatterDay = new SimpleDateFormat ("yyyy-MM-dd H:mm:ss");

	public static DatabaseControllerUsersdatabase getInstance() throws SQLException{
		
		if(_instance==null){
			_instance = new DatabaseControllerUsersdatabase();
		}
		
		return _instance;
		
	}
	
	private DatabaseControllerUsersdatabase() throws SQLException{
		
		try {
			// Registers the MySQL driver with DriverManager; if the class is absent,
			// ClassNotFoundException is caught below.
			Class.forName(driver);
			
			this.url = "jdbc:mysql://"+LectorHuellasActivator.USERSDATABASE_IP+":3306/usersdatabase?autoReconnect=true"; 
						
			_myConnection = DriverManager.getConnection(url, user, pass);
		 
			_myConnection.setAutoCommit(true);
		 
		} catch (Exception e) {
			
			e.printStackTrace();
			
			Logger.getLogger(getClass()).error(getClass().getName() +" >>> "+e.toString(),null);
			// Wraps whatever failed in a SQLException that keeps the cause, so getInstance exposes
			// a single exception type.
			throw new SQLException(e);
		} 
	}
	

	public Statement createStatement() throws SQLException{

		try {
			return _myConnection.createStatement();
		} catch (SQLException e) {
			Logger.getLogger(getClass()).error(getClass().getName() +" >>> "+e.toString(),null);
			throw e;
		}
	}

	/**
	 * Needed when the result set will be sized with getResultSetSize, which requires a cursor that
	 * can go back.
	 */
	public Statement createStatement(int type, int concurrency) throws SQLException{

		try {
			return _myConnection.createStatement(type, concurrency);
		} catch (SQLException e) {
			Logger.getLogger(getClass()).error(getClass().getName() +" >>> "+e.toString(),null);
			throw e;
		}
	}
	
	public PreparedStatement prepareStatement(String sql) throws SQLException{

		
		try {
			
			return _myConnection.prepareStatement(sql);
			
		} catch (SQLException e) {
			Logger.getLogger(getClass()).error(getClass().getName() +" >>> "+e.toString());
			throw e;
		}
	}

	public void commit() throws SQLException{
		
		// With auto-commit on, each statement has committed already.
		if(!_myConnection.getAutoCommit())
			_myConnection.commit();
	}

	/**
	 * Errors from this call propagate without being written to the log.
	 */
	public CallableStatement prepareCall(String sql)throws SQLException{
		
		return _myConnection.prepareCall(sql);
		
	}
	
	/**
	 * Moves to the last row, takes its row number as the count, then goes back before the first
	 * row so iteration can start fresh. No rows gives 0; -1 is returned when the cursor cannot be
	 * moved, such as on a forward-only set.
	 */
	public static int getResultSetSize(ResultSet rs) {
		
		int size = -1;
		
		try {
			rs.last();
			size = rs.getRow();
			rs.beforeFirst();
		} catch (SQLException ex) {
			return size;
		}
		return size;
	}
	
	/**
	 * A null date gives the unquoted word null; any other date comes back wrapped in single quotes
	 * for direct use in SQL.
	 */
	public static String formatMySqlDate(Date d){
		if(d==null)
			return "null";
		return "'".concat(_formatterDay.format(d)).concat("'");
	}
	
	/**
	 * Returns null for null input; text in another format raises ParseException.
	 */
	public static Date parseMySqlDate(String s) throws ParseException{
		if(s == null)
			return null;
		return _formatterDay.parse(s);
	}
	
	/**
	 * Doubles quotes and backslashes for use inside a quoted SQL literal, e.g. it's becomes it''s
	 * and a\b becomes a\\b; null becomes the bare word null.
	 */
	public static String changeMySqlEspecialCaracters(String s){
		
		if(s!=null){
			
			return s.replace
							("'", "''")
						.replace
							("\\", "\\\\");
			
		}
		else{
			
			return "null";
		}
	}

	/**
	 * Collapses doubled quotes and backslashes back to single ones; a null argument is returned
	 * unchanged.
	 */
	public static String restoreMySqlEspecialCaracters(String s){
		
		if(s==null)
			return s;
		
		return s.replace
					("''", "'")
				.replace
					("\\\\","\\");
		
	}

	/**
	 * Unboxing a null Boolean here throws NullPointerException.
	 */
	public static short booleanToMySqlTinyInt(Boolean b)
	{
		return b ? (short)1 : (short)0;
	}	

	/**
	 * Joins one (field=id) term per id with OR and trims the final OR, e.g. ids 3 and 7 with field
	 * id give " WHERE ((id=3) OR (id=7) )". An empty list yields an empty string and so no filter.
	 */
	public static String buildWhereCause(ArrayList<Long> solicitudesIds, String fieldToSearch)
	{
		if(solicitudesIds.isEmpty())
			return "";
		
		String where = " WHERE (";
		
		for(Long id : solicitudesIds)
		{
			where += "("+ fieldToSearch + "=" + id + ") OR ";
		}
		
		where = where.substring(0, where.lastIndexOf("OR"));
		
		where += ")";
		
		return where;
	}

	/**
	 * Like buildWhereCause but prefixed with AND, so it can extend an existing WHERE; an empty
	 * list returns an empty string.
	 */
	public static String buildAndCause(ArrayList<Integer> solicitudesIds, String fieldToSearch)
	{
		if(solicitudesIds.isEmpty())
			return "";
		
		String and = " AND (";
		
		for(Integer id : solicitudesIds)
		{
			and += "("+ fieldToSearch + "=" + id + ") OR ";
		}
		
		and = and.substring(0, and.lastIndexOf("OR"));
		
		and += ")";
		
		return and;
	}	
}
