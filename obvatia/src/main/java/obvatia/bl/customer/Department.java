/*
 * a customer's department, with its number, its name and the beds in use. The ID is passed to the
 * constructor, and toString shows the number followed by the name.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * a department of a customer
 */
public class Department extends PersistentObject {

	private Customer customer;
	private long number;
	private String name;
	/** the beds in use */
	private short occupancy;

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
		// for example, number 12 and name Ward A give "12 Ward A".
		return number + " " + name;
	}

	/** its name */
	public String getDescription() {
		return name;
	}

	public short getOccupancy() {
		return occupancy;
	}

	/**
	 * a short holds at most 32767, and DepartmentStockForWeb copies the value into an int.
	 */
	public void setOccupancy(short occupancy) {
		this.occupancy = occupancy;
	}
}
