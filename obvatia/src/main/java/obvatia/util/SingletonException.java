package obvatia.util;

/**
 * thrown when a second instance of a singleton is created
 */
public class SingletonException extends Exception {

	/**
	 * createAndScheduleSNMPTimer turns this into a null timer.
	 */
	public SingletonException(String message) {
		super(message);
	}
}
