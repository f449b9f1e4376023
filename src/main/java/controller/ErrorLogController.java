package controller;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends error messages, with date and time, to the file error.log in the working directory
 */
public class ErrorLogController {

	public void error(String message) {
		// The second argument appends to error.log; the file is opened and closed on every call.
		try (FileWriter log = new FileWriter("error.log", true)) {
			log.write(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()) + " " + message + System.lineSeparator());
		} catch (IOException e) {
			// A failed write only prints a trace, and the caller never learns of it.
			e.printStackTrace();
		}
	}
}
