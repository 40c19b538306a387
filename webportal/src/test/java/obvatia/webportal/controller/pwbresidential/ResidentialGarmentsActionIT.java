/*
 * Walks the Residential garments page from end to end. It searches by a client's name, gets an
 * empty result, then applies a date filter; it opens a garment to read its client, product and
 * scans, and then manages its flags. flags() checks each flag change against the store, listing
 * the flags of item 7212, the garment opened from the filtered result. The back button is checked
 * twice: it returns to the search page when the garment was opened there, and to the client's page
 * when it was opened from that client's garment list.
 */
package obvatia.webportal.controller.pwbresidential;

import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.click;
import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.clients;
import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.pwb.UniqueResidentialItemFlag;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.util.List;
import java.util.stream.Collectors;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user searches the customer's residential garments and opens one: its data, scans and flags; he adds, changes and removes a
 * flag, but not one the system put.
 */
class ResidentialGarmentsActionIT extends PortalTest {

	/**
	 * Collapses every whitespace run to one space, so the line breaks in a table's text become
	 * single spaces and the regex and equality checks below fit on one line.
	 */
	private static String text(HtmlPage page, String id) {
		return page.getHtmlElementById(id).asNormalizedText().replaceAll("\\s+", " ");
	}

	private static HtmlPage search(HtmlPage page, String... fields) throws Exception {
		fill(page, fields);
		return click(page, "searchForm:search");
	}

	/**
	 * Each flag reads as its ID, a space, then its remark. String concatenation turns a null
	 * remark into the word null, so a flag without a remark reads like 7064 null.
	 */
	private static List<String> flags() {
		return store().getAll(UniqueResidentialItemFlag.class).stream().filter(f -> f.getUniqueResidentialItemID() == 7212)
				.map(f -> f.getID() + " " + f.getRemark()).collect(Collectors.toList());
	}

	@Test
	void garmentsAreFoundAndOneIsViewedWithItsScansAndFlags() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage page = (HtmlPage) Portal.menu(Portal.choose(portal.logIn(browser, "ella", "ella-pw"), "Sunny care home"), "Residential garments");
			page = search(page, "searchForm:searchFor_input", "6", "searchForm:searchType_input", "2", "searchForm:value", "jensen");
			assertTrue(text(page, "garmentsForm:garments_data").matches(".*R000101 BLOUSE Blouse 1 Martha Jensen .*R000102 TROUSERS Trousers .*"),
					text(page, "garmentsForm:garments_data"));
			// Only the value field changes here; the other search fields stay as the previous
			// search set them.
			page = search(page, "searchForm:value", "nobody");
			assertTrue(page.asNormalizedText().contains("No residential garments found."));
			page = search(page, "searchForm:value", "", "searchForm:filterOn_input", "2", "searchForm:filterDate_input", "02/11/2026");
			assertEquals(1, page.getHtmlElementById("garmentsForm:garments_data").getElementsByTagName("tr").size());

			page = click(page, "garmentsForm:garments:0:view");
			assertEquals("1 Martha Jensen", text(page, "client"));
			assertEquals("TROUSERS Trousers", text(page, "product"));
			assertTrue(text(click(page, "tabsForm:scans"), "scans").contains("02/11/2026 In IN1"));

			page = click(page, "tabsForm:flags");
			// Row 0 is flag 7064, which has no remark. Removing it is refused, and it stays first
			// in the lists checked below.
			page = click(page, "flagsForm:flags:0:remove");
			assertTrue(page.asNormalizedText().contains("A flag the system put on the garment cannot be removed."));
			page = click(page, "flagsForm:add");
			fill(page, "flagForm:flag_input", "7063", "flagForm:remark", "Hole at the knee");
			page = click(page, "flagForm:create");
			assertEquals(List.of("7064 null", "7063 Hole at the knee"), flags());
			page = click(page, "flagsForm:flags:1:edit");
			fill(page, "flagForm:remark", "Mended");
			page = click(page, "flagForm:update");
			assertEquals(List.of("7064 null", "7063 Mended"), flags());
			// Removal needs a confirmation in a separate form before the flag is gone.
			page = click(click(page, "flagsForm:flags:1:remove"), "removeForm:remove");
			assertEquals(List.of("7064 null"), flags());
			assertTrue(click(page, "tabsForm:back").getUrl().getPath().endsWith("residentialGarments.xhtml"));

			page = click(click(clients(browser), "clientsForm:clients:0:view"), "garmentsForm:garments:1:view");
			assertEquals("R000101", text(page, "primaryID"));
			assertTrue(click(page, "tabsForm:back").getUrl().getPath().endsWith("viewClient.xhtml"));
		}
	}
}
