/*
 * Drives the portal's Move an item to a client page through a browser. An unknown ID code gets a
 * message. Scanning R000201 then shows the item's current client, product and finishing method.
 * The test picks client 7101 and flag 7063 with label reprint on, then checks the store: item row
 * 7213 belongs to 7101, it carries the new flag, and a print queue entry exists for R000201.
 */
package obvatia.webportal.controller.pwbresidential;

import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.click;
import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.applicationaccess.PrintQueueResidentialItem;
import obvatia.bl.pwb.UniqueResidentialItemFlag;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user moves a residential item to another client, with a flag, and prints its label; an ID code of no item of the customer
 * gets its message.
 */
class MoveItemToClientActionIT extends PortalTest {

	/**
	 * Returns the element's text as HtmlUnit normalizes it; whitespace runs inside it are kept as
	 * they come.
	 */
	private static String text(HtmlPage page, String id) {
		return page.getHtmlElementById(id).asNormalizedText();
	}

	@Test
	void anItemMovesToAnotherClientWithAFlagAndItsLabel() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage page = (HtmlPage) Portal.menu(Portal.choose(portal.logIn(browser, "ella", "ella-pw"), "Sunny care home"), "Move an item to a client");
			fill(page, "moveItemForm:scannedID", "X1");
			assertTrue(click(page, "moveItemForm:verify").asNormalizedText().contains("The ID code X1 is not an item of this customer."));

			fill(page, "moveItemForm:scannedID", "R000201");
			page = click(page, "moveItemForm:verify");
			assertEquals("Peter Hansen", text(page, "moveItemForm:takeOutClient"));
			assertEquals("BLOUSE Blouse", text(page, "moveItemForm:takeOutProduct"));
			assertEquals("Folded", text(page, "moveItemForm:takeOutFinishingMethod"));

			// Mirrors the ajax request that the client select list's script sends on a value
			// change, so the server has the chosen client before the full submit below.
			Portal.post(page, "moveItemForm", "javax.faces.partial.ajax", "true", "javax.faces.source", "moveItemForm:client", "javax.faces.partial.execute",
					"moveItemForm:client", "javax.faces.behavior.event", "valueChange", "moveItemForm:client_input", "7101");
			page = (HtmlPage) Portal.post(page, "moveItemForm", "moveItemForm:scannedID", "R000201", "moveItemForm:client_input", "7101",
					"moveItemForm:flag_input", "7063", "moveItemForm:reprintLabel_input", "on", "moveItemForm:moveNext", "");
			// The message gives the client number and then the name; the store check below shows
			// this client is row 7101.
			assertTrue(page.asNormalizedText().contains("The item R000201 is moved to 1, Martha Jensen."), page.asNormalizedText());
			assertEquals(7101, store().load(7213, UniqueResidentialItemProduct.class).getClient().getID());
			assertTrue(store().getAll(UniqueResidentialItemFlag.class).stream().anyMatch(f -> f.getID() == 7063 && f.getUniqueResidentialItemID() == 7213));
			assertTrue(store().getAll(PrintQueueResidentialItem.class).stream().anyMatch(l -> "R000201".equals(l.getPrimaryID())));
		}
	}
}
