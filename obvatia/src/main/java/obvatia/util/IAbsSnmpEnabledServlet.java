package obvatia.util;

/**
 * a web application whose state is monitored (and changed) by its SNMP agent
 */
public interface IAbsSnmpEnabledServlet {

	/** @return 0 running, 2 stopped, 3 initializing */
	int getState();

	String getWebServerName();

	int getSelfTestStatus();

	/**
	 * The SNMP agent calls these when the NMS sets the state to running or stopped.
	 */
	void logInToAppServer() throws Exception;

	void logOutFromAppServer();
}
