package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;

/**
 * a customer's garment dispenser at a delivery point, from which wearers take their garments with a card
 */
public class GarmentDispenser extends PersistentObject {

	private Customer customer;
	private DeliveryPoint deliveryPoint;
	private String description;
	/** how the dispenser talks with the system (6: function bound) */
	private int interfaceType;

	public GarmentDispenser() {
	}

	public GarmentDispenser(long ID) {
		super(ID);
	}

	public Customer getCustomer() {
		return customer;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	/**
	 * Sets only this dispenser's point. Employments that use the dispenser keep their own delivery
	 * point unchanged.
	 */
	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public String getDescription() {
		return description;
	}

	public int getInterfaceType() {
		return interfaceType;
	}
}
