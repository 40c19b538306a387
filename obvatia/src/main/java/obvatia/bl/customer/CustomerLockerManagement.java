package obvatia.bl.customer;

import java.io.Serializable;

/**
 * how a customer's lockers are managed
 */
public class CustomerLockerManagement implements Serializable {

	/** every wearer must have a locker */
	private boolean useLockerObligated;

	/**
	 * False by default, since nothing in this class sets it.
	 */
	public boolean isUseLockerObligated() {
		return useLockerObligated;
	}
}
