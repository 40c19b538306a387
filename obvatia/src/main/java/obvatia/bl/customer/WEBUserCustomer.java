package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;

/**
 * a customer that a web user works for, and the departments the user is limited to (none: all)
 */
public class WEBUserCustomer extends PersistentObject {

	private WEBUser webUser;
	private Customer customer;
	/**
	 * An empty list means the user sees all of the customer's departments, not none.
	 */
	private ArrayList<Department> departments = new ArrayList<>();

	public WEBUser getWebUser() {
		return webUser;
	}

	public Customer getCustomer() {
		return customer;
	}

	public ArrayList<Department> getDepartments() {
		return departments;
	}
}
