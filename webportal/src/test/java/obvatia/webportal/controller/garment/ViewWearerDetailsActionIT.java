/*
 * Opens wearers' details as the user bob, in a fresh browser for each block, through a search and
 * a click on the wearer's row, and reads element texts with their whitespace folded. The first
 * test checks the shown wearer, inventory, garments and orders, then edits the name and adds and
 * removes an employment. The second quits the wearer and products and replaces a product's size,
 * and the third prints two reports. Results are checked both on the pages and in the store, where
 * a Wearer loaded once is expected to show the employments added and removed by later clicks.
 */
package obvatia.webportal.controller.garment;

import static obvatia.webportal.controller.garment.AddWearerActionIT.choose;
import static obvatia.webportal.controller.garment.AddWearerActionIT.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerInventory;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.sql.Date;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user opens a wearer's details: its employment, inventory and orders; changes the wearer, adds and removes employments,
 * quits a product and the wearer.
 */
class ViewWearerDetailsActionIT extends PortalTest {

	/**
	 * Logs in on each call and searches without changing any criterion before clicking the row
	 * that holds the name.
	 */
	private static HtmlPage details(WebClient browser, String name) throws Exception {
		HtmlPage search = (HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Wearers");
		search = search.getHtmlElementById("searchForm:search").click();
		return Portal.clickInRow(search, "wearers", name);
	}

	private static String text(HtmlPage page, String id) {
		// Folding runs of whitespace into one space lets a table read as one line, e.g. "1001 Mary
		// Jones".
		return page.getHtmlElementById(id).asNormalizedText().replaceAll("\\s+", " ").trim();
	}

	@Test
	void theDetailsShowTheWearerAndItsEmploymentsAreChanged() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage page = details(browser, "JONES");
			assertEquals("1001 Mary Jones", text(page, "detailsForm:wearer"));
			assertEquals("Surgery costs", text(page, "detailsForm:costCenter"));
			assertTrue(text(page, "inventoriesForm:inventories").contains("SHIRT Surgical shirt M FOLD 5 2 5 0"), text(page, "inventoriesForm:inventories"));
			HtmlPage garments = page.getHtmlElementById("garmentsForm:showGarments").click();
			// All garment rows come as one string, with no space where one row's text ends and the
			// next starts.
			assertEquals("G-0001 SHIRT M Yes G-0002 TOWEL M Yes LEAVEG-0003 SHIRT M No", text(garments, "garmentsForm:garments_data"));
			HtmlPage orders = page.getHtmlElementById("ordersForm:showOrders").click();
			assertEquals("7001 R-1 New 2026-11-16 SHIRT 3 TOWEL 5 7003 R-3 Waiting for the customer's approval 2026-12-04 TOWEL 2",
					text(orders, "ordersForm:orders_data"));

			// JONES has a single employment at this point, so removing it is refused.
			HtmlPage only = page.getHtmlElementById("detailsForm:removeEmployment").click();
			assertTrue(only.asNormalizedText().contains("The wearer's only employment cannot be removed."));

			HtmlPage edit = only.getHtmlElementById("detailsForm:edit").click();
			type(edit, "wearerForm:name", "Mary Jones-Hill");
			// Save returns the details page, whose wearer line shows the new name.
			HtmlPage saved = edit.getHtmlElementById("wearerForm:save").click();
			assertEquals("1001 Mary Jones-Hill", text(saved, "detailsForm:wearer"));
			// The Wearer is loaded once here; the asserts further down read this same object after
			// the employment clicks.
			Wearer wearer = store().load(2001, Wearer.class);
			assertEquals("Mary Jones-Hill", wearer.getFullName());

			HtmlPage employment = saved.getHtmlElementById("detailsForm:addEmployment").click();
			// Options are chosen by value: distribution point 181 and delivery point 192.
			choose(employment, "wearerForm:distributionPoint", "181");
			choose(employment, "wearerForm:deliveryPoint", "192");
			employment.getHtmlElementById("wearerForm:saveEmployment").click();
			assertEquals(2, wearer.getWearerEmployments().size());
			// The added employment comes second, at index 1.
			assertEquals(181, wearer.getWearerEmployments().get(1).getDistributionPoint().getID());

			// The details are opened anew so that the employment list shows the added row, at
			// index 1.
			HtmlPage second = details(browser, "JONES").getHtmlElementById("detailsForm:employments:1:showEmployment").click();
			assertEquals("1001/2", text(second, "detailsForm:employment"));
			// With two employments the second can be removed, which leaves one.
			second.getHtmlElementById("detailsForm:removeEmployment").click();
			assertEquals(1, wearer.getWearerEmployments().size());
		}
	}

	@Test
	void productsAreQuitOrReplacedAndTheWearerQuitButNotBeforeTheyStart() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage page = details(browser, "SMITH");
			// Dates are typed day first; 01/01/2020 lies before the wearer's start, so the quit is
			// refused and the inactive date stays 9999-12-31.
			type(page, "detailsForm:dateInactive_input", "01/01/2020");
			HtmlPage early = page.getHtmlElementById("detailsForm:quit").click();
			assertTrue(early.asNormalizedText().contains("The last day comes before the first."));
			assertEquals(Date.valueOf("9999-12-31"), store().load(2002, Wearer.class).getDateInactive());

			type(early, "detailsForm:dateInactive_input", "31/12/2026");
			early.getHtmlElementById("detailsForm:quit").click();
			assertEquals(Date.valueOf("2026-12-31"), store().load(2002, Wearer.class).getDateInactive());
		}
		try (WebClient browser = Portal.browser()) {
			HtmlPage page = details(browser, "JONES");
			HtmlPage towel = Portal.clickInRow(page, "inventoriesForm:inventories", "TOWEL");
			type(towel, "inventoryForm:endDate_input", "20/12/2026");
			towel.getHtmlElementById("inventoryForm:quitProduct").click();
			// The quit is refused because the TOWEL is still on order, so the inventory keeps
			// 9999-12-31.
			assertEquals(Date.valueOf("9999-12-31"), store().load(2602, WearerInventory.class).getDateInActive(), "still on order");

			// The row is clicked on the details page opened above, not on the page the towel quit
			// returned.
			HtmlPage shirt = Portal.clickInRow(page, "inventoriesForm:inventories", "SHIRT");
			type(shirt, "inventoryForm:endDate_input", "20/12/2026");
			HtmlPage quit = shirt.getHtmlElementById("inventoryForm:quitProduct").click();
			assertEquals(Date.valueOf("2026-12-20"), store().load(2601, WearerInventory.class).getDateInActive());

			// The change size link in the inventory row at index 1 opens the replacement form.
			HtmlPage replace = quit.getHtmlElementById("inventoriesForm:inventories:1:changeSize").click();
			// The form is posted directly with product 141, size 152, finishing method 161 and the
			// start date the form offers.
			Portal.post(replace, "inventoryForm", "inventoryForm:product_input", "141", "inventoryForm:size_input", "152", "inventoryForm:finishingMethod_input",
					"161", "inventoryForm:maxInventory", "5", "inventoryForm:changesPerWeek", "2", "inventoryForm:startDate_input",
					((org.htmlunit.html.HtmlInput) replace.getHtmlElementById("inventoryForm:startDate_input")).getValue(), "inventoryForm:save", "");
			// Replacing ends the old inventory 2601 today; the dates are compared as strings, so
			// the time of day does not matter.
			assertEquals(new Date(System.currentTimeMillis()).toString(), store().load(2601, WearerInventory.class).getDateInActive().toString(), "replaced");
			// A new inventory for employment 2101 with size 152 takes its place.
			assertTrue(store().getAll(WearerInventory.class).stream().anyMatch(wi -> wi.getWearerEmployment().getID() == 2101 && wi.getSizeDefinition().getID() == 152));
		}
	}

	@Test
	void theWearerAndItsInventoryArePrinted() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage page = details(browser, "JONES");
			// Each print button answers with a PDF whose text starts with the report name and
			// lists its parameters.
			String wearer = Portal.pdfText(page.getHtmlElementById("detailsForm:printWearer").click());
			assertTrue(wearer.startsWith("WebWearer.rpt") && wearer.contains("{?PARAM_WEARER_ID}=2001") && wearer.contains("{?PARAM_CUSTOMER_LIST}=101"), wearer);
			String inventory = Portal.pdfText(page.getHtmlElementById("inventoriesForm:printInventory").click());
			assertTrue(inventory.startsWith("WebWearerInventory.rpt") && inventory.contains("{?PARAM_WEARER_ID}=2001")
					&& inventory.contains("{?PARAM_CUSTOMER_ALL}=false"), inventory);
		}
	}
}
