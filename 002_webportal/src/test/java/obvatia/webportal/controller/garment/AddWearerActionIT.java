package obvatia.webportal.controller.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.webportal.Portal;
import obvatia.webportal.PortalTest;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/**
 * A web user adds a wearer: its information and employment, then its inventory, then the work order that orders it.
 */
class AddWearerActionIT extends PortalTest {

	static void type(HtmlPage page, String id, String value) {
		((HtmlInput) page.getHtmlElementById(id)).setValue(value);
	}

	static String value(HtmlPage page, String id) {
		return ((HtmlInput) page.getHtmlElementById(id)).getValue();
	}

	static void choose(HtmlPage page, String id, String value) {
		((HtmlSelect) page.getHtmlElementById(id + "_input")).setSelectedAttribute(value, true);
	}

	private static Wearer wearer(String fullName) {
		return store().getAll(Wearer.class).stream().filter(w -> fullName.equals(w.getFullName())).findFirst().orElse(null);
	}

	@Test
	void aWearerIsAddedWithItsEmploymentInventoryAndWorkOrderButNotUnderANumberTaken() throws Exception {
		try (WebClient browser = Portal.browser()) {
			HtmlPage search = (HtmlPage) Portal.menu(portal.logIn(browser, "bob", "bob-pw"), "Wearers");
			HtmlPage add = search.getHtmlElementById("searchForm:add").click();
			type(add, "wearerForm:name", "Peter Pan");
			type(add, "wearerForm:searchName", "PAN");
			type(add, "wearerForm:adminNumber", "E-40");
			choose(add, "wearerForm:costCenter", "131");
			choose(add, "wearerForm:department", "111");
			choose(add, "wearerForm:distributionPoint", "182");
			choose(add, "wearerForm:deliveryPoint", "191");
			type(add, "wearerForm:number", "1002");
			HtmlPage taken = add.getHtmlElementById("wearerForm:save").click();
			assertTrue(taken.asNormalizedText().contains("The customer has a wearer with this number already."), taken.asNormalizedText());
			assertEquals(null, wearer("Peter Pan"));

			type(taken, "wearerForm:number", "1004");
			HtmlPage inventory = taken.getHtmlElementById("wearerForm:saveAndInventory").click();
			Wearer wearer = wearer("Peter Pan");
			WearerEmployment employment = wearer.getWearerEmployments().get(0);
			assertEquals(1004, wearer.getWearerNumber());
			assertEquals(182, employment.getDistributionPoint().getID());
			assertEquals(131, employment.getCostCenter().getID());
			assertEquals(191, employment.getDeliveryPoint().getID());

			Portal.post(inventory, "inventoryForm", "javax.faces.partial.ajax", "true", "javax.faces.source", "inventoryForm:product",
					"javax.faces.partial.execute", "inventoryForm:product", "javax.faces.behavior.event", "valueChange", "inventoryForm:product_input", "141");
			HtmlPage order = (HtmlPage) Portal.post(inventory, "inventoryForm", "inventoryForm:product_input", "141", "inventoryForm:size_input", "151",
					"inventoryForm:finishingMethod_input", "161", "inventoryForm:maxInventory", "4", "inventoryForm:changesPerWeek", "2",
					"inventoryForm:startDate_input", value(inventory, "inventoryForm:startDate_input"), "inventoryForm:saveAndOrder", "");
			WearerInventory wi = store().getAll(WearerInventory.class).stream().filter(i -> i.getWearerEmployment().getID() == employment.getID()).findFirst().get();
			assertEquals(141, wi.getProduct().getID());
			assertEquals(4, wi.getMaxInventory());

			type(order, "orderForm:reference", "NEW-1");
			order.getHtmlElementById("orderForm:order").click();
			WorkOrder workOrder = store().getAll(WorkOrder.class).stream().filter(wo -> "NEW-1".equals(wo.getReferenceNumber())).findFirst().get();
			assertEquals(employment.getID(), workOrder.getWearerEmployment().getID());
			assertEquals(4, workOrder.getAllWorkOrderLines().get(0).getQuantity());
		}
	}
}
