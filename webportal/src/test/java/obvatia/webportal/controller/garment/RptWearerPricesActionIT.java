/*
 * Prints the wearer prices report by posting reportForm directly with weeks, a customer selection
 * and pick list entries. It reads the parameters the report receives from the text of the PDF that
 * comes back. One run picks a place and another picks a customer. Three rejected ranges each
 * return the page with its message instead of a PDF.
 */
package obvatia.webportal.controller.garment;

import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user prints the wearer prices of the customer's picked places, or of picked customers, over weeks.
 */
class RptWearerPricesActionIT extends PortalTest {

	/** the page after printing the weeks from and to, for the customer selection, with the picks (pick list, picked, ...) */
	private static Page print(HtmlPage report, String fromYear, String fromWeek, String toYear, String toWeek, String selection, String... picks)
			throws Exception {
		// Twelve fixed slots hold six name and value pairs, and the picks follow them; six pick
		// strings make an array of eighteen.
		String[] parameters = new String[12 + picks.length];
		// The empty reportForm:print value makes the post act as a press of the print button.
		System.arraycopy(new String[] { "reportForm:fromYear", fromYear, "reportForm:fromWeek", fromWeek, "reportForm:toYear", toYear,
				"reportForm:toWeek", toWeek, "reportForm:customerSelection", selection, "reportForm:print", "" }, 0, parameters, 0, 12);
		System.arraycopy(picks, 0, parameters, 12, picks.length);
		return Portal.post(report, "reportForm", parameters);
	}

	@Test
	void theReportPrintsForThePickedPlacesOrCustomersAndARangeItRejectsGetsItsMessage() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage report = (HtmlPage) Portal.menu(Portal.choose(portal.logIn(browser, "anna", "anna-pw"), "City hospital"), "Wearer prices report");

			// Only the entry in the target list is picked; the source entries are sent as the
			// lists would send them.
			String places = Portal.pdfText(print(report, "2026", "10", "2026", "20", "1", "reportForm:distributionPoints_target", "2 Theatre cupboard",
					"reportForm:distributionPoints_source", "1 Store", "reportForm:distributionPoints_source", "1 Ward cupboard"));
			// Week 10 of 2026 starts on Monday 2026-03-02 and week 20 ends on Sunday 2026-05-17,
			// as ISO weeks counted from Monday 2025-12-29 give. With no cost center picked, all
			// cost centers are sent.
			assertTrue(places.startsWith("WebWearerPrices.rpt") && places.contains("{?PARAM_FROM_WEEK}=10") && places.contains("{?PARAM_FROM_DATE}=2026-03-02")
					&& places.contains("{?PARAM_TO_DATE}=2026-05-17") && places.contains("{?PARAM_CUSTOMER_LIST}=101")
					&& places.contains("{?PARAM_DISTRIBUTIONPOINT_ALL}=false") && places.contains("{?PARAM_DISTRIBUTIONPOINT_LIST}=183")
					&& places.contains("{?PARAM_COSTCENTER_ALL}=true"), places);

			String customers = Portal.pdfText(print(report, "2026", "10", "2026", "20", "2", "reportForm:customers_target", "200 Sunny care home",
					"reportForm:customers_source", "100 City hospital"));
			// With customers picked instead of places, all distribution points are sent.
			assertTrue(customers.contains("{?PARAM_CUSTOMER_ALL}=false") && customers.contains("{?PARAM_CUSTOMER_LIST}=102")
					&& customers.contains("{?PARAM_DISTRIBUTIONPOINT_ALL}=true"), customers);

			// The years reject this range, although its weeks, 1 and 20, are in order on their
			// own.
			assertTrue(((HtmlPage) print(report, "2027", "1", "2026", "20", "1")).asNormalizedText().contains("The first year comes after the last."));
			assertTrue(((HtmlPage) print(report, "2026", "20", "2026", "10", "1")).asNormalizedText().contains("The first week comes after the last."));
			// Week 10 of 2025 to week 20 of 2026 spans more than twelve months, although both the
			// year order and the week order pass.
			assertTrue(((HtmlPage) print(report, "2025", "10", "2026", "20", "1")).asNormalizedText().contains("Please choose at most twelve months."));
		}
	}
}
