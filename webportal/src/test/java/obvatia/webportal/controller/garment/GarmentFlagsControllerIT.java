/*
 * Works on one garment's flags through the Garments page: the list and a search by code, then the
 * flags page of the first garment, where a flag is added, edited and removed and a repair is
 * logged. After each step, flags reads the flags of unique item 2701 straight from the store, so
 * the saved IDs and remarks are checked, not only the page. text collapses whitespace so that
 * table contents compare as single strings.
 */
package obvatia.webportal.controller.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.scan.UniqueItemFlag;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.util.List;
import java.util.stream.Collectors;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/**
 * A web user finds a garment of the customer and keeps its flags: adds, changes and removes one, and logs a repair, whose
 * flag the system put is not removed.
 */
class GarmentFlagsControllerIT extends PortalTest {

	private static String text(HtmlPage page, String id) {
		return page.getHtmlElementById(id).asNormalizedText().replaceAll("\\s+", " ");
	}

	private static HtmlPage click(HtmlPage page, String id) throws Exception {
		return page.getHtmlElementById(id).click();
	}

	/** the flags of G-0001 on the stand-in: flag, remark */
	private static List<String> flags() {
		// Each flag becomes its ID and remark joined by a space, in the order the store gives
		// them.
		return store().getAll(UniqueItemFlag.class).stream().filter(f -> f.getUniqueItemID() == 2701).map(f -> f.getID() + " " + f.getRemark())
				.collect(Collectors.toList());
	}

	@Test
	void aGarmentsFlagsAreAddedChangedAndRemovedAndARepairIsLogged() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage page = (HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Garments");
			assertTrue(text(page, "garmentsForm:garments_data").matches("G-0001 Mary Jones SHIRT Surgical shirt .*G-0002 .* LEAVE .*G-0003 .*"),
					text(page, "garmentsForm:garments_data"));
			((HtmlInput) page.getHtmlElementById("searchForm:code")).setValue("0002");
			// Searching with part of a code, 0002, lists only G-0002.
			assertEquals("G-0002 Mary Jones TOWEL Hand towel LEAVE Flags", text(click(page, "searchForm:search"), "garmentsForm:garments_data"));
			((HtmlInput) page.getHtmlElementById("searchForm:code")).setValue("");
			// With the code cleared, the search lists G-0001 first again, so row 0's flags button
			// opens its flags.
			page = click(click(page, "searchForm:search"), "garmentsForm:garments:0:flags");
			assertEquals("STAIN Stained Coffee on the sleeve EditRemove", text(page, "flagsForm:flags_data"));

			page = click(page, "flagsForm:add");
			((HtmlSelect) page.getHtmlElementById("flagForm:flag_input")).setSelectedAttribute("8012", true);
			((HtmlInput) page.getHtmlElementById("flagForm:remark")).setValue("Half torn off");
			page = click(page, "flagForm:create");
			assertEquals(List.of("8011 Coffee on the sleeve", "8012 Half torn off"), flags());
			// Row 1 is the flag just added, the second row of the flags table.
			page = click(page, "flagsForm:flags:1:edit");
			((HtmlInput) page.getHtmlElementById("flagForm:remark")).setValue("Sewn on again");
			page = click(page, "flagForm:update");
			assertEquals(List.of("8011 Coffee on the sleeve", "8012 Sewn on again"), flags());
			page = click(click(page, "flagsForm:flags:1:remove"), "removeForm:remove");
			assertEquals(List.of("8011 Coffee on the sleeve"), flags());

			page.getHtmlElementById("repairForm:freeText").setTextContent("Seam open at the back");
			page = click(page, "repairForm:logRepair");
			// The logged repair is stored as flag 21 with the free text as its remark, alongside
			// the untouched flag 8011.
			assertEquals(List.of("8011 Coffee on the sleeve", "21 Seam open at the back"), flags());
			assertNull(page.getElementById("repairForm"));
			// Reopening the flags shows the repair's row last.
			page = click(page, "garmentsForm:garments:0:flags");
			assertTrue(text(page, "flagsForm:flags_data").endsWith("REPAIR REPAIR Seam open at the back yes EditRemove"), text(page, "flagsForm:flags_data"));
			// Removing the repair's row is refused with a message, and no confirming remove button
			// is offered.
			page = click(page, "flagsForm:flags:1:remove");
			assertTrue(page.asNormalizedText().contains("A flag the system put on the garment cannot be removed."));
			assertNull(page.getElementById("removeForm:remove"));
		}
	}
}
