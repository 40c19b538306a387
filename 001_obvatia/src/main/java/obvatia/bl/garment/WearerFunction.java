package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * a function that a customer's wearers have, such as nurse
 */
public class WearerFunction extends PersistentObject {

	private Customer customer;
	private String description;

	public Customer getCustomer() {
		return customer;
	}

	@Override
	public String toString() {
		return description;
	}
}
