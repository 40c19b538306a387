/*
 * Holds an SNMP user name with two independent flags for get and set access, all of which can be
 * changed after construction.
 */
package obvatia.snmp.agent;

public class SnmpUser {

	private String userName;
	private boolean accessGet;
	private boolean accessSet;
	
	/**
	 * Package-private, so only code in this package can create users.
	 */
	SnmpUser(String userName, boolean accessGet, boolean accessSet){
		this.userName = userName;
		this.accessGet = accessGet;
		this.accessSet = accessSet;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setAccessGet(boolean accessGet) {
		this.accessGet = accessGet;
	}

	public boolean isAccessGet() {
		return accessGet;
	}

	public void setAccessSet(boolean accessSet) {
		this.accessSet = accessSet;
	}

	public boolean isAccessSet() {
		return accessSet;
	}
	
}
