package obvatia.proxy;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.exceptions.ServerArchipelException;

/**
 * a program's session on the ABSSolute server
 */
public interface ISessionMgr {

	/**
	 * @param encryptedPassword true: the password is the SHA-256 hash of the user's password, in hex
	 * @throws ServerArchipelException for an unknown user or a wrong password
	 */
	SysUserProfile loginABSWeb(String userName, String password, boolean encryptedPassword, String stationNumber)
			throws ServerArchipelException;

	/**
	 * The code of the database the server uses; ProxyAppServer asks the server for it on every
	 * call.
	 */
	String getDatabaseCode() throws ServerArchipelException;

	/** @return 0 ok, 1 warnings, 2 errors */
	int getServerSelfTestStatus() throws ServerArchipelException;
}
