/*
 * Runs an interactive console menu for managing the weather-station devices stored in the
 * database. doMain connects once through the shared DbController, then loops: it reads a line,
 * splits it into tokens, and lets args4j write the matching option values into this object's
 * annotated fields. The first field that is set picks one action (help, list, edit, delete, exit).
 * The fields are reset before the next line is read. The edit and delete menus read their extra
 * input from the same Scanner and pass the values to DbController, which does all SQL work.
 */
package controller;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import model.WeatherStationModel;

import org.kohsuke.args4j.Argument;
import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.Option;

public class Config {
	/**
	 * Static, so every Config instance reaches the database through one controller; doMain calls
	 * dbInit on it before any menu runs.
	 */
	private static DbController dbController = new DbController();
	
	/**
	 * Replaced on each listing by the list that DbController.allWS returns.
	 */
	ArrayList<WeatherStationModel> wsList = new ArrayList<WeatherStationModel>();
	
	/**
	 * Each option names every other option in forbids, so a line such as "-LIST -HELP" fails
	 * parsing and goes to the CmdLineException branch instead of running two actions.
	 */
	@Option(name="-HELP", usage="Print this message", forbids={"-EDIT", "-DELETE", "-LIST", "-EXIT"})
	private boolean help;
	@Option(name="-EDIT", metaVar="<device_id>", usage="Edit device with specific ID", forbids={"-HELP", "-DELETE", "-LIST", "-EXIT"})
	private Integer edit;
	/**
	 * Kept as text, unlike EDIT's Integer, so args4j accepts any value and deleteMenu does the
	 * number check itself and prints its own message for input such as "abc".
	 */
	@Option(name="-DELETE", metaVar="<device_id>", usage="Delete device with specific ID", forbids={"-EDIT", "-HELP", "-LIST", "-EXIT"})
	private String delete;
	@Option(name="-LIST", usage="List all devices", forbids= {"-EDIT", "-DELETE", "-HELP", "-EXIT"})
	private boolean list;
	@Option(name="-EXIT", usage="Exit the program", forbids= {"-EDIT", "-DELETE", "-LIST", "-HELP"})
    private boolean exit;
	/**
	 * Collects every token that matches no option; doMain treats a non-empty list as an invalid
	 * command line.
	 */
	@Argument
	private List<String> arguments = new ArrayList<String>();

	/**
	 * The parser stores parsed values directly in this object's annotated fields, so those fields
	 * hold the state of the current command.
	 */
	CmdLineParser parser = new CmdLineParser(this);
	/**
	 * Shared by the main loop and the editMenu prompts; closing it at the end of doMain also
	 * closes System.in.
	 */
	Scanner in = new Scanner(System.in);
	
	public static void main(String[] args) throws IOException {
		new Config().doMain();
	}

	public void doMain() throws IOException {
		dbInit();
		System.out.println("");
	    System.out.println("==================== Device Settings ====================\n");
	    System.out.println("Usage: [option]");
	    parser.printUsage(System.out);
		String userInput = "";
		parser = new CmdLineParser(this);
		
		
		while (!userInput.equals("-EXIT")) {
			System.out.print("> ");
		    userInput = in.nextLine();
		    // Runs of whitespace count as one separator, so "-EDIT    4" yields two tokens.
		    String[] userArgs = userInput.split("\\s+");
		    
		    try {
		    	parser.parseArgument(userArgs);
		    	// Stray tokens are checked first, so "-LIST foo" prints usage rather than listing;
		    	// only one branch runs per line.
		    	if (!arguments.isEmpty()) {
		    		printUsage();
		    	}
			    else if (help) {
			    	helpMenu();
			    }
		    	else if (list) {
		    		listMenu(); 
		    	}
		    	else if (exit) {
		    		// Ends the JVM at once, so for this input neither the loop test nor in.close
		    		// below is reached.
		    		System.exit(0);
		    	}
		    	else if (edit != null) {
		    		editMenu();
		    	}
		    	else if (delete != null) {
		    		deleteMenu();
		    	}
		    } catch (CmdLineException e) {
		    	System.err.println(e.getMessage());
				System.err.println("Usage: [option]");
			    System.err.println("Options:");
			    parser.printUsage(System.err);
			    System.err.println();
		    }
		    // The parser only assigns options that appear on the line. Without this reset, a line
		    // with "-LIST" would leave list true, and the next line, even an empty one, would list
		    // again.
		    help = false;
		    list = false;
		    edit = null;
		    delete = null;
		    arguments.clear();
		}
	    in.close();
	}
	
	/**
	 * Printing help 
	 */
	
	public void helpMenu() {
		System.out.println("Usage: [option]");
		System.out.println("Options:");
	    parser.printUsage(System.out);
	}
	
	/**
	 * Printing list of devices
	 */
	
