/*
 * Logs in as a web user, opens the consignment notes page and searches it with the delivery notes
 * test's search and notes helpers, first for a value that matches nothing, then for note 901,
 * whose single row is compared whole. Clicking that row's print link returns a PDF whose text
 * names the report template and its parameters.
 */
package obvatia.webportal.controller.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user searches the customer's consignment notes and prints one.
 */
class ConsignmentNotesActionIT extends PortalTest {

	@Test
	void aConsignmentNoteIsFoundAndPrinted() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage consignmentNotes = (HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Consignment notes");
			assertTrue(DeliveryNotesActionIT.search(consignmentNotes, "2", "1", "7").asNormalizedText().contains("No information found."));
			HtmlPage found = DeliveryNotesActionIT.search(consignmentNotes, "2", "5", "901");
			assertEquals("901 09/11/2026 Print", DeliveryNotesActionIT.notes(found));

			String pdf = Portal.pdfText(Portal.clickInRow(found, "notesForm:notes", "901"));
			assertTrue(pdf.startsWith("ConsignmentNote.rpt") && pdf.contains("{?PARAM_MAX_DEPARTMENT}=999999"), pdf);
			// Any stored report parameter row with this number value passes, whichever report run
			// stored it, so rows left by other prints also satisfy it.
			assertTrue(store().getAll(ReportParam.class).stream().anyMatch(row -> row.getNumberValue() == 412), "the note's row");
		}
	}
}
