package obvatia.webportal.util;

import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.webportal.servlet.HttpProxyServlet;

import java.io.IOException;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/**
 * prints reports on the report server and shows them in the browser
 */
public class ReportUtils {

	/** the report as a document in the browser */
	public static void printReport(ReportEngineNew report) throws IOException {
		// View option 2 is the document view, which redirects.
		printReport(report, 2);
	}

	/**
	 * has the report server render the report, and puts the rendered report's address on the
	 * report server in the request attribute url; a document goes to the browser through the
	 * portal's report proxy, an export is for the caller to pass on
	 *
	 * @param viewOption 2 a document, 4 a CSV export, 5 an XLS export
	 */
	public static void printReport(ReportEngineNew report, int viewOption) throws IOException {
		String path = PrintingEngineManager.getInstance().print(report, viewOption);
		Logger.log("Printed " + report.getTemplate() + " as " + path);
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		// This is set before the export check, so CSV and XLS exports find the address as well.
		context.getRequestMap().put("url", HttpProxyServlet.RPTSRV_HOST_AND_PORT + path);
		if (viewOption == 4 || viewOption == 5) return;
		// The browser goes through this portal's /reportserver path, not straight to the report
		// server's host.
		context.redirect(context.getRequestContextPath() + "/reportserver" + path);
		// The response is marked done so JSF renders no view over the redirect.
		FacesContext.getCurrentInstance().responseComplete();
	}
}
