/*
 * Drives the wearer inventory form with the browser from Portal.browser. It posts by hand, through
 * Portal.post, the partial requests that choosing in a list would send. change imitates such a
 * choice, click presses a button in the inventory line showing a given text, and inventory reads a
 * stored line back by employment, product and size. One test adds, refuses and changes lines for
 * JONES and SMITH. The other turns on the CHANGESWEEKRELATEDTOMAX system setting, checks the
 * changes per week rendered for three maximums, and turns the setting off in finally.
 */
package obvatia.webportal.controller.garment;

import static obvatia.webportal.controller.garment.AddWearerActionIT.type;
import static obvatia.webportal.controller.garment.AddWearerActionIT.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.garment.WearerInventory;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.util.List;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user keeps a wearer's inventory: adds a product in a size, finishing, modification and emblem, sees its budget value, changes
 * a line, and is refused a product the wearer holds already or a replacement still on order.
 */
class AddWearerInventoryActionIT extends PortalTest {

	/** what choosing in a list of the inventory form sends: the answer of the partial request */
	private static String change(HtmlPage page, String field, String value, String... fields) throws Exception {
		// The twelve leading slots hold six fixed name and value pairs for a value-change request
		// on the field that executes and renders the whole form. Extra fields follow, so they must
		// come in pairs. For example, change(page, "size", "152", "inventoryForm:product_input",
		// "141") posts fourteen strings, and the size change is processed together with its
		// product.
		String[] parameters = new String[fields.length + 12];
		System.arraycopy(new String[] { "javax.faces.partial.ajax", "true", "javax.faces.source", "inventoryForm:" + field, "javax.faces.partial.execute",
				"inventoryForm", "javax.faces.partial.render", "inventoryForm", "javax.faces.behavior.event", "valueChange", "inventoryForm:" + field + "_input",
				value }, 0, parameters, 0, 12);
		System.arraycopy(fields, 0, parameters, 12, fields.length);
		// The raw partial response is returned so callers can search it, as the budget check does
		// for the budget value span.
		return Portal.post(page, "inventoryForm", parameters).getWebResponse().getContentAsString();
	}

