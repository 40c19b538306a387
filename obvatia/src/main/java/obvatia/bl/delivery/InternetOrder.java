/*
 * Holds one web stock-count order of a customer's department: which distribution point counted on
 * which date, how far the order has got, the web user who counted it last and its order lines. The
 * constructor fixes the four key fields and starts the status at 1, not counted. Later steps come
 * only through setStatus, which takes any int as given.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;

import java.sql.Date;
import java.util.ArrayList;

/**
 * an order of a customer's department, made from its stock count on the web
 */
public class InternetOrder extends PersistentObject {

	/**
	 * Matches code 2 of the status list; a new order starts one step earlier, at 1.
	 */
	public static final int STATUS_COUNTED = 2;

	private Customer customer;
	private Date countDate;
	private long departmentID;
	private long distributionPointID;
	/** 1 not counted, 2 counted, 3 confirmed, 4 packing in progress, 5 packing completed */
	private int status;
	private String statusText;
	/** who counted it last */
	private WEBUser webUser;
	private ArrayList<InternetOrderLine> internetOrderLines = new ArrayList<>();

	public InternetOrder(Customer customer, Date countDate, long departmentID, long distributionPointID) {
		this.customer = customer;
		this.countDate = countDate;
		this.departmentID = departmentID;
		this.distributionPointID = distributionPointID;
		this.status = 1;
	}

	public Customer getCustomer() {
		return customer;
	}

	public Date getCountDate() {
		return countDate;
	}

	public long getDepartmentID() {
		return departmentID;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public WEBUser getWebUser() {
		return webUser;
	}

	public void setWebUser(WEBUser webUser) {
		this.webUser = webUser;
	}

	/**
	 * The list is the live one and is never replaced, so lines are added to the order through it.
	 */
	public ArrayList<InternetOrderLine> getInternetOrderLines() {
		return internetOrderLines;
	}
}
