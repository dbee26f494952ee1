/*
 * Keeps one lazily created JDBC connection to the MySQL schema at
 * LectorHuellasActivator.EMPRESASDATABASE_IP and hands out statements and calls from it, logging
 * and rethrowing SQL errors. Callers go through getInstance first and then build statements on the
 * shared connection. Static helpers turn Java values into SQL text: quoted date literals, strings
 * with quotes and backslashes doubled, booleans as 0 or 1, and id lists as OR-joined WHERE or AND
 * clauses.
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
 * One shared connection, opened once in the constructor with auto-commit on. If connecting fails,
 * the error is logged and thrown, and no instance is kept, so the next use connects again.
 */
public class DatabaseController {
	
	private static DatabaseController _instance = null;
	
	/**
	 * Public, so other code can use the connection directly; closing it would break every later
	 * call made through this singleton.
	 */
	public Connection _myConnection;
	/**
	 * Replaced in the constructor before connecting, so this starting value is never used to
	 * connect.
	 */
	private String url = "jdbc:mysql://203.0.113.10:3306/mysql?autoReconnect=true";  

    private String driver = "com.mysql.jdbc.Driver";  
    
    private String user = "root";  
    private String pass = "<DB_PASSWORD>";  
    
    /**
     * Shared by formatMySqlDate and parseMySqlDate; H gives the hour without a leading zero, so
     * nine o'clock formats as 9:05:03.
     */
    private static SimpleDateFormat _formatterDay = new SimpleDateFormat ("yyyy-MM-dd H:mm:ss");

	public static DatabaseController getInstance() throws SQLException{
		
		if(_instance==null){
			_instance = new DatabaseController();
		}
		
		return _instance;
		
	}
	
	private DatabaseController() throws SQLException{
		
		try {
			// Loads the MySQL driver class so DriverManager can find it; a missing driver reaches
			// the catch below as ClassNotFoundException.
			Class.forName(driver);
			
			this.url = "jdbc:mysql://"+LectorHuellasActivator.EMPRESASDATABASE_IP+":3306/mysql?autoReconnect=true"; 
			
			_myConnection = DriverManager.getConnection(url, user, pass);
			
		 // connection is now the open connection
			
			_myConnection.setAutoCommit(true);
		 
		} catch (Exception e) {
			
			e.printStackTrace();
			
			Logger.getLogger(getClass()).error(getClass().getName() +" >>> "+e.toString(),null);
			// Every failure, including a missing driver, is rethrown as SQLException with the
			// cause kept, so callers handle only one exception type.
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
	 * Use this overload with a scrollable type when the result will go to getResultSetSize, which
	 * moves the cursor backwards.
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
	 * Unlike the statement factories, errors here reach the caller without being logged.
	 */
	public CallableStatement prepareCall(String sql)throws SQLException{
		
		return _myConnection.prepareCall(sql);
		
	}
	
	/**
	 * Counts rows by jumping to the last row and reading its number, then rewinds to before the
	 * first row so the caller can still iterate. An empty set gives 0, and -1 means the cursor
	 * could not move, as with a forward-only result set.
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
	 * Returns text ready to splice into SQL: the bare word null for a null date, otherwise the
	 * formatted value wrapped in single quotes.
	 */
	public static String formatMySqlDate(Date d){
		if(d==null)
			return "null";
		return "'".concat(_formatterDay.format(d)).concat("'");
	}
	
	/**
	 * A null input gives null rather than an exception; text that does not match the pattern
	 * throws ParseException.
	 */
	public static Date parseMySqlDate(String s) throws ParseException{
		if(s == null)
			return null;
		return _formatterDay.parse(s);
	}
	
	/**
	 * Doubles each single quote and each backslash so the value can sit inside a quoted SQL
	 * literal, e.g. it's becomes it''s and a\b becomes a\\b. A null string becomes the bare word
	 * null.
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
	 * Reverses changeMySqlEspecialCaracters by collapsing doubled quotes and doubled backslashes
	 * to one; null comes back as null, not as the word null.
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
	 * A null Boolean throws NullPointerException when unboxed.
	 */
	public static short booleanToMySqlTinyInt(Boolean b)
	{
		return b ? (short)1 : (short)0;
	}	

	/**
	 * Builds an OR filter over the ids, e.g. ids 3 and 7 with field id give " WHERE ((id=3) OR
	 * (id=7) )": the trailing OR is cut at its last index before the bracket is closed. An empty
	 * list returns an empty string, so the query stays unfiltered.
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
	 * Same construction as buildWhereCause but starting with AND, for appending to a query that
	 * already has a WHERE; an empty list adds nothing.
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
