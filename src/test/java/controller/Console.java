package controller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.NoSuchElementException;

/**
 * Runs a console program on typed input, with System.in, System.out and System.err swapped, and
 * answers all that it printed. The input never holds -EXIT, which calls System.exit: the program
 * ends when the input does.
 */
class Console {

	interface Program {
		void run() throws Exception;
	}

	static String run(Program program, String... lines) {
		InputStream in = System.in;
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(printed, true);
		// The trailing newline completes the last line; once input runs out, reading ends the
		// program.
		System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes()));
		System.setOut(capture);
		System.setErr(capture);
		try {
			program.run();
		} catch (NoSuchElementException endOfInput) {
		} catch (Exception e) {
			throw new AssertionError(e);
		} finally {
			// Restored in finally so a failing program cannot leave later tests on the swapped
			// streams.
			System.setIn(in);
			System.setOut(out);
			System.setErr(err);
		}
		return printed.toString();
	}
}
