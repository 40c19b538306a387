package obvatia.bl;

import obvatia.bl.session.AppServerStoppedException;

/**
 * Stand-in for the ABSSolute application server's manager (a host program, not part of this
 * project, see README): it keeps the name, port, version and running state that the server's
 * SNMP agent reports, and starts or stops the server on request.
 */
public class ServerMgr {

	public static final int STATE_RUNNING = 0;
	public static final int STATE_STOPPED = 2;

	private static ServerMgr instance;

	private final String appServerName;
	private final int appServerPortNumber;
	private final ServerVersion serverVer;
	private int serverState = STATE_RUNNING;

	public ServerMgr(String appServerName, int appServerPortNumber, ServerVersion serverVer) {
		this.appServerName = appServerName;
		this.appServerPortNumber = appServerPortNumber;
		this.serverVer = serverVer;
		instance = this;
	}

	public static ServerMgr getInstance() {
		return instance;
	}

	public String getAppServerName() {
		return appServerName;
	}

	public int getAppServerPortNumber() {
		return appServerPortNumber;
	}

	public ServerVersion getServerVer() {
		return serverVer;
	}

	public int getServerState() {
		return serverState;
	}

	public void startServer() {
		serverState = STATE_RUNNING;
	}

	public void stopServer() {
		serverState = STATE_STOPPED;
	}

	public long getNoOfUsersConnected() throws AppServerStoppedException {
		checkRunning();
		return 0;
	}

	public int getSelfTestStatus() throws AppServerStoppedException {
		checkRunning();
		return 0;
	}

	/** @return the pool's maximum size and the connections in use */
	public int[] getConnectionPoolInformation() throws AppServerStoppedException {
		checkRunning();
		return new int[] { 10, 0 };
	}

	private void checkRunning() throws AppServerStoppedException {
		if (serverState != STATE_RUNNING) throw new AppServerStoppedException(appServerName + " is stopped");
	}

	public static class ServerVersion {
		private final String fullAbsVersion;
		private final String patchNo;

		public ServerVersion(String fullAbsVersion, String patchNo) {
			this.fullAbsVersion = fullAbsVersion;
			this.patchNo = patchNo;
		}

		public String getFullAbsVersion() {
			return fullAbsVersion;
		}

		public String getPatchNo() {
			return patchNo;
		}
	}
}
