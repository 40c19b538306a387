package obvatia.proxy;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.WebMenuGroup;
import obvatia.bl.billing.CustomerInvoiceAppendix;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.delivery.ConsignmentNote;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.product.Product;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import obvatia.dto.pwb.DTOUniqueResidentialItemWeb;

/**
 * what the web portal reads and changes
 */
public interface IWebPortalMgr {

	/** @throws ServerArchipelException when there is no such object */
	<T extends PersistentObject> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

	/** stores a new object and returns its ID */
	long genericCreate(PersistentObject object) throws ServerArchipelException;

	/** brings a password that is still kept in its old form into the current form, when it is the user's */
	void checkForConvertedPassword(String loginName, String password) throws ServerArchipelException;

	/** @throws obvatia.exceptions.ExhaustedResultSetException when no user has that name and password */
	WEBUser getWEBUserByLoginInfo(String loginName, String password) throws ServerArchipelException;

	/**
	 * Tells the server that the web user with this ID has logged in.
	 */
	void webUserLoggedIn(long webUserID) throws ServerArchipelException;

	/** the menu groups of the web user, with their screens */
	ArrayList<WebMenuGroup> getWebMenuDialogs(long webUserID) throws ServerArchipelException;

	/** every menu group, for development */
	ArrayList<WebMenuGroup> getAllWebDialogsForDevelopemnt() throws ServerArchipelException;

	/**
	 * The web user's customers; with onlyActive true, those that are not active are left out.
	 */
	ArrayList<Customer> getAllCustomersForWEBPortalUser(long webUserID, boolean onlyActive) throws ServerArchipelException;

	/**
	 * The customer, loaded with what the web login needs of it.
	 */
	Customer loadCustomerForWebLogin(long customerID) throws ServerArchipelException;

	/**
	 * Every invoice appendix of the customer.
	 */
	ArrayList<CustomerInvoiceAppendix> loadAllCustomerInvoiceAppendixes(long customerID) throws ServerArchipelException;

	/**
	 * The customer's count days.
	 */
	ArrayList<Day> getAllCountDaysForCustomer(long customerID) throws ServerArchipelException;

	/** the departments of the customer that the web user may see: those he is limited to, else all */
	ArrayList<Department> getAllDepartmentsPerWEBCustomer(long webUserID, long customerID) throws ServerArchipelException;

	/**
	 * True when a common customer exists for this customer ID.
	 */
	boolean existsCommonCustomer(long customerID) throws ServerArchipelException;

	/** the customer's delivery notes that meet the criteria */
	ArrayList<PackingNote> getPackingNotesForWeb(SelectionCriteria criteria, long customerID) throws ServerArchipelException;

	/** the customer's consignment notes that meet the criteria */
	ArrayList<ConsignmentNote> getConsignmentNotesForWeb(SelectionCriteria criteria, long customerID) throws ServerArchipelException;

	/** the web user's customers whose planned data can be reported */
	ArrayList<Customer> getAllCustomersWithWebPlannedData(long webUserID) throws ServerArchipelException;

	/** the products the customers get, described in the language */
	ArrayList<Product> getAllProductsForWebReport(ArrayList<Long> customerIDs, long languageID) throws ServerArchipelException;

	/**
	 * the customers' products per distribution point with their deliveries and plans, narrowed by
	 * the lists of IDs (null or empty: all)
	 *
	 * @param fromDate the period's first day, as 20261231
	 * @param toDate the period's last day, as 20261231
	 */
	ArrayList<ProductListPerDistributionPoint> getPLPDForReportWebPlannedData(long webUserID, ArrayList<Long> customerIDs, long fromDate, long toDate,
			ArrayList<Long> costCenterIDs, ArrayList<Long> departmentIDs, ArrayList<Long> distributionPointIDs, ArrayList<Long> productGroupIDs,
			ArrayList<Long> productIDs, ArrayList<Long> activityIDs) throws ServerArchipelException;

	/** the customer a wearer moves to, with its settings */
	Customer loadCustomerForMoveWearer(long customerID) throws ServerArchipelException;

	/** the customer's residential products */
	ArrayList<Product> getResidentialItemsForWeb(long customerID, long languageID) throws ServerArchipelException;

	/**
	 * the residential items that meet the criteria
	 *
	 * @param filters null, or what the filter is on (1: departments) and the IDs picked, separated by commas
	 */
	int countUniqueGarmentsForWeb(SelectionCriteria criteria, ArrayList<Comparable<?>> filters) throws ServerArchipelException;

	/**
	 * The items counted by countUniqueGarmentsForWeb; pass the same criteria and filters to both
	 * so that the count matches the list it pages through.
	 */
	ArrayList<DTOUniqueResidentialItemWeb> getUniqueGarmentsForWeb(SelectionCriteria criteria, ArrayList<Comparable<?>> filters) throws ServerArchipelException;

	/**
	 * Stores the changes of an object that already exists; new objects go through genericCreate,
	 * and children are deleted through genericChildDelete.
	 */
	void genericUpdate(PersistentObject object) throws ServerArchipelException;

	/** deletes the object that belongs to a parent, such as a flag on an item */
	void genericChildDelete(PersistentObject child, Class<? extends PersistentObject> type) throws ServerArchipelException;

	/** the garment's flags, their descriptions in the language */
	ArrayList<UniqueItemFlag> getAllUniqueItemFlagsForWebPortal(long uniqueItemID, long languageID) throws ServerArchipelException;
}
