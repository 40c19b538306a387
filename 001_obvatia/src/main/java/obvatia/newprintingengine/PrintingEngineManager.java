package obvatia.newprintingengine;

import obvatia.proxy.ProxyAppServer;

/**
 * where reports are printed: the ABSSolute server, the report server (host, HTTP and RMI ports),
 * the workstation's report server cluster, the charset, and who is logged on the printing
 */
public class PrintingEngineManager {

	private static final PrintingEngineManager instance = new PrintingEngineManager();

	private ProxyAppServer appServer;
	private String reportServerName;
	private int reportServerPort;
	private int reportServerRMIport;
	private String workstationCluster;
	private String engineCharset;
	private DbLoggingInfo dbLoggingInfo;

	public static PrintingEngineManager getInstance() {
		return instance;
	}

	public void setAppServer(ProxyAppServer appServer) {
		this.appServer = appServer;
	}

	public void setReportServerName(String reportServerName) {
		this.reportServerName = reportServerName;
	}

	public void setReportServerPort(int reportServerPort) {
		this.reportServerPort = reportServerPort;
	}

	public void setReportServerRMIport(int reportServerRMIport) {
		this.reportServerRMIport = reportServerRMIport;
	}

	public void setWorkstationCluster(String workstationCluster) {
		this.workstationCluster = workstationCluster;
	}

	public void setEngineCharset(String engineCharset) {
		this.engineCharset = engineCharset;
	}

	public void setDbLoggingInfo(DbLoggingInfo dbLoggingInfo) {
		this.dbLoggingInfo = dbLoggingInfo;
	}

	/**
	 * the user, workstation and business unit that the report server logs a printing for
	 */
	public static class DbLoggingInfo {
		private final String userName;
		private final String workstationCode;
		private final String businessUnitCode;

		public DbLoggingInfo(String userName, String workstationCode, String businessUnitCode) {
			this.userName = userName;
			this.workstationCode = workstationCode;
			this.businessUnitCode = businessUnitCode;
		}
	}
}
