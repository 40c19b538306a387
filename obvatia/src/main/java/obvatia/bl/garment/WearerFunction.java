/*
 * Holds a wearer function of one customer: its description, which toString shows, and its default
 * standard inventories, read through getters only.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import java.util.ArrayList;

/**
 * a function that a customer's wearers have, such as nurse
 */
public class WearerFunction extends PersistentObject {

	private Customer customer;
	private String description;
	private ArrayList<StandardInventory> defaultInventories;

	public Customer getCustomer() {
		return customer;
	}

	@Override
	public String toString() {
		return description;
	}

	public WearerFunction() {
	}

	public WearerFunction(long ID) {
		super(ID);
	}

	/**
	 * Hands out the list itself, not a copy; it stays null unless assigned.
	 */
	public ArrayList<StandardInventory> getDefaultInventories() {
		return defaultInventories;
	}

	public String getDescription() {
		return description;
	}
}
