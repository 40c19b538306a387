/*
 * Opens the allocation screen from bob's menu and shows a stock count's result for a date. It then
 * opens the reallocation page from two rows of the result and checks the warning each one gets.
 */
package obvatia.webportal.controller.costinfo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user sees what a stock count leaves to allocate and picks where to allocate it.
 */
class AllocateDeliveriesActionIT extends PortalTest {

	@Test
	void theQuantitiesToAllocateAreShownAndTheBulkDepartmentIsNoDestination() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage allocate = (HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Allocate deliveries");
			((HtmlInput) allocate.getHtmlElementById("allocateForm:date_input")).setValue("30/11/2026");
			// Showing the result for 30/11/2026 lists the distribution points, among them the bulk
			// department and the theatre cupboard, and a quantity of 35.
			HtmlPage shown = allocate.getHtmlElementById("allocateForm:show").click();
			String dips = shown.getHtmlElementById("allocateForm:dips_data").asNormalizedText();
			assertTrue(dips.contains("Intensive care (bulk deliveries)") && dips.contains("Theatre cupboard") && dips.contains("35"), dips);

			// Picking the theatre cupboard opens the reallocation page for distribution point 183,
			// with no warning about where the deliveries come from.
			HtmlPage theatre = Portal.clickInRow(shown, "allocateForm:dips", "Theatre cupboard");
			assertTrue(theatre.getUrl().getPath().contains("/pages/costinfo/reallocateDistributionPoint.xhtml"));
			assertTrue(theatre.getHtmlElementById("allocation").asNormalizedText().contains("183"), "the chosen distribution point");
			assertFalse(theatre.getHtmlElementById("warningText").getTextContent().contains("deliveries come from"));

			// Picking the store instead warns that the deliveries come from there; back returns to
			// the allocation screen.
			HtmlPage store = Portal.clickInRow(shown, "allocateForm:dips", "Store");
			assertTrue(store.getHtmlElementById("warningText").getTextContent().contains("the deliveries come from"), "source and destination");
			HtmlPage back = store.getHtmlElementById("backForm:back").click();
			assertTrue(back.getUrl().getPath().contains("/pages/costinfo/allocateDeliveries.xhtml"));
		}
	}
}
