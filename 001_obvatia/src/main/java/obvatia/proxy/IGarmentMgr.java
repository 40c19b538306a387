package obvatia.proxy;

import obvatia.bl.garment.Flag;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.product.Activity;
import obvatia.bl.product.ProductGroup;
import obvatia.dto.customer.WebCustomerBudgetPrice;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * garments, their wearers and budgets
 */
public interface IGarmentMgr {

	/** the budgets of the customer's products, with their amounts */
	ArrayList<CustomerBudgetDefinition> getCustomerBudgetDefinitions(long customerID) throws ServerArchipelException;

	/**
	 * saves the amounts of a budget as their flags say: I inserts, U updates, D deletes
	 *
	 * @param tableName the table the amounts are kept in
	 */
	void updateAllPrices(long customerBudgetDefinitionID, ArrayList<WebCustomerBudgetPrice> prices, String tableName) throws ServerArchipelException;

	/**
	 * the customer's lockers at the delivery point
	 *
	 * @param deliveryPointID -1 for all
	 * @param lockerStatus a Locker status, or 0 for all
	 */
	ArrayList<Locker> getAllLockersForDeliveryPointAndCustomer(long customerID, long deliveryPointID, int lockerStatus) throws ServerArchipelException;

	/**
	 * a sub-customer's lockers at its main customer's delivery point
	 *
	 * @param customerID -1, or the sub-customer whose lockers are wanted besides the free ones
	 * @param wearerID -1, or the wearer whose locker is wanted besides the free ones
	 */
	ArrayList<Locker> getAllExternalLockersForDeliveryPointAndCustomer(long mainCustomerID, long deliveryPointID, long customerID, int lockerStatus,
			long wearerID) throws ServerArchipelException;

	void addLocker(Locker locker) throws ServerArchipelException;

	void updateLocker(Locker locker) throws ServerArchipelException;

	void deleteLocker(long lockerID) throws ServerArchipelException;

	/**
	 * the work orders that meet the criteria, with their wearers' employments; more than the
	 * server's most rows come cut off, as an incomplete ABSArrayList
	 *
	 * @param withLines true: with their lines
	 * @param countOnly true: only the number that meet the criteria, as the list's one Integer
	 */
	ArrayList<?> getCollectionForWeb(SelectionCriteria criteria, boolean withLines, long languageID, boolean countOnly) throws ServerArchipelException;

	/** the customer's work order with its lines */
	WorkOrder getWorkOrderForWEB(long customerID, long workOrderID, long languageID) throws ServerArchipelException;

	WearerEmployment getWearerEmploymentForWEB(long customerID, long wearerEmploymentID) throws ServerArchipelException;

	/** the customer approves the work orders */
	void updateApprovedByCustomer(ArrayList<Long> workOrderIDs) throws ServerArchipelException;

	/**
	 * the wearers' employments that meet the criteria; more than the server's most rows come cut
	 * off, as an incomplete ABSArrayList
	 *
	 * @param allCustomers true: of all the web user's customers
	 * @param filters null, or what to filter on (1 cost centers, 2 departments, 5 sex) and the IDs
	 *            (or quoted sexes) allowed, separated by commas
	 * @param withInventory true: with the employments' inventories
	 */
	ArrayList<WearerEmployment> getAllWearersForWEB(boolean allCustomers, long webUserID, SelectionCriteria criteria, ArrayList<Comparable> filters,
			long languageID, boolean withInventory) throws ServerArchipelException;

	/** every object of the class that meets the criteria */
	<T extends PersistentObject> ArrayList<T> genericGetAll(SelectionCriteria criteria, Class<T> type) throws ServerArchipelException;

	/** the product groups of the customers, described in the language (else the plant's) */
	ArrayList<ProductGroup> getProductGropusForMultipleCustomers(ArrayList<Long> customerIDs, long languageID, long plantLanguageID)
			throws ServerArchipelException;

	/** the customers' active activities, described in the language (else the plant's) */
	ArrayList<Activity> getAllActiveActivitiesPerCustomers(ArrayList<Long> customerIDs, long languageID, long plantLanguageID)
			throws ServerArchipelException;

	/**
	 * the flags of a level (4: clients) that a web user may set
	 *
	 * @param withAutoFlags true: the automatic flags too
	 */
	ArrayList<Flag> getAllFlagsForWeb(int flagType, long languageID, boolean withAutoFlags) throws ServerArchipelException;
}
