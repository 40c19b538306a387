/*
 * Prints the web order report for a list of internet orders. The orders are first stored on the
 * application server as report parameters, one per order, each with its 1-based position and the
 * user's language code. The report then receives the run ID returned for that store, along with
 * the customer number, the date and the line options, and ReportUtils prints it according to the
 * view option.
 */
package obvatia.webportal.controller.linen;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.delivery.InternetOrder;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.util.ReportUtils;

import java.sql.Date;
import java.util.ArrayList;

import org.omnifaces.util.Faces;

/**
 * the web order report: the customer's internet orders with their lines
 */
public class RptOrderAction {

	/** prints the orders on the report server and shows them as the view option says (2 a document) */
	public static void printWebOrderReport(ProxyAppServer proxyAppServer, Customer customer, ArrayList<InternetOrder> orders, boolean perDepartment,
			boolean withLines, Date date, int viewOption, boolean withFixedLines, boolean withCountedLines) throws Exception {
		WEBUser webUser = Faces.getSessionAttribute("webuser");
		ArrayList<ReportParam> parameters = new ArrayList<>();
		// Positions start at 1: orders with IDs 10 and 20 give (10, 1, code) and (20, 2, code). An
		// empty list still calls createReportParams, with no entries.
		for (int i = 0; i < orders.size(); i++) {
			parameters.add(new ReportParam(orders.get(i).getID(), i + 1, webUser.getLanguage().getCode()));
		}
		ReportEngineNew ren = new ReportEngineNew("WebOrder.rpt");
		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(proxyAppServer.getApplicationAccessMgr().createReportParams(parameters)));
		ren.setParameter("{?PARAM_CUSTOMER}", String.valueOf(customer.getNumber()));
		ren.setParameter("{?PARAM_LANGUAGECODE}", webUser.getLanguage().getCode());
		// String.valueOf on a java.sql.Date gives the yyyy-mm-dd form, and a null date gives
		// "null".
		ren.setParameter("{?PARAM_DATE}", String.valueOf(date));
		ren.setParameter("{?PARAM_PER_DEPARTMENT}", String.valueOf(perDepartment));
		ren.setParameter("{?PARAM_WITH_LINES}", String.valueOf(withLines));
		ren.setParameter("{?PARAM_FIXED_LINES}", String.valueOf(withFixedLines));
		ren.setParameter("{?PARAM_COUNTED_LINES}", String.valueOf(withCountedLines));
		// Taken from the web user's own setting, not from the caller.
		ren.setParameter("{?PARAM_PRODUCT_DESCRIPTION_ONLY}", String.valueOf(webUser.isProductDescriptionOnly()));
		ReportUtils.printReport(ren, viewOption);
	}
}
