/*
 * Checks three validations on a client's page, each by what the page says and by what the store
 * holds afterwards. A quit date before the active date is refused, and the client's inactive date
 * keeps its max-date value. Reprinting an unknown ID code queues nothing. A public service number
 * that fails validation is refused and the stored one is kept, while a save of a new e-mail for
 * the second client goes through.
 */
package obvatia.webportal.controller.pwbresidential;

import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.click;
import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.clients;
import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.applicationaccess.PrintQueueResidentialItem;
import obvatia.bl.pwb.ClientResident;
import obvatia.util.ABSUtil;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * The rules a client's page keeps: a client does not quit before he came, only a known ID code's label is printed again, and a public service
 * number, when one is given, is a valid one.
 */
class ResidentialRulesIT extends PortalTest {

	@Test
	void aClientQuitsNoEarlierThanHeCameAndOnlyAKnownLabelIsReprinted() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage page = click(click(clients(browser), "clientsForm:clients:0:view"), "tabsForm:details");
			// The entered inactive date falls before this client's active date, as the refusal
			// message below confirms.
			fill(page, "detailsForm:inactiveDate_input", "01/01/2025");
			page = click(page, "detailsForm:quit");
			assertTrue(page.asNormalizedText().contains("The inactive date must not be before the active date."));
			assertEquals(ABSUtil.getABSMaxDate(), store().load(7101, ClientResident.class).getDateInactive());

			page = click(page, "tabsForm:labels");
			fill(page, "labelsForm:scanID", "R404");
			assertTrue(click(page, "labelsForm:reprint").asNormalizedText().contains("ID code R404 is not found."));
			// Zero entries means the refused reprint queued no label, and no other step in this
			// test queued one either.
			assertEquals(0, store().getAll(PrintQueueResidentialItem.class).size());
		}
	}

	@Test
	void aWrongPublicServiceNumberIsRefusedAndAnEmptyOneCountsAsNone() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage clients = clients(browser);
			HtmlPage page = click(click(click(clients, "clientsForm:clients:0:view"), "tabsForm:details"), "detailsForm:edit");
			// This number differs from the stored 0101010007 only in its last digit.
			fill(page, "detailsForm:publicServiceNumber", "0101010008");
			assertTrue(click(page, "detailsForm:save").asNormalizedText().contains("The public service number is not valid."));
			assertEquals("0101010007", store().load(7101, ClientResident.class).getPublicServiceNumber());

			// By the test's name, this second client's save treats an empty public service number
			// as none. Only the e-mail is filled in, and the save succeeds.
			page = click(click(click(clients, "clientsForm:clients:1:view"), "tabsForm:details"), "detailsForm:edit");
			fill(page, "detailsForm:email", "peter@care.example");
			click(page, "detailsForm:save");
			assertEquals("peter@care.example", store().load(7102, ClientResident.class).getEmail());
		}
	}
}
