package obvatia.webportal.controller.garment;

import static obvatia.webportal.controller.garment.AddWearerActionIT.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user moves a wearer to another of his customers, under a wearer number free there; one with open garment orders stays.
 */
class MoveWearerActionIT extends PortalTest {

	private static HtmlPage details(HtmlPage dashboard, String name) throws Exception {
		HtmlPage search = (HtmlPage) Portal.menu(dashboard, "Wearers");
		((org.htmlunit.html.HtmlRadioButtonInput) search.getHtmlElementById("searchForm:searchOnly:2")).setChecked(true);
		return Portal.clickInRow(search.getHtmlElementById("searchForm:search").click(), "wearers", name);
	}

	@Test
	void aWearerIsMovedUnderAFreeNumberButNotWithOpenOrders() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage dashboard = Portal.choose(portal.logIn(browser, "anna", "anna-pw"), "City hospital");
			HtmlPage jones = details(dashboard, "JONES").getHtmlElementById("detailsForm:move").click();
			assertTrue(jones.getHtmlElementById("moveEmploymentMsg").asNormalizedText().contains("garment orders not yet done"));

			HtmlPage move = details(dashboard, "BROWN").getHtmlElementById("detailsForm:move").click();
			assertEquals("", ((org.htmlunit.html.HtmlInput) move.getHtmlElementById("moveForm:wearerNumber")).getValue(), "1003 is taken there");
			String lists = Portal.post(move, "moveForm", "javax.faces.partial.ajax", "true", "javax.faces.source", "moveForm:customer",
					"javax.faces.partial.execute", "moveForm:customer", "javax.faces.partial.render", "moveForm", "javax.faces.behavior.event", "valueChange",
					"moveForm:customer_input", "102").getWebResponse().getContentAsString();
			assertTrue(lists.contains("Care home costs") && lists.contains("Ward A cupboard") && lists.contains("Reception"), "the lists of the customer");
			type(move, "moveForm:wearerNumber", "1003");
			HtmlPage taken = move.getHtmlElementById("moveForm:moveWearer").click();
			assertTrue(taken.asNormalizedText().contains("The wearer cannot be moved: the customer has a wearer with this number already."),
					taken.asNormalizedText());
			assertEquals(101, store().load(2003, Wearer.class).getCustomer().getID());

			type(taken, "moveForm:wearerNumber", "1005");
			HtmlPage moved = taken.getHtmlElementById("moveForm:moveWearer").click();
			assertTrue(moved.asNormalizedText().contains("The wearer has been moved."), moved.asNormalizedText());
			Wearer wearer = store().load(2003, Wearer.class);
			WearerEmployment employment = wearer.getWearerEmployments().get(0);
			assertEquals(102, wearer.getCustomer().getID());
			assertEquals(1005, wearer.getWearerNumber());
			assertEquals(184, employment.getDistributionPoint().getID());
			assertEquals(193, employment.getDeliveryPoint().getID());
		}
	}
}
