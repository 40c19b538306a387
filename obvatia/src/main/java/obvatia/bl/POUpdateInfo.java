/*
 * who changed a stored row last and when: the constructor fixes the system user's ID and the
 * timestamp once, and the class only reads them back.
 */
package obvatia.bl;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * who changed a stored row last, and when
 */
public class POUpdateInfo implements Serializable {

	private final long systemUserID;
	private final Timestamp timestamp;

	public POUpdateInfo(long systemUserID, Timestamp timestamp) {
		this.systemUserID = systemUserID;
		this.timestamp = timestamp;
	}

	public long getSystemUserID() {
		return systemUserID;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}
}
