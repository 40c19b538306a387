package obvatia.exceptions;

/**
 * the server found no row for a request that needs one
 */
public class ExhaustedResultSetException extends ServerArchipelException {

	/**
	 * A checked ServerArchipelException, so catching that type also catches this one.
	 */
	public ExhaustedResultSetException(String message) {
		super(message);
	}
}
