/*
 * Drives the add-wearer pages with the scripted browser, so choosing in a list runs its change
 * handler and partial page updates take effect. The static type, value and choose helpers are also
 * used by the wearer inventory test. One test turns on lockerManagement for customer 101 through
 * the Managers stub, saves a wearer with a locker, and turns the setting off again in finally. The
 * other follows the whole path from the wearer form to its inventory page, the order page and then
 * the garment orders list, checking the stored objects after each save.
 */
package obvatia.webportal.controller.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.stubs.appserver.Managers;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.util.WebConnectionWrapper;
import org.junit.jupiter.api.Test;

/**
 * A web user adds a wearer: its information and employment, then its inventory, then the work order that orders it, which the garment
 * orders then list.
 */
class AddWearerActionIT extends PortalTest {

	/**
	 * Only sets the field's value. The test fires the change event itself where a partial request
	 * must follow.
	 */
	static void type(HtmlPage page, String id, String value) {
		((HtmlInput) page.getHtmlElementById(id)).setValue(value);
	}

	static String value(HtmlPage page, String id) {
		return ((HtmlInput) page.getHtmlElementById(id)).getValue();
	}

	/** chooses in the list, which runs its change event's script */
	static void choose(HtmlPage page, String id, String value) {
		((HtmlSelect) page.getHtmlElementById(id + "_input")).setSelectedAttribute(value, true);
	}

	/**
	 * Gives null when no stored wearer has that full name, which lets a test check that a refused
	 * save stored nothing.
	 */
	private static Wearer wearer(String fullName) {
		return store().getAll(Wearer.class).stream().filter(w -> fullName.equals(w.getFullName())).findFirst().orElse(null);
	}

	/** types the wearer's number and names, then chooses its places and function */
	private static void fill(HtmlPage add, String number) {
		// Every field is set on each call, so the same helper refills the page that a refused save
		// returns.
		type(add, "wearerForm:number", number);
		type(add, "wearerForm:name", "Peter Pan");
		type(add, "wearerForm:firstName", "Peter");
		type(add, "wearerForm:searchName", "PAN");
		choose(add, "wearerForm:costCenter", "131");
		choose(add, "wearerForm:department", "111");
		choose(add, "wearerForm:distributionPoint", "182");
		choose(add, "wearerForm:function", "2541");
		choose(add, "wearerForm:deliveryPoint", "191");
	}

