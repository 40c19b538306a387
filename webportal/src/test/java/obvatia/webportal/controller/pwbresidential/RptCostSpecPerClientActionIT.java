/*
 * Prints the Cost specification per client report by posting its form fields directly through
 * print(), then reads the returned PDF's text with Portal.pdfText. An invoice number that belongs
 * to no client of the customer comes back as an HTML page with a message. A valid invoice, with or
 * without delivery dates, and a date range with a chosen client list each produce the report; its
 * text names the report file and the parameters passed to it.
 */
package obvatia.webportal.controller.pwbresidential;

import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user prints the cost specification per client, of one of the clients' invoices (its delivery dates may be left empty) or of
 * delivery dates; an invoice of no client of the customer gets its message.
 */
class RptCostSpecPerClientActionIT extends PortalTest {

	private static Page print(HtmlPage report, String... fields) throws Exception {
		// Builds the given name and value pairs plus the print button's own name with an empty
		// value, as a button press submits. For example, the pairs selectionType and 1 give four
		// entries: selectionType, 1, reportForm:print and an empty string.
		String[] parameters = new String[fields.length + 2];
		System.arraycopy(fields, 0, parameters, 0, fields.length);
		parameters[fields.length] = "reportForm:print";
		parameters[fields.length + 1] = "";
		return Portal.post(report, "reportForm", parameters);
	}

	@Test
	void theReportPrintsForAnInvoiceOrDatesAndAnInvoiceOfAnotherCustomerIsRefused() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage report = (HtmlPage) Portal.menu(Portal.choose(portal.logIn(browser, "ella", "ella-pw"), "Sunny care home"),
					"Cost specification per client");
			String refused = ((HtmlPage) print(report, "reportForm:selectionType", "1", "reportForm:invoiceNumber", "12345")).asNormalizedText();
			assertTrue(refused.contains("Invoice 12345 is not an invoice of a client of this customer."), refused);

			String invoice = Portal.pdfText(print(report, "reportForm:selectionType", "1", "reportForm:invoiceNumber", "50001"));
			assertTrue(invoice.startsWith("WebCostsSpecificationPerClient.rpt") && invoice.contains("{?PARAM_SELECTION_TYPE}=1")
					&& invoice.contains("{?PARAM_INVOICE_NUMBER}=50001") && invoice.contains("{?PARAM_CLIENT_ALL}=true"), invoice);
			String noDates = Portal.pdfText(print(report, "reportForm:selectionType", "1", "reportForm:invoiceNumber", "50001", "reportForm:minDate_input", "",
					"reportForm:maxDate_input", ""));
			assertTrue(noDates.startsWith("WebCostsSpecificationPerClient.rpt") && noDates.contains("{?PARAM_INVOICE_NUMBER}=50001"), noDates);

			// Dates typed as day/month/year reach the report as year-month-day. The client moved
			// to the target list, Peter Hansen, arrives as row ID 7102, and the client-all
			// parameter turns false.
			String dates = Portal.pdfText(print(report, "reportForm:selectionType", "2", "reportForm:minDate_input", "01/11/2026", "reportForm:maxDate_input",
					"30/11/2026", "reportForm:clients_target", "2 Peter Hansen", "reportForm:clients_source", "1 Martha Jensen", "reportForm:level_input", "2"));
			assertTrue(dates.contains("{?PARAM_MIN_DELIVERY_DATE}=2026-11-01") && dates.contains("{?PARAM_MAX_DELIVERY_DATE}=2026-11-30")
					&& dates.contains("{?PARAM_CLIENT_ALL}=false") && dates.contains("{?PARAM_CLIENT_LIST}=7102") && dates.contains("{?PARAM_SHOW_LEVEL}=2"), dates);
		}
	}
}
