/*
 * Runs an interactive console for managing user accounts stored through a shared DbController.
 * doMain initializes the database, then loops: each input line is split on whitespace and parsed
 * by args4j into the annotated option fields, and the first field found set picks one menu method
 * to run. The menu methods read follow-up input from the same Scanner and report outcomes on
 * standard output, while parse errors and stray arguments print usage on standard error. The
 * option fields are reset after each line so one command never carries into the next.
 */
package controller;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import model.UsersModel;

import org.kohsuke.args4j.Argument;
import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.Option;

public class Users {

	private static DbController dbController = new DbController();

	/**
	 * Holds the last list fetched by listMenu; if a later fetch fails, the previous contents are
	 * printed again.
	 */
	ArrayList<UsersModel> userList = new ArrayList<UsersModel>();

	/**
	 * Each option forbids all the others, so a line naming two of them makes parseArgument throw
	 * CmdLineException instead of running a menu.
	 */
	@Option(name = "-HELP", usage = "Print this message", forbids = { "-ADD", "-EDIT", "-DELETE", "-LIST", "-EXIT" })
	private boolean help;

	@Option(name = "-ADD", usage = "Add new user", forbids = { "-HELP", "-EDIT", "-DELETE", "-LIST", "-EXIT" })
	private boolean add;

	@Option(name = "-EDIT", metaVar = "<device_id>", usage = "Edit user with specific ID", forbids = { "-ADD",
			"-HELP", "-DELETE", "-LIST", "-EXIT" })
	private String edit;

	@Option(name = "-DELETE", metaVar = "<device_id>", usage = "Delete user with specific ID", forbids = { "-ADD",
			"-EDIT", "-HELP", "-LIST", "-EXIT" })
	private String delete;

	@Option(name = "-LIST", usage = "List all devices", forbids = { "-ADD", "-EDIT", "-DELETE", "-HELP", "-EXIT" })
	private boolean list;

	@Option(name = "-EXIT", usage = "Exit the program", forbids = { "-ADD", "-EDIT", "-DELETE", "-LIST", "-HELP" })
	private boolean exit;

	/* Receives other command line parameters than options */
	@Argument
	private List<String> arguments = new ArrayList<String>();

	/**
	 * The parser is bound to this object, so parseArgument writes straight into the option fields
	 * above.
	 */
	CmdLineParser parser = new CmdLineParser(this);

	Scanner in = new Scanner(System.in);

	public static void main(String[] args) throws IOException {
		new Users().doMain();
	}

	public void doMain() throws IOException {

		// The database must be initialized before any menu touches it.
		dbController.dbInit();

		System.out.println("");
		System.out.println("==================== User Settings ====================\n");
		System.out.println("Usage: [option]");
		parser.printUsage(System.out);

		String userInput = "";
		parser = new CmdLineParser(this);

		while (!userInput.equals("-EXIT")) {

			System.out.print("> ");

			userInput = in.nextLine();

			String[] userArgs = userInput.split("\\s+");

			try {

				parser.parseArgument(userArgs);

				// Tokens that are not options end up in arguments; they take priority over any
				// option also given on the line.
				if (!arguments.isEmpty()) {
					printUsage();

				} else if (help) {

					helpMenu();

				} else if (list) {

					listMenu();

				} else if (add) {

					addMenu();

				} else if (exit) {

					System.exit(0);

				} else if (edit != null) {

					editMenu();

				} else if (delete != null) {

					deleteMenu();
				}

			} catch (CmdLineException e) {

				System.err.println(e.getMessage());
				System.err.println("Usage: [option]");
				System.err.println("Options:");
				parser.printUsage(System.err);
				System.err.println();

			}

			// args4j only sets the fields for options present on the line and never clears them,
			// so without this reset a previous -ADD or -EDIT would run again on every later line.
			// exit needs no reset because it ends the process.
			help = false;
			list = false;
			add = false;
			edit = null;
			delete = null;

			arguments.clear();
		}

		in.close();
	}

	public void helpMenu() {

		System.out.println("Usage: [option]");
		System.out.println("Options:");
		parser.printUsage(System.out);
	}

