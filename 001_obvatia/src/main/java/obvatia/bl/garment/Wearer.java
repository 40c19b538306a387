package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;

/**
 * a person who wears a customer's garments
 */
public class Wearer extends PersistentObject {

	private long wearerNumber;
	private String searchName;
	private String customerEmployeeNumber;
	private String emailAddress;
	private ArrayList<WearerEmployment> wearerEmployments = new ArrayList<>();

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
