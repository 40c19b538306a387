/*
 * Holds a wearer of one customer: number, names, sex, employee number and email, the flag on the
 * wearer with its start date, the name on emblems and the active dates. The employments live in a
 * list that starts empty and is handed out as is, so they are added through getWearerEmployments.
 * Most fields have a getter and a setter; the emblem name option and the change-date switch can
 * only be set here.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.util.ArrayList;
import java.sql.Date;

/**
 * a person who wears a customer's garments
 */
public class Wearer extends PersistentObject {

	private Customer customer;
	/**
	 * WearerEmployment.getDetailedNumber reads this at each call, as the 1001 in 1001/1.
	 */
	private long wearerNumber;
	private String searchName;
	private String fullName;
	/** M or F */
	private char sex;
	private String customerEmployeeNumber;
	private String emailAddress;
	private String firstName;
	private Flag flag;
	private Date flagStartDate;
	private String emblemName;
	/** which names the emblem shows */
	private int emblemNameOption;
	private String remark;
	private Date dateActive;
	private Date dateInactive;
	/** saving changes the end date of its employments and inventories too */
	private boolean changeDateInactive;
	/** the pool's wearer, who holds the garments no one wears */
	private boolean dummyForPool;
	/**
	 * The list is never replaced, so the one getWearerEmployments returns stays the wearer's own.
	 */
	private ArrayList<WearerEmployment> wearerEmployments = new ArrayList<>();

	public Customer getCustomer() {
		return customer;
	}

	public String getFullName() {
		return fullName;
	}

	public char getSex() {
		return sex;
	}

	public long getWearerNumber() {
		return wearerNumber;
	}

	public String getSearchName() {
		return searchName;
	}

	public String getCustomerEmployeeNumber() {
		return customerEmployeeNumber;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public ArrayList<WearerEmployment> getWearerEmployments() {
		return wearerEmployments;
	}

	/**
	 * Both constructors leave all fields but the empty employment list unset; the long one only
	 * passes the ID to PersistentObject.
	 */
	public Wearer() {
	}

	public Wearer(long ID) {
		super(ID);
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public Flag getFlag() {
		return flag;
	}

	public void setFlag(Flag flag) {
		this.flag = flag;
	}

	public Date getFlagStartDate() {
		return flagStartDate;
	}

	public void setFlagStartDate(Date flagStartDate) {
		this.flagStartDate = flagStartDate;
	}

	public String getEmblemName() {
		return emblemName;
	}

	public void setEmblemName(String emblemName) {
		this.emblemName = emblemName;
	}

	public void setEmblemNameOption(int emblemNameOption) {
		this.emblemNameOption = emblemNameOption;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public void setChangeDateInactive(boolean changeDateInactive) {
		this.changeDateInactive = changeDateInactive;
	}

	/**
	 * There is no setter, so pool status is read-only here.
	 */
	public boolean isDummyForPool() {
		return dummyForPool;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	/**
	 * Changing the number changes what each employment of this wearer returns from
	 * getDetailedNumber, since it reads the number at every call: setting 1001 to 1002 turns
	 * 1001/1 into 1002/1.
	 */
	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setSex(char sex) {
		this.sex = sex;
	}

	public void setCustomerEmployeeNumber(String customerEmployeeNumber) {
		this.customerEmployeeNumber = customerEmployeeNumber;
	}
}
