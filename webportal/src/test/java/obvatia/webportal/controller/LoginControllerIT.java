package obvatia.webportal.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.applicationaccess.WebUserGridSettings;
import obvatia.bl.applicationaccess.WebUserSession;
import obvatia.bl.customer.WEBUser;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.util.List;
import java.util.stream.Collectors;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A web user logs in, picks a customer, changes the customer and logs off, on the real pages.
 */
class LoginControllerIT extends PortalTest {

	/**
	 * Replaced before each test by openBrowser, so cookies and the portal session never pass from
	 * one test to the next.
	 */
	private WebClient browser;

	@BeforeEach
	void openBrowser() {
		browser = Portal.browser();
	}

	@AfterEach
	void closeBrowser() {
		browser.close();
	}

	private static List<WebUserSession> sessionsOf(long webUserID) {
		return store().getAll(WebUserSession.class).stream().filter(s -> s.getWebUser().getID() == webUserID).collect(Collectors.toList());
	}

	@Test
	void logInRefusesAMissingNameOrPasswordAWrongPasswordAndAnInactiveUser() throws Exception {
		// Each row is name, password and expected message: a missing name, a missing password, a
		// wrong password, and a user who is refused despite giving his own password.
		String[][] cases = { { "", "anna-pw", "Please enter your user name." }, { "anna", "", "Please enter your password." },
				{ "anna", "wrong", "The user name or password is not valid." }, { "carl", "carl-pw", "The user name or password is not valid." } };
		for (String[] c : cases) {
			HtmlPage page = portal.logIn(browser, c[0], c[1]);
			// A refused login stays on the login page. The name is the assertion message, so a
			// failure shows which row failed.
			assertTrue(page.getUrl().getPath().contains("/login.xhtml"), c[0]);
			assertTrue(page.asNormalizedText().contains(c[2]), c[0] + ": " + page.asNormalizedText());
		}
		// None of the refused attempts may set a login time on record 203.
		assertNull(store().load(203, WEBUser.class).getLastinLogTimestamp());
	}

	@Test
	void theDemoLoginIsReadOnly() throws Exception {
		// The demo name and password reach the dashboard of customer 100 without a customer
		// choice.
		HtmlPage dashboard = portal.logIn(browser, "ABSWEBTEST", "TESTABSWEB");

		assertTrue(dashboard.asNormalizedText().contains("ABSWEBTEST - 100 City hospital"), dashboard.asNormalizedText());
		// The demo session's user is marked read-only, and no login time is written to record 205.
		assertTrue(sessionsOf(205).get(0).getWebUser().isReadOnly());
		assertNull(store().load(205, WEBUser.class).getLastinLogTimestamp());

		// its password is the one the server keeps, as any user's
		store().load(205, WEBUser.class).setPassword("demo-pw");
		// A new browser keeps the demo session above out of play: the built-in password is now
		// refused and the one just set is accepted.
		try (WebClient other = Portal.browser()) {
			assertTrue(portal.logIn(other, "ABSWEBTEST", "TESTABSWEB").asNormalizedText().contains("The user name or password is not valid."));
			assertTrue(portal.logIn(other, "ABSWEBTEST", "demo-pw").asNormalizedText().contains("ABSWEBTEST - 100 City hospital"));
		}
	}

	@Test
	void aLoginInTheBrowserOfAnotherUserGetsANewSessionWithoutHisCustomer() throws Exception {
		// Two logins in one browser: anna first picks a customer, then ella logs in over that
		// session.
		Portal.choose(portal.logIn(browser, "anna", "anna-pw"), "City hospital");
		String session = browser.getCookieManager().getCookie("JSESSIONID").getValue();

		HtmlPage selection = portal.logIn(browser, "ella", "ella-pw");
		// The session cookie must change, so nothing from the first user's session, such as the
		// chosen customer, reaches the second.
		assertNotEquals(session, browser.getCookieManager().getCookie("JSESSIONID").getValue());
		assertFalse(selection.asNormalizedText().contains("City hospital"), selection.asNormalizedText());
	}

