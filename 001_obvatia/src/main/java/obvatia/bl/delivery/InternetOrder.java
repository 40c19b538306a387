package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * an order of a customer's department, made from its stock count on the web
 */
public class InternetOrder extends PersistentObject {

	public static final int STATUS_COUNTED = 2;

	private Customer customer;
	/** 1 not counted, 2 counted, 3 confirmed, 4 packing in progress, 5 packing completed */
	private int status;

	public Customer getCustomer() {
		return customer;
	}

	public int getStatus() {
		return status;
	}
}
