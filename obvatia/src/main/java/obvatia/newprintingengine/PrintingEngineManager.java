package obvatia.newprintingengine;

import obvatia.proxy.ProxyAppServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * where reports are printed: the ABSSolute server, the report server (host, HTTP and RMI ports),
 * the workstation's report server cluster, the charset, and who is logged on the printing
 */
public class PrintingEngineManager {

	/**
	 * One instance, created eagerly and shared. Its setters change it for every caller, and
	 * nothing here synchronizes them.
	 */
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
	 * has the report server render the report, for the workstation's cluster and the logged on user
	 *
	 * @param viewOption how the report is shown: 2 a document in the browser, 4 a CSV layout
	 * @return the path of the rendered report on the report server's HTTP port, such as /reports/7
	 */
	public String print(ReportEngineNew report, int viewOption) throws IOException {
		// The form is name=value pairs joined by &. A null value is skipped, so an unset cluster
		// or charset is left out rather than sent empty.
		StringBuilder form = new StringBuilder();
		add(form, "template", report.getTemplate());
		add(form, "viewOption", String.valueOf(viewOption));
		add(form, "cluster", workstationCluster);
		add(form, "charset", engineCharset);
		// Without logging info, the user name, workstation and business unit are not sent at all.
		if (dbLoggingInfo != null) {
			add(form, "userName", dbLoggingInfo.userName);
			add(form, "workstation", dbLoggingInfo.workstationCode);
			add(form, "businessUnit", dbLoggingInfo.businessUnitCode);
		}
		// Each parameter goes as its own parameter field holding name=value, so
		// {?PARAM_REPORT_RUN_ID} with 7 goes as parameter=%7B%3FPARAM_REPORT_RUN_ID%7D%3D7. A null
		// value is sent as the text null.
		for (Map.Entry<String, String> parameter : report.getParameters().entrySet()) {
			add(form, "parameter", parameter.getKey() + "=" + parameter.getValue());
		}
		// The URL is built from the report server's name and HTTP port with the path /reports; an
		// unset port is 0.
		HttpURLConnection connection = (HttpURLConnection) new URL("http", reportServerName, reportServerPort, "/reports").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Any status but 200 fails with an IOException that names the template and the code, and
		// the error body is not read.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("The report server did not print " + report.getTemplate() + ": " + connection.getResponseCode());
		}
		try (InputStream in = connection.getInputStream(); ByteArrayOutputStream path = new ByteArrayOutputStream()) {
			in.transferTo(path);
			// trim drops surrounding whitespace, so a body of "/reports/7\n" returns /reports/7.
			return path.toString(StandardCharsets.UTF_8).trim();
		}
	}

	/**
	 * Only the value is encoded, and the name goes as it is. The & goes before every pair but the
	 * first.
	 */
	private static void add(StringBuilder form, String name, String value) {
		if (value == null) return;
		if (form.length() > 0) form.append('&');
		form.append(name).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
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
