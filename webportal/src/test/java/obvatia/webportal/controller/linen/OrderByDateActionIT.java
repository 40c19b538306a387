/*
 * Enters a linen order as anna at City hospital. A new order is opened from the orders list, a
 * department's order button is posted as its partial request, and the lines page that request
 * points to is opened by its URL. A quantity change is posted to get the warning dialog script.
 * Closing the lines shows the department as ordered, and the order and its line are then checked
 * in the store.
 */
package obvatia.webportal.controller.linen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.product.WebOrder;
import obvatia.bl.product.WebOrderLine;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A web user enters an order for a delivery date, department by department.
 */
class OrderByDateActionIT extends PortalTest {

	@Test
	void aNewOrderIsEnteredForADepartmentAndATooLargeQuantityIsWarnedAbout() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage orders = (HtmlPage) Portal.menu(Portal.choose(portal.logIn(browser, "anna", "anna-pw"), "City hospital"), "Orders by date");
			// Order 9001 is listed already, and the new order must take 9002.
			assertTrue(orders.getHtmlElementById("ordersForm:orders_data").asNormalizedText().contains("9001"));

			HtmlPage order = orders.getHtmlElementById("ordersForm:new").click();
			assertTrue(order.getHtmlElementById("orderForm:order").asNormalizedText().contains("9002"), "the next number");
			// The delivery date is sent back exactly as the form shows it.
			String deliveryDate = ((HtmlInput) order.getHtmlElementById("orderForm:deliveryDate_input")).getValue();

			// what the department's Order button sends by script: the order is made and its lines open
			String redirect = Portal.post(order, "orderForm", "javax.faces.partial.ajax", "true", "javax.faces.source", "orderForm:departments:1:order",
					"javax.faces.partial.execute", "orderForm", "orderForm:departments:1:order", "orderForm:departments:1:order",
					"orderForm:deliveryDate_input", deliveryDate, "orderForm:reference", "Extra shirts").getWebResponse().getContentAsString();
			// The partial response only names the lines page, so that page is fetched by its URL
			// below.
			assertTrue(redirect.contains("orderByDateAndDepartmentLines.xhtml"), redirect);
			// get throws if no order 9002 was made.
			WebOrder made = store().getAll(WebOrder.class).stream().filter(wo -> wo.getWebOrderNumber() == 9002).findFirst().get();
			assertEquals("Extra shirts", made.getCustomerReference());
			// The order records the logged-in web user, 201, as its creator.
			assertEquals(201, made.getCreationWebUser().getID());

			HtmlPage lines = browser.getPage(portal.url("/pages/linen/orderByDateAndDepartmentLines.xhtml"));
			assertTrue(lines.getHtmlElementById("linesForm:lines_data").asNormalizedText().contains("SHIRT Surgical shirt\t50"));

			// Quantity 60, against the 50 shown, is posted as the field's change event, which
			// renders only that line's check.
			String warning = Portal.post(lines, "linesForm", "javax.faces.partial.ajax", "true", "javax.faces.source", "linesForm:lines:0:quantity",
					"javax.faces.partial.execute", "linesForm:lines:0:quantity", "javax.faces.behavior.event", "change",
					"javax.faces.partial.render", "linesForm:lines:0:check", "linesForm:lines:0:quantity", "60").getWebResponse().getContentAsString();
			// The warning appears as a script call that opens the dialog, so the partial response
			// text is searched for it.
			assertTrue(warning.contains("PF('warningQtyDlg').show()"), warning);

			((HtmlInput) lines.getHtmlElementById("linesForm:lines:0:quantity")).setValue("12");
			HtmlPage departments = lines.getHtmlElementById("linesForm:close").click();
			assertTrue(departments.getHtmlElementById("orderForm:departments_data").asNormalizedText().contains("Ward cupboard\tOrdered"));
			// Quantities are held as strings, so "12" is compared as text.
			assertTrue(store().getAll(WebOrderLine.class).stream()
					.anyMatch(l -> l.getWebOrderID() == made.getID() && l.getDistributionPointID() == 182 && "12".equals(l.getIntegerQuantity())));
		}
	}
}
