package obvatia.proxy;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DistributionPoint;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.pwb.DepartmentRoom;

/**
 * customers and their web users
 */
public interface ICustomerMgr {

	/**
	 * ends the web users' sessions of the portal
	 *
	 * @param startup true when the portal starts, false when it shuts down
	 */
	void cleanUpWEBSessions(boolean startup) throws ServerArchipelException;

	/**
	 * ends one web session
	 *
	 * @param logOff true when the user logs off, false when the session expired
	 */
	void cleanUpWEBSession(String webSessionID, boolean logOff) throws ServerArchipelException;

	/**
	 * Records which customer a web session picked. It takes the session's ID, unlike
	 * webUserLoggedOff, which takes the web user's.
	 */
	void webUserCustomerSelected(long webUserSessionID, long customerID) throws ServerArchipelException;

	/**
	 * Takes the web user's ID, while cleanUpWEBSession takes the session's ID as a String and says
	 * whether the user logged off.
	 */
	void webUserLoggedOff(long webUserID) throws ServerArchipelException;

	/** true when the web user is limited to some of the customer's departments */
	boolean hasWEBUserDepartments(long webUserID, long customerID) throws ServerArchipelException;

	/**
	 * changes the e-mail address of the web user, or of one of his wearers
	 *
	 * @param wearerID -1 for the web user's own address
	 * @return 0 when changed, 1 when the old address is not the one kept
	 */
	int changeEmailAddress(long webUserID, String oldEmailAddress, String newEmailAddress, long wearerID) throws ServerArchipelException;

	/**
	 * changes the web user's password; he need not change it at his next login any more
	 *
	 * @return 0 when changed, 1 when the old password is wrong
	 */
	int changePassword(long webUserID, String oldPassword, String newPassword) throws ServerArchipelException;

	/**
	 * Returns all of the customer's cost centers, without the web user filter that
	 * getAllCostCentersForCustomerForWeb applies.
	 */
	ArrayList<CostCenter> getAllCostCentersPerCustomer(long customerID) throws ServerArchipelException;

	/** the delivery points of the customer that the web user may see */
	ArrayList<DeliveryPoint> getDeliveryPointForWebCustomer(long customerID, long webUserID) throws ServerArchipelException;

	/**
	 * @param onlyActive Y for the active ones only
	 * @param withMainCustomer true: a sub-customer's main customer's delivery points too
	 */
	ArrayList<DeliveryPoint> getAllDeliveryPointsPerCustomer(long customerID, String onlyActive, boolean withMainCustomer) throws ServerArchipelException;

	/**
	 * Returns all of the customer's distribution points.
	 * getAllDistrPontsForCustomerAndDepartmentForWeb narrows them by department, cost center and
	 * web user.
	 */
	ArrayList<DistributionPoint> getAllDistributionPointsForCustomer(long customerID) throws ServerArchipelException;

	/** keeps the beds in use of the department */
	void updateOccupancy(long departmentID, short occupancy) throws ServerArchipelException;
	<T extends PersistentObject> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

	/** the customer with its settings */
	Customer getCustomerInfo(long customerID) throws ServerArchipelException;

	/** the customers, other than this one, that the web user may move wearers to */
	ArrayList<Customer> loadCustomersForMoveWearerEmployment(long customerID, long webUserID) throws ServerArchipelException;

	/** the customer's cost centers that the web user sees */
	ArrayList<CostCenter> getAllCostCentersForCustomerForWeb(long customerID, long webUserID) throws ServerArchipelException;

	/** how many of the customer's cost centers a wearer may be moved to by the web user */
	int countMoveToCostCentersForCustomerWebUserCount(long customerID, long webUserID) throws ServerArchipelException;

	/** the customer's departments under the cost center that the web user sees */
	ArrayList<Department> getDepartmentsByCostCenterForWeb(long customerID, long webUserID, long costCenterID) throws ServerArchipelException;

	/** how many of the customer's departments the web user sees */
	int countDepartmentsForWebMoveEmployment(long webUserID, long customerID) throws ServerArchipelException;

	/** the customer's distribution points in the department and cost center that the web user sees */
	ArrayList<DistributionPoint> getAllDistrPontsForCustomerAndDepartmentForWeb(long customerID, long departmentID, long webUserID, long costCenterID)
			throws ServerArchipelException;

	/** the delivery point the distribution point is delivered at */
	DeliveryPoint getDeliveryPointForDistribPoint(long distributionPointID) throws ServerArchipelException;

	/** the reasons a wearer may be moved for */
	ArrayList<ReasonCode> getReasonCodesForWebMoveToEmployment(long languageID) throws ServerArchipelException;

	/** the customer's terms for the product in the size and finishing, or null */
	ProductListPerCustomer loadPLPForWeb(long productID, long sizeID, long finishingMethodID, long customerID) throws ServerArchipelException;

	/** @param activeOnly true: only the customer's departments that have active rooms */
	ArrayList<Department> getDepartmentsWithActiveRooms(long customerID, boolean activeOnly) throws ServerArchipelException;

	/**
	 * Returns all rooms of the department with no active filter, so check DepartmentRoom.isActive
	 * on each. getDepartmentsWithActiveRooms filters at the department level instead.
	 */
	ArrayList<DepartmentRoom> getDepartmentRoomsByDepartment(long departmentID) throws ServerArchipelException;

	/** the business unit of the plant that prints the customer's labels, or null */
	BusinessUnit getProcessingBUFOrWebLabelPrinter(long plantID, long customerID) throws ServerArchipelException;

	/** the customer's departments with rooms that the web user may see (-1: any web user) */
	ArrayList<Department> getAllDepartmentsForPwbWeb(long customerID, long webUserID) throws ServerArchipelException;
}
