package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * where a customer's garments are delivered; a sub-customer's delivery point may be one of its main customer's
 */
public class DeliveryPoint extends PersistentObject {

	private Customer customer;
	private long number;
	private String description;
	private boolean active;
	/**
	 * Null unless a sub-customer uses one of its main customer's delivery points.
	 */
	private DeliveryPoint mainCustomerDeliveryPoint;

	public DeliveryPoint() {
	}

	public DeliveryPoint(long ID) {
		super(ID);
	}

	public Customer getCustomer() {
		return customer;
	}

	public long getNumber() {
		return number;
	}

	public String getDescription() {
		return description;
	}

	public boolean isActive() {
		return active;
	}

	public DeliveryPoint getMainCustomerDeliveryPoint() {
		return mainCustomerDeliveryPoint;
	}

	@Override
	public String toString() {
		// Number, then description, such as "3 Main entrance".
		return number + " " + description;
	}
}
