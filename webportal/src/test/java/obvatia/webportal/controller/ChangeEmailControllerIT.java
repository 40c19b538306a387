package obvatia.webportal.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.customer.WEBUser;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user changes his e-mail address and his password, or must change the password at login.
 */
class ChangeEmailControllerIT extends PortalTest {

	/** fills the form's fields (id, value, ...) on the page and saves */
	private static HtmlPage save(WebClient browser, String page, String form, String... fields) throws Exception {
		// Loading the page anew on every call empties the form, so one case's values and messages
		// never carry into the next.
		HtmlPage current = browser.getPage(portal.url(page));
		// Fields come in pairs, id then value; with an odd count the last lookup would read past
		// the array's end.
		for (int i = 0; i < fields.length; i += 2) ((HtmlInput) current.getHtmlElementById(form + ":" + fields[i])).setValue(fields[i + 1]);
		return current.getHtmlElementById(form + ":save").click();
	}

	@Test
	void theNewEmailAddressOrPasswordIsSavedAndAMistakeGetsItsMessage() throws Exception {
		try (WebClient browser = Portal.browser()) {
			portal.logIn(browser, "bob", "bob-pw");
			// Each row is new address, retyped address and expected message. The rows cover a
			// malformed address, two addresses that differ and the address already stored.
			String[][] emails = { { "bob@", "bob@", "Please enter a valid e-mail address." },
					{ "b@x.example", "c@x.example", "The e-mail addresses do not match." },
					{ "bob@hospital.example", "bob@hospital.example", "The new e-mail address is the same as the current one." } };
			for (String[] e : emails) {
				HtmlPage page = save(browser, "/pages/changeemail.xhtml", "loginForm", "newEmailAddress", e[0], "retypeEmailAddress", e[1]);
				assertTrue(page.asNormalizedText().contains(e[2]), page.asNormalizedText());
			}
			// A valid new address leaves the page for the dashboard and is stored on record 202.
			HtmlPage dashboard = save(browser, "/pages/changeemail.xhtml", "loginForm", "newEmailAddress", "robert@hospital.example",
					"retypeEmailAddress", "robert@hospital.example");
			assertTrue(dashboard.getUrl().getPath().contains("/dashboard.xhtml"));
			assertEquals("robert@hospital.example", store().load(202, WEBUser.class).getEmailAddress());

			// Each row is current password, new password, retyped password and expected message.
			String[][] passwords = { { "bob-pw", "new-1", "new-2", "The new passwords do not match." },
					{ "bob-pw", "bob-pw", "bob-pw", "The new password is the same as the current one." },
					{ "wrong", "new-1", "new-1", "The current password is not correct." } };
			for (String[] p : passwords) {
				HtmlPage page = save(browser, "/pages/changepassword.xhtml", "passwordForm", "oldPassword", p[0], "newPassword", p[1],
						"retypePassword", p[2]);
				assertTrue(page.asNormalizedText().contains(p[3]), page.asNormalizedText());
			}
			dashboard = save(browser, "/pages/changepassword.xhtml", "passwordForm", "oldPassword", "bob-pw", "newPassword", "new-1",
					"retypePassword", "new-1");
			assertTrue(dashboard.asNormalizedText().contains("Your password has been changed."));
		}
		// A fresh browser has no session, so these logins really test the stored password: the old
		// one stays on the login page, the new one reaches the dashboard.
		try (WebClient browser = Portal.browser()) {
			assertTrue(portal.logIn(browser, "bob", "bob-pw").getUrl().getPath().contains("/login.xhtml"), "the old password");
			HtmlPage again = portal.logIn(browser, "bob", "new-1");
			assertTrue(again.getUrl().getPath().contains("/dashboard.xhtml"), again.getUrl() + again.asNormalizedText());
		}
	}

	@Test
	void aUserWhoMustChangeHisPasswordDoesSoBeforeGoingOn() throws Exception {
		try (WebClient browser = Portal.browser()) {
			// Logging in with a password marked for change lands on the forced-change page, whose
			// form asks for no current password.
			HtmlPage forced = portal.logIn(browser, "dora", "dora-pw");
			assertTrue(forced.getUrl().getPath().contains("/forcechangepassword.xhtml"));

			HtmlPage dashboard = save(browser, "/forcechangepassword.xhtml", "passwordForm", "newPassword", "dora-2", "retypePassword", "dora-2");
			assertTrue(dashboard.asNormalizedText().contains("DORA - 200 Sunny care home"), dashboard.asNormalizedText());
			// The save clears the flag on record 204, so later logins go straight on.
			assertFalse(store().load(204, WEBUser.class).isChangePasswordNextLogin());
		}
	}
}
