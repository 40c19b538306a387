package obvatia.proxy;

import obvatia.bl.customer.DepartmentStockForWeb;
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
}
