package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * a day of the week on which the laundry visits a customer: it delivers and counts the stock
 */
public class Day extends PersistentObject {

	private Customer customer;
	/** 1 Monday to 7 Sunday: the laundry visits the customer then */
	private int dayOfWeek;

	public Customer getCustomer() {
		return customer;
	}

	/**
	 * 1 Monday to 7 Sunday, the same numbering as java.time.DayOfWeek.getValue().
	 */
	public int getDayOfWeek() {
		return dayOfWeek;
	}
}
