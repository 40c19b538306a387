/*
 * the lines of a postal address. Every field starts as an empty string, so an address that is
 * never filled in returns empty strings rather than null, though a setter may still store null.
 */
package obvatia.bl.customer;

import java.io.Serializable;

/**
 * a postal address
 */
public class Address implements Serializable {

	private String street = "";
	private String street2 = "";
	private String zipCode = "";
	private String city = "";
	/**
	 * the state or region line, empty until it is set.
	 */
	private String state = "";

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreet2() {
		return street2;
	}

	public void setStreet2(String street2) {
		this.street2 = street2;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
