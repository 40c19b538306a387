package obvatia.proxy;

import obvatia.exceptions.ServerArchipelException;
import obvatia.bl.garment.WearerInventory;

/**
 * what the laundry agreed with its customers: when it visits them and delivers
 */
public interface IContractMgr {

	/**
	 * the first day, from the date on, that the customer is visited and delivered, as 20261231
	 *
	 * @param date as 20261231
	 * @param distributionPointID -1 for any
	 * @param route -1 for any
	 * @param forOrder true: a day an order can be delivered on
	 * @param onlyRoute true: only the days of the route
	 * @param productID 0 for any
	 * @param deliveryPointID -2 for any
	 */
	long getNextDeliveryDate(long date, long customerID, long distributionPointID, int route, boolean forOrder, boolean onlyRoute, long productID,
			long deliveryPointID) throws ServerArchipelException;

	/**
	 * @param date as 20261231
	 * @param forOrder true: a visit an order can be delivered with
	 */
	boolean isCustomerVisited(long date, long customerID, boolean forOrder) throws ServerArchipelException;

	/** an open work order line waits for a piece of the inventory */
	boolean existsWorkOrderLine(WearerInventory wearerInventory) throws ServerArchipelException;
}
