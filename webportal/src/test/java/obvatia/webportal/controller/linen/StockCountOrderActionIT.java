package obvatia.webportal.controller.linen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.delivery.InternetOrder;
import obvatia.bl.delivery.StockCountScheduleWeb;
import obvatia.stubs.appserver.Managers;
import obvatia.util.ABSUtil;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.sql.Date;
import java.sql.Time;
import java.time.LocalTime;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user counts the stock of the customer's departments for a count date, and confirms or skips the orders made of the counts.
 */
class StockCountOrderActionIT extends PortalTest {

	/**
	 * The count date is compared as a yyyyMMdd number. Returns null when no such order exists,
	 * which the deletion check relies on.
	 */
	private static InternetOrder order(String countDate, long distributionPointID) {
		return store().getAll(InternetOrder.class).stream().filter(io -> io.getCountDate() != null
				&& ABSUtil.fromDateToLong(io.getCountDate()) == Long.parseLong(countDate) && io.getDistributionPointID() == distributionPointID)
				.findFirst().orElse(null);
	}

	private static String text(HtmlPage page, String id) {
		return page.getHtmlElementById(id).asNormalizedText();
	}

	/** what a button sends by script; the answer, a redirect or the parts of the page shown anew */
	private static String ajax(HtmlPage page, String form, String button, String... parameters) throws Exception {
		// Ten places hold the five fixed pairs. The button posts its own ID as its value, as a
		// pressed button does, and the whole form is run and shown anew.
		String[] all = new String[parameters.length + 10];
		System.arraycopy(new String[] { "javax.faces.partial.ajax", "true", "javax.faces.source", button, "javax.faces.partial.execute", form,
				"javax.faces.partial.render", form, button, button }, 0, all, 0, 10);
		System.arraycopy(parameters, 0, all, 10, parameters.length);
		return Portal.post(page, form, all).getWebResponse().getContentAsString();
	}

	/** the departments of the count of the date, opened on the schedule */
	private static HtmlPage departments(WebClient browser, HtmlPage schedule, int row, String day) throws Exception {
		// stockID and countDay are sent as the row's script sends them. The answer only names the
		// next page, which is then fetched.
		String answer = ajax(schedule, "scheduleForm", "scheduleForm:counts:" + row + ":open", "stockID", "170", "countDay", day);
		assertTrue(answer.contains("departmentsforstock.xhtml"), answer);
		return browser.getPage(portal.url("/pages/linen/departmentsforstock.xhtml"));
	}

	private static HtmlPage schedule(WebClient browser) throws Exception {
		return (HtmlPage) Portal.menu(Portal.choose(portal.logIn(browser, "anna", "anna-pw"), "City hospital"), "Stock counts");
	}

	@Test
	void theDepartmentsAreCountedOneAfterTheOtherAndTheCountIsConfirmed() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage schedule = schedule(browser);
			// The latest count comes first. Row 0 is 03/12 with count day 122, and row 1 is 30/11
			// with count day 121.
			assertTrue(text(schedule, "scheduleForm:counts_data").matches("(?s)03/12/2026.*30/11/2026.*"), text(schedule, "scheduleForm:counts_data"));

			HtmlPage departments = departments(browser, schedule, 1, "121");
			String rows = text(departments, "departmentsForm:departments_data");
			// Rows 0, 1 and 2 are the store, the ward cupboard and the theatre cupboard, which are
			// points 181, 182 and 183.
			assertTrue(rows.matches("(?s).*Intensive care\t1 Store\tNot counted.*Ward cupboard\tNot counted.*Theatre cupboard\tNot counted.*"), rows);

			HtmlPage store = departments.getHtmlElementById("departmentsForm:departments:0:count").click();
			assertTrue(text(store, "levelsForm:lines_data").contains("TOWEL Hand towel\t30"), text(store, "levelsForm:lines_data"));
			// what the number fields' script puts in their hidden inputs
			((HtmlInput) store.getHtmlElementById("levelsForm:occupancy_hinput")).setValue("12");
			((HtmlInput) store.getHtmlElementById("levelsForm:lines:0:quantity_hinput")).setValue("10");
			// Next saves the store's count before it opens the ward cupboard, so the store's order
			// is already counted.
			HtmlPage ward = store.getHtmlElementById("levelsForm:next").click();
			assertTrue(text(ward, "levelsForm:department").contains("Ward cupboard"));
			assertEquals(InternetOrder.STATUS_COUNTED, order("20261130", 181).getStatus());
			assertEquals("10", order("20261130", 181).getInternetOrderLines().get(0).getIntegerQuantity(), "the standard delivery");

