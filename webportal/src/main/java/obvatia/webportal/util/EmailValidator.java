package obvatia.webportal.util;

import obvatia.util.ABSUtil;

/**
 * checks e-mail addresses that users enter
 */
public class EmailValidator {

	public static boolean isValidEmailAddress(String address) {
		// The address is passed on as it is; ABSUtil.isValidEmail alone decides.
		return ABSUtil.isValidEmail(address);
	}
}
