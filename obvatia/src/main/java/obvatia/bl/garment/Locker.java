/*
 * Holds one locker of a customer's delivery point, known by its bank and its number within the
 * bank, with its key combination, its status and the employment connected to it. Every field has a
 * setter. The connected employment and the sort group can be set but not read back through this
 * class.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;

/**
 * a locker at a customer's delivery point, in a bank of lockers, where a wearer's garments are put
 */
public class Locker extends PersistentObject {

	/**
	 * These are the codes kept in lockerStatus; a new locker starts FREE, and setLockerStatus
	 * takes any int.
	 */
	public static final int FREE = 1, IN_USE = 2, OUT_OF_USE = 3;

	private Customer customer;
	private DeliveryPoint deliveryPoint;
	private String bank;
	private String locker;
	private String keyCombination;
	/** FREE, IN_USE or OUT_OF_USE */
	private int lockerStatus = FREE;
	/** the employment whose locker it is */
	private WearerEmployment connectedWearerEmp;
	private String lockerSortGroup;

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getLocker() {
		return locker;
	}

	public void setLocker(String locker) {
		this.locker = locker;
	}

	public String getKeyCombination() {
		return keyCombination;
	}

	public void setKeyCombination(String keyCombination) {
		this.keyCombination = keyCombination;
	}

	public int getLockerStatus() {
		return lockerStatus;
	}

	public void setLockerStatus(int lockerStatus) {
		this.lockerStatus = lockerStatus;
	}

	public Locker() {
	}

	public Locker(long ID) {
		super(ID);
	}

	/**
	 * Sets only this side of the link; the employment's own locker field is set through
	 * WearerEmployment.setLocker.
	 */
	public void setConnectedWearerEmp(WearerEmployment connectedWearerEmp) {
		this.connectedWearerEmp = connectedWearerEmp;
	}

	public void setLockerSortGroup(String lockerSortGroup) {
		this.lockerSortGroup = lockerSortGroup;
	}
}
