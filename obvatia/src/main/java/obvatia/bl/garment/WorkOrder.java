/*
 * Holds a work order for a wearer's employment: its customer, number, reason code and status, the
 * entry, needed, expected and completion dates, a reference, the customer's approval and its
 * lines. The employment, the approval and two boolean flags, selected and webCheckBoxEnabled, can
 * be set; the other fields are read through getters only.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Status;

import java.sql.Date;
import java.util.ArrayList;

/**
 * an order for a wearer's garments: its lines, why it was made, and its state (05: waiting for the customer's approval)
 */
public class WorkOrder extends PersistentObject {

	private Customer customer;
	private long workOrderNumber;
	private WearerEmployment wearerEmployment;
	private ReasonCode reasonCode;
	private Status status;
	private Date entryDate;
	private Date neededDate;
	/** the ABS max date while not known */
	private Date expectedCompleteDate;
	private Date completionDate;
	private String referenceNumber;
	/**
	 * The approval is a plain flag; setting it changes no status here, since status has no setter.
	 */
	private boolean approvedByCustomer;
	/**
	 * Starts as an empty list rather than null; the getter returns this list itself, so lines a
	 * caller adds to it belong to this order.
	 */
	private ArrayList<WorkOrderLine> allWorkOrderLines = new ArrayList<>();
	private boolean selected;
	private boolean webCheckBoxEnabled;

	public Customer getCustomer() {
		return customer;
	}

	public long getWorkOrderNumber() {
		return workOrderNumber;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public Status getStatus() {
		return status;
	}

	public Date getEntryDate() {
		return entryDate;
	}

	public Date getNeededDate() {
		return neededDate;
	}

	public Date getExpectedCompleteDate() {
		return expectedCompleteDate;
	}

	public Date getCompletionDate() {
		return completionDate;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public boolean isApprovedByCustomer() {
		return approvedByCustomer;
	}

	public void setApprovedByCustomer(boolean approvedByCustomer) {
		this.approvedByCustomer = approvedByCustomer;
	}

	public ArrayList<WorkOrderLine> getAllWorkOrderLines() {
		return allWorkOrderLines;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isWebCheckBoxEnabled() {
		return webCheckBoxEnabled;
	}

	public void setWebCheckBoxEnabled(boolean webCheckBoxEnabled) {
		this.webCheckBoxEnabled = webCheckBoxEnabled;
	}
}
