/*
 * Assigns a product to a label as ella at Sunny care home. Each ID code is typed and verified
 * first, and an unknown code and an already assigned code get their messages. A free code is then
 * assigned by posting assignForm directly. The stored item 7214 and a scan for it are checked
 * afterwards.
 */
package obvatia.webportal.controller.pwbresidential;

import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.click;
import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.pwb.ResidentialItemScan;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user assigns a product to a label printed for a client: the ID code is verified first, an unknown or already used one
 * gets its message.
 */
class AssignItemsActionIT extends PortalTest {

	/**
	 * Types the code into the scan field and returns the page that the verify button answers with.
	 */
	private static HtmlPage verify(HtmlPage page, String idCode) throws Exception {
		fill(page, "assignForm:scanID", idCode);
		return click(page, "assignForm:verify");
	}

	@Test
	void aVerifiedLabelGetsItsProductAndAnUnknownOrUsedOneItsMessage() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage page = (HtmlPage) Portal.menu(Portal.choose(portal.logIn(browser, "ella", "ella-pw"), "Sunny care home"), "Assign labels");
			assertTrue(verify(page, "R999999").asNormalizedText().contains("The ID code R999999 is not an item of this customer."));
			assertTrue(verify(page, "R000101").asNormalizedText().contains("The ID code R000101 is already assigned to a product."));

			// The free code R000301 passes verification, and the page it returns is used for the
			// assignment.
			page = verify(page, "R000301");
			assertTrue(page.asNormalizedText().contains("The ID code can be assigned."));
			// The product choice is posted first as its list's change event; then the whole form
			// follows with every value and the assign button.
			Portal.post(page, "assignForm", "javax.faces.partial.ajax", "true", "javax.faces.source", "assignForm:product", "javax.faces.partial.execute",
					"assignForm:product", "javax.faces.behavior.event", "valueChange", "assignForm:product_input", "7121");
			// The scan ID is sent again along with the full form.
			page = (HtmlPage) Portal.post(page, "assignForm", "assignForm:scanID", "R000301", "assignForm:product_input", "7121", "assignForm:finishingMethod_input",
					"7131", "assignForm:washingProcess_input", "7171", "assignForm:color_input", "7161", "assignForm:price", "2.5", "assignForm:remark",
					"Name tag", "assignForm:assign", "");
			assertTrue(page.asNormalizedText().contains("The ID code R000301 is assigned."), page.asNormalizedText());

			// Loads item 7214 by its ID to check the product, finishing method, status, stay and
			// remark the assignment set.
			UniqueResidentialItemProduct item = store().load(7214, UniqueResidentialItemProduct.class);
			assertEquals(7121, item.getProduct().getID());
			assertEquals(7131, item.getFinishingMethod().getID());
			assertEquals("In circulation", item.getStatus().getDescription());
			assertEquals("At the customer", item.getStay().getDescription());
			assertEquals("Name tag", item.getRemark());
			// The assignment also stores a scan of item 7214 with transaction type 34.
			assertTrue(store().getAll(ResidentialItemScan.class).stream().anyMatch(s -> s.getUniqueResidentialItem().getID() == 7214
					&& s.getTransactionType().getID() == 34));
		}
	}
}
