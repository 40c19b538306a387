/*
 * ties a session on the web portal to the web user and to the customer chosen in it. Each field is
 * set through its setter after construction, and the numeric ID comes from PersistentObject.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;

/**
 * a web user's session on the portal, with the customer chosen in it
 */
public class WebUserSession extends PersistentObject {

	/**
	 * the session's identifier as text, separate from the numeric ID.
	 */
	private String webSessionID;
	private Customer customer;
	private WEBUser webUser;

	public String getWebSessionID() {
		return webSessionID;
	}

	public void setWebSessionID(String webSessionID) {
		this.webSessionID = webSessionID;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public WEBUser getWebUser() {
		return webUser;
	}

	public void setWebUser(WEBUser webUser) {
		this.webUser = webUser;
	}
}
