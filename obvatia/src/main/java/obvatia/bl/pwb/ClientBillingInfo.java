package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * how a client is invoiced: to whom (0 the customer, 1 a contact person, 2 the client) and by what (0 post, 1 e-mail)
 */
public class ClientBillingInfo extends PersistentObject {

	/**
	 * A byte for 0 to 2, while sendInvoiceBy is an int for 0 or 1; neither setter checks the
	 * range.
	 */
	private byte sendInvoiceTo;
	private int sendInvoiceBy;
	/** labels the client gets free of charge */
	private int labelsFreeOfCharge;
	private ClientInvoiceCategory invoiceCategory;
	/**
	 * The caller sets these; nothing here fills them in when another field changes.
	 */
	private long systemUserID;
	private Timestamp timestamp;

	public byte getSendInvoiceTo() {
		return sendInvoiceTo;
	}

	public void setSendInvoiceTo(byte sendInvoiceTo) {
		this.sendInvoiceTo = sendInvoiceTo;
	}

	public int getSendInvoiceBy() {
		return sendInvoiceBy;
	}

	public void setSendInvoiceBy(int sendInvoiceBy) {
		this.sendInvoiceBy = sendInvoiceBy;
	}

	public void setLabelsFreeOfCharge(int labelsFreeOfCharge) {
		this.labelsFreeOfCharge = labelsFreeOfCharge;
	}

	public ClientInvoiceCategory getInvoiceCategory() {
		return invoiceCategory;
	}

	public void setInvoiceCategory(ClientInvoiceCategory invoiceCategory) {
		this.invoiceCategory = invoiceCategory;
	}

	public long getSystemUserID() {
		return systemUserID;
	}

	public void setSystemUserID(long systemUserID) {
		this.systemUserID = systemUserID;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}
}
