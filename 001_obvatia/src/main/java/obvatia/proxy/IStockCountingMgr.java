package obvatia.proxy;

import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.bl.product.WebOrder;
import obvatia.bl.product.WebOrderLine;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.Date;

/**
 * stock counts of customers' departments and the orders made of them
 */
public interface IStockCountingMgr {

	/** the web user's customers that have counted internet orders still to confirm */
	ArrayList<String> getCountedInternetOrderCustomersForLogOff(long webUserID) throws ServerArchipelException;

	/** the customers with web orders that the web user entered and did not confirm */
	ArrayList<String> getCountedWebOrderCustomersForLogOff(long webUserID) throws ServerArchipelException;

	/** the customer's departments and distribution points, with the quantities of the stock count of the date still to allocate */
	ArrayList<DepartmentStockForWeb> getDepartmentStocksToAllocate(long customerID, Date date) throws ServerArchipelException;

	/** the customer's web orders, the latest delivery date first */
	ArrayList<WebOrder> getAllWebOrdersForOrderByDatePage(long customerID, long languageID, long plantID) throws ServerArchipelException;

	/** the number the next web order of the business unit gets */
	long getNextIDForWebOrder(long businessUnitID) throws ServerArchipelException;

	/** stores a new web order and returns it with its ID */
	WebOrder createWebOrder(WebOrder webOrder) throws ServerArchipelException;

	/** @param deliveryDate as 20261231 */
	void updateInfoForWebOrder(long webOrderID, long webUserID, long deliveryDate, String customerReference) throws ServerArchipelException;

	/**
	 * the web order the user entered for the customer and delivery date, or -1
	 *
	 * @param deliveryDate as 20261231
	 */
	long getWebOrderIDForDeliveryDate(long customerID, long webUserID, long deliveryDate) throws ServerArchipelException;

	/** the departments and distribution points a web order of the customer is for, each with what is ordered for it (status 2) or not (1) */
	ArrayList<DepartmentStockForWeb> getWebOrderDepartments(long customerID, long webOrderID) throws ServerArchipelException;

	/** the web order's lines for the distribution point: one for each of its products */
	ArrayList<WebOrderLine> getWebOrderLines(long webOrderID, long distributionPointID) throws ServerArchipelException;

	/** saves the quantities of the lines */
	void updateWebOrdersByDate(ArrayList<WebOrderLine> lines) throws ServerArchipelException;
}
