/*
 * Feeds the user settings console program scripted lines and checks its messages and the USERS
 * rows it leaves. The row with id 1 is admin. The program lists admin as Administrator and refuses
 * to edit or delete it, and users it adds get role 2. Cleanup removes only users named
 * test-something, so admin stays.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * User Settings, run on typed input against the database
 */
class UsersTest extends DbTest {

	/**
	 * The id is read back by name because -EDIT and -DELETE need it.
	 */
	private int newUser(String name) throws Exception {
		db.register(name, "secret", name + "@example.org");
		return (Integer) rows("SELECT ID FROM USERS WHERE NAME = ?", name).get(0).get(0);
	}

	private List<List<Object>> user(int id) throws Exception {
		return rows("SELECT NAME, ROLE, PASSWORD, EMAIL FROM USERS WHERE ID = ?", id);
	}

	@Test
	void listShowsAdministratorForRoleOneAndUserOtherwise() throws Exception {
		int id = newUser("test-anna");
		String printed = Console.run(() -> new Users().doMain(), "-LIST");
		// Role 1 prints as Administrator and admin's email column as null. A registered test user
		// prints as User.
		assertTrue(printed.matches("(?s).*\\n1 +admin +null +Administrator\\n.*"), printed);
		assertTrue(printed.matches("(?s).*\\n" + id + " +test-anna +test-anna@example.org +User\\n.*"), printed);
	}

	@Test
	void addStoresRoleTwoAndThePasswordHashAndAsksAgainForATakenName() throws Exception {
		newUser("test-anna");
		String printed = Console.run(() -> new Users().doMain(), "-ADD", "test-anna", "test-bob", "secret",
				"bob@example.org");
		assertTrue(printed.contains("User with that name already exist!"), printed);
		assertTrue(printed.contains("User added successfully!"), printed);
		List<List<Object>> stored = rows("SELECT NAME, ROLE, PASSWORD, EMAIL FROM USERS WHERE NAME = ?",
				"test-bob");
		// PASSWORD holds a fixed hex digest rather than the typed text, so the hashing must not
		// change.
		assertEquals(List.of(List.of("test-bob", 2, "2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b",
				"bob@example.org")), stored);
	}

	@Test
	void editStoresNameAndRoleAndRefusesAdminOtherRolesAndAnUnknownId() throws Exception {
		int id = newUser("test-anna");
		// Edits in order: admin by id 1 is refused, role 3 is refused, the word admin as a role is
		// refused, role 1 with a new name is stored, and an unknown id ends in the editing problem
		// message.
		String printed = Console.run(() -> new Users().doMain(), "-EDIT 1", "-EDIT " + id, "test-bob", "3",
				"-EDIT " + id, "test-bob", "admin", "-EDIT " + id, "test-bob", "1", "-EDIT 999999", "test-nobody", "2");
		assertTrue(printed.contains("Changing \"admin\" is not allowed!"), printed);
		assertTrue(printed.contains("Role input is not valid!"), printed);
		assertTrue(printed.contains("\"admin\" is not a valid value!"), printed);
		assertTrue(printed.contains("User edited successfully!"), printed);
		assertTrue(printed.contains("Problem with editing user!"), printed);
		assertEquals("test-bob", user(id).get(0).get(0));
		// The role 1 edit stuck, so a regular user can be made administrator.
		assertEquals(1, user(id).get(0).get(1));
		assertEquals("admin", user(1).get(0).get(0));
	}

	@Test
	void deleteRemovesTheUserAndRefusesAdminAndAnUnknownId() throws Exception {
		int id = newUser("test-anna");
		// The second delete of the same id reports that the user does not exist. admin's row
		// remains.
		String printed = Console.run(() -> new Users().doMain(), "-DELETE 1", "-DELETE " + id, "-DELETE " + id);
		assertTrue(printed.contains("Deleting  \"admin\" is not allowed!"), printed);
		assertTrue(printed.contains("User deleted successfully!"), printed);
		assertTrue(user(id).isEmpty());
		assertTrue(printed.contains("User does not exist!"), printed);
		assertEquals(1, user(1).size());
	}

	@Test
	void helpStrayWordsAndTwoOptionsAtOnce() {
		// -ADD -LIST on one line is refused as a pair of options.
		String printed = Console.run(() -> new Users().doMain(), "-HELP", "anna", "-ADD -LIST");
		assertTrue(printed.contains("Options:\n -ADD                : Add new user"), printed);
		assertTrue(printed.contains("- Invalid argument given!"), printed);
		assertTrue(printed.contains("cannot be used with the option(s)"), printed);
	}
}
