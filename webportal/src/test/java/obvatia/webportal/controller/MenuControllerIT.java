/*
 * Checks that the menu lists only the screens the chosen customer may use, that a menu item or a
 * search hit opens its screen, and that a licence change on the server logs the user off. Items
 * are chosen through Portal.menu, which posts what the item's link script would send, since the
 * browser runs no scripts.
 */
package obvatia.webportal.controller;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * The menu of the web user's screens for the chosen customer, and its search box.
 */
class MenuControllerIT extends PortalTest {

	/**
	 * The menu's text puts each item on its own line, so a check can match several items in order.
	 */
	private static String menuOf(HtmlPage page) {
		return page.getHtmlElementById("menuForm:menu").asNormalizedText();
	}

	@Test
	void theMenuShowsTheScreensTheCustomerMayUseAndOpensThem() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage hospital = Portal.choose(portal.logIn(browser, "anna", "anna-pw"), "City hospital");
			// The three lines must come in this order, the group heading before its two items.
			assertTrue(menuOf(hospital).contains("Deliveries\nConsignment notes\nDelivery notes"), menuOf(hospital));

			HtmlPage deliveryNotes = (HtmlPage) Portal.menu(hospital, "Delivery notes");
			assertTrue(deliveryNotes.getUrl().getPath().contains("/pages/delivery/searchDeliveryNotes.xhtml"));
			assertTrue(deliveryNotes.getElementsByTagName("h2").get(0).asNormalizedText().equals("Delivery notes"));
			assertTrue(portal.logged(WebEventType.SELECT_FROM_MENU, null));

			// what the search box sends when the user picks the item found
			Page found = Portal.post(deliveryNotes, "menuForm", "javax.faces.partial.ajax", "true", "javax.faces.source", "menuForm:searchMenu",
					"javax.faces.partial.execute", "menuForm:searchMenu", "javax.faces.behavior.event", "itemSelect",
					"javax.faces.partial.event", "itemSelect", "menuForm:searchMenu_input", "Consignment notes", "menuForm:searchMenu_hinput", "54");
			// A partial request is answered with an XML redirect rather than a page, so the raw
			// response text is searched for the target.
			assertTrue(found.getWebResponse().getContentAsString().contains("<redirect url=\"/pages/delivery/searchConsignmentNotes.xhtml\""));
		}
		try (WebClient browser = Portal.browser()) {
			HtmlPage careHome = Portal.choose(portal.logIn(browser, "anna", "anna-pw"), "Sunny care home");
			assertTrue(menuOf(careHome).contains("Delivery notes"));
			assertFalse(menuOf(careHome).contains("Consignment notes"), "the care home gets no consignment notes");
			// Opening by address a screen the customer may not use leads to the error page, not to
			// the screen.
			HtmlPage refused = browser.getPage(portal.url("/pages/delivery/searchConsignmentNotes.xhtml"));
			assertTrue(refused.getUrl().getPath().contains("/error/error.xhtml"), refused.getUrl().toString());
		}
	}

	@Test
	void aLicenceChangedOnTheServerLogsTheUserOffAtHisNextMenuChoice() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage dashboard = portal.logIn(browser, "bob", "bob-pw");
			// Changing the setting while bob is logged in makes his next menu choice end the
			// session.
			store().setSetting("licenseVersion", "2");
			HtmlPage next = (HtmlPage) Portal.menu(dashboard, "Delivery notes");
			assertTrue(next.getUrl().getPath().contains("/login.xhtml"), next.getUrl().toString());
			assertTrue(next.asNormalizedText().contains("You were logged off: the licence has changed."));
		} finally {
			// The finally block restores 1 even when an assertion fails, so the class's other
			// test, which shares the portal, is not logged off.
			store().setSetting("licenseVersion", "1");
		}
	}
}