	/** the page after clicking the button of the inventory line that shows the text */
	private static HtmlPage click(HtmlPage page, String text, String button) throws Exception {
		// The index i of the first matching row is used to build the button ID, so table rows and
		// button indexes must line up. When no row's collapsed text contains the text, an
		// AssertionError naming it is thrown.
		List<HtmlElement> rows = page.getHtmlElementById("inventoriesForm:inventories_data").getElementsByTagName("tr");
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).asNormalizedText().replaceAll("\\s+", " ").contains(text)) {
				return page.getHtmlElementById("inventoriesForm:inventories:" + i + ":" + button).click();
			}
		}
		throw new AssertionError(text);
	}

	/**
	 * Gives null when nothing matches. Only employment, product and size are compared, so the
	 * first of several such lines would be returned.
	 */
	private static WearerInventory inventory(long employmentID, long productID, long sizeID) {
		return store().getAll(WearerInventory.class).stream().filter(wi -> wi.getWearerEmployment().getID() == employmentID
				&& wi.getProduct().getID() == productID && wi.getSizeDefinition().getID() == sizeID).findFirst().orElse(null);
	}

	@Test
	void productsAreAddedAndChangedButNotTwiceNorReplacedWhileOnOrder() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage search = ((HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Wearers")).getHtmlElementById("searchForm:search").click();
			HtmlPage details = Portal.clickInRow(search, "wearers", "JONES");
			HtmlPage add = details.getHtmlElementById("inventoriesForm:addProduct").click();
			// The start date the form proposes is kept and sent back unchanged with every save.
			String date = value(add, "inventoryForm:startDate_input");

			// The product is chosen by a partial request first, so the form knows it before the
			// full post that saves.
			change(add, "product", "141");
			HtmlPage twice = (HtmlPage) Portal.post(add, "inventoryForm", "inventoryForm:product_input", "141", "inventoryForm:size_input", "151",
					"inventoryForm:finishingMethod_input", "161", "inventoryForm:maxInventory", "2", "inventoryForm:changesPerWeek", "1",
					"inventoryForm:startDate_input", date, "inventoryForm:save", "");
			// This wearer already holds product 141 in size 151, so the save is refused.
			assertTrue(twice.asNormalizedText().contains("The wearer holds this product in this size already."), twice.asNormalizedText());

			change(twice, "product", "142");
			HtmlPage phasedOut = (HtmlPage) Portal.post(twice, "inventoryForm", "inventoryForm:product_input", "142", "inventoryForm:size_input", "151",
					"inventoryForm:finishingMethod_input", "161", "inventoryForm:maxInventory", "2", "inventoryForm:changesPerWeek", "1",
					"inventoryForm:startDate_input", date, "inventoryForm:save", "");
			// Product 142 is refused as phased out. The count shows employment 2101 still has its
			// two lines, so neither refused save stored one.
			assertTrue(phasedOut.asNormalizedText().contains("Product TOWEL Hand towel is phased out since 2026-12-01."), phasedOut.asNormalizedText());
			assertEquals(2, store().getAll(WearerInventory.class).stream().filter(wi -> wi.getWearerEmployment().getID() == 2101).count());
			// The product is set back to 141 before the image, size chart and budget steps.
			change(twice, "product", "141");

			HtmlPage image = twice.getHtmlElementById("inventoryForm:image").click();
			assertTrue(image.getHtmlElementById("inventoryForm:productImage").getAttribute("src").contains("base64,iVBOR"));
			// The size chart answers with a PDF document rather than a page.
			Page chart = twice.getHtmlElementById("inventoryForm:sizeChart").click();
			assertTrue(chart.getWebResponse().getContentAsString().startsWith("%PDF-1.4"));

			// The size is changed with the product sent along, and then the finishing with both
			// product and size. The answer to the second shows a budget value of 15.
			change(twice, "size", "152", "inventoryForm:product_input", "141");
			String budget = change(twice, "finishingMethod", "162", "inventoryForm:product_input", "141", "inventoryForm:size_input", "152");
			assertTrue(budget.contains("<span id=\"inventoryForm:budgetValue\">15</span>"), budget);
			// The full save sends the lists chosen, modification 1, an emblem, a maximum of 3 and
			// the kept start date. The new line is then looked up by employment 2101, product 141
			// and size 152.
			HtmlPage saved = (HtmlPage) Portal.post(twice, "inventoryForm", "inventoryForm:product_input", "141", "inventoryForm:size_input", "152",
					"inventoryForm:finishingMethod_input", "162", "inventoryForm:mod1_input", "2512", "inventoryForm:emblem_input", "2521",
					"inventoryForm:maxInventory", "3", "inventoryForm:changesPerWeek", "1", "inventoryForm:startDate_input", date, "inventoryForm:save", "");
			WearerInventory added = inventory(2101, 141, 152);
			assertEquals(162, added.getFinishingMethod().getID());
			assertEquals(2512, added.getModification((short) 1).getID());
			assertEquals(2521, added.getEmblemTemplate().getID());
			assertEquals(3, added.getMaxInventory());
			// Opening the new line for editing shows the same budget value of 15.
			HtmlPage own = click(saved, "shirt L HANG", "edit");
			assertEquals("15", own.getHtmlElementById("inventoryForm:budgetValue").asNormalizedText(), "the line's own size and finishing");

			// Changing the existing line's maximum to 6 is stored on inventory 2601.
			HtmlPage edit = click(saved, "shirt M FOLD", "edit");
			type(edit, "inventoryForm:maxInventory", "6");
			edit.getHtmlElementById("inventoryForm:save").click();
			assertEquals(6, store().load(2601, WearerInventory.class).getMaxInventory());

			// The towel line's change-size button shows a warning instead of a replacement.
			HtmlPage replace = click(edit, "towel", "changeSize");
			assertTrue(replace.getHtmlElementById("replaceWarning").asNormalizedText().contains("an open work order line waits for the product"),
					replace.asNormalizedText());

			// SMITH's details open from the earlier search result page, which is still in use.
			HtmlPage smith = ((HtmlPage) Portal.clickInRow(search, "wearers", "SMITH")).getHtmlElementById("inventoriesForm:addProduct").click();
			change(smith, "product", "141");
			HtmlPage held = (HtmlPage) Portal.post(smith, "inventoryForm", "inventoryForm:product_input", "141", "inventoryForm:size_input", "151",
					"inventoryForm:finishingMethod_input", "161", "inventoryForm:maxInventory", "4", "inventoryForm:changesPerWeek", "1",
					"inventoryForm:startDate_input", date, "inventoryForm:save", "");
			assertEquals(java.sql.Date.valueOf("2025-06-30"), store().load(2603, WearerInventory.class).getDateInActive(), "asked first");
			held.getHtmlElementById("reactivateForm:yes").click();
			// Answering yes sets the inactive date to the far future value and takes the maximum
			// of 4 from the earlier post.
			assertEquals(java.sql.Date.valueOf("9999-12-31"), store().load(2603, WearerInventory.class).getDateInActive());
			assertEquals(4, store().load(2603, WearerInventory.class).getMaxInventory());
		}
	}

	@Test
	void theChangesPerWeekFollowTheMaximumWhereASettingRelatesThem() throws Exception {
		// the portal reads the settings anew at a login
		store().setSystemSetting("CHANGESWEEKRELATEDTOMAX", 1);
		try (WebClient browser = Portal.browser()) {
			HtmlPage search = ((HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Wearers")).getHtmlElementById("searchForm:search").click();
			HtmlPage add = Portal.<HtmlPage> clickInRow(search, "wearers", "JONES").getHtmlElementById("inventoriesForm:addProduct").click();
			// Each pair is a maximum and the changes per week expected for it. The three pairs, 4
			// to 2, 5 to 2 and 6 to 3, all fit half the maximum rounded down.
			for (String[] maxAndChanges : new String[][] { { "4", "2" }, { "5", "2" }, { "6", "3" } }) {
				// The partial request executes only the maximum field and renders only the changes
				// per week. Its answer must carry the expected value attribute.
				String answer = Portal.post(add, "inventoryForm", "javax.faces.partial.ajax", "true", "javax.faces.source", "inventoryForm:maxInventory",
						"javax.faces.partial.execute", "inventoryForm:maxInventory", "javax.faces.partial.render", "inventoryForm:changesPerWeek",
						"javax.faces.behavior.event", "change", "inventoryForm:maxInventory", maxAndChanges[0]).getWebResponse().getContentAsString();
				assertTrue(answer.contains("value=\"" + maxAndChanges[1] + "\""), maxAndChanges[0] + ": " + answer);
			}
		} finally {
			// Set back in finally, so logins in later tests read the setting as off.
			store().setSystemSetting("CHANGESWEEKRELATEDTOMAX", 0);
		}
	}
}