	public void listMenu() {
		// Tabs in this header only roughly match the fixed-width columns of the format string used
		// for the rows.
		System.out.println("\nID\t Name\t\t IP\t\tPort\tSensor\tInterval[ms]");
    	System.out.println("===================================================================");
    	try {
			// allWS clears and refills DbController's shared list and returns that same object. If
			// it throws, the trace is printed and the rows read before the failure are shown.
			wsList = dbController.allWS(); //get list of all devices in database
		} catch (SQLException e) {
			e.printStackTrace();
		}			
    	// Each %-Ns left-aligns its value in N characters so rows line up; a value longer than its
    	// width pushes the later columns right.
    	String format = "%-8s%-13s%-19s%-9s%-12s%-5s%n";
    	for (int i = 0; i < wsList.size(); i++) {
    		System.out.printf(format, wsList.get(i).getId(), wsList.get(i).getName(), wsList.get(i).getIp(), wsList.get(i).getPort(),
    							wsList.get(i).getSensor(), wsList.get(i).getInterval());
    	}
    	System.out.println("\n");
	}
	
	/**
	 * Edit devices
	 */
	
	public void editMenu() {
		String oldName = "";
		String name = "";			
		boolean nameOk = false;
		
		try {
			// If the lookup fails or no device has this ID, oldName stays empty and any new name
			// must pass the uniqueness check.
			oldName = dbController.oldWsName(edit); //old name of the device (in case it doesn't change)
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		// Repeats until the name is either unchanged or unused. Example: device 3 is named North;
		// typing North is accepted without a lookup, while typing South is accepted only when no
		// device already has that name.
		while(!nameOk) {
			// get name from user
			System.out.print("\nNew name: ");
			name = in.nextLine();
		    if (oldName.equals(name)) {
		    	nameOk = true;
		    } else {
		    	// checking if name exists in database
				try {
					// checkWsName catches its own SQL errors and returns false, so a failed lookup
					// lets the name through.
					if (!dbController.checkWsName(name)) {
						nameOk = true;
					} else {
				    	System.out.println("Device with that name already exist! Please choose another one.");
				    }
				} catch (SQLException e) {
					e.printStackTrace();
				}	    	

		    }
		}
		// get IP address from users
		System.out.print("New IP address: ");
		String ip = in.nextLine();
		// validation port input value
		System.out.print("New port: ");
	   	String port = in.nextLine();
	   	try {
	   		// A non-numeric port jumps to the outer catch and ends the edit without saving
	   		// anything; the user must issue -EDIT again.
	   		Integer intPort = Integer.valueOf(port);
	   		// validation interval input value
	   		boolean intervalOk = false;
	   		while (!intervalOk) {
	   	    	System.out.print("New interval[100-60000 ms]: ");
	   	    	String interval = in.nextLine();
	   	    	try {
	   		   		Integer intInterval = Integer.valueOf(interval);
	   		   		// Both bounds are inclusive: 99 is rejected and the prompt repeats, while 100
	   		   		// and 60000 are accepted.
	   		   		if ((intInterval >= 100) && (intInterval <= 60000)) {
	   		   			intervalOk = true;
	   		   			//get sensor description from user
	   		   			System.out.print("New sensor description: ");
	   		   			String sensor = in.nextLine();
	   			   		try {
	   			   			// editWs reports a missing device or a failed update in its returned
	   			   			// text rather than by throwing, so the message is printed as returned.
	   			   			String result = dbController.editWs(edit, name, ip, intPort, intInterval, sensor);
	   						System.out.println(result + "\n"); //print result of changes
	   					} catch (SQLException e) {
	   						e.printStackTrace();
	   					}
	   					
	   		   		}
	   		   		else {
	   		   			System.out.println("\"" + interval + "\"" +" is not a valid value!");
	   		   		}
	   		    } catch (Exception e) {
   		   			System.out.println("\"" + interval + "\"" +" is not a valid value!");
   		   		}
	   	    }
	   	} catch (NumberFormatException e) {
				System.out.println("\"" + port + "\"" +" is not a valid value!");
		}
	}
	
	/**
	 * Delete devices 
	 */
	
	public void deleteMenu() {
		int id = -1; //delete given by ID
		try {
			// For example "-DELETE 12" parses to 12, while "-DELETE x" throws and reaches the
			// message below.
			id = Integer.valueOf(delete);
			try {
				// deleteWs also returns false when its own statements throw, so "does not exist"
				// is printed in that case too.
				boolean result = dbController.deleteWs(id);
				if (result) {
					System.out.println("Weather Station deleted successfully!\n");
				}
				else {
			   		System.out.println("Weather Station does not exist!\n");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} catch (NumberFormatException e) {
			System.out.println("\"" + delete + "\"" +" is not valid value!");
		}
	}
	
	/**
	 * Initialize database connection
	 */
	
	public void dbInit() {
		try {
			// DbController.dbInit logs connection failures and returns false instead of throwing;
			// that boolean is not checked here.
			dbController.dbInit(); // connect to database
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used when unmatched tokens are present; unlike helpMenu it writes to standard error and adds
	 * an error line first.
	 */
	public void printUsage() {
	  	System.err.println("- Invalid argument given!");
		System.err.println("Usage: [option]");
	    System.err.println("Options:");
	    parser.printUsage(System.err);
	}
}
