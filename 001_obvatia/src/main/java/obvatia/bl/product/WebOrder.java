package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;

/**
 * an order that a web user enters for a delivery date
 */
public class WebOrder extends PersistentObject {

	private Customer customer;
	private WEBUser creationWebUser;
	/** 0 while not confirmed */
	private int status;

	public Customer getCustomer() {
		return customer;
	}

	public WEBUser getCreationWebUser() {
		return creationWebUser;
	}

	public int getStatus() {
		return status;
	}
}