	@Test
	void aWearerOfACustomerWithLockerManagementGetsTheBankLockerChosen() throws Exception {
		// The setting is turned on before the login so that the wearer form offers lockers. The
		// finally block turns it off again so later tests see the customer as before.
		Customer hospital = store().load(101, Customer.class);
		Managers.put(hospital, "lockerManagement", true);
		try (WebClient browser = Portal.scriptedBrowser()) {
			HtmlPage search = (HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Wearers");
			HtmlPage add = search.getHtmlElementById("searchForm:add").click();
			fill(add, "1005");
			type(add, "wearerForm:name", "Wendy Darling");
			choose(add, "wearerForm:usesType", "1");
			choose(add, "wearerForm:locker", "1001");
			add.getHtmlElementById("wearerForm:save").click();
			// The chosen locker is stored on the wearer's first employment, and its status becomes
			// in use.
			assertEquals(1001, wearer("Wendy Darling").getWearerEmployments().get(0).getLocker().getID());
			assertEquals(Locker.IN_USE, store().load(1001, Locker.class).getLockerStatus());
		} finally {
			Managers.put(hospital, "lockerManagement", false);
		}
	}

	@Test
	void aWearerIsAddedWithItsEmploymentInventoryAndWorkOrderButNotUnderANumberTaken() throws Exception {
		try (WebClient browser = Portal.scriptedBrowser()) {
			HtmlPage search = (HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Wearers");
			HtmlPage add = search.getHtmlElementById("searchForm:add").click();
			fill(add, "1001");
			// Number 1001 already belongs to one of the customer's wearers, so the save is refused
			// with a message and no Peter Pan wearer is stored.
			HtmlPage taken = add.getHtmlElementById("wearerForm:saveAndInventory").click();
			assertTrue(taken.asNormalizedText().contains("The customer has a wearer with this number already."), taken.asNormalizedText());
			assertEquals(null, wearer("Peter Pan"));

			// The returned page is refilled with a free number, and the same button now saves and
			// opens the inventory page.
			fill(taken, "1004");
			HtmlPage inventory = taken.getHtmlElementById("wearerForm:saveAndInventory").click();
			Wearer wearer = wearer("Peter Pan");
			WearerEmployment employment = wearer.getWearerEmployments().get(0);
			assertEquals(1004, wearer.getWearerNumber());
			assertEquals("PAN", wearer.getSearchName());
			assertEquals(182, employment.getDistributionPoint().getID());
			assertEquals(131, employment.getCostCenter().getID());
			assertEquals(191, employment.getDeliveryPoint().getID());

			// Besides the empty choice, the product list offers only the products for the function
			// chosen in fill.
			assertEquals(List.of("", "SHIRT Surgical shirt"), ((HtmlSelect) inventory.getHtmlElementById("inventoryForm:product_input")).getOptions().stream()
					.map(HtmlOption::getText).collect(Collectors.toList()), "the nurse's products");
			choose(inventory, "inventoryForm:product", "141");
			choose(inventory, "inventoryForm:size", "151");
			choose(inventory, "inventoryForm:finishingMethod", "161");
			// Constructing the wrapper installs it as the client's connection, so every later
			// request in this test passes through getResponse. When the partial request for the
			// maximum's change goes out, the changes per week are typed before its answer arrives.
			// This checks that the typed value is kept when that answer comes back.
			new WebConnectionWrapper(browser) {
				@Override
				public WebResponse getResponse(WebRequest request) throws IOException {
					// the user types the changes per week while the maximum's change is on its way
					if (String.valueOf(request.getRequestBody()).contains("source=inventoryForm%3AmaxInventory")) type(inventory, "inventoryForm:changesPerWeek", "2");
					return super.getResponse(request);
				}
			};
			type(inventory, "inventoryForm:maxInventory", "4");
			// type fires no event, so change is fired here to send the partial request the wrapper
			// watches for.
			inventory.getHtmlElementById("inventoryForm:maxInventory").fireEvent("change");
			HtmlPage order = inventory.getHtmlElementById("inventoryForm:saveAndOrder").click();
			// get() fails the test when no inventory line was stored for the new employment.
			WearerInventory wi = store().getAll(WearerInventory.class).stream().filter(i -> i.getWearerEmployment().getID() == employment.getID()).findFirst().get();
			assertEquals(141, wi.getProduct().getID());
			assertEquals(4, wi.getMaxInventory());
			assertEquals(2, wi.getChangesPerWeek());
			// The order page proposes the new product in size M with a quantity equal to the
			// maximum inventory of 4. The cells are tab separated in the normalized text.
			assertTrue(order.getHtmlElementById("orderForm:lines_data").asNormalizedText().contains("SHIRT Surgical shirt\tM\t4"),
					order.getHtmlElementById("orderForm:lines_data").asNormalizedText());

			type(order, "orderForm:reference", "NEW-1");
			order.getHtmlElementById("orderForm:order").click();
			// The work order is found again by the reference typed just above.
			WorkOrder workOrder = store().getAll(WorkOrder.class).stream().filter(wo -> "NEW-1".equals(wo.getReferenceNumber())).findFirst().get();
			assertEquals(employment.getID(), workOrder.getWearerEmployment().getID());
			assertEquals(4, workOrder.getAllWorkOrderLines().get(0).getQuantity());

			HtmlPage orders = (HtmlPage) Portal.menu(search, "Garment orders");
			// The order number is only known after the save, so the expected row is built from the
			// stored work order.
			orders = orders.getHtmlElementById("searchForm:search").click();
			String found = orders.getHtmlElementById("ordersForm:orders_data").asNormalizedText();
			// 7001 was ordered for the same reason
			assertTrue(found.startsWith("7001\t1001 JONES\tNew wearer\t"), found);
			assertTrue(found.contains("7002\t1002 SMITH\tSize change\t"), found);
			assertTrue(found.contains(workOrder.getWorkOrderNumber() + "\t1004 PAN\tNew wearer\tNew"), found);
			// The XPath takes the button in the row whose cell holds the new order's number.
			HtmlPage details = ((HtmlElement) orders.getFirstByXPath("//tr[td='" + workOrder.getWorkOrderNumber() + "']//button")).click();
			assertTrue(details.getHtmlElementById("lines").asNormalizedText().contains("SHIRT Surgical shirt\t4"), details.asNormalizedText());
		}
	}
}
