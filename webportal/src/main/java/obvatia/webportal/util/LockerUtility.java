package obvatia.webportal.util;

import obvatia.bl.customer.Customer;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.model.garment.IWearerForm;

import java.util.ArrayList;

import javax.faces.model.SelectItem;

/**
 * the ways a customer's wearers may get their garments: at a bank locker, a delivery point, a garment dispenser or an external locker
 */
public class LockerUtility {

	/** the ways the customer offers */
	public static ArrayList<SelectItem> fillUsesTypeCombo(Customer customer, IWearerForm form) {
		// The values are 1 bank locker, 2 delivery point, 3 garment dispenser and 4 external
		// locker; setSelectedUsesType matches the form's usesType against them.
		ArrayList<SelectItem> usesTypes = new ArrayList<>();
		if (customer.isLockerManagement()) {
			usesTypes.add(new SelectItem(1, Utils.translate("promt.inventoryform.banklockeruses")));
		}
		// Where lockers are obligated, delivery point and dispenser are never offered. A customer
		// without locker management settings may get them.
		if (customer.getCustomerLockerManagement() == null || !customer.getCustomerLockerManagement().isUseLockerObligated()) {
			if (!customer.isUseDispenserObligated()) {
				usesTypes.add(new SelectItem(2, Utils.translate("promt.inventoryform.delivpointuses")));
			}
			if (customer.isUsesGarmentDispenser()) {
				usesTypes.add(new SelectItem(3, Utils.translate("promt.inventoryform.garmentdispuses")));
			}
		}
		// A customer of main type 3 with locker management gets both 1 and 4.
		if (customer.getMainCustomerType() == 3 && customer.isLockerManagement()) {
			usesTypes.add(new SelectItem(4, Utils.translate("promt.inventoryform.externalbanklockeruses")));
		}
		return usesTypes;
	}

	/** keeps the form's way when the customer offers it, else takes the first the customer offers */
	public static void setSelectedUsesType(Customer customer, IWearerForm form, ProxyAppServer proxyAppServer) {
		ArrayList<SelectItem> usesTypes = fillUsesTypeCombo(customer, form);
		for (SelectItem item : usesTypes) {
			if (item.getValue().equals(form.getUsesType())) {
				return;
			}
		}
		// When nothing is offered, 0 is set, a value that no choice has.
		form.setUsesType(usesTypes.isEmpty() ? 0 : (Integer) usesTypes.get(0).getValue());
	}
}
