package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * a department of a customer
 */
public class Department extends PersistentObject {

	private Customer customer;
	private long number;
	private String name;

	public Department(long ID) {
		super(ID);
	}

	public Customer getCustomer() {
		return customer;
	}

	public long getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return number + " " + name;
	}

	/** its name */
	public String getDescription() {
		return name;
	}
}
