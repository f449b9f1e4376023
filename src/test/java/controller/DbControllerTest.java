/*
 * Checks DbController directly against the database: password checks, device lookup, storing a
 * recording, and logging a failed connection to error.log.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The database calls that the rest of the system makes
 */
class DbControllerTest extends DbTest {

	@Test
	void authCheckAcceptsOnlyTheStoredPassword() throws Exception {
		// register takes the plain password, while authCheck takes its hash256 digest. A change of
		// case or an unknown name must fail.
		db.register("test-anna", "secret", "anna@example.org");
		assertTrue(db.authCheck("test-anna", DbController.hash256("secret")));
		assertFalse(db.authCheck("test-anna", DbController.hash256("Secret")));
		assertFalse(db.authCheck("test-nobody", DbController.hash256("secret")));
	}

	@Test
	void newDeviceIsFoundByNameAndId() throws Exception {
		assertTrue(db.newWs("test-roof", "127.0.0.1", 5000, 1, 2500));
		int id = db.getDeviceID("test-roof");
		assertTrue(id > 0);
		assertTrue(db.checkWsExist("test-roof"));
		assertFalse(db.checkWsExist("test-nowhere"));
		assertEquals(5000, db.getDevicePort(id));
		assertEquals(2500, db.getDeviceInterval(id));
	}

	@Test
	void recordingIsStoredWithDateHourMinuteAndNulls() throws Exception {
		db.newWs("test-roof", "127.0.0.1", 5000, 1, 2500);
		int id = db.getDeviceID("test-roof");
		// The timestamp string is in dd.MM.yyyy HH:mm form and is stored with zero seconds. Null
		// arguments become NULL columns.
		assertTrue(db.insertRecording(id, "24.12.2026 18:45", 21.5, null, 10, 20, 30, null, 1));
		assertTrue(db.insertRecording(id, "25.12.2026 07:05", null, 1013.25, null, null, null, 7, 1));
		List<List<Object>> rows = rows("SELECT TIMESTAMP, TEMPERATURE, PRESSURE, MX, MY, MZ, ACCELEROMETER, "
				+ "IDUSER FROM WEATHER WHERE IDDEVICE = ? ORDER BY TIMESTAMP", id);
		assertEquals(Arrays.asList(Timestamp.valueOf("2026-12-24 18:45:00"), 21.5, null, 10, 20, 30, null, 1), rows.get(0));
		assertEquals(Arrays.asList(Timestamp.valueOf("2026-12-25 07:05:00"), null, 1013.25, null, null, null, 7, 1), rows.get(1));
	}

	@Test
	void connectionFailureIsLogged() throws Exception {
		String url = System.getProperty("db.url");
		Path log = Path.of("error.log");
		// error.log is appended across runs and may not exist yet, so the lines already there are
		// counted first.
		long before = Files.exists(log) ? Files.readAllLines(log).size() : 0;
		// A connection to localhost port 1 is expected to be refused. finally restores the URL so
		// later tests connect normally.
		System.setProperty("db.url", "jdbc:postgresql://localhost:1/weather");
		try {
			assertFalse(db.dbInit());
		} finally {
			System.setProperty("db.url", url);
		}
		List<String> lines = Files.readAllLines(log);
		assertEquals(before + 1, lines.size());
		// The new last line must start with the dd.MM.yyyy HH:mm:ss stamp that ErrorLogController
		// writes.
		assertTrue(lines.get(lines.size() - 1).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d .*Connection.*refused.*"),
				lines.get(lines.size() - 1));
	}
}
