package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * a client of a customer whose own garments the laundry washes, known by his number at the customer
 */
public class Client extends PersistentObject {

	private long clientNumber;
	private String name;
	/**
	 * The customer within which the client number is known.
	 */
	private Customer customer;

	public Client() {
	}

	public Client(long ID) {
		super(ID);
	}

	public long getClientNumber() {
		return clientNumber;
	}

	public void setClientNumber(long clientNumber) {
		this.clientNumber = clientNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	@Override
	public String toString() {
		// Gives "0 null" for a client with no number or name set, since the long defaults to 0.
		return clientNumber + " " + name;
	}
}
