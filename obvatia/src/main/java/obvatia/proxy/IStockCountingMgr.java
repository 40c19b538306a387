package obvatia.proxy;

import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.bl.delivery.InternetOrder;
import obvatia.bl.delivery.StockCountScheduleWeb;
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

	/** the customer's stock counts to come and past, the latest first */
	ArrayList<StockCountScheduleWeb> getStockCountSchedulesForWeb(long customerID) throws ServerArchipelException;

	/**
	 * the customer's orders of the count date, one for each distribution point that has products, made where there are none yet;
	 * each department and distribution point comes with the status of its order
	 *
	 * @param countDate as 20261231
	 */
	ArrayList<DepartmentStockForWeb> generateInternetOrdersAndGetDepartments(long customerID, long scheduleID, long countDate, long webUserID,
			long customerLanguageID, long plantLanguageID) throws ServerArchipelException;

	/**
	 * counted orders that were not confirmed: those of earlier counts, or those of this count that another web user counted
	 *
	 * @param delete false: only tells of them
	 * @return what is or was to delete, null when there is nothing
	 */
	String deleteNotConfirmedForCustomer(long customerID, long countDate, boolean delete, boolean countedByOthers, long scheduleID, long webUserID)
			throws ServerArchipelException;

	/** deletes the orders of earlier counts that were never counted */
	void deleteNotProcessedForCustomer(long customerID, long scheduleID, long webUserID, long countDate) throws ServerArchipelException;

	/**
	 * the order of the count date for the distribution point, or null
	 *
	 * @param orderTypes what the customer orders on the web, as 1,2,3: linen, garments, sales items
	 */
	InternetOrder getInternetOrderForDistributionPoint(long countDate, long customerID, long departmentID, long distributionPointID, String orderTypes,
			int deliveryDayDetermination) throws ServerArchipelException;

	/** saves the counts of the order's lines: the order is counted */
	void updateInternetOrdersForWeb(InternetOrder order) throws ServerArchipelException;

	/** the order of the count date for the distribution point is not counted any more */
	void clearCountsForDepartment(long customerID, long departmentID, long distributionPointID, long countDate) throws ServerArchipelException;

	/**
	 * confirms the orders given, or else the customer's counted orders that the other arguments choose, and returns them
	 *
	 * @param mode AUTOCONFIRM: as the web user confirms them
	 */
	ArrayList<InternetOrder> generateAndProcessInternetOrders(long countDate, long departmentID, long distributionPointID, long scheduleID,
			String orderTypes, long customerID, String mode, long webUserID, ArrayList<InternetOrder> orders) throws ServerArchipelException;

	/** the orders are counted without quantities: nothing is ordered for them */
	void skipOrders(ArrayList<Long> internetOrderIDs) throws ServerArchipelException;
}
