package obvatia.webportal.model.pwbresidential;

import obvatia.bl.customer.Address;
import obvatia.bl.pwb.ClientContactPerson;

import java.io.Serializable;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * a contact person of a client being added or changed
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class AddContactForm implements Serializable {

	/**
	 * Starts as a new contact with ID -1 and an empty Address, so the address fields never see a
	 * null.
	 */
	private ClientContactPerson contact = newContact();
	/** 1 when the contact is entered with the client's invoicing */
	private int mode;
	/** whether the contact got the invoices before the change */
	private boolean invoiceContactPersonInitialValue;

	/**
	 * Static so the field initializer above can call it.
	 */
	private static ClientContactPerson newContact() {
		ClientContactPerson contact = new ClientContactPerson(-1L);
		contact.setAddress(new Address());
		return contact;
	}

	public ClientContactPerson getContact() {
		return contact;
	}

	public void setContact(ClientContactPerson contact) {
		this.contact = contact;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isInvoiceContactPersonInitialValue() {
		return invoiceContactPersonInitialValue;
	}

	public void setInvoiceContactPersonInitialValue(boolean invoiceContactPersonInitialValue) {
		this.invoiceContactPersonInitialValue = invoiceContactPersonInitialValue;
	}
}
