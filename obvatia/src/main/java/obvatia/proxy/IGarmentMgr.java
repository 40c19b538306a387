package obvatia.proxy;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.delivery.InternetOrder;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.product.Activity;
import obvatia.bl.product.ProductGroup;
import obvatia.dto.customer.WebCustomerBudgetPrice;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.Garment;
import obvatia.bl.garment.GarmentDispenser;
import obvatia.bl.garment.StandardInventory;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.product.Product;
import obvatia.bl.product.Supplier;
import java.util.List;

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

	/**
	 * Stores a new locker. getLocker by bank and locker returns null when the customer has no such
	 * locker at the delivery point.
	 */
	void addLocker(Locker locker) throws ServerArchipelException;

	/**
	 * Saves the changes to a locker that is already stored.
	 */
	void updateLocker(Locker locker) throws ServerArchipelException;

	/**
	 * Removes the locker with the ID.
	 */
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

	/**
	 * The customer's wearer employment with the ID. The customer ID goes with the employment ID,
	 * as it does with the work order ID in getWorkOrderForWEB.
	 */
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
	 * mails the customer's internet orders to the web user, as the web order report lays them out
	 *
	 * @param date as 20261231
	 */
	void sendInternetOrderViaEmail(Customer customer, ArrayList<InternetOrder> orders, long webUserID, boolean perDepartment, boolean withLines,
			long date, int viewOption, boolean withFixedLines, boolean withCountedLines, boolean productDescriptionOnly) throws ServerArchipelException;
	<T extends PersistentObject> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

	/** stores a new wearer with its employments, returns its ID */
	long addWearer(Wearer wearer) throws ServerArchipelException;

	/**
	 * saves the wearer with its employments
	 *
	 * @param changeDateInactive true: its employments end when it does
	 * @param releaseLockers true: its employments give up their lockers
	 */
	void updateWearer(Wearer wearer, boolean changeDateInactive, long webUserID, boolean releaseLockers) throws ServerArchipelException;

	/**
	 * stores a new employment of a wearer, returns its ID
	 *
	 * @throws LockerAlreadyExistsException when its locker is another employment's
	 */
	long addWearerEmployment(WearerEmployment wearerEmployment) throws ServerArchipelException;

	/** false when the employment may not be removed (it holds inventory or garments) */
	boolean checkIfDeleteWearerEmployment(long wearerEmploymentID) throws ServerArchipelException;

	/**
	 * Removes the employment with the ID. checkIfDeleteWearerEmployment returns false beforehand
	 * when the employment holds inventory or garments and may not be removed.
	 */
	void deleteWearerEmployment(long wearerEmploymentID) throws ServerArchipelException;

	/** false when the employment has work orders not yet done, and may not be moved */
	boolean checkIfExistsPendingWorkOrders(long wearerEmploymentID) throws ServerArchipelException;

	/** the customer's locker in the bank at the delivery point, or null */
	Locker getLocker(String bank, String locker, long customerID, long deliveryPointID) throws ServerArchipelException;

	/**
	 * The locker with the ID. The other getLocker finds one by bank, locker, customer and delivery
	 * point, and returns null when there is none.
	 */
	Locker getLocker(long lockerID) throws ServerArchipelException;

	/**
	 * the banks of the customer's lockers
	 *
	 * @param deliveryPointID -1 for all
	 */
	List<String> getAllBanksForCustomer(long customerID, boolean onlyFree, long deliveryPointID) throws ServerArchipelException;

	/** the employment's inventories with their products described in the language */
	ArrayList<WearerInventory> getAllWearerInventoriesForWEB(long customerID, long wearerEmploymentID, long languageID) throws ServerArchipelException;

	/**
	 * Every wearer inventory that meets the criteria.
	 */
	ArrayList<WearerInventory> getAllWearerInventorys(SelectionCriteria criteria) throws ServerArchipelException;

	/**
	 * The inventory with the ID. The other overload looks one up by employment, product and size,
	 * and returns null when there is none.
	 */
	WearerInventory getWearerInventory(long wearerInventoryID) throws ServerArchipelException;

	/** the employment's inventory of the product in the size, or null */
	WearerInventory getWearerInventory(long wearerEmploymentID, long productID, long sizeID) throws ServerArchipelException;

	/** stores a new inventory, returns its ID; dates as 20261231 */
	long addWearerInventory(long wearerEmploymentID, long productID, long sizeID, long finishingMethodID, long emblemTemplateID, int changesPerWeek,
			int maxInventory, String remark, boolean fromWeb, int dispenseCredit, long dateActive, long dateInactive, long modification1ID,
			long modification2ID, long modification3ID) throws ServerArchipelException;

	/** changes an inventory; dates as 20261231 */
	void updateWearerInventory(long wearerInventoryID, long emblemTemplateID, int changesPerWeek, int maxInventory, String remark, boolean fromWeb,
			int dispenseCredit, long dateActive, long dateInactive, long modification1ID, long modification2ID, long modification3ID, long sizeID)
			throws ServerArchipelException;

	/** ends the inventories on the date, as 20261231 */
	void updateWearerInventoriesDateInactive(List<Long> wearerInventoryIDs, long dateInactive) throws ServerArchipelException;

	/** the products the customer's wearers (of the function, -1 for any) may hold, described in the language */
	ArrayList<Product> getGarmentsForWEB(long customerID, long wearerFunctionID, long languageID) throws ServerArchipelException;

	/**
	 * the first of the products (IDs separated by commas) that the employment holds no inventory of, or -1
	 *
	 * @param wearerFunctionID -1 for any
	 */
	long getFirstProductWithoutInvLine(long wearerEmploymentID, String productIDs, int wearerFunctionID) throws ServerArchipelException;

	/** the function's inventory of the product, or null */
	StandardInventory getStandardInventory(long wearerFunctionID, long productID) throws ServerArchipelException;

	/** the employment holds every product its function prescribes */
	boolean isWearerInventoryWFComplete(long wearerEmploymentID, long wearerFunctionID) throws ServerArchipelException;

	/** the emblem the customer puts on the product in the size for the function, or null */
	EmblemTemplate getDefaultEmblemTemplate(long customerID, long wearerFunctionID, long productID, long sizeID) throws ServerArchipelException;

	/**
	 * The emblem templates that meet the criteria.
	 */
	ArrayList<EmblemTemplate> getAllEmblemTemplatesInfo(SelectionCriteria criteria) throws ServerArchipelException;

	/** work orders not yet done wait for the product in the size (workOrderStatus -1 for any) */
	boolean existsOutstandingWorkOrders(long wearerEmploymentID, long productID, long sizeID, int workOrderStatus) throws ServerArchipelException;

	/** the inventory was replaced by others not yet in use */
	boolean hasWearerInventorySubstitutes(long wearerInventoryID) throws ServerArchipelException;

	/**
	 * the employment's garment budget: [0] its total, [1] what it holds, [2] what it has spent
	 *
	 * @param from as 20261231
	 */
	long[] getWearerActualBudget(long wearerEmploymentID, long from, long to) throws ServerArchipelException;

	/** the lines of the employment's work orders not yet done */
	List<WorkOrderLine> getWorkOrderLinesAmounts(long wearerEmploymentID) throws ServerArchipelException;

	/** the supplier of the product, or null */
	Supplier getSupplierInfo(long productID) throws ServerArchipelException;

	/** the supplier's size chart, or null */
	byte[] getSizePdfFile(long supplierID) throws ServerArchipelException;

	/** how many documents the product's supplier has */
	int countSupplierDocuments(long productID) throws ServerArchipelException;

	/** the ID of the customer's wearer with the number, or -1 */
	long getWearerByNumber(long customerID, long wearerNumber) throws ServerArchipelException;

	/** the lowest wearer number the customer has not given */
	long getFirstFreeWearerNumber(long customerID) throws ServerArchipelException;

	/** the number after the customer's highest wearer number */
	long getMaxWearerNumber(long customerID) throws ServerArchipelException;

	/** the employment's inventories that the customer has no terms for (with the finishing method too if checkFinishingMethod) */
	ArrayList<WearerInventory> checkWearerInventoriesForMoveWearer(long wearerEmploymentID, long customerID, boolean checkFinishingMethod)
			throws ServerArchipelException;

	/** how many budget transactions the employment has */
	int getNumberWearerBudgetTransRecords(long wearerEmploymentID) throws ServerArchipelException;

	/** the wearer has garments its customer owns, in the employment of the sequence number */
	boolean existsCustomerOwnedGarmentsPerWearer(long wearerID, short sequenceNumber) throws ServerArchipelException;

	/** the employment's garments in circulation that carry a flag */
	ArrayList<Garment> getGarmentsInCirc(long wearerEmploymentID) throws ServerArchipelException;

	/**
	 * moves the wearer's employment to the customer, distribution point, function and locker, dispenser or delivery point
	 *
	 * @param deliveryPointID -1 with a dispenser
	 * @param flagID -1 for none
	 */
	void moveWearer(long wearerID, long wearerEmploymentID, long customerID, Long wearerNumber, String adminNumber, long newWearerID,
			DistributionPoint distributionPoint, WearerFunction wearerFunction, long cupboardLockerID, long lockerID, GarmentDispenser garmentDispenser,
			long deliveryPointID, Long reasonCodeID, long flagID, ArrayList<?> inventoriesOtherFinishing, int moveDate, ArrayList<?> garments)
			throws ServerArchipelException;

	/** makes a work order for the inventories, needed on the date (as 20261231); returns its ID */
	long createWorkOrderForWEB(long wearerEmploymentID, ArrayList<Long> wearerInventoryIDs, long neededDate, String referenceNumber, long webUserID)
			throws ServerArchipelException;

	/** the garments of the wearer's employments */
	ArrayList<Garment> getWearerGarmentsForWEB(long wearerID) throws ServerArchipelException;

	/** the garments of the customer's wearers whose code contains the text (all for a blank one) */
	ArrayList<Garment> getCustomerGarmentsForWEB(long customerID, String code) throws ServerArchipelException;

	/**
	 * the flags of a level (1: wearers, 4: clients) that a web user may set, described in the language
	 *
	 * @param withAutoFlags true: the automatic flags too
	 */
	ArrayList<Flag> getAllFlagsForWeb(int flagType, long languageID, boolean withAutoFlags) throws ServerArchipelException;
}
