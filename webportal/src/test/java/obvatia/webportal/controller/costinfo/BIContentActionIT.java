package obvatia.webportal.controller.costinfo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user opens the BI server's cost analysis of the customer, which only a master account's menu offers.
 */
class BIContentActionIT extends PortalTest {

	@Test
	void theAnalysisOfTheCustomerIsShownInAFrame() throws Exception {
		// the portal reads the settings anew at a login, for the logins after it
		store().setSystemSetting("BISERVERPORT", portal.reportServerPort);
		try (WebClient browser = Portal.browser()) {
			// This login only makes the portal read the new port; its browser is closed unused.
			portal.logIn(browser, "bob", "bob-pw");
		}
		try (WebClient browser = Portal.browser()) {
			HtmlPage analysis = (HtmlPage) Portal.menu(Portal.choose(portal.logIn(browser, "anna", "anna-pw"), "City hospital"), "Cost analysis");
			assertTrue(analysis.getUrl().getPath().contains("/pages/costinfo/bicontent.xhtml"), analysis.getUrl().toString());
			String content = ((HtmlPage) ((HtmlInlineFrame) analysis.getHtmlElementById("biContent")).getEnclosedPage()).asNormalizedText();
			assertTrue(content.contains("/shared/Web Portal/Costs per department")
					&& content.contains("\"Ship To Main Info\".\"Web Portal ID\" eq C100"), content);
		}
		try (WebClient browser = Portal.browser()) {
			HtmlPage careHome = Portal.choose(portal.logIn(browser, "anna", "anna-pw"), "Sunny care home");
			// Sunny care home is no master account, so its menu offers no Cost analysis.
			assertFalse(careHome.getHtmlElementById("menuForm:menu").asNormalizedText().contains("Cost analysis"), "not a master account");
		}
	}
}
