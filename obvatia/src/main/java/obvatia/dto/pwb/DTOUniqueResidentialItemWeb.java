/*
 * carries a residential item as the portal lists it, flattened to plain values. The constructor
 * fills the ID, code, client ID, product, status, stay and last change. The client number, client
 * name and finishing method are set afterward through setters.
 */
package obvatia.dto.pwb;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * a residential item as the portal lists it: its ID code, client, product and where it is
 */
public class DTOUniqueResidentialItemWeb extends PersistentObject {

	private String primaryID;
	/**
	 * clientID and clientNumber are two separate longs; either one reads 0 while it is unset.
	 */
	private long clientID;
	private long clientNumber;
	private String clientName;
	private String productCode;
	private String productDesc;
	private String finishingMethodDesc;
	private String statusDescription;
	private String stayDescription;
	private Date lastChangeDate;

	/**
	 * clientNumber, clientName and finishingMethodDesc are not taken here; they stay 0 or null
	 * until their setters are called.
	 */
	public DTOUniqueResidentialItemWeb(long ID, String primaryID, long clientID, String productCode, String productDesc,
			String statusDescription, String stayDescription, Date lastChangeDate) {
		// Java requires this call to come first; it passes the ID up to PersistentObject.
		super(ID);
		this.primaryID = primaryID;
		this.clientID = clientID;
		this.productCode = productCode;
		this.productDesc = productDesc;
		this.statusDescription = statusDescription;
		this.stayDescription = stayDescription;
		this.lastChangeDate = lastChangeDate;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public long getClientID() {
		return clientID;
	}

	public void setClientID(long clientID) {
		this.clientID = clientID;
	}

	public long getClientNumber() {
		return clientNumber;
	}

	public void setClientNumber(long clientNumber) {
		this.clientNumber = clientNumber;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getFinishingMethodDesc() {
		return finishingMethodDesc;
	}

	public void setFinishingMethodDesc(String finishingMethodDesc) {
		this.finishingMethodDesc = finishingMethodDesc;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public String getStayDescription() {
		return stayDescription;
	}

	public Date getLastChangeDate() {
		return lastChangeDate;
	}
}
