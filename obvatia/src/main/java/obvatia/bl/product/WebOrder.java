/*
 * Holds a web order's header: its customer and number, the delivery date with its change deadline,
 * a customer reference, the business unit that processes it, the creating user and a second user,
 * and a status with a text. The processing unit, the overrule flag, the entry date and webUser
 * have setters but no getters here.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * an order that a web user enters for a delivery date, by department
 */
public class WebOrder extends PersistentObject {

	private Customer customer;
	private long webOrderNumber;
	/**
	 * deliveryDate is a java.sql.Date, a day only, while deadline is a Timestamp and so can fall
	 * at any moment of a day.
	 */
	private Date deliveryDate;
	/** the last moment the order can be changed for its delivery date */
	private Timestamp deadline;
	private String customerReference;
	private BusinessUnit processingBusinessUnit;
	/** Y: the order replaces the standard delivery */
	private String overruleDelStd;
	private Date orderEntryDate;
	private WEBUser creationWebUser;
	/**
	 * webUser is separate from creationWebUser, so the user who made the order stays recorded when
	 * webUser is set.
	 */
	private WEBUser webUser;
	/** 0 while not confirmed, 1 confirmed */
	private int status;
	/**
	 * statusText is held apart from status; setting one does not change the other, so a caller
	 * must keep them in step.
	 */
	private String statusText;

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public long getWebOrderNumber() {
		return webOrderNumber;
	}

	public void setWebOrderNumber(long webOrderNumber) {
		this.webOrderNumber = webOrderNumber;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public Timestamp getDeadline() {
		return deadline;
	}

	public void setDeadline(Timestamp deadline) {
		this.deadline = deadline;
	}

	public String getCustomerReference() {
		return customerReference;
	}

	public void setCustomerReference(String customerReference) {
		this.customerReference = customerReference;
	}

	public void setProcessingBusinessUnit(BusinessUnit processingBusinessUnit) {
		this.processingBusinessUnit = processingBusinessUnit;
	}

	public void setOverruleDelStd(String overruleDelStd) {
		this.overruleDelStd = overruleDelStd;
	}

	public void setOrderEntryDate(Date orderEntryDate) {
		this.orderEntryDate = orderEntryDate;
	}

	public WEBUser getCreationWebUser() {
		return creationWebUser;
	}

	public void setCreationWebUser(WEBUser creationWebUser) {
		this.creationWebUser = creationWebUser;
	}

	public void setWebUser(WEBUser webUser) {
		this.webUser = webUser;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
}
