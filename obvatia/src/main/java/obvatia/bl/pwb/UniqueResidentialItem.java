/*
 * holds one residential item: its ID code, client, current and last status and stay with their
 * change times, business unit, price, remark, and counts of washes, rewashes and repairs. The
 * no-argument constructor leaves the ID to PersistentObject, and the other constructor passes the
 * ID up. UniqueResidentialItemProduct extends this class with the product assignment.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * a residential item: a client's own piece, known by the ID code on its label
 */
public class UniqueResidentialItem extends PersistentObject {

	/**
	 * the label's ID code, read and written through getPrimaryid and setPrimaryid.
	 */
	private String primaryid;
	private int sequenceNumber;
	private ClientResident client;
	private Date printDate;
	/**
	 * status and lastStatus are set separately: no setter moves the old status into lastStatus or
	 * stamps statusChangeDate, so a caller that changes the status must set all three.
	 */
	private Status status;
	private Status lastStatus;
	private Timestamp statusChangeDate;
	/**
	 * in the same way, stay, lastStay and lastStayDate are each set on their own.
	 */
	private Stay stay;
	private Stay lastStay;
	private Timestamp lastStayDate;
	/**
	 * a java.sql.Date, so it holds a day only, while statusChangeDate and lastStayDate are
	 * Timestamps that carry the time as well.
	 */
	private Date lastChangeDate;
	private BusinessUnit businessunit;
	/**
	 * kept exactly as given, with no bounds check, so zero or a negative value is stored too.
	 */
	private double price;
	private String remark;
	private long systemUserID;
	/**
	 * each counter is replaced whole by its setter; no method here adds one to it.
	 */
	private int numberOfWashes;
	private int numberOfRewashes;
	private int numberOfRepairs;

	public UniqueResidentialItem() {
	}

	public UniqueResidentialItem(long ID) {
		super(ID);
	}

	public String getPrimaryid() {
		return primaryid;
	}

	public void setPrimaryid(String primaryid) {
		this.primaryid = primaryid;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public ClientResident getClient() {
		return client;
	}

	public void setClient(ClientResident client) {
		this.client = client;
	}

	public void setPrintDate(Date printDate) {
		this.printDate = printDate;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setLastStatus(Status lastStatus) {
		this.lastStatus = lastStatus;
	}

	public void setStatusChangeDate(Timestamp statusChangeDate) {
		this.statusChangeDate = statusChangeDate;
	}

	public Stay getStay() {
		return stay;
	}

	public void setStay(Stay stay) {
		this.stay = stay;
	}

	public void setLastStay(Stay lastStay) {
		this.lastStay = lastStay;
	}

	public void setLastStayDate(Timestamp lastStayDate) {
		this.lastStayDate = lastStayDate;
	}

	public Date getLastChangeDate() {
		return lastChangeDate;
	}

	public void setLastChangeDate(Date lastChangeDate) {
		this.lastChangeDate = lastChangeDate;
	}

	public BusinessUnit getBusinessunit() {
		return businessunit;
	}

	public void setBusinessunit(BusinessUnit businessunit) {
		this.businessunit = businessunit;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSystemUserID(long systemUserID) {
		this.systemUserID = systemUserID;
	}

	public void setNumberOfWashes(int numberOfWashes) {
		this.numberOfWashes = numberOfWashes;
	}

	public void setNumberOfRewashes(int numberOfRewashes) {
		this.numberOfRewashes = numberOfRewashes;
	}

	public void setNumberOfRepairs(int numberOfRepairs) {
		this.numberOfRepairs = numberOfRepairs;
	}
}
