/*
 * Keeps the customer's lockers through the Lockers page. It searches by status with real clicks,
 * and opens and saves the locker dialog by posting the partial requests its buttons would send.
 * rows flattens the table into one string per row, and stored reads a locker back from the store
 * by bank and locker number. The test lists lockers by status, deletes one, adds one at a delivery
 * point and edits another, checking the store after each step.
 */
package obvatia.webportal.controller.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.garment.Locker;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.util.List;
import java.util.stream.Collectors;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/**
 * A web user keeps the customer's lockers: lists them by delivery point and status, adds, changes and deletes them.
 */
class LockerActionIT extends PortalTest {

	/** the rows of the lockers found: bank, locker, key, status and the buttons offered */
	private static List<String> rows(HtmlPage page) {
		return page.getHtmlElementById("lockersForm:lockers_data").getElementsByTagName("tr").stream()
				.map(row -> row.asNormalizedText().replaceAll("\\s+", " ").trim()).collect(Collectors.toList());
	}

	private static HtmlPage search(HtmlPage page, String status) throws Exception {
		((HtmlSelect) page.getHtmlElementById("lockersForm:status_input")).setSelectedAttribute(status, true);
		return page.getHtmlElementById("lockersForm:search").click();
	}

	/** what a button sends by script that opens the locker dialog */
	private static void open(HtmlPage page, String button) throws Exception {
		// The button's ID serves as source, execute list and parameter, as a pressed button would
		// send. The answer is not read, and the save that follows relies on this open having come
		// first.
		Portal.post(page, "lockersForm", "javax.faces.partial.ajax", "true", "javax.faces.source", button, "javax.faces.partial.execute", button,
				button, button);
	}

	private static void save(HtmlPage page, String... fields) throws Exception {
		// The eight leading slots name lockerForm:save as source and execute the whole lockerForm.
		// The field pairs follow them.
		String[] parameters = new String[fields.length + 8];
		System.arraycopy(new String[] { "javax.faces.partial.ajax", "true", "javax.faces.source", "lockerForm:save", "javax.faces.partial.execute",
				"lockerForm", "lockerForm:save", "lockerForm:save" }, 0, parameters, 0, 8);
		System.arraycopy(fields, 0, parameters, 8, fields.length);
		Portal.post(page, "lockerForm", parameters);
	}

	private static Locker stored(String bank, String locker) {
		return store().getAll(Locker.class).stream().filter(l -> bank.equals(l.getBank()) && locker.equals(l.getLocker())).findFirst().orElse(null);
	}

	@Test
	void lockersAreListedAddedChangedAndDeletedButOneInUseIsLeftAlone() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage lockers = search((HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Lockers"), "0");
			// Status 0 lists all three lockers, and the one in use offers neither Edit nor Delete.
			assertEquals(List.of("A 001 1234 Free EditDelete", "A 002 2345 In use", "B 001 3456 Out of use EditDelete"), rows(lockers));
			// Status 1 lists only the free locker.
			assertEquals(List.of("A 001 1234 Free EditDelete"), rows(search(lockers, "1")));

			lockers = search(lockers, "0");
			// Row 0 is A 001, the free locker, and clicking its delete removes it from both the
			// list and the store.
			HtmlPage deleted = ((HtmlElement) lockers.getHtmlElementById("lockersForm:lockers:0:delete")).click();
			assertEquals(2, rows(deleted).size());
			assertEquals(null, stored("A", "001"));

			open(deleted, "lockersForm:add");
			save(deleted, "lockerForm:bank", "D", "lockerForm:locker", "009", "lockerForm:keyCombination", "9999", "lockerForm:lockerStatus_input", "1",
					"lockerForm:deliveryPoint_input", "192");
			assertEquals(192, stored("D", "009").getDeliveryPoint().getID());

			// After the delete, row 1 is B 001, so this edit opens that locker.
			open(deleted, "lockersForm:lockers:1:edit");
			// Status 1 saves the locker as free, which the second store check confirms.
			save(deleted, "lockerForm:bank", "B", "lockerForm:locker", "001", "lockerForm:keyCombination", "0000", "lockerForm:lockerStatus_input", "1");
			assertEquals("0000", stored("B", "001").getKeyCombination());
			assertEquals(Locker.FREE, stored("B", "001").getLockerStatus());
		}
	}
}
