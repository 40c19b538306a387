/*
 * Every test starts from a fresh browser that the before-each method logs in and points at the
 * delivery notes page, and the after-each method closes it. The static search and notes helpers
 * fill the search form and flatten the results table into text. The consignment notes test calls
 * them as well, so both pages must use the same form and table IDs. One test checks which notes a
 * search lists. The other prints notes and reads back the report parameter rows each print stored,
 * found through the run ID that the PDF text names.
 */
package obvatia.webportal.controller.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A web user searches the customer's delivery notes and prints them through the report server.
 */
class DeliveryNotesActionIT extends PortalTest {

	/**
	 * Set anew before each test and closed after it, so each test starts from its own login and
	 * page.
	 */
	private WebClient browser;
	private HtmlPage deliveryNotes;

	@BeforeEach
	void openDeliveryNotes() throws Exception {
		browser = Portal.browser();
		deliveryNotes = (HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Delivery notes");
	}

	@AfterEach
	void closeBrowser() {
		browser.close();
	}

	/** the notes found with the delivery note number compared so */
	static HtmlPage search(HtmlPage page, String searchFor, String searchType, String value) throws Exception {
		((HtmlSelect) page.getHtmlElementById("searchForm:searchFor_input")).setSelectedAttribute(searchFor, true);
		((HtmlSelect) page.getHtmlElementById("searchForm:searchType_input")).setSelectedAttribute(searchType, true);
		((HtmlInput) page.getHtmlElementById("searchForm:value")).setValue(value);
		// The select values are option values, not visible labels. Every field is set again on
		// each call, so callers can search repeatedly from the same page object.
		return page.getHtmlElementById("searchForm:search").click();
	}

	/** the rows of the notes found, a line each */
	static String notes(HtmlPage page) {
		// Each table row becomes one line with runs of whitespace, including the cell breaks,
		// collapsed to single spaces, and the lines are joined with newlines.
		return page.getHtmlElementById("notesForm:notes_data").getElementsByTagName("tr").stream()
				.map(row -> row.asNormalizedText().replaceAll("\\s+", " ").trim()).collect(Collectors.joining("\n"));
	}

	@Test
	void theCustomersNotesThatMatchAreListed() throws Exception {
		// Clicking search without touching the form lists notes under the form's defaults, and
		// note 6001 must not appear among them.
		String upToToday = notes(deliveryNotes.getHtmlElementById("searchForm:search").click());
		assertTrue(upToToday.contains("5001") && upToToday.contains("5002") && upToToday.contains("5003"), upToToday);
		assertFalse(upToToday.contains("6001"), "another customer's note");

		String found = notes(search(deliveryNotes, "2", "1", "5002"));
		// Since notes joins rows with newlines, a single line means exactly one note matched.
		assertEquals(1, found.lines().count(), found);
		assertTrue(found.contains("09/11/2026") && found.contains("Delivery note") && found.contains("Multiple"), found);
		assertTrue(notes(search(deliveryNotes, "3", "4", "inv-7")).contains("Correction ticket"), "invoice numbers that start so");

		HtmlPage none = search(deliveryNotes, "2", "1", "9999");
		assertTrue(none.asNormalizedText().contains("No information found."));
	}

	/** the report runs' rows, by the run ID that the printed PDF names */
	private static List<ReportParam> rowsOf(String pdf) {
		// The run ID appears in the PDF text as the parameter name followed by digits. The
		// assertion fails the test at once when no such parameter is printed. Filtering by that ID
		// keeps out rows stored by earlier prints in the same test.
		Matcher runID = Pattern.compile("\\{\\?PARAM_REPORT_RUN_ID\\}=(\\d+)").matcher(pdf);
		assertTrue(runID.find(), pdf);
		return store().getAll(ReportParam.class).stream()
				.filter(row -> row.getReportRunID() == Long.parseLong(runID.group(1))).collect(Collectors.toList());
	}

	@Test
	void aNoteIsPrintedWithARowPerContainerAndACorrectionTicketOnItsOwnTemplate() throws Exception {
		HtmlPage notes = deliveryNotes.getHtmlElementById("searchForm:search").click();
		// Note 5001 prints on the delivery note template, and its one stored parameter row carries
		// the note number itself as number value.
		String pdf = Portal.pdfText(Portal.clickInRow(notes, "notesForm:notes", "5001"));
		assertTrue(pdf.startsWith("DeliveryNote.rpt") && pdf.contains("{?PARAM_LANGUAGECODE}=EN_GB"), pdf);
		assertEquals(List.of(5001L), rowsOf(pdf).stream().map(ReportParam::getNumberValue).collect(Collectors.toList()));
		assertEquals("N", rowsOf(pdf).get(0).getStringValue1(), "no point-of-sale licence");

		pdf = Portal.pdfText(Portal.clickInRow(notes, "notesForm:notes", "5002"));
		// The sequence numbers 1, 2 and 3 show that note 5002 stored three rows, one per
		// container.
		assertEquals(List.of(1, 2, 3), rowsOf(pdf).stream().map(ReportParam::getSequence).collect(Collectors.toList()), "one row per container");

		pdf = Portal.pdfText(Portal.clickInRow(notes, "notesForm:notes", "5003"));
		// Note 5003 goes to its own correction ticket template, yet still stores a single row
		// holding its number.
		assertTrue(pdf.startsWith("CorrectionTicket.rpt"), pdf);
		assertEquals(List.of(5003L), rowsOf(pdf).stream().map(ReportParam::getNumberValue).collect(Collectors.toList()));
	}
}
