package obvatia.webportal.model;

import obvatia.bl.customer.Customer;

import java.util.ArrayList;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

/**
 * what a web user logs in with, and the customers he may then choose from
 */
@SuppressWarnings("serial")
@Named
@SessionScoped
public class LoginBean extends GenericForm<Customer> {

	private String loginName;
	private String password;
	/**
	 * Starts empty, not null, so the list can be read before a login fills it; setCustomers puts
	 * the given list in its place.
	 */
	private ArrayList<Customer> customers = new ArrayList<>();

	/** the customers come with the login */
	@Override
	public void initSearchModel() {
	}

	/**
	 * The export title and file name are fixed, since this form only ever lists the customers of
	 * one login.
	 */
	@Override
	public String getExportFilename() {
		return "customerselection";
	}

	@Override
	public String getExportTitle() {
		return "Customers";
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public ArrayList<Customer> getCustomers() {
		return customers;
	}

	public void setCustomers(ArrayList<Customer> customers) {
		this.customers = customers;
	}
}
