/*
 * Holds a delivery note of a customer as loaded: its number, delivery date and reference, the
 * invoice and consignment note it belongs to (by their numbers, as text), how many containers went
 * and a remark. Only the reference number and the remark have setters; every other field is
 * read-only here.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;

/**
 * a delivery note: what was packed for a customer and delivered on a date; of origin 3 it is a correction ticket
 */
public class PackingNote extends PersistentObject {

	private Customer customer;
	private long noteNumber;
	private Date deliveryDate;
	private String referenceNumber;
	private String invoiceNumber;
	private String consignmentNoteNumber;
	/**
	 * 3 marks a correction ticket rather than a normal delivery note.
	 */
	private int origin;
	private int numberOfContainers;
	private String remark;

	public Customer getCustomer() {
		return customer;
	}

	public long getNoteNumber() {
		return noteNumber;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public String getConsignmentNoteNumber() {
		return consignmentNoteNumber;
	}

	public int getOrigin() {
		return origin;
	}

	public int getNumberOfContainers() {
		return numberOfContainers;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
