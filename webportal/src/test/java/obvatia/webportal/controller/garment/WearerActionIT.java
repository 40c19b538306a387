/*
 * Searches the wearers as bob by posting searchForm directly and compares the rows of the
 * wearers_data table, or only their first tokens. It covers a text match, active and inactive
 * wearers, a cost center filter and an empty result. It also covers the row limit set by the
 * maxSearchRows setting and the last search showing again when the Wearers menu is opened anew.
 */
package obvatia.webportal.controller.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.util.List;
import java.util.stream.Collectors;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user searches the customer's wearers, and finds the search again when he comes back.
 */
class WearerActionIT extends PortalTest {

	/** the page after searching: the field, how it compares, the value, which wearers (1 active, 2 inactive, 3 all), and more parameters */
	private static HtmlPage search(HtmlPage page, String searchFor, String searchType, String value, String only, String... more) throws Exception {
		// Twelve slots hold the six fixed pairs, with the search date among them left empty, and
		// the pairs in more follow them.
		String[] parameters = new String[12 + more.length];
		System.arraycopy(new String[] { "searchForm:searchFor_input", searchFor, "searchForm:searchType_input", searchType, "searchForm:value", value,
				"searchForm:searchDate_input", "", "searchForm:searchOnly", only, "searchForm:search", "" }, 0, parameters, 0, 12);
		System.arraycopy(more, 0, parameters, 12, more.length);
		return (HtmlPage) Portal.post(page, "searchForm", parameters);
	}

	private static List<String> wearers(HtmlPage page) {
		// Each table row becomes one line with its whitespace folded, so a wearer's row reads as
		// one string.
		return page.getHtmlElementById("wearers_data").getElementsByTagName("tr").stream()
				.map(row -> row.asNormalizedText().replaceAll("\\s+", " ").trim()).collect(Collectors.toList());
	}

	@Test
	void wearersAreFoundByTheFiltersAndTheSearchIsKept() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage page = (HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Wearers");
			// With "jon", only the JONES row matches, and it is shown whole, including its links'
			// texts.
			assertEquals(List.of("1001/1 JONES Mary Jones E-17 1 Surgery costs 20 Surgery A 002 New wearer Details"), wearers(search(page, "1", "4", "jon", "1")));
			assertEquals(List.of("1001/1", "1002/1"), numbers(search(page, "1", "1", "", "1")), "active ones");
			assertEquals(List.of("1003/1"), numbers(search(page, "1", "1", "", "2")), "inactive ones");

			// the filter on cost centers, as its list sends it
			Portal.post(page, "searchForm", "javax.faces.partial.ajax", "true", "javax.faces.source", "searchForm:filterOn",
					"javax.faces.partial.execute", "searchForm:filterOn", "javax.faces.behavior.event", "valueChange", "searchForm:filterOn_input", "1");
			// Picking "2 Care costs" with all wearers gives 1002/1 and 1003/1.
			assertEquals(List.of("1002/1", "1003/1"), numbers(search(page, "1", "1", "", "3", "searchForm:filterOn_input", "1",
					"searchForm:filter_target", "2 Care costs", "searchForm:filter_source", "1 Surgery costs", "searchForm:filter_source", "3 General costs")));

			// No cost center is picked here and the value 9999 matches nothing, which brings the
			// empty-result message.
			HtmlPage none = search(page, "3", "1", "9999", "3", "searchForm:filter_source", "2 Care costs");
			assertTrue(none.asNormalizedText().contains("No information found."));

			// The limit is set back to 500 in the finally block, so later searches are not cut to
			// one row even when an assert fails.
			store().setSetting("maxSearchRows", "1");
			try {
				HtmlPage cut = search(page, "1", "1", "", "3");
				assertEquals(1, wearers(cut).size());
				assertTrue(cut.asNormalizedText().contains("More wearers match than are shown"));
			} finally {
				store().setSetting("maxSearchRows", "500");
			}

			search(page, "1", "4", "smi", "1");
			HtmlPage back = (HtmlPage) Portal.menu(browser.getPage(portal.url("/dashboard.xhtml")), "Wearers");
			// The page reached through the dashboard and the menu again still holds the result of
			// the "smi" search, so the search was kept.
			assertEquals(List.of("1002/1"), numbers(back), "the search kept");
		}
	}

	private static List<String> numbers(HtmlPage page) {
		// The first space-separated token of a row is the wearer number with its suffix, e.g.
		// "1001/1".
		return wearers(page).stream().map(row -> row.split(" ")[0]).collect(Collectors.toList());
	}
}
