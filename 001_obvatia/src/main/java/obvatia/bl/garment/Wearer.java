package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.util.ArrayList;

/**
 * a person who wears a customer's garments
 */
public class Wearer extends PersistentObject {

	private Customer customer;
	private long wearerNumber;
	private String searchName;
	private String fullName;
	/** M or F */
	private String sex;
	private String customerEmployeeNumber;
	private String emailAddress;
	private ArrayList<WearerEmployment> wearerEmployments = new ArrayList<>();

	public Customer getCustomer() {
		return customer;
	}

	public String getFullName() {
		return fullName;
	}

	public String getSex() {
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
}
