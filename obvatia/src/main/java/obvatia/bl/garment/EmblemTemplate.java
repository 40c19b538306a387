package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;

import java.util.ArrayList;

/**
 * an emblem a customer has put on its wearers' garments
 */
public class EmblemTemplate extends PersistentObject {

	private Customer customer;
	private String code;
	private String description;
	/** the products it is put on unless chosen otherwise */
	private ArrayList<Product> defaultProducts = new ArrayList<>();

	public EmblemTemplate() {
	}

	/**
	 * For an emblem known only by its ID. Its customer, code and description stay null until they
	 * are set.
	 */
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
