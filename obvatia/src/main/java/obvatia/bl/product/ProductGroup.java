/*
 * Holds a product group's customer and description; toString gives the description, or null if
 * none is set.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * a group of the laundry's products
 */
public class ProductGroup extends PersistentObject {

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
