package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;

/**
 * the note that goes with a customer's delivery, listing its delivery notes
 */
public class ConsignmentNote extends PersistentObject {

	private Customer customer;
	private long noteNumber;
	/**
	 * A java.sql.Date, so it carries the delivery day only, with no time.
	 */
	private Date deliveryDate;

	public Customer getCustomer() {
		return customer;
	}

	public long getNoteNumber() {
		return noteNumber;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}
}
