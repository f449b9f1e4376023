/*
 * Wraps JDBC access to the Oracle tables USERS, DEVICES and WEATHER behind one static Connection
 * that every instance shares. dbInit must succeed first, because every query method uses that
 * connection without checking it. Each method prepares its statement per call, binds the
 * parameters, maps the results to booleans, numbers, messages or model objects, and closes the
 * statement in finally. Most methods catch SQL errors, print or log them, and return a default
 * such as false, 0 or an empty string. allWS and deleteUsers let SQLException reach the caller.
 * The static result lists are cleared and refilled in place, so callers receive the same list
 * object on every call.
 */
package controller;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import model.UsersModel;
import model.WeatherStationModel;

/**
 * Communication with database
 */
public class DbController {
	
	/**
	 * Only dbInit and authCheck send errors here; the other methods print to standard output or
	 * standard error.
	 */
	private ErrorLogController errorLogController = new ErrorLogController();
	
	/**
	 * Static, so all DbController objects share the connection that the most recent successful
	 * dbInit opened.
	 */
	private static Connection connection = null;
	
	// Prepared statements
	private PreparedStatement RegisterUser = null;
	/**
	 * Statement fields are reassigned on each call and closed in finally. getDeviceID and
	 * getDevicePort both use NewWs, and register and deleteUsers both use RegisterUser.
	 */
	private PreparedStatement LogInUser = null;
	private PreparedStatement NewWs = null;
	private PreparedStatement Users = null;
	private PreparedStatement Recording = null;
	
	// Observable Lists
	public static ObservableList<WeatherStationModel> weatherStationData = FXCollections.observableArrayList();
	/**
	 * Static observable lists, so every JavaFX view that binds to them sees the same instance.
	 */
	public static ObservableList<UsersModel> usersData = FXCollections.observableArrayList();
	// List
	public static ArrayList<UsersModel> userList = new ArrayList<UsersModel>();
	/**
	 * Static and reused: getUsers and allWS clear and refill these lists and return the same
	 * object, so a list returned earlier changes on the next call.
	 */
	public static ArrayList<WeatherStationModel> wsList = new ArrayList<WeatherStationModel>();
	
	// SQL statements
	private static final String SQL_REGISTER = "INSERT INTO USERS (NAME,ROLE,PASSWORD,EMAIL) VALUES(?, ?, ?, ?)";
	private static final String SQL_GET_USERNAME = "SELECT NAME FROM USERS WHERE NAME = ?"; // to verify, if username is already used
	private static final String SQL_GET_WS_NAME = "SELECT NAME FROM DEVICES WHERE NAME = ?";
	private static final String SQL_AUTH = "SELECT ID, NAME, PASSWORD FROM USERS WHERE NAME = ? AND PASSWORD = ?";
	private static final String SQL_NEW_WS = "INSERT INTO DEVICES (NAME,IP,PORT,IDUSER,INTERVAL) VALUES(?, ?, ?, ?, ?)";
	private static final String SQL_UPDATE_WS = "UPDATE DEVICES SET NAME = ?, IP = ?, PORT = ?, INTERVAL = ?, SENSOR = ? WHERE ID = ?";
	private static final String SQL_DELETE_WS = "DELETE FROM DEVICES WHERE ID = ?";
	private static final String SQL_EDIT_USER = "UPDATE USERS SET NAME = ?, ROLE = ? WHERE ID = ?";
	private static final String SQL_DELETE_USER = "DELETE FROM USERS WHERE ID = ?";
	private static final String SQL_SELECT_USER = "SELECT NAME FROM USERS WHERE ID = ?";
	private static final String SQL_GET_DEVICES = "SELECT ID, NAME, IP, PORT, INTERVAL, SENSOR FROM DEVICES";
	private static final String SQL_GET_DEVICE_ID = "SELECT ID FROM DEVICES WHERE NAME = ?";
	private static final String SQL_GET_DEVICE_INTERVAL = "SELECT INTERVAL FROM DEVICES WHERE ID = ?";
	private static final String SQL_GET_DEVICE_PORT = "SELECT PORT FROM DEVICES WHERE ID = ?";
	private static final String SQL_SELECT_DEVICE = "SELECT NAME FROM DEVICES WHERE ID = ?";
	/**
	 * to_date parses the timestamp text with the mask 'dd.mm.yyyy hh24:mi'. Callers must pass day,
	 * month, four-digit year, 24-hour hour and minute in that layout, dot- and space-separated, or
	 * the insert fails.
	 */
	private static final String SQL_RECORD = "INSERT INTO WEATHER (IDDEVICE,TIMESTAMP,TEMPERATURE,PRESSURE,MX,MY,MZ,ACCELEROMETER,IDUSER) "
			+ "VALUES(?,to_date(?, 'dd.mm.yyyy hh24:mi'),?,?,?,?,?,?,?)";

	
	/**
	 * Initialize database connection
	 */
	
