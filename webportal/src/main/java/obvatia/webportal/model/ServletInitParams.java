/*
 * Holds the main servlet's start-up parameters in one shared object that the beans read. The
 * servlet fills it through the setters, and every caller of getInstance sees the same fields. The
 * name server address, the login, the report server and its ports, the document path and the
 * debugging and grid options all live here. Nothing is checked or converted on the way in, so
 * values are only as good as what the servlet passes.
 */
package obvatia.webportal.model;

/**
 * the main servlet's parameters, shared with the beans
 */
public class ServletInitParams {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final ServletInitParams instance = new ServletInitParams();

	private String nsServer;
	/**
	 * The name server port is kept as text, while the two report server ports are ints that read 0
	 * until they are set.
	 */
	private String nsPort;
	private String userName;
	private String password;
	private String stationNumber;
	private String reportServer;
	private int reportServerPort;
	private int reportServerRMIPort;
	private String documentFilePath;
	private boolean autoCreateCustomInformationFolders;
	private String initialContextFactory;
	private String urlProvider;
	private String noRevision;
	/**
	 * Debug mode and rows per page are kept as text, null until set, so each reader has to parse
	 * them.
	 */
	private String debugMode;
	private String rowsPerPageForGrids;

	public static ServletInitParams getInstance() {
		return instance;
	}

	public String getNsServer() { return nsServer; }
	public void setNsServer(String nsServer) { this.nsServer = nsServer; }

	public String getNsPort() { return nsPort; }
	public void setNsPort(String nsPort) { this.nsPort = nsPort; }

	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }

	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }

	public String getStationNumber() { return stationNumber; }
	public void setStationNumber(String stationNumber) { this.stationNumber = stationNumber; }

	public String getReportServer() { return reportServer; }
	public void setReportServer(String reportServer) { this.reportServer = reportServer; }

	public int getReportServerPort() { return reportServerPort; }
	public void setReportServerPort(int reportServerPort) { this.reportServerPort = reportServerPort; }

	public int getReportServerRMIPort() { return reportServerRMIPort; }
	public void setReportServerRMIPort(int reportServerRMIPort) { this.reportServerRMIPort = reportServerRMIPort; }

	public String getDocumentFilePath() { return documentFilePath; }
	public void setDocumentFilePath(String documentFilePath) { this.documentFilePath = documentFilePath; }

	public boolean isAutoCreateCustomInformationFolders() { return autoCreateCustomInformationFolders; }
	/**
	 * Stores whether custom information folders are created automatically; false until set.
	 */
	public void setAutoCreateCustomInformationFolders(boolean autoCreate) { this.autoCreateCustomInformationFolders = autoCreate; }

	public String getInitialContextFactory() { return initialContextFactory; }
	public void setInitialContextFactory(String initialContextFactory) { this.initialContextFactory = initialContextFactory; }

	/**
	 * The URL provider can only be set here; nothing in this class reads it back.
	 */
	public void setUrlProvider(String urlProvider) { this.urlProvider = urlProvider; }

	public String getNoRevision() { return noRevision; }
	public void setNoRevision(String noRevision) { this.noRevision = noRevision; }

	public String getDebugMode() { return debugMode; }
	public void setDebugMode(String debugMode) { this.debugMode = debugMode; }

	public String getRowsPerPageForGrids() { return rowsPerPageForGrids; }
	public void setRowsPerPageForGrids(String rowsPerPageForGrids) { this.rowsPerPageForGrids = rowsPerPageForGrids; }
}
