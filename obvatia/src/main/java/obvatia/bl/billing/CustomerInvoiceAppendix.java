package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * a document sent with a customer's invoices
 */
public class CustomerInvoiceAppendix extends PersistentObject {

	/**
	 * The customer whose invoices carry the document; null until filled.
	 */
	private Customer customer;

	public Customer getCustomer() {
		return customer;
	}
}