	public boolean dbInit() throws IOException {
		Boolean result = false;
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			// Each setting comes from a system property (db.url, db.user, db.password) and falls
			// back to the built-in default when that property is unset, so any one of them can be
			// overridden alone with -D on the command line.
			connection = DriverManager.getConnection(System.getProperty("db.url", "jdbc:oracle:thin:@203.0.113.10:1521:orcl"), System.getProperty("db.user", "DB_USER"), System.getProperty("db.password", "DB_PASSWORD"));
			result = true;
		}
		catch (Exception e) {
			errorLogController.error(e.toString());
			result = false;
		}
		return result;
	}
	
	/**
	 * Method returns all users from User table
	 * @return ArrayList "userList"
	 * @throws SQLException
	 */
	
	public ArrayList<UsersModel> getUsers() throws SQLException {
	    PreparedStatement st = null;
	    try {
	        st = connection.prepareStatement("SELECT ID, NAME, EMAIL, ROLE FROM USERS ORDER BY ID");
	        ResultSet rs = st.executeQuery();
	        // Cleared only after the query runs. If prepare or execute throws, the error is
	        // printed and the previous contents are returned unchanged.
	        userList.clear();
	        while (rs.next()) {
	            userList.add(new UsersModel(rs.getInt("ID"),
	                    rs.getString("NAME"),
	                    rs.getString("EMAIL"),
	            		rs.getInt("ROLE")));
	        }
	    } catch (SQLException e) {
	    		e.printStackTrace();
	    } finally {
	        if (st != null) {
	        	st.close();
	        }
	    }
	    return userList;
	}

	
	/** 
	 * Authentification_login
	 * @param userName
	 * @param password
	 * @return true if a user with this name and password exists
	 * @throws Exception
	 */ 
	public boolean authCheck (String userName, String password) throws Exception 
	{
		boolean result = false;
		ResultSet rs = null;
		try
		{
			// The query runs in a manual transaction that is committed after it executes; finally
			// turns auto-commit back on whether or not it succeeded.
			connection.setAutoCommit(false); 																
			LogInUser = connection.prepareStatement(SQL_AUTH); 								
				LogInUser.setString(1, userName);															
				// The password is bound as received and compared directly with the stored PASSWORD
				// value; this method applies no hashing.
				LogInUser.setString(2, password);															
			rs = LogInUser.executeQuery();
			connection.commit();                                                             
			
			// Any matching row makes the result true; no row, or any exception, leaves it false.
			while(rs.next())                                     							
			{
				result = true;                                											
			}
		}
		catch(Exception e)
		{
			errorLogController.error(e.toString());
			if (connection != null) 																	 
			{
				try 
				{
					System.err.print("\n Log in Transaction is being rolled back\n");
					// Rolls back after an error, and prints any rollback failure instead of
					// throwing it.
					connection.rollback();
				} 
				catch(SQLException excep) 
				{
					System.out.print(excep);
				}
			}
		}
		finally 																						
		{
			if (LogInUser != null) 
				LogInUser.close();
			connection.setAutoCommit(true); 														
		}
		
		return result;
	}

	
	/**
	 * Function returns string - device name
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	
	public String oldWsName(int id) throws SQLException {
		String result = "";
		PreparedStatement st = null;
		ResultSet rs = null;
	    try {
		    st = connection.prepareStatement("SELECT NAME FROM DEVICES WHERE ID = ?");
		    st.setInt(1, id);
		    rs = st.executeQuery();
		    // The result is the name from the last row read, or an empty string when no device has
		    // the ID or the query fails.
		    while (rs.next()) {
		    	result = rs.getString("NAME");
		    }
	    } catch (SQLException e) {
	    	e.printStackTrace();
	    }
		finally {
	        if (rs != null) {
	        	rs.close();
	        }
	        if (st != null) {
	        	st.close();
	        }
	    }
	    return result;
	}
	
	/**
	 * Function checks, if input device name already exist in Database
	 * @param name
	 * @return Boolean result
	 * @throws SQLException
	 */
	
	
	public boolean checkWsName(String name) throws SQLException {
		boolean result = false;
		PreparedStatement st = null;
	    try {
		    st = connection.prepareStatement("SELECT NAME FROM DEVICES WHERE NAME = ?");
		    st.setString(1, name);
		    // next() is true when at least one device has exactly this name. An SQL error is
		    // printed and reported as false, the same as "name free".
		    boolean exists = st.executeQuery().next();
		        if (exists) {
		        	result = true;
		        }
	    } catch (SQLException e) {
	    	e.printStackTrace();
	    }
	    finally {
	        if (st != null) {
	        	st.close();
	        }
	    }
	    return result;
	}
	
	/**
	 * Checks, if the user name already exists
	 * @param userName
	 * @return
	 * @throws SQLException
	 */
	
	public boolean checkUser(String userName) throws SQLException {
		boolean result = false;
		PreparedStatement st = null;
	    try {
		    st = connection.prepareStatement(SQL_GET_USERNAME);
		    st.setString(1, userName);
		    // Same check against USERS: true means the name is taken, and an SQL error reads as
		    // false.
		    boolean exists = st.executeQuery().next();
		        if (exists) {
		        	result = true;
		        }
	    } catch (SQLException e) {
	    	e.printStackTrace();
	    }
	    finally {
	        if (st != null) {
	        	st.close();
	        } 
	    }
	    return result;
	}

	
	/**
	 * Register new user - insert into user database
	 * @param userName
	 * @param password
	 * @param email
	 * @return
	 * @throws SQLException
	 */

	public String[] register(String userName, String password, String email) throws SQLException {
		
	    boolean result = false;
	    String errorMessage = "";
	    try {
	        RegisterUser = connection.prepareStatement(SQL_REGISTER);
                RegisterUser.setString(1, userName);
            	// Every user registered here gets role 2.
            	RegisterUser.setInt(2, 2);
       		    // The password is stored as 64 lowercase hex characters of its SHA-256 hash, not
       		    // as typed.
       		    RegisterUser.setString(3, hash256(password));
       		    RegisterUser.setString(4, email);
	        RegisterUser.executeUpdate();
	        result = true;	
           
	    } catch (Exception e) {
	    		e.printStackTrace();
	    		errorMessage = e.getMessage();
	    } finally {
	        if (RegisterUser != null) {
	        	RegisterUser.close();
	        }
	        // Restores auto-commit in case an earlier call left it off.
	        connection.setAutoCommit(true);
	    }
	    // Returns two strings: "true" or "false", then the exception message or an empty string. A
	    // failed insert gives {"false", driver message}; a success gives {"true", ""}.
	    return new String[]{String.valueOf(result), errorMessage };
	}

	
	/**
	 * Inserts new device into the database
	 * @param name
	 * @param ip
	 * @param port
	 * @param idUser
	 * @param interval
	 * @return
	 * @throws SQLException
	 */
	
	public boolean newWs(String name, String ip, Integer port, Integer idUser, Integer interval) throws SQLException {
		boolean result = false;
		PreparedStatement addWs = null;
		try {

			// The insert leaves SENSOR unset; it is filled only through editWs.
			addWs = connection.prepareStatement(SQL_NEW_WS);
			addWs.setString(1, name);
			addWs.setString(2, ip);
			// setInt unboxes the Integer, so a null port, user ID or interval throws
			// NullPointerException, which the catch below turns into false.
			addWs.setInt(3, port);
			addWs.setInt(4, idUser);
			addWs.setInt(5, interval);
			addWs.execute();
		    result = true;	
		} catch (Exception e) {
			result = false;
			System.err.println("Adding new device into the database failed!");
		} finally {
	        if (addWs != null) {
	        	addWs.close();
	        }
	    }
	    return result;
	}

	
	/**
	 * Get device ID
	 * @param name
	 * @return
	 * @throws SQLException
	 */
	
	public int getDeviceID(String name) throws SQLException {
		int id = 0;
		try {
			NewWs = connection.prepareStatement(SQL_GET_DEVICE_ID);
			NewWs.setString(1, name);
			ResultSet rs = NewWs.executeQuery();
		  
			// Returns 0 when no device has the name, and the ID of the last row read when several
			// do.
			while (rs.next()) {
		    	id = rs.getInt("ID");
			}
		} catch (Exception e) {
		    System.err.println(e);
		} finally {
	        if (NewWs != null) {
	        	NewWs.close();
	        }
	    }
		return id;
	}
	
	/**
	 * Get devices interval between measurements
	 * @param id
	 * @return
	 * @throws SQLException
	 */

	public int getDeviceInterval(int id) throws SQLException {
		int interval = 0;
		PreparedStatement ps = null;
		try {
			ps = connection.prepareStatement(SQL_GET_DEVICE_INTERVAL);
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
			    // Yields 0 when the device is missing or the query fails, which callers cannot
			    // tell apart from a stored 0.
			    interval = rs.getInt("INTERVAL");
			}
		} catch (Exception e) {
		    System.err.println(e);		
		} finally {
		    if (ps != null) {
		       	ps.close();
		    }
		}
		return interval;
	}
	
	/**
	 * Check, if a device with this name already exists
	 * @param name
	 * @return
	 * @throws SQLException
	 */
	
	public boolean checkWsExist(String name) throws SQLException {
		boolean exist = false;
		PreparedStatement checkWs = null;
		try {
			checkWs = connection.prepareStatement(SQL_GET_DEVICE_ID);
			checkWs.setString(1, name);
			ResultSet rs = checkWs.executeQuery();
			int countRow = 0;
			
			// Counts the matching rows; one or more means the name exists. An error reads as false
			// after a message is printed.
			while (rs.next()) {
			    countRow += 1;	
			}
			if (countRow > 0) {
				exist = true;
			}
		} catch (Exception e) {
		    System.err.println("Problem when executing the query!");
		} finally {
		    if (checkWs != null) {
		       	checkWs.close();
		    }
		}	
		return exist;
	}
	
	/**
	 * Get the port, where the device is listening
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	
	public int getDevicePort(int id) throws SQLException {
		int port = 0;
		try {
			// Shares the NewWs field with getDeviceID; each call replaces and closes it before
			// returning.
			NewWs = connection.prepareStatement(SQL_GET_DEVICE_PORT);
			NewWs.setInt(1, id);
			ResultSet rs = NewWs.executeQuery();
		  
			while (rs.next()) {
		    	port = rs.getInt("PORT");
			}
		} catch (Exception e) {
		    System.err.println(e);
		} finally {
	        if (NewWs != null) {
	        	NewWs.close();
	        }
	    }
		return port;
	}
	
	/**
	 * Changes devices description
	 * @param id
	 * @param name
	 * @param ip
	 * @param port
	 * @param interval
	 * @param sensor
	 * @return
	 * @throws SQLException
	 */
	
	public String editWs(Integer id, String name, String ip, Integer port, Integer interval, String sensor) throws SQLException {
    	String message = "Device does not exist!";
		PreparedStatement ws = null;
		try {
		    ws = connection.prepareStatement(SQL_SELECT_DEVICE);
		    ws.setInt(1, id);
		    // Checks that the device exists before updating it. The check's statement is closed
		    // here so the variable can hold the update; closing it again in finally has no effect
		    // under JDBC.
		    boolean exists = ws.executeQuery().next();
		    if (ws != null) {
			ws.close();
		    }
		        if (exists) {
		        	// All five columns are overwritten, so callers must pass the unchanged values
		        	// back in. For example, editMenu always sends name, IP, port, interval and
		        	// sensor.
		        	ws = connection.prepareStatement(SQL_UPDATE_WS);
		        	ws.setString(1, name);
		        	ws.setString(2, ip);
		        	ws.setInt(3, port);
		        	ws.setInt(4, interval);
		        	ws.setString(5, sensor);
		        	ws.setInt(6, id);
		        	ws.executeUpdate();
		        	message = "Device edited successfully!";
		        }
		        else {
		        	message = "Device does not exist!";
		        }
	    } catch (Exception e) {
	    	// Any failure, including an unboxing NullPointerException, becomes a returned message
	    	// rather than an exception.
	    	e.printStackTrace();
	    	message = "Editing the device failed!";
	    } finally {
	        if (ws != null) {
	        	ws.close();
	        }
	    }
	    return message;
	}

	/**
	 * Deletes given device - id
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	
	public boolean deleteWs(int id) throws SQLException {
		boolean result = false;
		PreparedStatement ws = null;
	    try {
		    ws = connection.prepareStatement(SQL_SELECT_DEVICE);
		    ws.setInt(1, id);
		    boolean exists = ws.executeQuery().next();
		    if (ws != null) {
		    	ws.close();
		    }
		        // Returns true only when the device existed and the delete ran without an
		        // exception.
		        if (exists) {
		        	ws = connection.prepareStatement(SQL_DELETE_WS);
		        	ws.setInt(1, id);
		        	ws.executeUpdate();
		        	result = true;
		        }
		        else {
		        	result = false;
		        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } finally {
	        if (ws != null) {
	        	ws.close();
	        }
	    }
	    return result;
	}
		
	/**
     * Method returns all Weather stations from Devices table
     * @return ArrayList "wsList"
     * @throws SQLException
     */
    public ArrayList<WeatherStationModel> allWS() throws SQLException {
        PreparedStatement st = null;
        ResultSet rs = null;
        // Cleared before the query. There is no catch, so an SQLException reaches the caller after
        // finally closes the statement.
        wsList.clear();
        try {
            st = connection.prepareStatement(SQL_GET_DEVICES);
            rs = st.executeQuery();
            while (rs.next()) {
            	wsList.add(new WeatherStationModel(rs.getInt("ID"),
                        rs.getString("NAME"),
                        rs.getString("IP"),
                        rs.getInt("PORT"),
                        rs.getInt("INTERVAL"),
                        rs.getString("SENSOR")));
            }
        } finally {
            if (st != null) {
                st.close();
            }
        }
        return wsList;
    }
    
    /**
     * Method updates user
     * @param name
     * @param role
     * @param id
     * @return boolean result
     * @throws SQLException
     */

	public boolean editUser(String name, Integer role, Integer id) throws SQLException {
		boolean result = false;
	    try {
	        Users = connection.prepareStatement(SQL_EDIT_USER);
            Users.setString(1, name);
            Users.setInt(2, role);
            Users.setInt(3, id);
            // true only when at least one row had the given ID; with no match, or on an SQL error,
            // the result is false.
            result = Users.executeUpdate() > 0;
	    } catch (SQLException e) {
	        result = false;
	    } finally {
	        if (Users != null) {
	        	Users.close();
	        }
	    }
	    return result;
	}
	
	/**
	 * Deletes given user from the user table
	 * @param id
	 * @return result (boolean)
	 * @throws SQLException
	 */
	
	public boolean deleteUsers(Integer id) throws SQLException {
		boolean result = false;
		// No try block, so an SQLException, or a NullPointerException from a null id, propagates
		// to the caller. The Integer ID is bound with setLong.
		RegisterUser = connection.prepareStatement(SQL_SELECT_USER);
	    RegisterUser.setLong(1, id);	        
	    boolean exists = RegisterUser.executeQuery().next();
	    RegisterUser.close();
	        // The delete runs only when the lookup found a user with this ID; otherwise nothing
	        // changes and false is returned.
	        if (exists) {
	        	Users = connection.prepareStatement(SQL_DELETE_USER);
	        	Users.setInt(1, id);
	        	Users.executeUpdate();
	        	Users.close();
	        	result = true;
	        }
	    return result;
	}
	
	/**
	 * Inserts recording into database table "Weather".
	 * @param idDevice
	 * @param timeStamp
	 * @param temp
	 * @param pressure
	 * @param x
	 * @param y
	 * @param z
	 * @param acc
	 * @param idUser
	 * @return result (boolean)
	 */
	
	public boolean insertRecording(Integer idDevice, String timeStamp, Double temp, Double pressure, Integer x, Integer y, Integer z, 
									Integer acc, Integer idUser) {
		Boolean result = false;
		
		try {
			// The insert runs in a manual transaction that is committed only after executeUpdate
			// succeeds; finally restores auto-commit.
			connection.setAutoCommit(false);
			Recording = connection.prepareStatement(SQL_RECORD);
			Recording.setInt(1, idDevice);
			Recording.setString(2, timeStamp);
			// A null temperature or pressure is stored as SQL NULL instead of failing on unboxing.
			if (temp == null) {
				Recording.setNull(3, Types.DOUBLE);
			}
			else {
				Recording.setDouble(3, temp);
			}
			if (pressure == null) {
				Recording.setNull(4, Types.DOUBLE);
			}
			else {
				Recording.setDouble(4, pressure);
			}
			// x alone decides all three magnetometer columns. When x is non-null, y and z are
			// unboxed, so a null y or z throws, is caught, and gives false.
			if (x == null) {
				Recording.setNull(5, Types.INTEGER);
				Recording.setNull(6, Types.INTEGER);
				Recording.setNull(7, Types.INTEGER);
			}
			else {
				Recording.setInt(5, x);
				Recording.setInt(6, y);
				Recording.setInt(7, z);
			}
			
			if (acc == null) {
				Recording.setNull(8, Types.INTEGER);
			}
			else {
				Recording.setInt(8, acc);
			}
			// idUser is unboxed, so a null user ID also ends in the catch and returns false.
			Recording.setInt(9, idUser);
			Recording.executeUpdate();
			connection.commit();        
		    result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (Recording != null) {
				// Each cleanup step catches its own SQLException, so this method never throws and
				// reports problems only through its result and printed traces.
				try {
					Recording.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			try {
				connection.setAutoCommit(true);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	 /**
     * Generates SHA-256 hash of the given string
     * @param String data 
     * @return String pass (hash as hex String)
     * @throws NoSuchAlgorithmException 
     */
    public static String hash256(String data) throws NoSuchAlgorithmException 
    {
        MessageDigest md = MessageDigest.getInstance("SHA-256"); 			// Algorithm to use for hashing process
        // getBytes uses the platform default charset, so the same non-ASCII text can hash
        // differently on platforms with different default encodings.
        md.update(data.getBytes());
        return bytesToHex(md.digest());
    }

    public static String bytesToHex(byte[] bytes)
    {   
        StringBuffer result = new StringBuffer(); 							// to save the generated result
        for (byte byt : bytes) 												
        	result.append(Integer.toString((byt & 0xff) + 0x100, 16).substring(1)); 
        return result.toString(); 											
    }
}
