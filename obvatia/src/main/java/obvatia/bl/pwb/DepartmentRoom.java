/*
 * holds a room's number, its department and whether it is active, all read through getters.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Department;

/**
 * a room of a customer's department, where clients live
 */
public class DepartmentRoom extends PersistentObject {

	private Department department;
	private String roomNumber;
	private boolean active;

	/**
	 * the constructor sets only the ID, and no method in this class changes department, number or
	 * active.
	 */
	public DepartmentRoom(long ID) {
		super(ID);
	}

	public Department getDepartment() {
		return department;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public boolean isActive() {
		return active;
	}
}
