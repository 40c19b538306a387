package obvatia.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * the error log of an ABSSolute program
 */
public class ExceptionHandler {

	private static PrintStream errorLog = System.err;
	/** 0: a program with a user at its screen, 1: a server that only logs */
	private static int workingMode;

	/**
	 * @param folder the log folder, ending with a separator
	 * @param name the log's name
	 * @param dailyFile true: one log a day, the date in its name
	 */
	public static synchronized void setLogFileName(String folder, String name, boolean dailyFile) {
		// With dailyFile the date is taken once, here, so the log keeps this call's name as
		// name_yyyyMMdd.log until the method is called again.
		String fileName = folder + name + (dailyFile ? "_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) : "") + ".log";
		try {
			// The file is appended to and flushed on each println. When it cannot be opened, the
			// previous log stays in use.
			errorLog = new PrintStream(new FileOutputStream(fileName, true), true, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static void setWorkingMode(int mode) {
		workingMode = mode;
	}

	public static PrintStream getErrorLog() {
		return errorLog;
	}

	/** writes the exception, with a text saying where it happened, to the error log only */
	public static synchronized void handleWithLogOnly(Exception ex, String text) {
		errorLog.println(new Date() + " " + text);
		ex.printStackTrace(errorLog);
	}

	/** writes the exception to the error log */
	public static void handle(Exception ex) {
		handleWithLogOnly(ex, "");
	}
}
