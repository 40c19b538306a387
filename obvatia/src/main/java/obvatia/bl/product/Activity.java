package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * an activity of a customer that linen is planned for, such as a ward's care
 */
public class Activity extends PersistentObject {

	private Customer customer;
	private String description;

	public Customer getCustomer() {
		return customer;
	}

	/**
	 * Returns the description as it is, so null when none is set.
	 */
	@Override
	public String toString() {
		return description;
	}
}