	@Test
	void aUserPicksOneOfHisCustomersAndAUserWithOneCustomerGoesStraightToTheDashboard() throws Exception {
		HtmlPage selection = portal.logIn(browser, "anna", "anna-pw");
		// With several customers the login leads to the selection, which leaves out the inactive
		// customer.
		assertTrue(selection.getUrl().getPath().contains("/customerselection.xhtml"));
		String customers = selection.getHtmlElementById("customerForm:customers_data").asNormalizedText();
		assertTrue(customers.contains("City hospital") && customers.contains("Sunny care home"), customers);
		assertFalse(customers.contains("Closed clinic"), "inactive customer");

		HtmlPage dashboard = Portal.choose(selection, "Sunny care home");
		assertTrue(dashboard.getUrl().getPath().contains("/dashboard.xhtml"));
		assertTrue(dashboard.asNormalizedText().contains("ANNA - 200 Sunny care home"));
		assertTrue(dashboard.asNormalizedText().contains("Good morning, Anna."), "the web user's welcome");
		// Choosing writes the login time, ties a session of record 201 to customer 102 and logs a
		// customer selection event with the customer's number and name.
		assertNotNull(store().load(201, WEBUser.class).getLastinLogTimestamp());
		assertTrue(sessionsOf(201).stream().anyMatch(s -> s.getCustomer() != null && s.getCustomer().getID() == 102));
		assertTrue(portal.logged(WebEventType.SELECT_CUSTOMER, "200 Sunny care home"));

		try (WebClient other = Portal.browser()) {
			// A user with a single customer skips the selection and lands on the dashboard.
			HtmlPage straight = portal.logIn(other, "bob", "bob-pw");
			assertTrue(straight.getUrl().getPath().contains("/dashboard.xhtml"));
			assertTrue(straight.asNormalizedText().contains("BOB - 100 City hospital"));
		}
	}

	@Test
	void aUserChangesTheCustomerAndLogsOff() throws Exception {
		HtmlPage dashboard = Portal.choose(portal.logIn(browser, "anna", "anna-pw"), "City hospital");
		// The City hospital dashboard names the other customer as having counted orders still to
		// confirm.
		assertTrue(dashboard.asNormalizedText().contains("Counted orders still to confirm for: 200 Sunny care home"));

		HtmlPage selection = dashboard.getHtmlElementById("menuForm:changeCustomer").click();
		assertTrue(selection.getUrl().getPath().contains("/customerselection.xhtml"));
		dashboard = Portal.choose(selection, "Sunny care home");
		assertTrue(dashboard.asNormalizedText().contains("ANNA - 200 Sunny care home"));

		// Counted before logging off, so the check below proves that exactly one session was
		// removed.
		int sessions = sessionsOf(201).size();
		HtmlPage login = dashboard.getHtmlElementById("menuForm:logoff").click();
		assertTrue(login.getUrl().getPath().contains("/login.xhtml"));
		assertEquals(sessions - 1, sessionsOf(201).size());
		assertNotNull(store().load(201, WEBUser.class).getLastLogOffTimestamp());
		assertTrue(portal.logged(WebEventType.LOGOFF, null));
	}

	@Test
	void theColumnsAUserHidesStayHiddenAtHisNextVisit() throws Exception {
		// With scripts off, the column toggle is imitated by posting its partial request by hand.
		HtmlPage selection = portal.logIn(browser, "anna", "anna-pw");
		// what the column toggler sends when the user unticks the first column
		Portal.post(selection, "customerForm", "javax.faces.partial.ajax", "true", "javax.faces.source", "customerForm:columns",
				"javax.faces.partial.execute", "customerForm:columns", "javax.faces.behavior.event", "toggle",
				"javax.faces.partial.event", "toggle", "customerForm:columns_visibility", "HIDDEN", "customerForm:columns_index", "0");

		// The toggle alone stores grid settings under the page's name; get throws if nothing was
		// stored for record 201.
		WebUserGridSettings saved = store().getAll(WebUserGridSettings.class).stream().filter(g -> g.getWebUserID() == 201).findFirst().get();
		assertEquals("customerselection", saved.getName());
		// A new browser and a new login show the number column hidden and the name column still
		// shown.
		try (WebClient nextVisit = Portal.browser()) {
			HtmlPage again = portal.logIn(nextVisit, "anna", "anna-pw");
			assertTrue(again.getHtmlElementById("customerForm:customers:number").getAttribute("class").contains("ui-helper-hidden"));
			assertFalse(again.getHtmlElementById("customerForm:customers:name").getAttribute("class").contains("ui-helper-hidden"));
		}
	}
}
