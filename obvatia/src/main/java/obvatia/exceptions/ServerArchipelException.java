package obvatia.exceptions;

/**
 * an error the ABSSolute server reports for a request
 */
public class ServerArchipelException extends Exception {

	/**
	 * Being checked, this exception makes every manager method that declares it force its callers
	 * to handle server errors.
	 */
	public ServerArchipelException(String message) {
		super(message);
	}
}
