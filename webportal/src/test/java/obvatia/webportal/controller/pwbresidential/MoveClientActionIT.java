package obvatia.webportal.controller.pwbresidential;

import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.click;
import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.clients;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user moves a client to a room of another of his customers, with a flag; one whose products the other customer lacks stays, also
 * when the setting on such moves has no value.
 */
class MoveClientActionIT extends PortalTest {

	/** what choosing in a select list of the move dialog sends by script */
	private static void choose(HtmlPage page, String field, String value) throws Exception {
		// Each select list's valueChange is posted on its own, as its script does: customer first,
		// then department, then flag, so each choice is known before the next.
		Portal.post(page, "moveForm", "javax.faces.partial.ajax", "true", "javax.faces.source", field, "javax.faces.partial.execute", field,
				"javax.faces.behavior.event", "valueChange", field + "_input", value);
	}

	/** the client of the clients' row moved to Green care home, room 201, with the flag Moved */
	private static HtmlPage move(WebClient browser, int row, String clientNumber) throws Exception {
		// Rows count from 0: row 0 is Martha Jensen (1) and row 1 is Peter Hansen (2). The details
		// tab holds the move dialog.
		HtmlPage page = click(click(clients(browser), "clientsForm:clients:" + row + ":view"), "tabsForm:details");
		choose(page, "moveForm:customer", "7004");
		choose(page, "moveForm:department", "7022");
		choose(page, "moveForm:putFlag", "on");
		// clientNumber is the number the client gets at the other customer; the room 7033 belongs
		// to department 7022.
		return (HtmlPage) Portal.post(page, "moveForm", "moveForm:customer_input", "7004", "moveForm:department_input", "7022", "moveForm:room_input", "7033",
				"moveForm:clientNumber", clientNumber, "moveForm:adminNumber", "", "moveForm:putFlag_input", "on", "moveForm:moveFlag_input", "7061", "moveForm:move", "");
	}

	/**
	 * 7004 is the customer posted in the move.
	 */
	private static List<ClientResident> atGreenCareHome() {
		return store().getAll(ClientResident.class).stream().filter(c -> c.getCustomer().getID() == 7004).collect(Collectors.toList());
	}

	@Test
	void aClientMovesWithAFlagUnlessTheOtherCustomerLacksHisProducts() throws Exception {
		try (WebClient browser = Portal.browser()) {
			// The first move runs while the setting has no value. Martha's products are lacking at
			// the other customer, so nobody may end up there.
			store().setSystemSetting("MISSINGPRODUCTSCLIENTMOVE", null);
			move(browser, 0, "1");
			store().setSystemSetting("MISSINGPRODUCTSCLIENTMOVE", 0);
			assertEquals(List.of(), atGreenCareHome());

			HtmlPage refused = move(browser, 0, "1");
			// The message names the product of Martha's that the other customer lacks.
			assertTrue(refused.asNormalizedText().contains("Customer 400 does not have the products TROUSERS."), refused.asNormalizedText());
			assertEquals(List.of(), atGreenCareHome());

			// Peter Hansen's products are all available at the other customer, so he moves.
			move(browser, 1, "2");
			// get(0) is him, as he is the only client there.
			ClientResident moved = atGreenCareHome().get(0);
			assertEquals("Peter Hansen", moved.getName());
			assertEquals(2, moved.getClientNumber());
			assertEquals(7033, moved.getDepartmentRoom().getID());
			assertEquals(7061, moved.getFlag().getID());
			// The old record 7102 stays, inactive from today. The moved client is a new record,
			// and item 7213 follows it.
			assertEquals(Date.valueOf(LocalDate.now()), store().load(7102, ClientResident.class).getDateInactive());
			assertEquals(moved.getID(), store().load(7213, UniqueResidentialItemProduct.class).getClient().getID());
		}
	}
}