	public void listMenu() {

		System.out.println("\nID\tName\t\tE-mail\t\t\t\tRole");
		System.out.println("================================================================");

		/*
		 * Get list of all users from the database
		 */
		try {
			userList = dbController.getUsers();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		/*
		 * Format output of the user list
		 */
		String format = "%-8s%-10s%-32s%s%n";

		for (int i = 0; i < userList.size(); i++) {

			String role = "";

			// Role 1 prints as Administrator; every other value prints as User.
			if (userList.get(i).getRole() == 1) {

				role = "Administrator";
			} else {

				role = "User";
			}

			// Columns are padded to 8, 10 and 32 characters; longer values push the following
			// columns to the right.
			System.out.printf(format, userList.get(i).getId(), userList.get(i).getName(), userList.get(i).getEmail(),
					role);
		}

		System.out.println("\n");
	}

	public void addMenu() {

		boolean nameExist = true;
		String name = "";

		/*
		 * Prompt the user to enter a name for the new user.
		 * 
		 * Check if the name entered is a unique one, if not a message will be returned
		 * and prompted to enter a unique one.
		 */
		while (nameExist) {

			System.out.print("\nName: ");

			name = in.nextLine();

			try {
				// If checkUser throws, the assignment does not happen and nameExist stays true, so
				// the user is asked for a name again.
				if (nameExist = dbController.checkUser(name)) {

					System.out.println("User with that name already exist! Please choose another one.");
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}

		System.out.print("\nPassword: ");
		String password = in.nextLine();

		System.out.print("\nE-mail: ");
		String email = in.nextLine();

		try {
			/*
			 * Add created user to the database
			 */
			String[] result = dbController.register(name, password, email);

			// register returns a pair of strings: the first is parsed with Boolean.valueOf, so
			// only "true" in any letter case counts as success, and the second carries the failure
			// message.
			if (Boolean.valueOf(result[0])) {
				System.out.println("User added successfully!\n");
			} else {
				System.out.println("Problem with adding user! " + result[1] + "\n");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void editMenu() {

		int id = -1;
		try {

			id = Integer.valueOf(edit);

			// ID 1 is refused, which the message calls the admin account; any other number goes on
			// to the prompts.
			if (id != 1) {

				/*
				 * Prompt the user to enter a new name for the selected user.
				 */
				System.out.print("\nNew name: ");
				String name = in.nextLine();

				/*
				 * Prompt the user to enter a new value for the selected role.
				 */
				System.out.print("New role <1-administrator | 2- general user>: ");
				String role = in.nextLine();

				int intRole = -1;
				try {
					intRole = Integer.valueOf(role);

					// Only roles 1 and 2 are accepted; for example "3" gets "Role input is not
					// valid!" and "x" falls into the NumberFormatException handler below.
					if (intRole == 1 || intRole == 2) {
						/*
						 * Edit the name and role of the selected user, if successful report
						 * success.
						 */
						try {
							boolean result = dbController.editUser(name, intRole, id);

							if (result) {
								System.out.println("User edited successfully!\n");
							} else {
								System.out.println("Problem with editing user!\n");
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
					} else {

						System.out.println("Role input is not valid!");
					}
				} catch (NumberFormatException e) {

					System.out.println("\"" + role + "\"" + " is not a valid value!");
				}
			} else {

				System.out.println("Changing \"admin\" is not allowed!");
			}
		} catch (NumberFormatException e) {

			// The outer handler catches only a non-numeric ID; the inner one handles a non-numeric
			// role.
			System.out.println("\"" + edit + "\"" + " is not a valid value!");
		}
	}

	public void deleteMenu() {

		int id = -1;
		try {

			id = Integer.valueOf(delete);
			if (id != 1) {

				try {

					/*
					 * Remove the selected user from the database and check if the user
					 * exists, if yes return success.
					 */
					boolean result = dbController.deleteUsers(id);

					// deleteUsers returns false when nothing was removed, which is reported as a
					// missing user.
					if (result) {

						System.out.println("User deleted successfully!\n");
					} else {

						System.out.println("User does not exist!\n");
					}
				} catch (SQLException e) {

					e.printStackTrace();
				}
			} else {

				System.out.println("Deleting  \"admin\" is not allowed!");
			}

		} catch (NumberFormatException e) {

			System.out.println("\"" + delete + "\"" + " is not a valid value!");
		}
	}

	/**
	 * Called when a line contains stray arguments; prints to standard error like the
	 * CmdLineException handler in doMain.
	 */
	public void printUsage() {

		System.err.println("- Invalid argument given!");

		System.err.println("Usage: [option]");
		System.err.println("Options:");
		parser.printUsage(System.err);

	}

}
