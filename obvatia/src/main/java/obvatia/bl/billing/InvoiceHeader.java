package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * an invoice, such as one of a client's
 */
public class InvoiceHeader extends PersistentObject {

	/**
	 * The client is held by ID only, not as a Customer.
	 */
	private long clientID;
	private long invoiceNumber;
	private Date invoiceDate;
	private double totalAmountExclVAT;
	private double payThisAmount;
	/** a figure the screen works out, such as the VAT */
	private double dummyDouble;

	public long getClientID() {
		return clientID;
	}

	public long getInvoiceNumber() {
		return invoiceNumber;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public double getTotalAmountExclVAT() {
		return totalAmountExclVAT;
	}

	public double getPayThisAmount() {
		return payThisAmount;
	}

	public double getDummyDouble() {
		return dummyDouble;
	}

	/**
	 * The only setter: other fields stay as loaded, only the screen's figure changes.
	 */
	public void setDummyDouble(double dummyDouble) {
		this.dummyDouble = dummyDouble;
	}
}
