/*
 * Feeds the device settings console program scripted lines and checks both its messages and the
 * DEVICES rows it leaves. Each test first creates devices through DbController, then runs
 * Config.doMain until the input runs out. The inherited cleanup deletes every device named
 * test-something.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Device Settings, run on typed input against the database
 */
class ConfigTest extends DbTest {

	/**
	 * Makes a device with port 5000 and interval 1000 and returns its new id. Names must start
	 * with test- so that cleanup removes them.
	 */
	private int newDevice(String name) throws Exception {
		db.newWs(name, "127.0.0.1", 5000, 1, 1000);
		return db.getDeviceID(name);
	}

	/**
	 * Reads the columns straight from the table, so a stored edit is checked without trusting the
	 * program's output.
	 */
	private List<Object> device(int id) throws Exception {
		return rows("SELECT NAME, IP, PORT, INTERVAL, SENSOR FROM DEVICES WHERE ID = ?", id).get(0);
	}

	@Test
	void listShowsEveryDevice() throws Exception {
		int first = newDevice("test-roof");
		int second = newDevice("test-garden");
		// Each device takes one line: id, name, ip, port, a column that reads null for devices
		// made this way, then interval.
		String printed = Console.run(() -> new Config().doMain(), "-LIST");
		assertTrue(printed.matches("(?s).*\\n" + first + " +test-roof +127\\.0\\.0\\.1 +5000 +null +1000 *\\n.*"), printed);
		assertTrue(printed.matches("(?s).*\\n" + second + " +test-garden +127\\.0\\.0\\.1 +5000 +null +1000 *\\n.*"), printed);
	}

	@Test
	void editStoresTheNewValuesAndAsksAgainForATakenNameOrAnIntervalOutOfRange() throws Exception {
		int id = newDevice("test-roof");
		newDevice("test-garden");
		// Answers follow the prompt order: name, ip, port, interval, sensor. The taken name
		// test-garden is asked again, and 99 and 60001 are each refused before 100 is stored.
		String printed = Console.run(() -> new Config().doMain(), "-EDIT " + id, "test-garden", "test-attic",
				"127.0.0.2", "6000", "99", "60001", "100", "MPL3115A2");
		assertTrue(printed.contains("Device with that name already exist!"), printed);
		assertTrue(printed.contains("\"99\" is not a valid value!"), printed);
		assertTrue(printed.contains("\"60001\" is not a valid value!"), printed);
		assertTrue(printed.contains("Device edited successfully!"), printed);
		assertEquals(List.of("test-attic", "127.0.0.2", 6000, 100, "MPL3115A2"), device(id));
	}

	@Test
	void editKeepsTheOldNameEndsOnAPortThatIsNoNumberAndRefusesAnUnknownDevice() throws Exception {
		int id = newDevice("test-roof");
		// The first edit reuses its own name and is dropped at the word port. The second stores
		// interval 60000, the top of the range. The third targets an id that does not exist.
		String printed = Console.run(() -> new Config().doMain(), "-EDIT " + id, "test-roof", "127.0.0.2", "port",
				"-EDIT " + id, "test-roof", "127.0.0.2", "6000", "60000", "MAG3110",
				"-EDIT 999999", "test-nowhere", "127.0.0.2", "6000", "1000", "none");
		assertTrue(printed.contains("\"port\" is not a valid value!"), printed);
		assertEquals(List.of("test-roof", "127.0.0.2", 6000, 60000, "MAG3110"), device(id));
		assertTrue(printed.contains("Device does not exist!"), printed);
		// Answers to an unknown id must not create a device.
		assertFalse(db.checkWsExist("test-nowhere"));
	}

	@Test
	void deleteRemovesTheDeviceAndAnswersForAnUnknownIdOrAWord() throws Exception {
		int id = newDevice("test-roof");
		// Deleting the same id twice gets the not-exist message, and a word instead of an id gets
		// its own message.
		String printed = Console.run(() -> new Config().doMain(), "-DELETE " + id, "-DELETE " + id, "-DELETE roof");
		assertTrue(printed.contains("Weather Station deleted successfully!"), printed);
		assertFalse(db.checkWsExist("test-roof"));
		assertTrue(printed.contains("Weather Station does not exist!"), printed);
		assertTrue(printed.contains("\"roof\" is not valid value!"), printed);
	}

	@Test
	void helpStrayWordsAndTwoOptionsAtOnce() {
		String printed = Console.run(() -> new Config().doMain(), "-HELP", "roof", "-LIST -DELETE 3", "-EDIT roof");
		assertTrue(printed.contains("Options:\n -DELETE <device_id> : Delete device with specific ID"), printed);
		assertTrue(printed.contains("- Invalid argument given!"), printed);
		assertTrue(printed.contains("cannot be used with the option(s)"), printed);
		assertTrue(printed.contains("\"roof\" is not a valid value for \"-EDIT\""), printed);
	}
}
