package obvatia.webportal.controller.billing;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.WEBUser;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.util.ReportUtils;
import obvatia.webportal.util.Utils;

import java.util.ArrayList;

/**
 * prints an invoice through the report server
 */
public class PrintInvoiceReport {

	public final static String invoiceRPT = "Invoice.rpt";

	/**
	 * @param customerID -1: the invoice's own customer
	 * @param debtorID -1: the invoice's own debtor
	 * @param reprint true: printed as a copy
	 * @param specification true: with the specification of its lines
	 */
	public static void printInvoice(long invoiceID, long invoiceNumber, long customerID, long debtorID, boolean reprint, boolean specification)
			throws Exception {
		WEBUser webUser = Utils.getCurrentWebUser();
		ArrayList<ReportParam> parameters = new ArrayList<>();
		// The invoice goes to the report as a stored parameter row. createReportParams returns the
		// run ID that the report receives in PARAM_REPORT_RUN_ID.
		ReportParam rp = new ReportParam(invoiceID);
		rp.setNumber1Value(invoiceNumber);
		parameters.add(rp);
		long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr().createReportParams(parameters);

		ReportEngineNew ren = new ReportEngineNew(invoiceRPT);
		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
		ren.setParameter("{?PARAM_INVOICE_NUMBER}", String.valueOf(invoiceNumber));
		// A customer or debtor ID of -1 is passed on as the text "-1".
		ren.setParameter("{?PARAM_CUSTOMER_ID}", String.valueOf(customerID));
		ren.setParameter("{?PARAM_DEBTOR_ID}", String.valueOf(debtorID));
		// Booleans are sent as the text "true" or "false".
		ren.setParameter("{?REPRINT}", String.valueOf(reprint));
		ren.setParameter("{?PARAM_SPECIFICATION}", String.valueOf(specification));
		ren.setParameter("{?PARAM_LANGUAGECODE}", webUser.getLanguage().getCode());
		ReportUtils.printReport(ren);
	}
}
