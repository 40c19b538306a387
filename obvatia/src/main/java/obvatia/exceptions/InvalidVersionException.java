package obvatia.exceptions;

/**
 * a program's version does not match the ABSSolute server's
 */
public class InvalidVersionException extends Exception {

	/**
	 * This is not a ServerArchipelException, so a catch of that type lets it through.
	 */
	private final String originalMessage;

	public InvalidVersionException(String originalMessage) {
		super(originalMessage);
		this.originalMessage = originalMessage;
	}

	public String getOriginalMessage() {
		return originalMessage;
	}
}
