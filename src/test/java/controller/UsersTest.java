package controller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UsersTest {

	@Test
	void listShowsAdminAsAdministrator() {
		String printed = Console.run(() -> new Users().doMain(), "-LIST");
		assertTrue(printed.matches("(?s).*\\n1 +admin +null +Administrator\\n.*"), printed);
	}
}
