package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * a person who wears a customer's garments
 */
public class Wearer extends PersistentObject {

	private String emailAddress;

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}
