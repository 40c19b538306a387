package obvatia.proxy;

import obvatia.exceptions.ServerArchipelException;

/**
 * customers and their web users
 */
public interface ICustomerMgr {

	/**
	 * ends the web users' sessions of the portal
	 *
	 * @param startup true when the portal starts, false when it shuts down
	 */
	void cleanUpWEBSessions(boolean startup) throws ServerArchipelException;
}