			((HtmlInput) ward.getHtmlElementById("levelsForm:lines:0:quantity_hinput")).setValue("7");
			// Confirm saves the ward's count of 7 and prints the order.
			String pdf = Portal.pdfText(ward.getHtmlElementById("levelsForm:confirm").click());
			assertTrue(pdf.startsWith("WebOrder.rpt") && pdf.contains("{?PARAM_CUSTOMER}=100"), pdf);
			assertEquals(3, order("20261130", 182).getStatus(), "confirmed");
			assertEquals(7, order("20261130", 182).getInternetOrderLines().get(0).getQuantity());
		}
	}

	/** the counts of the department in the row, saved and closed */
	private static HtmlPage count(HtmlPage departments, int row, String quantity) throws Exception {
		HtmlPage levels = departments.getHtmlElementById("departmentsForm:departments:" + row + ":count").click();
		((HtmlInput) levels.getHtmlElementById("levelsForm:lines:0:quantity_hinput")).setValue(quantity);
		return levels.getHtmlElementById("levelsForm:close").click();
	}

	@Test
	void earlierCountsAreDeletedAfterAWarningNegativeCountsAreRefusedCountsAreClearedAndOrdersSkipped() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage schedule = schedule(browser);
			// A count of 0 for the store leaves a counted but unconfirmed order on 30/11, for the
			// later count to find.
			count(departments(browser, schedule, 1, "121"), 0, "0");
			assertEquals(InternetOrder.STATUS_COUNTED, order("20261130", 181).getStatus());

			// The schedule is opened anew, so its row 0 is the 03/12 count.
			schedule = browser.getPage(portal.url("/pages/linen/stockcountschedule.xhtml"));
			String warning = ajax(schedule, "scheduleForm", "scheduleForm:counts:0:open", "stockID", "170", "countDay", "122");
			assertTrue(warning.contains("counted order(s) of an earlier count were not confirmed") && warning.contains("PF('warningQuestion1').show()"),
					warning);
			// Going on after the warning deletes the earlier counted order.
			assertTrue(ajax(schedule, "scheduleForm", "scheduleForm:continue1").contains("departmentsforstock.xhtml"));
			assertEquals(null, order("20261130", 181), "deleted");

			// For count day 122, the ward cupboard's order refuses -3 and keeps status 1.
			HtmlPage departments = count(browser.getPage(portal.url("/pages/linen/departmentsforstock.xhtml")), 1, "-3");
			assertTrue(text(departments, "messages").contains("A counted stock cannot be below zero."), text(departments, "messages"));
			assertEquals(1, order("20261203", 182).getStatus());

			departments = count(departments, 1, "4");
			assertTrue(text(departments, "departmentsForm:departments_data").contains("Ward cupboard\tCounted"));
			// Clearing the counted ward cupboard takes its order back to status 1.
			ajax(departments, "departmentsForm", "departmentsForm:departments:1:clear", "department", "111", "distribution", "182");
			assertEquals(1, order("20261203", 182).getStatus(), "cleared");

			// The box is first ticked through its own event, then Skip is pressed with it still
			// ticked.
			ajax(departments, "departmentsForm", "departmentsForm:departments:2:selected", "javax.faces.behavior.event", "valueChange",
					"departmentsForm:departments:2:selected_input", "on");
			String skipped = ajax(departments, "departmentsForm", "departmentsForm:skip", "departmentsForm:departments:2:selected_input", "on");
			// The answer is the partial page. The skipped theatre cupboard shows as counted, and
			// its order keeps that status.
			assertTrue(skipped.contains("Theatre cupboard</td><td role=\"gridcell\">Counted"), skipped);
			assertEquals(InternetOrder.STATUS_COUNTED, order("20261203", 183).getStatus());
		}
	}

	@Test
	void aCountPastItsOrderingDeadlineIsNotOpenedWhenTheDeadlinesCount() throws Exception {
		// whole seconds are compared: a deadline of 00:00:00 has passed from 00:00:01 on, till the test would run into the next day
		while (LocalTime.now().isBefore(LocalTime.of(0, 0, 1)) || LocalTime.now().isAfter(LocalTime.of(23, 59, 50))) Thread.sleep(100);
		// The deadline and date are kept so the finally can put them back for the tests sharing
		// this count.
		StockCountScheduleWeb count = store().load(3001, StockCountScheduleWeb.class);
		Time deadline = count.getOrderingDeadline();
		Date countDate = count.getCountDate();
		Managers.put(count, "orderingDeadline", Time.valueOf("00:00:00"));
		// the portal reads the settings anew at a login, for the logins after it
		store().setSystemSetting("SHOWCOUNTDEADLINESTOCUST", true);
		try (WebClient browser = Portal.browser()) {
			// This login reads the new setting, so the login inside schedule after it shows the
			// deadlines.
			portal.logIn(browser, "bob", "bob-pw");
			HtmlPage schedule = schedule(browser);
			assertTrue(text(schedule, "scheduleForm:counts_data").contains("00:00:00 passed"), text(schedule, "scheduleForm:counts_data"));
			String answer = ajax(schedule, "scheduleForm", "scheduleForm:counts:1:open", "stockID", "170", "countDay", "121");
			assertTrue(answer.contains("PF('errorOrderDeadline').show()") && !answer.contains("departmentsforstock"), answer);

			// the deadline of a count of a day gone by has passed, at any time of day
			Managers.put(count, "orderingDeadline", Time.valueOf("23:59:59"));
			Managers.put(count, "countDate", Date.valueOf("2000-01-03"));
			schedule = schedule(browser);
			assertTrue(text(schedule, "scheduleForm:counts_data").contains("23:59:59 passed"), text(schedule, "scheduleForm:counts_data"));
			answer = ajax(schedule, "scheduleForm", "scheduleForm:counts:1:open", "stockID", "170", "countDay", "121");
			assertTrue(answer.contains("PF('errorOrderDeadline').show()") && !answer.contains("departmentsforstock"), answer);
		} finally {
			Managers.put(count, "orderingDeadline", deadline);
			Managers.put(count, "countDate", countDate);
			store().setSystemSetting("SHOWCOUNTDEADLINESTOCUST", false);
			// A login after the reset makes the portal read the settings back for the tests after
			// this one.
			try (WebClient browser = Portal.browser()) {
				portal.logIn(browser, "bob", "bob-pw");
			}
		}
	}

	/** the stock levels of the department in the row of the count of 30/11, its first line's quantity entered */
	private static HtmlPage levels(WebClient browser, int row, String quantity) throws Exception {
		HtmlPage levels = departments(browser, schedule(browser), 1, "121").getHtmlElementById("departmentsForm:departments:" + row + ":count").click();
		((HtmlInput) levels.getHtmlElementById("levelsForm:lines:0:quantity_hinput")).setValue(quantity);
		return levels;
	}

	@Test
	void aRefusedCountIsConfirmedNeitherByItsButtonNorOnTheWayToTheNextDepartment() throws Exception {
		// With orders confirming themselves, Next would confirm an accepted count. A refused count
		// must still stay at status 1.
		store().setSystemSetting("AUTOCONFIRMWEBORDER", 1);
		try (WebClient browser = Portal.browser()) {
			portal.logIn(browser, "bob", "bob-pw");
			// Row 2 is the theatre cupboard, point 183.
			levels(browser, 2, "-3").getHtmlElementById("levelsForm:next").click();
			assertEquals(1, order("20261130", 183).getStatus(), "not confirmed when the orders confirm themselves");

			Page refused = levels(browser, 2, "-3").getHtmlElementById("levelsForm:confirm").click();
			assertEquals(1, order("20261130", 183).getStatus(), "not confirmed");
			assertTrue(text((HtmlPage) refused, "messages").contains("A counted stock cannot be below zero."));
		} finally {
			// Put back, then read again at the login after it, as above.
			store().setSystemSetting("AUTOCONFIRMWEBORDER", 0);
			try (WebClient browser = Portal.browser()) {
				portal.logIn(browser, "bob", "bob-pw");
			}
		}
	}
}
