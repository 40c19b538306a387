/*
 * Sends the portal's messages to one log4j logger: plain messages at info, messages with a
 * throwable at error, and debug messages at debug.
 */
package obvatia.webportal.util;

/**
 * the portal's log
 */
public class Logger {

	private static final org.apache.log4j.Logger LOG = org.apache.log4j.Logger.getLogger("ABSSoluteWebPortal");

	public static void log(String message) {
		LOG.info(message);
	}

	public static void log(String message, Throwable throwable) {
		LOG.error(message, throwable);
	}

	public static void debug(String message) {
		LOG.debug(message);
	}
}
