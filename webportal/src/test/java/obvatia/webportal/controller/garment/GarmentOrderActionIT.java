/*
 * Posts the garment order search form directly through Portal.post with search type 1 and an empty
 * date, then reads the first cell of each result row. The first test searches by field and by the
 * in-progress tick, checks the row limit from the maxSearchRows setting, and opens order 7001. The
 * second sets completion dates on two work orders through the Managers stub and sets them back to
 * null in finally. It then checks the details page with no order chosen and for orders 7001 and
 * 7002.
 */
package obvatia.webportal.controller.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.garment.WorkOrder;
import obvatia.stubs.appserver.Managers;
import obvatia.util.ABSUtil;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.sql.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user searches the customer's garment orders and opens one.
 */
class GarmentOrderActionIT extends PortalTest {

	/** the orders found, by the field searched for, its value, and the states ticked (status checkbox, "on", ...) */
	private static HtmlPage search(HtmlPage page, String searchFor, String value, String... states) throws Exception {
		// Ten slots hold the five fixed name and value pairs, and the state pairs follow. For
		// example, search(page, "2", "", "searchForm:onlyInProgress_input", "on") posts twelve
		// strings. Checkboxes left out of a form post count as unticked.
		String[] parameters = new String[10 + states.length];
		System.arraycopy(new String[] { "searchForm:searchFor_input", searchFor, "searchForm:searchType_input", "1", "searchForm:value", value,
				"searchForm:searchDate_input", "", "searchForm:search", "" }, 0, parameters, 0, 10);
		System.arraycopy(states, 0, parameters, 10, states.length);
		return (HtmlPage) Portal.post(page, "searchForm", parameters);
	}

	private static List<String> orders(HtmlPage page) {
		// Only the first cell of each row is kept, and it holds the order number.
		return page.getHtmlElementById("ordersForm:orders_data").getElementsByTagName("tr").stream()
				.map(row -> row.getElementsByTagName("td").get(0).asNormalizedText()).collect(Collectors.toList());
	}

	@Test
	void ordersAreFoundByFieldAndStateAndOneOpensWithItsLines() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage orders = (HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Garment orders");
			assertEquals(List.of("7001", "7003"), orders(search(orders, "2", "1001")));
			// With an empty value and only the in-progress box ticked, 7002 alone is listed.
			assertEquals(List.of("7002"), orders(search(orders, "2", "", "searchForm:onlyInProgress_input", "on")));
			assertTrue(search(orders, "1", "9999").getHtmlElementById("ordersForm:orders_data").asNormalizedText().contains("No information found."));
			assertNull(orders.getElementById("ordersForm:approve"), "customer approval needs the wearer web licence");

			// Lowering maxSearchRows to 2 makes a wider search get cut with a notice. finally
			// restores 500 whatever the assertions do.
			store().setSetting("maxSearchRows", "2");
			try {
				HtmlPage cut = search(orders, "5", "");
				assertEquals(2, orders(cut).size());
				assertTrue(cut.asNormalizedText().contains("More garment orders match than are shown"));
			} finally {
				store().setSetting("maxSearchRows", "500");
			}

			// The details page is reached by clicking the row of order 7001 in the search result.
			HtmlPage details = Portal.clickInRow(search(orders, "1", "7001"), "ordersForm:orders", "7001");
			assertTrue(details.getUrl().getPath().contains("/pages/garment/garmentOrdersDetails.xhtml"));
			String page = details.asNormalizedText();
			assertTrue(page.contains("Work order 7001") && page.contains("1001 JONES") && page.contains("SHIRT Surgical shirt\t3")
					&& page.contains("TOWEL Hand towel\t5"), page);
		}
	}

	@Test
	void anOrderShowsItsOwnCompletionDateAndTheDetailsOpenWithoutAnOrder() throws Exception {
		// One work order gets a real completion date and the other the date from
		// ABSUtil.getABSMaxDate. Both are reset to null in finally.
		WorkOrder unknownExpected = store().load(2201, WorkOrder.class);
		WorkOrder unknownCompletion = store().load(2202, WorkOrder.class);
		Managers.put(unknownExpected, "completionDate", Date.valueOf("2026-11-20"));
		Managers.put(unknownCompletion, "completionDate", ABSUtil.getABSMaxDate());
		try (WebClient browser = Portal.browser()) {
			HtmlPage orders = (HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Garment orders");
			// Opening the details URL directly, with no order chosen, still renders the order
			// panel, beginning with its Wearer label.
			HtmlPage none = browser.getPage(portal.url("/pages/garment/garmentOrdersDetails.xhtml"));
			assertTrue(none.getHtmlElementById("order").asNormalizedText().startsWith("Wearer"), none.asNormalizedText());

			String completed = Portal.<HtmlPage> clickInRow(search(orders, "1", "7001"), "ordersForm:orders", "7001").getHtmlElementById("order").asNormalizedText();
			// Order 7001 ends with its completion date.
			assertTrue(completed.endsWith("Completed\t20/11/2026"), completed);
			String open = Portal.<HtmlPage> clickInRow(search(orders, "1", "7002"), "ordersForm:orders", "7002").getHtmlElementById("order").asNormalizedText();
			// Order 7002 shows an expected completion date, and its Completed label has no date
			// after it.
			assertTrue(open.contains("Expected complete\t18/11/2026") && open.trim().endsWith("Completed"), open);
		} finally {
			Managers.put(unknownExpected, "completionDate", null);
			Managers.put(unknownCompletion, "completionDate", null);
		}
	}
}
