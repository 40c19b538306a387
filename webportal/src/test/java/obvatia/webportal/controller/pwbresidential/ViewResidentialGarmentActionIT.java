/*
 * Moves item R000201 from its own page. ajax() sends the partial requests that the page's scripts
 * would send: opening the dialog, choosing a client and pressing move. Each request returns a
 * partial response as text, and the last one carries a redirect back to the item's page and a call
 * that downloads the label. The test then loads both addresses itself and checks the item's new
 * client, the message, the label file and the store.
 */
package obvatia.webportal.controller.pwbresidential;

import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.click;
import static obvatia.webportal.controller.pwbresidential.AddClientActionIT.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.util.ArrayList;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.WebResponse;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user moves a residential item to another client from the item's page, printing its label: the page shows the new client and
 * the label file downloads.
 */
class ViewResidentialGarmentActionIT extends PortalTest {

	/** what the script of the form's button or select list (source) sends: its ajax request, with the fields (name, value, ...) */
	private static String ajax(HtmlPage page, String form, String source, String... fields) throws Exception {
		// Starts the list with the ajax flag, the source's ID, and the source's own name with
		// itself as the value, as a pressed button submits. For example, source moveForm:move
		// gives six entries before the fields.
		List<String> parameters = new ArrayList<>(List.of("javax.faces.partial.ajax", "true", "javax.faces.source", source, source, source));
		parameters.addAll(List.of(fields));
		// Returns the raw response text, the partial XML rather than a page, so the checks below
		// can search it for markup.
		return Portal.post(page, form, parameters.toArray(new String[0])).getWebResponse().getContentAsString();
	}

	@Test
	void anItemMovesFromItsPageAndItsLabelDownloads() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage page = (HtmlPage) Portal.menu(Portal.choose(portal.logIn(browser, "ella", "ella-pw"), "Sunny care home"), "Residential garments");
			fill(page, "searchForm:searchFor_input", "1", "searchForm:searchType_input", "1", "searchForm:value", "R000201");
			page = click(click(page, "searchForm:search"), "garmentsForm:garments:0:view");
			assertEquals("2 Peter Hansen", page.getHtmlElementById("client").asNormalizedText());

			String dialog = ajax(page, "moveItemForm", "moveItemForm:moveItem", "javax.faces.partial.execute", "moveItemForm:moveItem",
					"javax.faces.partial.render", "moveForm");
			assertTrue(dialog.contains("1, Martha Jensen"), dialog);
			ajax(page, "moveForm", "moveForm:client", "javax.faces.partial.execute", "moveForm:client", "javax.faces.behavior.event", "valueChange",
					"moveForm:client_input", "7101");
			String answer = ajax(page, "moveForm", "moveForm:move", "javax.faces.partial.execute", "@all", "moveForm:client_input", "7101",
					"moveForm:flag_input", "0", "moveForm:reprintLabel_input", "on");
			assertTrue(answer.contains("<redirect url=\"/pages/pwbresidential/viewResidentialGarment.xhtml\">")
					&& answer.contains("downloadLabel('/printLabels');"), answer);

			// The redirect and the download in the answer are only text here, so the test requests
			// both addresses itself.
			page = browser.getPage(portal.url("/pages/pwbresidential/viewResidentialGarment.xhtml"));
			assertEquals("1 Martha Jensen", page.getHtmlElementById("client").asNormalizedText());
			assertTrue(page.asNormalizedText().contains("The item R000201 is moved to 1, Martha Jensen."), page.asNormalizedText());
			WebResponse label = browser.getPage(portal.url("/printLabels")).getWebResponse();
			assertTrue(label.getResponseHeaderValue("Content-Disposition").startsWith("attachment"));
			// The label file holds one line, ended by a carriage return and a line feed.
			assertEquals("R000201;1;Martha Jensen;BLOUSE\r\n", label.getContentAsString());
			assertEquals(7101, store().load(7213, UniqueResidentialItemProduct.class).getClient().getID());
		}
	}
}
