package obvatia.reportserver;

import java.io.File;

/**
 * Stand-in for the ABSSolute report server's main class (a host program, not part of this
 * project, see README): it keeps the host, port and running state that the report server's
 * SNMP agent reports, and starts or stops the server on request.
 */
public class MainReportServer {

	public static final int STATE_STOPPED = 0;
	public static final int STATE_RUNNING = 2;

	private static MainReportServer instance;

	private final String hostName;
	private final int portNumber;
	private int serverState = STATE_RUNNING;

	public MainReportServer(String hostName, int portNumber) {
		this.hostName = hostName;
		this.portNumber = portNumber;
		instance = this;
	}

	public static MainReportServer getInstance() {
		return instance;
	}

	public static boolean isStartedWithGUI() {
		return false;
	}

	/** the report server keeps its settings in the Config folder of its working folder */
	public static String getConfigFolder() {
		return new File("Config").getAbsolutePath();
	}

	public String getHostName() {
		return hostName;
	}

	public String getHostNameFromPropertiesFile() {
		return hostName;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public int getServerState() {
		return serverState;
	}

	public int getSelfTestStatus() {
		return serverState == STATE_RUNNING ? 0 : -1;
	}

	/** @return the pool's maximum size and the connections in use */
	public int[] getConnectionPoolInformation() {
		return new int[] { 5, 0 };
	}

	public void start() {
		serverState = STATE_RUNNING;
	}

	public void stop() {
		serverState = STATE_STOPPED;
	}
}
