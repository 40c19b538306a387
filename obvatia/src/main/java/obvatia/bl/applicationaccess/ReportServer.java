/*
 * where a report server is reached: its host name, an HTTP port and a separate RMI port. Each is
 * set through its setter and read back unchanged, and the ID comes from PersistentObject.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * a report server: its host, HTTP port and RMI port
 */
public class ReportServer extends PersistentObject {

	private String hostName;
	private int portNumber;
	/**
	 * the RMI port, kept apart from the HTTP port in portNumber.
	 */
	private int RMIPortNumber;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public int getRMIPortNumber() {
		return RMIPortNumber;
	}

	public void setRMIPortNumber(int RMIPortNumber) {
		this.RMIPortNumber = RMIPortNumber;
	}
}
