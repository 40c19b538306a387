package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * a day of the week on which a customer's stock is counted
 */
public class Day extends PersistentObject {

	private Customer customer;

	public Customer getCustomer() {
		return customer;
	}
}
