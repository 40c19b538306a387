package obvatia.bl.garment;

import obvatia.exceptions.ServerArchipelException;

/**
 * a locker to be given to an employment is another employment's already
 */
public class LockerAlreadyExistsException extends ServerArchipelException {

	/**
	 * Kept fixed so that a serialized exception can still be read after the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	public LockerAlreadyExistsException(String message) {
		super(message);
	}
}
