package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * a wearer's employment with a customer
 */
public class WearerEmployment extends PersistentObject {

	private Customer customer;
	private Wearer wearer;

	public Customer getCustomer() {
		return customer;
	}

	public Wearer getWearer() {
		return wearer;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}
}
