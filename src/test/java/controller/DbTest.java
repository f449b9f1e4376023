package controller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Tests on the database: each connects the program's DbController first and removes afterwards
 * what it made (every user and device whose name starts with "test-"); rows runs SQL directly, to
 * read back what the programs store.
 */
abstract class DbTest {

	/**
	 * JUnit makes a new instance per test, so each test gets its own DbController.
	 */
	protected DbController db = new DbController();

	@BeforeEach
	void connect() throws Exception {
		assertTrue(db.dbInit());
	}

	/**
	 * Opens its own connection on every call; for statements with no result set, such as DELETE,
	 * it returns an empty list.
	 */
	static List<List<Object>> rows(String sql, Object... params) throws SQLException {
		try (Connection connection = DriverManager.getConnection(System.getProperty("db.url"),
				System.getProperty("db.user"), System.getProperty("db.password"));
				PreparedStatement st = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
			List<List<Object>> rows = new ArrayList<List<Object>>();
			if (st.execute()) {
				ResultSet rs = st.getResultSet();
				while (rs.next()) {
					List<Object> row = new ArrayList<Object>();
					for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
						row.add(rs.getObject(c));
					}
					rows.add(row);
				}
			}
			return rows;
		}
	}

	@AfterEach
	void clean() throws SQLException {
		// WEATHER rows go first because the subquery finds them through DEVICES, which must still
		// hold the test devices.
		rows("DELETE FROM WEATHER WHERE IDDEVICE IN (SELECT ID FROM DEVICES WHERE NAME LIKE ?)", "test-%");
		rows("DELETE FROM DEVICES WHERE NAME LIKE ?", "test-%");
		rows("DELETE FROM USERS WHERE NAME LIKE ?", "test-%");
	}
}
