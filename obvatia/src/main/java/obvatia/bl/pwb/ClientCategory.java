/*
 * Holds a category that a customer defines for its clients; it is made only with an ID and read
 * through getters.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * a customer's category of clients
 */
public class ClientCategory extends PersistentObject {

	private Customer customer;
	private String description;

	public ClientCategory(long ID) {
		super(ID);
	}

	public Customer getCustomer() {
		return customer;
	}

	public String getDescription() {
		return description;
	}
}
