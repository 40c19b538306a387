package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * a customer's category of client invoices; its default one is given to new clients
 */
public class ClientInvoiceCategory extends PersistentObject {

	private Customer customer;
	private String code;
	private String description;
	/**
	 * There is no setter, so which category is the default is only read here.
	 */
	private boolean defaultCategory;
	/** 0 when the invoices go to the customer, else to whom the client's billing info says */
	private int invoiceTo;

	public Customer getCustomer() {
		return customer;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public boolean isDefaultCategory() {
		return defaultCategory;
	}

	/**
	 * An int, while ClientBillingInfo keeps sendInvoiceTo as a byte.
	 */
	public int getInvoiceTo() {
		return invoiceTo;
	}
}
