/*
 * Drives the wearer move through the portal as the user anna at City hospital, opening each wearer
 * from a search through details. The move of JONES is refused with a message about open garment
 * orders. BROWN's move form is then worked through change, whose JSF partial requests re-render
 * moveForm and return its markup for text checks. A cost center and a distribution point are added
 * to the shared store only around two list checks and are taken out again in a finally block, so
 * the later steps see the stored lists. A taken wearer number leaves wearer 2003 where it was, and
 * a free one moves it together with its first employment.
 */
package obvatia.webportal.controller.garment;

import static obvatia.webportal.controller.garment.AddWearerActionIT.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.stubs.appserver.Managers;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user moves a wearer to another of his customers, under a wearer number free there; one with open garment orders stays.
 */
class MoveWearerActionIT extends PortalTest {

	/**
	 * Opens the Wearers menu, sets the search-only radio with index 2, searches, and then clicks
	 * the row that holds the name, so the search covers the wearers that option selects.
	 */
	private static HtmlPage details(HtmlPage dashboard, String name) throws Exception {
		HtmlPage search = (HtmlPage) Portal.menu(dashboard, "Wearers");
		((org.htmlunit.html.HtmlRadioButtonInput) search.getHtmlElementById("searchForm:searchOnly:2")).setChecked(true);
		return Portal.clickInRow(search.getHtmlElementById("searchForm:search").click(), "wearers", name);
	}

	/** what choosing in the move's list sends, and the form that comes back */
	private static String change(HtmlPage move, String list, String value) throws Exception {
		// The list's client ID serves as the source, as the part to execute and, with the suffix
		// _input, as the name of the posted value; for example change(move, "customer", "102")
		// posts moveForm:customer_input=102.
		String id = "moveForm:" + list;
		// The response body is returned as a string rather than a page, since only the re-rendered
		// moveForm markup is searched for labels.
		return Portal.post(move, "moveForm", "javax.faces.partial.ajax", "true", "javax.faces.source", id, "javax.faces.partial.execute", id,
				"javax.faces.partial.render", "moveForm", "javax.faces.behavior.event", "valueChange", id + "_input", value).getWebResponse().getContentAsString();
	}

	@Test
	void aWearerIsMovedUnderAFreeNumberButNotWithOpenOrders() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage dashboard = Portal.choose(portal.logIn(browser, "anna", "anna-pw"), "City hospital");
			HtmlPage jones = details(dashboard, "JONES").getHtmlElementById("detailsForm:move").click();
			assertTrue(jones.getHtmlElementById("moveEmploymentMsg").asNormalizedText().contains("garment orders not yet done"));

			HtmlPage move = details(dashboard, "BROWN").getHtmlElementById("detailsForm:move").click();
			// The wearer number field comes up empty when the wearer's current number is already
			// used at the other customer.
			assertEquals("", ((org.htmlunit.html.HtmlInput) move.getHtmlElementById("moveForm:wearerNumber")).getValue(), "1003 is taken there");
			// a cost center and a department whose IDs lie inside those of others listed before them
			CostCenter laundryCosts = new CostCenter(34);
			Department wardB = new Department(13);
			DistributionPoint linenRoom = new DistributionPoint(14);
			// Tying both new objects to customer 102 puts them in that customer's lists once
			// customer 102 is chosen.
			Managers.put(laundryCosts, "customer", store().load(102, Customer.class));
			Managers.put(laundryCosts, "description", "Laundry costs");
			Managers.put(wardB, "number", 2L);
			Managers.put(wardB, "name", "Ward B");
			Managers.put(linenRoom, "customer", store().load(102, Customer.class));
			Managers.put(linenRoom, "department", wardB);
			// The new point links department 13 to cost center 134, so choosing that cost center
			// must list Ward B.
			Managers.put(linenRoom, "costCenter", store().load(134, CostCenter.class));
			// The objects are added to the store's lists rather than saved, so the remove calls in
			// the finally block undo them even when an assert fails.
			store().getAll(CostCenter.class).add(laundryCosts);
			store().getAll(DistributionPoint.class).add(linenRoom);
			try {
				assertTrue(change(move, "customer", "102").contains("Laundry costs"), "cost center 34 after 134");
				assertTrue(change(move, "costCenter", "134").contains("Ward B"), "department 13 after 113");
			} finally {
				store().getAll(CostCenter.class).remove(laundryCosts);
				store().getAll(DistributionPoint.class).remove(linenRoom);
			}
			// Choosing customer 102 again re-renders the lists from the store without the added
			// objects before the number is typed.
			String lists = change(move, "customer", "102");
			assertTrue(lists.contains("Care home costs") && lists.contains("Ward A cupboard") && lists.contains("Reception"), "the lists of the customer");
			type(move, "moveForm:wearerNumber", "1003");
			HtmlPage taken = move.getHtmlElementById("moveForm:moveWearer").click();
			assertTrue(taken.asNormalizedText().contains("The wearer cannot be moved: the customer has a wearer with this number already."),
					taken.asNormalizedText());
			// The refused move leaves wearer 2003 at customer 101.
			assertEquals(101, store().load(2003, Wearer.class).getCustomer().getID());

			// The returned page carries the form again, so the next number is typed there.
			type(taken, "moveForm:wearerNumber", "1005");
			HtmlPage moved = taken.getHtmlElementById("moveForm:moveWearer").click();
			assertTrue(moved.asNormalizedText().contains("The wearer has been moved."), moved.asNormalizedText());
			Wearer wearer = store().load(2003, Wearer.class);
			// Only the first employment is checked; its distribution and delivery points must have
			// changed along with the customer.
			WearerEmployment employment = wearer.getWearerEmployments().get(0);
			assertEquals(102, wearer.getCustomer().getID());
			assertEquals(1005, wearer.getWearerNumber());
			assertEquals(184, employment.getDistributionPoint().getID());
			assertEquals(193, employment.getDeliveryPoint().getID());
		}
	}
}
