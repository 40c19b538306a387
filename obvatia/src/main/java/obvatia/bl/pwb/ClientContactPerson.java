/*
 * Holds a client's contact person: the client by ID, a number within that client, name, phone,
 * e-mail and address, and whether and how this person gets the client's invoices. Each field has a
 * getter and a setter.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Address;

/**
 * a person to contact for a client, numbered per client; one of them may get the client's invoices
 */
public class ClientContactPerson extends PersistentObject {

	private long clientID;
	private long number;
	/**
	 * Set so getName gives a string, not null, until setName stores another value, which may be
	 * null.
	 */
	private String name = "";
	private String phone;
	private String email;
	private Address address;
	/**
	 * The flag is kept per person; this class does not look at the client's other contact persons.
	 */
	private boolean invoiceContactPerson;
	/** 0 by post, 1 by e-mail */
	private int sendInvoiceBy;

	public ClientContactPerson(long ID) {
		super(ID);
	}

	public long getClientID() {
		return clientID;
	}

	public void setClientID(long clientID) {
		this.clientID = clientID;
	}

	public long getNumber() {
		return number;
	}

	public void setNumber(long number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public boolean isInvoiceContactPerson() {
		return invoiceContactPerson;
	}

	public void setInvoiceContactPerson(boolean invoiceContactPerson) {
		this.invoiceContactPerson = invoiceContactPerson;
	}

	public int getSendInvoiceBy() {
		return sendInvoiceBy;
	}

	public void setSendInvoiceBy(int sendInvoiceBy) {
		this.sendInvoiceBy = sendInvoiceBy;
	}
}
