/*
 * Adds a resident client as ella at Sunny care home through a form of four steps, moving with next
 * and previous and filling each step through fill. A first save with a public service number the
 * page rejects opens an error dialog and stores nothing. Going back four steps, fixing the number
 * and going forward four steps again lets the save go through. The stored client, room, category,
 * billing and contact person are then checked. The helpers clients, fill and click are
 * package-visible, so other tests in the package use them.
 */
package obvatia.webportal.controller.pwbresidential;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.pwb.ClientContactPerson;
import obvatia.bl.pwb.ClientResident;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/**
 * A web user adds a resident client step by step: his data, department and room, invoicing and a contact person.
 */
class AddClientActionIT extends PortalTest {

	/** the clients page of Sunny care home, for ella */
	static HtmlPage clients(WebClient browser) throws Exception {
		// Logs in, chooses the customer, opens the Clients menu and returns that page.
		return (HtmlPage) Portal.menu(Portal.choose(portal.logIn(browser, "ella", "ella-pw"), "Sunny care home"), "Clients");
	}

	/** fills the fields (id, value, ...) of the page: inputs, select lists and check boxes */
	static void fill(HtmlPage page, String... fields) {
		// Fields come as id and value pairs; an odd count makes the last fields[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			HtmlElement field = page.getHtmlElementById(fields[i]);
			// A select list chooses the option with the matching value. A checkbox is checked only
			// when its value parses as true, ignoring case. Any other element is taken as an input
			// and has its value set.
			if (field instanceof HtmlSelect) ((HtmlSelect) field).setSelectedAttribute(fields[i + 1], true);
			else if ("checkbox".equals(field.getAttribute("type"))) ((HtmlInput) field).setChecked(Boolean.parseBoolean(fields[i + 1]));
			else ((HtmlInput) field).setValue(fields[i + 1]);
		}
	}

	static HtmlPage click(HtmlPage page, String id) throws Exception {
		// Returns the page the click leads to, which callers keep as their current page.
		return page.getHtmlElementById(id).click();
	}

	private static ClientResident stored(long number) {
		// Returns null when no stored client has the number, which the check after the failed save
		// relies on.
		return store().getAll(ClientResident.class).stream().filter(c -> c.getClientNumber() == number).findFirst().orElse(null);
	}

	@Test
	void aClientIsAddedWithHisContactPersonOnceHisPublicServiceNumberIsValid() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage page = clients(browser);
			assertTrue(page.getHtmlElementById("clientsForm:clients").asNormalizedText().contains("Martha Jensen"));

			// Step one takes the name, the search name and the public service number.
			fill(page, "addClientForm:name", "Olga Berg", "addClientForm:searchName", "BERG", "addClientForm:publicServiceNumber", "1234567890");
			page = click(page, "addClientForm:next");
			fill(page, "addClientForm:room_input", "7032");
			page = click(page, "addClientForm:next");
			fill(page, "addClientForm:sendInvoiceTo_input", "1");
			page = click(page, "addClientForm:next");
			fill(page, "addClientForm:contactName", "Karl Berg", "addClientForm:contactPhone", "555-0303", "addClientForm:contactInvoice_input", "true");
			page = click(page, "addClientForm:next");
			// The confirm step shows client number 3 with the name, and the room with its
			// department.
			assertEquals("3 Olga Berg", page.getHtmlElementById("addClientForm:confirmClient").asNormalizedText());
			assertEquals("1 Ward A 102", page.getHtmlElementById("addClientForm:confirmRoom").asNormalizedText().replaceAll("\\s+", " "));

			page = click(page, "addClientForm:save");
			// The rejected number appears as a script that opens the error dialog, so the raw
			// response is searched for it.
			assertTrue(page.getWebResponse().getContentAsString().contains("PF('errorPublicServiceNumberDlg').show()"));
			assertEquals(null, stored(3));

			// Four steps back reach the first step, where the number is; the other steps are not
			// filled again, and the checks below show their values were kept.
			for (int step = 0; step < 4; step++) page = click(page, "addClientForm:previous");
			fill(page, "addClientForm:publicServiceNumber", "0101010007");
			for (int step = 0; step < 4; step++) page = click(page, "addClientForm:next");
			page = click(page, "addClientForm:save");
			assertTrue(page.getHtmlElementById("clientsForm:clients").asNormalizedText().contains("Olga Berg"));

			ClientResident client = stored(3);
			assertEquals(7032, client.getDepartmentRoom().getID());
			assertEquals(7041, client.getClientCategory().getID());
			assertEquals(1, client.getBillingInfo().getSendInvoiceTo());
			assertEquals(7051, client.getBillingInfo().getInvoiceCategory().getID());
			ClientContactPerson contact = store().getAll(ClientContactPerson.class).stream().filter(c -> c.getClientID() == client.getID()).findFirst().get();
			assertEquals("Karl Berg", contact.getName());
			// The client's first contact person gets number 1.
			assertEquals(1, contact.getNumber());
			assertTrue(contact.isInvoiceContactPerson());
		}
	}
}
