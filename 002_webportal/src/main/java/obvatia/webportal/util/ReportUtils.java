package obvatia.webportal.util;

import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;

import java.io.IOException;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/**
 * prints reports on the report server and shows them in the browser
 */
public class ReportUtils {

	/** the report as a document in the browser */
	public static void printReport(ReportEngineNew report) throws IOException {
		printReport(report, 2);
	}

	/**
	 * has the report server render the report and sends the browser to it, through the portal's
	 * report proxy
	 *
	 * @param viewOption 2 a document, 4 a CSV layout
	 */
	public static void printReport(ReportEngineNew report, int viewOption) throws IOException {
		String path = PrintingEngineManager.getInstance().print(report, viewOption);
		Logger.log("Printed " + report.getTemplate() + " as " + path);
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		context.redirect(context.getRequestContextPath() + "/reportserver" + path);
		FacesContext.getCurrentInstance().responseComplete();
	}
}
