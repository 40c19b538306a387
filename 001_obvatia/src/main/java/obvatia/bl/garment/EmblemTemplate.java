package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * an emblem a customer has put on its wearers' garments
 */
public class EmblemTemplate extends PersistentObject {

	private Customer customer;
	private String code;
	private String description;

	public EmblemTemplate() {
	}

	public EmblemTemplate(long ID) {
		super(ID);
	}

	public Customer getCustomer() {
		return customer;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
