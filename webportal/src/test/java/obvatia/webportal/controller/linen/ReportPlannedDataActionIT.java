/*
 * Runs the planned data report as anna at City hospital for the first days of the current year,
 * with one distribution point picked. The print answer is read as PDF text, and its report run ID
 * finds the ReportParam rows stored for that run. The same form posted with the csv and xls
 * buttons returns files named by their Content-Disposition headers. Swapped dates get a message
 * instead of a report.
 */
package obvatia.webportal.controller.linen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.time.LocalDate;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user prints the planned data of picked distribution points, and exports it to Excel and CSV files.
 */
class ReportPlannedDataActionIT extends PortalTest {

	/**
	 * Set when the class loads, so the dates sent fall in the year the test runs in.
	 */
	private static final int YEAR = LocalDate.now().getYear();

	/** the page after pressing the button with the period and the ward cupboard picked */
	private static Page submit(HtmlPage report, String button, String from, String to) throws Exception {
		// Only the ward cupboard is in the target list; the other two points are sent as the
		// source list.
		return Portal.post(report, "reportForm", "reportForm:customerSelection", "1", "reportForm:minDate_input", from, "reportForm:maxDate_input", to,
				"reportForm:distributionPoints_target", "1 Ward cupboard", "reportForm:distributionPoints_source", "1 Store",
				"reportForm:distributionPoints_source", "2 Theatre cupboard", "reportForm:" + button, "");
	}

	@Test
	void thePlannedDataOfThePickedPointsIsPrintedAndExported() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage report = (HtmlPage) Portal.menu(Portal.choose(portal.logIn(browser, "anna", "anna-pw"), "City hospital"), "Planned data report");
			// Dates are typed day first, from 1 January to 11 January.
			String from = "01/01/" + YEAR, to = "11/01/" + YEAR;

			String pdf = Portal.pdfText(submit(report, "print", from, to));
			assertTrue(pdf.startsWith("WebPlannedData.rpt") && pdf.contains("{?PARAM_FROMDATE}=" + YEAR + "-01-01")
					&& pdf.contains("{?PARAM_CONSPOINT_ALL}=false") && pdf.contains("{?PARAM_CONSPOINT_LIST}=182"), pdf);
			// The run ID is read from the PDF text, since the rows to check are the ones stored
			// under it.
			Matcher runID = Pattern.compile("\\{\\?PARAM_REPORT_RUN_ID\\}=(\\d+)").matcher(pdf);
			assertTrue(runID.find());
			// group(1) is valid only because find matched above; it is parsed once for each row
			// compared.
			List<ReportParam> rows = store().getAll(ReportParam.class).stream().filter(r -> r.getReportRunID() == Long.parseLong(runID.group(1)))
					.collect(Collectors.toList());
			// There is one row for the one picked point.
			assertEquals(1, rows.size(), "the ward cupboard's plan");
			assertEquals(2521, rows.get(0).getNumberValue());
			assertEquals(200, rows.get(0).getNumber2Value(), "7300 a year planned, for ten days");

			Page csv = submit(report, "csv", from, to);
			assertTrue(csv.getWebResponse().getResponseHeaderValue("Content-Disposition").endsWith(".csv"));
			// The CSV body starts with the report name on its own line and writes each parameter
			// as name;value.
			assertTrue(csv.getWebResponse().getContentAsString().startsWith("WebPlannedDataCSV.rpt\n"));
			assertTrue(csv.getWebResponse().getContentAsString().contains("{?PARAM_ISCSVLAYOUT};true"));

			Page xls = submit(report, "xls", from, to);
			assertTrue(xls.getWebResponse().getResponseHeaderValue("Content-Disposition").endsWith(".xls"));
			assertTrue(xls.getWebResponse().getContentAsString().contains("{?PARAM_CONSPOINT_LIST};182"));

			// Sending the later date as the first day and the earlier as the last gets the order
			// message instead of a report.
			assertTrue(((HtmlPage) submit(report, "print", to, from)).asNormalizedText().contains("The last day comes before the first."));
		}
	}
}
