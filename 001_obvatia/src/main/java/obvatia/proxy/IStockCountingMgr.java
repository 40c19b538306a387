package obvatia.proxy;

import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * stock counts of customers' departments and the orders made of them
 */
public interface IStockCountingMgr {

	/** the web user's customers that have counted internet orders still to confirm */
	ArrayList<String> getCountedInternetOrderCustomersForLogOff(long webUserID) throws ServerArchipelException;

	/** the customers with web orders that the web user entered and did not confirm */
	ArrayList<String> getCountedWebOrderCustomersForLogOff(long webUserID) throws ServerArchipelException;
}
