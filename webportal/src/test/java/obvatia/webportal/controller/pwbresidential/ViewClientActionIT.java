/*
 * Opens the first client from the clients list and goes through each tab of his page in turn,
 * checking the page or the store after each step. The details tab rejects an e-mail without an at
 * sign and saves a valid one. The contacts tab adds a contact and edits an existing one. The
 * labels tab prints new labels and reprints one. The delivery notes and invoices tabs download
 * reports as PDFs, and the delayed pieces tab lists one garment. Finally, the details tab quits
 * the client with a date and a flag. Each step works on the page returned by the step before it.
 */
package obvatia.webportal.controller.pwbresidential;

import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.click;
import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.clients;
import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.applicationaccess.PrintQueueResidentialItem;
import obvatia.bl.pwb.ClientContactPerson;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.sql.Date;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user views a client: his garments, details, contact persons, labels, delivery notes, invoices and delayed pieces; he updates him,
 * his contact persons, prints from him and quits him.
 */
class ViewClientActionIT extends PortalTest {

	/**
	 * Whitespace runs become single spaces, so the table texts compared below read on one line.
	 */
	private static String text(HtmlPage page, String id) {
		return page.getHtmlElementById(id).asNormalizedText().replaceAll("\\s+", " ");
	}

	private static ClientContactPerson contact(String name) {
		// Returns the first contact of any client with that name; get throws if there is none,
		// which fails the test.
		return store().getAll(ClientContactPerson.class).stream().filter(c -> name.equals(c.getName())).findFirst().get();
	}

	@Test
	void theClientsTabsShowHisDataAndHeIsUpdatedPrintedFromAndQuit() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage page = click(clients(browser), "clientsForm:clients:0:view");
			assertTrue(text(page, "garmentsForm:garments").contains("R000101 Blouse In circulation At the customer"), text(page, "garmentsForm:garments"));
			assertTrue(text(page, "garmentsForm:garments").contains("R000102 Trousers"));

			page = click(click(page, "tabsForm:details"), "detailsForm:edit");
			fill(page, "detailsForm:email", "martha.care.example");
			page = click(page, "detailsForm:save");
			assertTrue(page.asNormalizedText().contains("Please enter a valid e-mail address."));
			fill(page, "detailsForm:email", "martha.j@care.example");
			page = click(page, "detailsForm:save");
			ClientResident client = store().load(7101, ClientResident.class);
			assertEquals("martha.j@care.example", client.getEmail());

			page = click(page, "tabsForm:contacts");
			assertTrue(text(page, "contactsForm:contacts").contains("Anne Jensen 555-0101"));
			page = click(page, "contactsForm:add");
			fill(page, "contactForm:contactName", "Tom Jensen", "contactForm:contactPhone", "555-0202");
			page = click(page, "contactForm:saveNew");
			assertEquals(2, contact("Tom Jensen").getNumber());
			assertTrue(text(page, "contactsForm:contacts").contains("Tom Jensen"));
			// Row 0 is Anne Jensen, as the phone check below shows.
			page = click(page, "contactsForm:contacts:0:edit");
			fill(page, "contactForm:contactPhone", "555-0909");
			page = click(page, "contactForm:save");
			assertEquals("555-0909", contact("Anne Jensen").getPhone());

			page = click(page, "tabsForm:labels");
			assertTrue(text(page, "labelsForm:labels").contains("BLOUSE Blouse Folded 1"), text(page, "labelsForm:labels"));
			page = click(page, "labelsForm:labels:0:print");
			fill(page, "printForm:quantity", "2");
			page = click(page, "printForm:print");
			// Counts the client's items of product 7121 after a print of quantity 2. Items with no
			// product are skipped before their product ID is read, so a null product causes no
			// exception.
			assertEquals(3, store().getAll(UniqueResidentialItemProduct.class).stream().filter(i -> i.getClient().getID() == 7101
					&& i.getProduct() != null && i.getProduct().getID() == 7121).count());
			fill(page, "labelsForm:scanID", "R000101");
			click(page, "labelsForm:reprint");
			// If the queue starts empty, two entries come from the print of quantity 2, and the
			// third entry, at index 2, comes from the reprint of R000101.
			assertEquals(3, store().getAll(PrintQueueResidentialItem.class).size());
			// The queued line is separated by semicolons: ID code, client number, name, then
			// product code.
			assertTrue(store().getAll(PrintQueueResidentialItem.class).get(2).getStringBufferToPrint().toString().startsWith("R000101;1;Martha Jensen;BLOUSE"));

			page = click(page, "tabsForm:deliveryNotes");
			String note = Portal.pdfText(page.getHtmlElementById("deliveryNotesForm:notes:0:print").click());
			assertTrue(note.contains("ClientDeliveryNote.rpt"), note);
			page = click(page, "tabsForm:invoices");
			assertTrue(text(page, "invoicesForm:invoices").contains("50001"));
			String invoice = Portal.pdfText(page.getHtmlElementById("invoicesForm:invoices:0:print").click());
			assertTrue(invoice.contains("Invoice.rpt") && invoice.contains("50001"), invoice);
			page = click(page, "tabsForm:delayedPieces");
			assertEquals("R000102 Trousers At the laundry 02/11/2026", text(page, "delayedForm:delayed_data"));

			page = click(page, "tabsForm:details");
			fill(page, "detailsForm:inactiveDate_input", "31/12/2026", "detailsForm:flag_input", "7062");
			click(page, "detailsForm:quit");
			assertEquals(Date.valueOf("2026-12-31"), client.getDateInactive());
			// In this case the deceased date lies fourteen days after the inactive date entered
			// above.
			assertEquals(Date.valueOf("2027-01-14"), client.getDeceseadDate());
			assertEquals(7062, client.getFlag().getID());
		}
	}
}
