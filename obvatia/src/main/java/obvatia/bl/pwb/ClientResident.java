/*
 * Extends Client with a care-home resident's data: names for search and labels, a public service
 * number, e-mail and birth date, the dateActive, dateInactive and deceseadDate dates, the
 * department room, client category, billing info and flag, and the contact persons. It also
 * records systemUserID and a timestamp. Each field has a getter and setter, except presortNumber,
 * which can only be set.
 */
package obvatia.bl.pwb;

import obvatia.bl.garment.Flag;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * a resident of a care home: a client living in one of the customer's department rooms, invoiced as his billing info says
 */
public class ClientResident extends Client {

	private String searchName;
	private String labelName;
	private String publicServiceNumber;
	private String email;
	private Date birthDate;
	/**
	 * dateActive, dateInactive and deceseadDate are java.sql.Date days without time; no order
	 * among them is checked here.
	 */
	private Date dateActive;
	private Date dateInactive;
	/** the last day the laundry serves a resident who left */
	private Date deceseadDate;
	private boolean laundryServicesParticipant;
	/**
	 * No getter exists here, so presortNumber is written through this class but not read back by
	 * it.
	 */
	private int presortNumber;
	private DepartmentRoom departmentRoom;
	private ClientCategory clientCategory;
	/**
	 * Held by reference: changes made through getBillingInfo reach this resident's object, and
	 * setBillingInfo replaces it whole.
	 */
	private ClientBillingInfo billingInfo;
	private Flag flag;
	/**
	 * ClientBillingInfo has its own systemUserID and timestamp, kept apart from these two.
	 */
	private long systemUserID;
	private Timestamp timestamp;
	/**
	 * Not initialised, so getAllContactPersons gives null until setAllContactPersons stores a
	 * list; the setter keeps the caller's list itself, so its later changes show here.
	 */
	private ArrayList<ClientContactPerson> allContactPersons;

	public ClientResident() {
	}

	public ClientResident(long ID) {
		// Goes through Client(long), which passes the ID on to PersistentObject.
		super(ID);
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getPublicServiceNumber() {
		return publicServiceNumber;
	}

	public void setPublicServiceNumber(String publicServiceNumber) {
		this.publicServiceNumber = publicServiceNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	public Date getDeceseadDate() {
		return deceseadDate;
	}

	public void setDeceseadDate(Date deceseadDate) {
		this.deceseadDate = deceseadDate;
	}

	public boolean isLaundryServicesParticipant() {
		return laundryServicesParticipant;
	}

	public void setLaundryServicesParticipant(boolean laundryServicesParticipant) {
		this.laundryServicesParticipant = laundryServicesParticipant;
	}

	public void setPresortNumber(int presortNumber) {
		this.presortNumber = presortNumber;
	}

	public DepartmentRoom getDepartmentRoom() {
		return departmentRoom;
	}

	public void setDepartmentRoom(DepartmentRoom departmentRoom) {
		this.departmentRoom = departmentRoom;
	}

	public ClientCategory getClientCategory() {
		return clientCategory;
	}

	public void setClientCategory(ClientCategory clientCategory) {
		this.clientCategory = clientCategory;
	}

	public ClientBillingInfo getBillingInfo() {
		return billingInfo;
	}

	public void setBillingInfo(ClientBillingInfo billingInfo) {
		this.billingInfo = billingInfo;
	}

	public Flag getFlag() {
		return flag;
	}

	public void setFlag(Flag flag) {
		this.flag = flag;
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

	public ArrayList<ClientContactPerson> getAllContactPersons() {
		return allContactPersons;
	}

	public void setAllContactPersons(ArrayList<ClientContactPerson> allContactPersons) {
		this.allContactPersons = allContactPersons;
	}
}
