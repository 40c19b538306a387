package obvatia.webportal.controller.costinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.dto.customer.WebCustomerBudgetPrice;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.util.List;
import java.util.stream.Collectors;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user edits the budget amounts of the customer's products.
 */
class CustomerBudgetDefinitionActionIT extends PortalTest {

	/** the history's rows, a line each */
	private static List<String> rows(HtmlPage page) {
		// A row's checkbox puts a checked or unchecked word before its text; that word is cut off
		// and whitespace runs are folded, which gives lines such as "01/07/2026 1300.0".
		return page.getHtmlElementById("historyForm:prices_data").getElementsByTagName("tr").stream()
				.map(row -> row.asNormalizedText().replaceAll("\\s+", " ").replaceFirst("^(un)?checked ", "").trim())
				.collect(Collectors.toList());
	}

	/**
	 * Returns the same page so calls can be nested, as in set(set(page, 0, ...), 1, ...).
	 */
	private static HtmlPage set(HtmlPage page, int row, String startDate, String amount) {
		((HtmlInput) page.getHtmlElementById("historyForm:prices:" + row + ":startDate_input")).setValue(startDate);
		((HtmlInput) page.getHtmlElementById("historyForm:prices:" + row + ":amount")).setValue(amount);
		return page;
	}

	/**
	 * Sorting makes the list compare equal whatever order the prices are kept in.
	 */
	private static List<Double> savedAmounts() throws Exception {
		return store().load(151, CustomerBudgetDefinition.class).getPrices().stream().map(WebCustomerBudgetPrice::getAmount).sorted()
				.collect(Collectors.toList());
	}

	@Test
	void budgetAmountsAreAddedChangedAndDeletedAndTwoOnOneDateAreRefused() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage budgets = (HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Budget definition");
			HtmlPage history = Portal.clickInRow(budgets, "budgetForm:budgets", "SHIRT");
			assertEquals(List.of("01/07/2026 1300.0", "01/01/2026 1200.0"), rows(history), "newest first");

			HtmlPage added = history.getHtmlElementById("historyForm:add").click();
			// The new row takes the date of an existing one, 01/07/2026, so the save is refused
			// and the stored amounts stay at 1200 and 1300.
			HtmlPage refused = set(added, 0, "01/07/2026", "1500").getHtmlElementById("historyForm:save").click();
			assertTrue(refused.asNormalizedText().contains("Two budget amounts start on the same date."));
			assertEquals(List.of(1200.0, 1300.0), savedAmounts());

			// Cancelling drops the unsaved row and shows the two stored rows again.
			HtmlPage cancelled = refused.getHtmlElementById("historyForm:cancel").click();
			assertEquals(2, rows(cancelled).size(), rows(cancelled).toString());

			// Row 0 is the new 01/01/2027 amount of 1500. Row 1 is now the 01/07/2026 amount,
			// raised from 1300 to 1350, so 1200, 1350 and 1500 are saved.
			HtmlPage again = cancelled.getHtmlElementById("historyForm:add").click();
			set(set(again, 0, "01/01/2027", "1500"), 1, "01/07/2026", "1350").getHtmlElementById("historyForm:save").click();
			assertEquals(List.of(1200.0, 1350.0, 1500.0), savedAmounts());

			// Reopened from the list, the history shows the three amounts newest first, so index 2
			// is 01/01/2026 at 1200.
			history = Portal.clickInRow((HtmlPage) browser.getPage(portal.url("/pages/costinfo/customerbudgetdefinition.xhtml")), "budgetForm:budgets", "SHIRT");
			assertEquals(List.of("01/01/2027 1500.0", "01/07/2026 1350.0", "01/01/2026 1200.0"), rows(history));
			((HtmlCheckBoxInput) history.getHtmlElementById("historyForm:prices:2:selected_input")).setChecked(true);
			HtmlPage deleted = history.getHtmlElementById("historyForm:delete").click();
			deleted.getHtmlElementById("historyForm:save").click();
			assertEquals(List.of(1350.0, 1500.0), savedAmounts());

			// a delete after a cancel is saved too
			history = Portal.clickInRow((HtmlPage) browser.getPage(portal.url("/pages/costinfo/customerbudgetdefinition.xhtml")), "budgetForm:budgets", "SHIRT");
			// After this cancel the rows are 1500 then 1350. Ticking index 1 and deleting leaves
			// only 1500 saved.
			cancelled = history.getHtmlElementById("historyForm:cancel").click();
			((HtmlCheckBoxInput) cancelled.getHtmlElementById("historyForm:prices:1:selected_input")).setChecked(true);
			deleted = cancelled.getHtmlElementById("historyForm:delete").click();
			deleted.getHtmlElementById("historyForm:save").click();
			assertEquals(List.of(1500.0), savedAmounts());
		}
	}
}
