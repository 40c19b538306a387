package obvatia.webportal.controller.costinfo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user prints the budget costs by week or month, in detail or summed up.
 */
class RptBudgetCostsActionIT extends PortalTest {

	/** the page after printing with the choices: weeks or months, year, from, to, layout, products, picked cost centers */
	private static Page print(HtmlPage report, String weekly, String year, String from, String to, String layout, String products, String picked)
			throws Exception {
		// Every call sends the same source list, so only the picked list changes between calls.
		return Portal.post(report, "reportForm", "reportForm:weekly", weekly, "reportForm:year", year, "reportForm:from", from, "reportForm:to", to,
				"reportForm:layout", layout, "reportForm:products", products, "reportForm:costCenters_target", picked,
				"reportForm:costCenters_source", "1 Surgery costs", "reportForm:print", "");
	}

	@Test
	void theTemplateOfThePeriodAndLayoutPrintsWithTheChoices() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage report = (HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Budget costs report");

			// Weeks 10 to 20 with layout 2 pick the weekly summary template. The week numbers pass
			// unchanged, the picked center "2 Care costs" is sent as 132, and products choice 2
			// shows only budget-relevant products.
			String weeks = Portal.pdfText(print(report, "true", "2026", "10", "20", "2", "2", "2 Care costs"));
			assertTrue(weeks.startsWith("webbudgetcostweeksumnew.rpt") && weeks.contains("{?PARAM_MIN_WEEKMONTH}=10")
					&& weeks.contains("{?PARAM_MAX_WEEKMONTH}=20") && weeks.contains("{?PARAM_COSTCENTER_ALL}=false")
					&& weeks.contains("{?PARAM_COSTCENTER_LIST}=132") && weeks.contains("{?PARAM_SHOW_BUDGET_RELEVANT_PRODUCTS}=true"), weeks);

			// Months are chosen from 0, so 0 to 2 is sent as 1 to 3. No picked center means all
			// centers.
			String months = Portal.pdfText(print(report, "false", "2026", "0", "2", "1", "1", ""));
			assertTrue(months.startsWith("webbudgetcostmonthnew.rpt") && months.contains("{?PARAM_MIN_WEEKMONTH}=1")
					&& months.contains("{?PARAM_MAX_WEEKMONTH}=3") && months.contains("{?PARAM_COSTCENTER_ALL}=true"), months);

			// A first week after the last is refused with a message instead of a PDF.
			assertTrue(((HtmlPage) print(report, "true", "2026", "20", "10", "1", "1", "")).asNormalizedText()
					.contains("Please choose weeks or months of the year, the first before the last."));
			// The months of 2099 are refused because they have no costs yet.
			assertTrue(((HtmlPage) print(report, "false", "2099", "0", "2", "1", "1", "")).asNormalizedText().contains("The chosen months have no costs yet."));
		}
	}
}
