package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * a cost center of a customer, which its departments' costs are booked on
 */
public class CostCenter extends PersistentObject {

	private Customer customer;
	private long number;
	private String description;

	public CostCenter(long ID) {
		super(ID);
	}

	public Customer getCustomer() {
		return customer;
	}

	@Override
	public String toString() {
		// Number, then description, such as "12 Kitchen". A null description prints as "null".
		return number + " " + description;
	}

	public String getDescription() {
		return description;
	}
}
