package obvatia.stubs.appserver;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.WebMenuGroup;
import obvatia.bl.applicationaccess.WebUserGridSettings;
import obvatia.bl.applicationaccess.WebUserSession;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.billing.CustomerInvoiceAppendix;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.customer.WEBUserCustomer;
import obvatia.bl.delivery.ConsignmentNote;
import obvatia.bl.delivery.InternetOrder;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.Wearer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Activity;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.WebOrder;
import obvatia.bl.product.WebOrderLine;
import obvatia.dto.customer.WebCustomerBudgetPrice;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.IAppServerMgr;
import obvatia.proxy.IApplicationAccessMgr;
import obvatia.proxy.IConfigurationMgr;
import obvatia.proxy.IContractMgr;
import obvatia.proxy.ICustomerMgr;
import obvatia.proxy.IDeliveryMgr;
import obvatia.proxy.IGarmentMgr;
import obvatia.proxy.IHelperMgr;
import obvatia.proxy.ISessionMgr;
import obvatia.proxy.IStockCountingMgr;
import obvatia.proxy.IWebPortalMgr;
import obvatia.util.ABSArrayList;
import obvatia.util.ABSUtil;
import obvatia.util.SelectionCriteria;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.applicationaccess.IPrintQueue;
import obvatia.bl.applicationaccess.PrintQueueResidentialItem;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CustomerProdSizeFM;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Stay;
import obvatia.bl.product.Color;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WashingProcess;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientCategory;
import obvatia.bl.pwb.ClientContactPerson;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.ClientInvoiceCategory;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.DepartmentRoom;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.bl.pwb.UniqueResidentialItemFlag;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.bl.pwb.ResidentialItemScan;
import obvatia.dto.pwb.DTOResidentialItemScan;
import obvatia.dto.pwb.DTOUniqueResidentialItemWeb;
import obvatia.proxy.IPWBMgr;
import obvatia.proxy.IProductMgr;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
/**
 * The stand-in application server's managers: each answer is computed from, or changes, the data store.
 */
public class Managers implements ISessionMgr, IAppServerMgr, ICustomerMgr, IConfigurationMgr, IWebPortalMgr, IApplicationAccessMgr,
		IStockCountingMgr, IDeliveryMgr, IGarmentMgr, IHelperMgr, IContractMgr, IPWBMgr, IProductMgr {

	/** how a password kept as its hash starts */
	private static final String HASHED = "{SHA-256}";

	private final DataStore store;

	public Managers(DataStore store) {
		this.store = store;
	}

	@Override
	public SysUserProfile loginABSWeb(String userName, String password, boolean encryptedPassword, String stationNumber)
			throws ServerArchipelException {
		String expected = store.getSysUserPassword(userName);
		if (expected != null && encryptedPassword) expected = sha256(expected);
		if (expected == null || !expected.equals(password)) throw new ServerArchipelException("Wrong user name or password");
		getWorkstation(stationNumber);
		return new SysUserProfile(userName);
	}

	private static String sha256(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%064x", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public String getDatabaseCode() {
		return store.getSetting("databaseCode").getAsString();
	}

	/** 0 when every workstation's business unit, plant and language are there, else 2 */
	@Override
	public int getServerSelfTestStatus() {
		try {
			for (Workstation ws : store.getAll(Workstation.class)) {
				BusinessUnit bu = store.load(ws.getBusinessUnit().getID(), BusinessUnit.class);
				Plant plant = store.load(bu.getPlant().getID(), Plant.class);
				store.load(plant.getLanguage().getID(), Language.class);
			}
			return 0;
		} catch (ServerArchipelException | NullPointerException ex) {
			return 2;
		}
	}

	@Override
	public boolean isSnmpAgentEnabled() {
		return store.getSetting("snmpAgentEnabled").getAsBoolean();
	}

	@Override
	public String getServerVersion() {
		return store.getSetting("serverVersion").getAsString();
	}

	@Override
	public void cleanUpWEBSessions(boolean startup) {
		store.removeAll("obvatia.bl.applicationaccess.WebUserSession");
	}

	@Override
	public Workstation getWorkstation(String stationNumber) throws ServerArchipelException {
		return store.getAll(Workstation.class).stream().filter(ws -> ws.getCode().equals(stationNumber)).findFirst()
				.orElseThrow(() -> new ServerArchipelException("Workstation " + stationNumber + " not found"));
	}

	@Override
	public <T extends PersistentObject> T genericLoad(long id, Class<T> type) throws ServerArchipelException {
		return store.load(id, type);
	}

	private <T extends PersistentObject> ArrayList<T> find(Class<T> type, Predicate<T> condition) {
		return store.getAll(type).stream().filter(condition).collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public long genericCreate(PersistentObject object) {
		return object instanceof UniqueResidentialItemFlag ? addItemFlag((UniqueResidentialItemFlag) object)
				: object instanceof UniqueResidentialItemProduct && object.getID() > 0 ? assignProduct((UniqueResidentialItemProduct) object) : store.add(object);
	}

	@Override
	public HashMap<String, HashMap<Long, Serializable>> getSystemSettings() {
		return store.getSystemSettings();
	}

	@Override
	public Flag getAutoFlag(int autoFlagType, long plantID) {
		return find(Flag.class, f -> f.getAutoFlagType() == autoFlagType && f.getPlant().getID() == plantID).stream().findFirst().orElse(null);
	}

	/* web users: the data file keeps a password in plain text until its user logs in */

	private Optional<WEBUser> findWebUser(String loginName) {
		return store.getAll(WEBUser.class).stream().filter(u -> u.getLoginName().equals(loginName)).findFirst();
	}

	private static boolean isPasswordOf(WEBUser user, String password) {
		String kept = user.getPassword();
		return kept.equals(kept.startsWith(HASHED) ? HASHED + sha256(password) : password);
	}

	@Override
	public void checkForConvertedPassword(String loginName, String password) {
		findWebUser(loginName).filter(u -> !u.getPassword().startsWith(HASHED) && isPasswordOf(u, password))
				.ifPresent(u -> u.setPassword(HASHED + sha256(password)));
	}

	@Override
	public WEBUser getWEBUserByLoginInfo(String loginName, String password) throws ServerArchipelException {
		return findWebUser(loginName).filter(u -> isPasswordOf(u, password))
				.orElseThrow(() -> new ExhaustedResultSetException("No web user " + loginName + " with that password"));
	}

	@Override
	public WEBUser getWEBUserForABSWEBTEST() throws ServerArchipelException {
		return findWebUser("ABSWEBTEST").orElseThrow(() -> new ExhaustedResultSetException("No demo web user"));
	}

	@Override
	public void webUserLoggedIn(long webUserID) throws ServerArchipelException {
		store.load(webUserID, WEBUser.class).setLastinLogTimestamp(new Timestamp(System.currentTimeMillis()));
	}

	@Override
	public void webUserLoggedOff(long webUserID) throws ServerArchipelException {
		store.load(webUserID, WEBUser.class).setLastLogOffTimestamp(new Timestamp(System.currentTimeMillis()));
	}

	@Override
	public int changePassword(long webUserID, String oldPassword, String newPassword) throws ServerArchipelException {
		WEBUser user = store.load(webUserID, WEBUser.class);
		if (!isPasswordOf(user, oldPassword)) return 1;
		user.setPassword(HASHED + sha256(newPassword));
		user.setChangePasswordNextLogin(false);
		return 0;
	}

	@Override
	public int changeEmailAddress(long webUserID, String oldEmailAddress, String newEmailAddress, long wearerID)
			throws ServerArchipelException {
		if (wearerID == -1L) {
			WEBUser user = store.load(webUserID, WEBUser.class);
			if (!oldEmailAddress.equalsIgnoreCase(user.getEmailAddress())) return 1;
			user.setEmailAddress(newEmailAddress);
		} else {
			Wearer wearer = store.load(wearerID, Wearer.class);
			if (!oldEmailAddress.equalsIgnoreCase(wearer.getEmailAddress())) return 1;
			wearer.setEmailAddress(newEmailAddress);
		}
		return 0;
	}

	@Override
	public ArrayList<WebMenuGroup> getWebMenuDialogs(long webUserID) throws ServerArchipelException {
		return new ArrayList<>(store.load(webUserID, WEBUser.class).getWebMenuGroups());
	}

	@Override
	public ArrayList<WebMenuGroup> getAllWebDialogsForDevelopemnt() {
		return new ArrayList<>(store.getAll(WebMenuGroup.class));
	}

	/* the customers of web users */

	private ArrayList<WEBUserCustomer> getWebUserCustomers(long webUserID) {
		return find(WEBUserCustomer.class, wuc -> wuc.getWebUser().getID() == webUserID);
	}

	@Override
	public ArrayList<Customer> getAllCustomersForWEBPortalUser(long webUserID, boolean onlyActive) {
		return getWebUserCustomers(webUserID).stream().map(WEBUserCustomer::getCustomer).filter(c -> !onlyActive || c.isActive())
				.collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public Customer loadCustomerForWebLogin(long customerID) throws ServerArchipelException {
		return store.load(customerID, Customer.class);
	}

	@Override
	public boolean existsCommonCustomer(long customerID) throws ServerArchipelException {
		return store.load(customerID, Customer.class).getCommonCustomer() != null;
	}

	@Override
	public ArrayList<CustomerInvoiceAppendix> loadAllCustomerInvoiceAppendixes(long customerID) {
		return find(CustomerInvoiceAppendix.class, a -> a.getCustomer().getID() == customerID);
	}

	@Override
	public ArrayList<Day> getAllCountDaysForCustomer(long customerID) {
		return find(Day.class, d -> d.getCustomer().getID() == customerID);
	}

	private ArrayList<Department> getWebUserDepartments(long webUserID, long customerID) {
		return getWebUserCustomers(webUserID).stream().filter(wuc -> wuc.getCustomer().getID() == customerID)
				.flatMap(wuc -> wuc.getDepartments().stream()).collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public boolean hasWEBUserDepartments(long webUserID, long customerID) {
		return !getWebUserDepartments(webUserID, customerID).isEmpty();
	}

	@Override
	public ArrayList<Department> getAllDepartmentsPerWEBCustomer(long webUserID, long customerID) {
		ArrayList<Department> departments = getWebUserDepartments(webUserID, customerID);
		return departments.isEmpty() ? find(Department.class, d -> d.getCustomer().getID() == customerID) : departments;
	}

	/* web sessions */

	@Override
	public void webUserCustomerSelected(long webUserSessionID, long customerID) throws ServerArchipelException {
		store.load(webUserSessionID, WebUserSession.class).setCustomer(store.load(customerID, Customer.class));
	}

	@Override
	public void cleanUpWEBSession(String webSessionID, boolean logOff) {
		store.getAll(WebUserSession.class).removeIf(s -> webSessionID.equals(s.getWebSessionID()));
	}

	@Override
	public ArrayList<String> getCountedInternetOrderCustomersForLogOff(long webUserID) {
		return getWebUserCustomers(webUserID).stream().map(WEBUserCustomer::getCustomer)
				.filter(c -> store.getAll(InternetOrder.class).stream()
						.anyMatch(io -> io.getCustomer().getID() == c.getID() && io.getStatus() == InternetOrder.STATUS_COUNTED))
				.map(Managers::describe).distinct().collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public ArrayList<String> getCountedWebOrderCustomersForLogOff(long webUserID) {
		return find(WebOrder.class, wo -> wo.getCreationWebUser().getID() == webUserID && wo.getStatus() == 0).stream()
				.map(wo -> describe(wo.getCustomer())).distinct().collect(Collectors.toCollection(ArrayList::new));
	}

	private static String describe(Customer customer) {
		return customer.getNumber() + " " + customer.getName();
	}

	/* licences: the stand-in holds no licence, so it has no module */

	@Override
	public boolean isFileLicenseMechanism() {
		return store.getSetting("fileLicenseMechanism").getAsBoolean();
	}

	@Override
	public String getLatestLicenseVersion() {
		return store.getSetting("licenseVersion").getAsString();
	}

	@Override
	public boolean hasModule(String plantCode, String module) {
		return false;
	}

	/* what web users keep of their tables */

	@Override
	public WebUserGridSettings getSavedWebUserGridSettings(long webUserID, String gridName) {
		return find(WebUserGridSettings.class, g -> g.getWebUserID() == webUserID && g.getName().equals(gridName)).stream().findFirst()
				.orElse(null);
	}

	@Override
	public void saveWebUserGridSettings(long webUserID, String gridName, String value) {
		WebUserGridSettings settings = getSavedWebUserGridSettings(webUserID, gridName);
		if (settings != null) settings.setValue(value);
		else store.add(new WebUserGridSettings(webUserID, gridName, value));
	}

	@Override
	public String getCompanyShortName() {
		return store.getSetting("companyShortName").getAsString();
	}

	/* deliveries */

	private <T extends PersistentObject> ArrayList<T> search(Class<T> type, SelectionCriteria criteria, Predicate<T> condition)
			throws ServerArchipelException {
		ArrayList<T> found = new ArrayList<>();
		for (T object : find(type, condition)) {
			if (Criteria.meets(object, criteria)) found.add(object);
		}
		return found;
	}

	@Override
	public ArrayList<PackingNote> getPackingNotesForWeb(SelectionCriteria criteria, long customerID) throws ServerArchipelException {
		return search(PackingNote.class, criteria, pn -> pn.getCustomer().getID() == customerID);
	}

	@Override
	public ArrayList<ConsignmentNote> getConsignmentNotesForWeb(SelectionCriteria criteria, long customerID) throws ServerArchipelException {
		return search(ConsignmentNote.class, criteria, cn -> cn.getCustomer().getID() == customerID);
	}

	@Override
	public int getNumberOfContainersPerDeliveryNote(long packingNoteID) throws ServerArchipelException {
		return store.load(packingNoteID, PackingNote.class).getNumberOfContainers();
	}

	/* reports */

	@Override
	public synchronized long createReportParams(ArrayList<ReportParam> parameters) {
		long reportRunID = store.getAll(ReportParam.class).stream().mapToLong(ReportParam::getReportRunID).max().orElse(0) + 1;
		for (ReportParam parameter : parameters) {
			parameter.setReportRunID(reportRunID);
			store.add(parameter);
		}
		return reportRunID;
	}

	/* cost information */

	@Override
	public ArrayList<CostCenter> getAllCostCentersPerCustomer(long customerID) {
		return find(CostCenter.class, cc -> cc.getCustomer().getID() == customerID);
	}

	@Override
	public ArrayList<CustomerBudgetDefinition> getCustomerBudgetDefinitions(long customerID) {
		return find(CustomerBudgetDefinition.class, cbd -> cbd.getCustomer().getID() == customerID);
	}

	@Override
	public synchronized void updateAllPrices(long customerBudgetDefinitionID, ArrayList<WebCustomerBudgetPrice> prices, String tableName)
			throws ServerArchipelException {
		ArrayList<WebCustomerBudgetPrice> kept = store.load(customerBudgetDefinitionID, CustomerBudgetDefinition.class).getPrices();
		for (WebCustomerBudgetPrice price : prices) {
			kept.removeIf(k -> k.getID() == price.getID());
			if (price.getDbFlag() == 'I') price.setID(store.nextID());
			if (price.getDbFlag() != 'D') kept.add(price);
			price.setDbFlag(' ');
			price.setSelected(false);
		}
	}

	@Override
	public ArrayList<DepartmentStockForWeb> getDepartmentStocksToAllocate(long customerID, Date date) {
		return find(DepartmentStockForWeb.class, dsw -> dsw.getCustomer().getID() == customerID && ABSUtil.compareSQLDates(dsw.getDate(), date) == 0);
	}

	/* delivery points and lockers */

	@Override
	public ArrayList<DeliveryPoint> getDeliveryPointForWebCustomer(long customerID, long webUserID) {
		return getAllDeliveryPointsPerCustomer(customerID, "Y", false);
	}

	@Override
	public ArrayList<DeliveryPoint> getAllDeliveryPointsPerCustomer(long customerID, String onlyActive, boolean withMainCustomer) {
		return find(DeliveryPoint.class, dp -> (dp.isActive() || !"Y".equals(onlyActive)) && (dp.getCustomer().getID() == customerID
				|| withMainCustomer && dp.getCustomer().getID() == mainCustomerID(customerID)));
	}

	private long mainCustomerID(long customerID) {
		return find(Customer.class, c -> c.getID() == customerID && c.getSortCustomer() != null).stream().mapToLong(c -> c.getSortCustomer().getID())
				.findFirst().orElse(-1);
	}

	@Override
	public ArrayList<DistributionPoint> getAllDistributionPointsForCustomer(long customerID) {
		return find(DistributionPoint.class, dp -> dp.getCustomer().getID() == customerID);
	}

	@Override
	public ArrayList<Locker> getAllLockersForDeliveryPointAndCustomer(long customerID, long deliveryPointID, int lockerStatus) {
		return find(Locker.class, l -> l.getCustomer().getID() == customerID && (deliveryPointID == -1 || l.getDeliveryPoint().getID() == deliveryPointID)
				&& (lockerStatus <= 0 || l.getLockerStatus() == lockerStatus));
	}

	/** the stand-in keeps no wearer on a locker: the main customer's lockers at the delivery point */
	@Override
	public ArrayList<Locker> getAllExternalLockersForDeliveryPointAndCustomer(long mainCustomerID, long deliveryPointID, long customerID, int lockerStatus,
			long wearerID) {
		return getAllLockersForDeliveryPointAndCustomer(mainCustomerID, deliveryPointID, lockerStatus);
	}

	@Override
	public void addLocker(Locker locker) {
		store.add(locker);
	}

	@Override
	public void updateLocker(Locker locker) throws ServerArchipelException {
		store.getAll(Locker.class).set(store.getAll(Locker.class).indexOf(store.load(locker.getID(), Locker.class)), locker);
	}

	@Override
	public void deleteLocker(long lockerID) throws ServerArchipelException {
		store.getAll(Locker.class).remove(store.load(lockerID, Locker.class));
	}

	/* work orders */

	/** the work order status code that each status condition asks for */
	private static final Map<String, String> WORK_ORDER_STATUSES = Map.of("status_new", "01", "status_waitForApprove", "02", "status_inprogress",
			"03", "status_completed", "04", "status_waitForCustomerApprove", "05", "status_cancelled", "09");

	/** the fields a work order is searched on, by the names of the search's conditions */
	private static Map<String, Object> searchFields(WorkOrder wo) {
		Map<String, Object> fields = new HashMap<>();
		fields.put("customer", wo.getCustomer().getID());
		fields.put("workOrderNumber", wo.getWorkOrderNumber());
		fields.put("wearerNumber", wo.getWearerEmployment().getWearer().getWearerNumber());
		fields.put("searchName", wo.getWearerEmployment().getWearer().getSearchName());
		fields.put("customerEmployeeNumber", wo.getWearerEmployment().getWearer().getCustomerEmployeeNumber());
		fields.put("referenceNumber", wo.getReferenceNumber());
		fields.put("entryDate", wo.getEntryDate());
		fields.put("neededDate", wo.getNeededDate());
		fields.put("webSearchProduct", wo.getAllWorkOrderLines().stream().map(l -> l.getProduct().getCode() + " " + l.getProduct().getDescription())
				.collect(Collectors.joining(" ")));
		return fields;
	}

	@Override
	public ArrayList<?> getCollectionForWeb(SelectionCriteria criteria, boolean withLines, long languageID, boolean countOnly) {
		List<String> statuses = criteria.getConditions().stream().map(c -> WORK_ORDER_STATUSES.get(c.getField())).filter(code -> code != null)
				.collect(Collectors.toList());
		ArrayList<WorkOrder> found = find(WorkOrder.class,
				wo -> Criteria.meets(searchFields(wo), criteria) && (statuses.isEmpty() || statuses.contains(wo.getStatus().getCode())));
		return countOnly ? new ArrayList<>(List.of(found.size())) : cut(found);
	}

	@Override
	public WorkOrder getWorkOrderForWEB(long customerID, long workOrderID, long languageID) throws ServerArchipelException {
		return store.load(workOrderID, WorkOrder.class);
	}

	@Override
	public WearerEmployment getWearerEmploymentForWEB(long customerID, long wearerEmploymentID) throws ServerArchipelException {
		return store.load(wearerEmploymentID, WearerEmployment.class);
	}

	@Override
	public void updateApprovedByCustomer(ArrayList<Long> workOrderIDs) throws ServerArchipelException {
		for (long id : workOrderIDs) store.load(id, WorkOrder.class).setApprovedByCustomer(true);
	}

	/* wearers */

	private static String yesNo(boolean yes) {
		return yes ? "Y" : "N";
	}

	/** the fields an employment is searched on, by the names of the search's conditions */
	private Map<String, Object> searchFields(WearerEmployment employment) {
		boolean active = employment.getDateInactive() == null || ABSUtil.compareSQLDates(employment.getDateInactive(), new Date()) >= 0;
		Map<String, Object> fields = new HashMap<>();
		fields.put("customer", employment.getCustomer().getID());
		fields.put("wearerActive", yesNo(active));
		fields.put("wearerInactive", yesNo(!active));
		fields.put("isWearerWithOSWorkorder", yesNo(store.getAll(WorkOrder.class).stream().anyMatch(wo -> wo.getWearerEmployment().getID() == employment.getID()
				&& !List.of("04", "09").contains(wo.getStatus().getCode()))));
		fields.put("searchName", employment.getWearer().getSearchName());
		fields.put("fullName", employment.getWearer().getFullName());
		fields.put("wearerNumber", employment.getWearer().getWearerNumber());
		fields.put("customerEmployeeNumber", employment.getWearer().getCustomerEmployeeNumber());
		fields.put("bank", employment.getLocker() == null ? null : employment.getLocker().getBank());
		fields.put("locker", employment.getLocker() == null ? null : employment.getLocker().getLocker());
		fields.put("dateActive", employment.getDateActive());
		return fields;
	}

	/** whether the employment's cost center (1), department (2) or wearer's sex (5) is among the filter's */
	private static boolean passes(WearerEmployment employment, ArrayList<Comparable> filters) {
		if (filters == null) return true;
		List<String> allowed = Arrays.asList(String.valueOf(filters.get(1)).split(","));
		switch ((Integer) filters.get(0)) {
		case 1:
			return employment.getCostCenter() != null && allowed.contains(String.valueOf(employment.getCostCenter().getID()));
		case 2:
			return employment.getDepartment() != null && allowed.contains(String.valueOf(employment.getDepartment().getID()));
		case 5:
			return allowed.contains("'" + employment.getWearer().getSex() + "'");
		default:
			return true;
		}
	}

	@Override
	public ArrayList<WearerEmployment> getAllWearersForWEB(boolean allCustomers, long webUserID, SelectionCriteria criteria, ArrayList<Comparable> filters,
			long languageID, boolean withInventory) {
		List<Long> customers = getWebUserCustomers(webUserID).stream().map(wuc -> wuc.getCustomer().getID()).collect(Collectors.toList());
		ArrayList<WearerEmployment> found = find(WearerEmployment.class, we -> (!allCustomers || customers.contains(we.getCustomer().getID()))
				&& Criteria.meets(searchFields(we), criteria) && passes(we, filters));
		return cut(found);
	}

	/** the list, cut off at the most rows a search returns (setting maxSearchRows) */
	private <T> ABSArrayList<T> cut(List<T> found) {
		int most = store.getSetting("maxSearchRows").getAsInt();
		return new ABSArrayList<>(found.subList(0, Math.min(most, found.size())), found.size() > most);
	}

	/* planned data */

	@Override
	public <T extends PersistentObject> ArrayList<T> genericGetAll(SelectionCriteria criteria, Class<T> type) throws ServerArchipelException {
		return search(type, criteria, o -> true);
	}

	@Override
	public ArrayList<Customer> getAllCustomersWithWebPlannedData(long webUserID) {
		return getAllCustomersForWEBPortalUser(webUserID, true).stream().filter(c -> c.getAllowRecalcPlannedData() == 1)
				.collect(Collectors.toCollection(ArrayList::new));
	}

	private ArrayList<ProductListPerDistributionPoint> plansOf(List<Long> customerIDs) {
		return find(ProductListPerDistributionPoint.class, plpd -> customerIDs.contains(plpd.getCustomer().getID()));
	}

	@Override
	public ArrayList<Product> getAllProductsForWebReport(ArrayList<Long> customerIDs, long languageID) {
		return plansOf(customerIDs).stream().map(ProductListPerDistributionPoint::getProduct).distinct().collect(Collectors.toCollection(ArrayList::new));
	}

	private static boolean allows(List<Long> ids, PersistentObject object) {
		return ids == null || ids.isEmpty() || ids.contains(object.getID());
	}

	/** no customers: all the user's; the stand-in links a plan to its customer, distribution point (and so department) and product */
	@Override
	public ArrayList<ProductListPerDistributionPoint> getPLPDForReportWebPlannedData(long webUserID, ArrayList<Long> customerIDs, long fromDate,
			long toDate, ArrayList<Long> costCenterIDs, ArrayList<Long> departmentIDs, ArrayList<Long> distributionPointIDs,
			ArrayList<Long> productGroupIDs, ArrayList<Long> productIDs, ArrayList<Long> activityIDs) {
		List<Long> customers = customerIDs.isEmpty()
				? getAllCustomersWithWebPlannedData(webUserID).stream().map(Customer::getID).collect(Collectors.toList()) : customerIDs;
		return plansOf(customers).stream().filter(plpd -> allows(distributionPointIDs, plpd.getDistributionPoint())
				&& allows(departmentIDs, plpd.getDistributionPoint().getDepartment()) && allows(productIDs, plpd.getProduct()))
				.collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public ArrayList<ProductGroup> getProductGropusForMultipleCustomers(ArrayList<Long> customerIDs, long languageID, long plantLanguageID) {
		return find(ProductGroup.class, pg -> customerIDs.contains(pg.getCustomer().getID()));
	}

	@Override
	public ArrayList<Activity> getAllActiveActivitiesPerCustomers(ArrayList<Long> customerIDs, long languageID, long plantLanguageID) {
		return find(Activity.class, a -> customerIDs.contains(a.getCustomer().getID()));
	}

	/* orders by date */

	@Override
	public ArrayList<WebOrder> getAllWebOrdersForOrderByDatePage(long customerID, long languageID, long plantID) {
		ArrayList<WebOrder> orders = find(WebOrder.class, wo -> wo.getCustomer().getID() == customerID);
		orders.sort(Comparator.comparing(WebOrder::getDeliveryDate).reversed());
		return orders;
	}

	@Override
	public synchronized long getNextIDForWebOrder(long businessUnitID) {
		return store.getAll(WebOrder.class).stream().mapToLong(WebOrder::getWebOrderNumber).max().orElse(0) + 1;
	}

	@Override
	public WebOrder createWebOrder(WebOrder webOrder) {
		store.add(webOrder);
		return webOrder;
	}

	@Override
	public void updateInfoForWebOrder(long webOrderID, long webUserID, long deliveryDate, String customerReference) throws ServerArchipelException {
		WebOrder order = store.load(webOrderID, WebOrder.class);
		order.setDeliveryDate(ABSUtil.fromLongToDate(deliveryDate));
		order.setCustomerReference(customerReference);
	}

	@Override
	public long getWebOrderIDForDeliveryDate(long customerID, long webUserID, long deliveryDate) {
		return find(WebOrder.class, wo -> wo.getCustomer().getID() == customerID && wo.getCreationWebUser().getID() == webUserID
				&& ABSUtil.fromDateToLong(wo.getDeliveryDate()) == deliveryDate).stream().mapToLong(WebOrder::getID).findFirst().orElse(-1);
	}

	private List<WebOrderLine> linesOf(long webOrderID, long distributionPointID) {
		return find(WebOrderLine.class, l -> l.getWebOrderID() == webOrderID && l.getDistributionPointID() == distributionPointID);
	}

	@Override
	public ArrayList<DepartmentStockForWeb> getWebOrderDepartments(long customerID, long webOrderID) {
		return getAllDistributionPointsForCustomer(customerID).stream().map(dp -> new DepartmentStockForWeb(dp, dp.getDepartment(),
				linesOf(webOrderID, dp.getID()).stream().anyMatch(l -> !"0".equals(l.getIntegerQuantity())) ? 2 : 1))
				.collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public ArrayList<WebOrderLine> getWebOrderLines(long webOrderID, long distributionPointID) {
		List<WebOrderLine> kept = linesOf(webOrderID, distributionPointID);
		ArrayList<WebOrderLine> lines = new ArrayList<>();
		for (ProductListPerDistributionPoint plpd : find(ProductListPerDistributionPoint.class, p -> p.getDistributionPoint().getID() == distributionPointID)) {
			WebOrderLine line = kept.stream().filter(l -> l.getProduct().getID() == plpd.getProduct().getID()).findFirst().orElse(null);
			if (line == null) {
				line = new WebOrderLine(webOrderID, distributionPointID, plpd.getProduct(), plpd.getMaxQtyToDeliver());
				line.setID(store.nextID());
			}
			lines.add(line);
		}
		return lines;
	}

	@Override
	public void updateWebOrdersByDate(ArrayList<WebOrderLine> lines) {
		List<WebOrderLine> kept = store.getAll(WebOrderLine.class);
		for (WebOrderLine line : lines) {
			kept.removeIf(k -> k.getID() == line.getID());
			kept.add(line);
		}
	}

	/* visits and deliveries: the customer's days are its visits */

	private boolean visits(long customerID, LocalDate day) {
		return store.getAll(Day.class).stream().anyMatch(d -> d.getCustomer().getID() == customerID && d.getDayOfWeek() == day.getDayOfWeek().getValue());
	}

	@Override
	public long getNextDeliveryDate(long date, long customerID, long distributionPointID, int route, boolean forOrder, boolean onlyRoute, long productID,
			long deliveryPointID) {
		LocalDate day = ABSUtil.fromLongToDate(date).toLocalDate();
		for (int i = 0; i < 7 && !visits(customerID, day); i++) day = day.plusDays(1);
		return ABSUtil.fromDateToLong(java.sql.Date.valueOf(day));
	}

	@Override
	public boolean isCustomerVisited(long date, long customerID, boolean forOrder) {
		return visits(customerID, ABSUtil.fromLongToDate(date).toLocalDate());
	}

	/** the day before the delivery, at the hour of setting WEBORDERDEADLINEHOUR */
	@Override
	public Timestamp getOrderDeadLine(long plantID, long date) {
		int hour = (Integer) store.getSystemSettings().get("WEBORDERDEADLINEHOUR").get(0L);
		return Timestamp.valueOf(ABSUtil.fromLongToDate(date).toLocalDate().minusDays(1).atTime(hour, 0));
	}

	@Override
	public boolean existsNewPackingNoteforDistribPoint(long distributionPointID, long date) throws ServerArchipelException {
		long customerID = store.load(distributionPointID, DistributionPoint.class).getCustomer().getID();
		return store.getAll(PackingNote.class).stream()
				.anyMatch(pn -> pn.getCustomer().getID() == customerID && ABSUtil.fromDateToLong(pn.getDeliveryDate()) == date);
	}

	// residential

	/** a copy of the object, as the server would read it again from its database */
	@SuppressWarnings("unchecked")
	private static <T extends Serializable> T copy(T object) throws ServerArchipelException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(object);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (T) in.readObject();
			}
		} catch (IOException | ClassNotFoundException ex) {
			throw new ServerArchipelException(ex.toString());
		}
	}

	/** whether one of the object's fields is the stored object with the ID */
	private static boolean refersTo(Object object, long id) {
		for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!PersistentObject.class.isAssignableFrom(field.getType())) continue;
				field.setAccessible(true);
				try {
					Object value = field.get(object);
					if (value != null && ((PersistentObject) value).getID() == id) return true;
				} catch (IllegalAccessException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		return false;
	}

	@Override
	public <T extends PersistentObject> ArrayList<T> genericLoadAll(long parentID, Class<T> type) {
		return find(type, o -> refersTo(o, parentID));
	}

	@Override
	@SuppressWarnings("unchecked")
	public void genericUpdate(PersistentObject object) throws ServerArchipelException {
		List<PersistentObject> list = (List<PersistentObject>) store.getAll(object.getClass());
		for (int i = 0; i < list.size(); i++) {
			if (same(list.get(i), object)) {
				list.set(i, object);
				return;
			}
		}
		throw new ServerArchipelException(object.getClass().getSimpleName() + " " + object.getID() + " not found");
	}

	@Override
	public void genericDelete(long id, Class<? extends PersistentObject> type) throws ServerArchipelException {
		if (!store.getAll(type).removeIf(o -> o.getID() == id)) throw new ServerArchipelException(type.getSimpleName() + " " + id + " not found");
	}

	private ArrayList<ClientResident> clientsOf(long customerID) {
		ArrayList<ClientResident> clients = find(ClientResident.class, c -> c.getCustomer().getID() == customerID);
		clients.sort(Comparator.comparingLong(ClientResident::getClientNumber));
		return clients;
	}

	@Override
	public long getNextClientNumber(long customerID) {
		return clientsOf(customerID).stream().mapToLong(ClientResident::getClientNumber).max().orElse(0) + 1;
	}

	@Override
	public long getNextCPNumber(long clientID) {
		return find(ClientContactPerson.class, cp -> cp.getClientID() == clientID).stream().mapToLong(ClientContactPerson::getNumber).max().orElse(0) + 1;
	}

	@Override
	public boolean existsClientNoForCustomer(long customerID, long clientNumber) {
		return clientsOf(customerID).stream().anyMatch(c -> c.getClientNumber() == clientNumber);
	}

	/** the client's references to other objects, to the stored ones */
	private void linkClient(ClientResident client) throws ServerArchipelException {
		client.setCustomer(store.load(client.getCustomer().getID(), Customer.class));
		if (client.getDepartmentRoom() == null || client.getDepartmentRoom().getID() <= 0) throw new ServerArchipelException("The client has no room");
		client.setDepartmentRoom(store.load(client.getDepartmentRoom().getID(), DepartmentRoom.class));
		if (client.getClientCategory() != null) client.setClientCategory(store.load(client.getClientCategory().getID(), ClientCategory.class));
		if (client.getFlag() != null) client.setFlag(store.load(client.getFlag().getID(), Flag.class));
		if (client.getBillingInfo() != null && client.getBillingInfo().getInvoiceCategory() != null) {
			client.getBillingInfo().setInvoiceCategory(store.load(client.getBillingInfo().getInvoiceCategory().getID(), ClientInvoiceCategory.class));
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		client.setTimestamp(now);
		if (client.getBillingInfo() != null) {
			client.getBillingInfo().setSystemUserID(client.getSystemUserID());
			client.getBillingInfo().setTimestamp(now);
		}
	}

	@Override
	public ClientResident addClientResidentForWeb(ClientResident client) throws ServerArchipelException {
		if (existsClientNoForCustomer(client.getCustomer().getID(), client.getClientNumber())) {
			throw new ServerArchipelException("Client number " + client.getClientNumber() + " is already in use");
		}
		linkClient(client);
		store.add(client);
		return client;
	}

	@Override
	public ClientResident updateClientResidentForWeb(ClientResident client) throws ServerArchipelException {
		client.setAllContactPersons(null);
		linkClient(client);
		genericUpdate(client);
		return client;
	}

	@Override
	public void updateClientResidentInfoForWeb(ClientResident client) throws ServerArchipelException {
		ClientResident stored = store.load(client.getID(), ClientResident.class);
		stored.setDateInactive(client.getDateInactive());
		stored.setDeceseadDate(client.getDeceseadDate());
		stored.setFlag(client.getFlag() == null ? null : store.load(client.getFlag().getID(), Flag.class));
		stored.setTimestamp(new Timestamp(System.currentTimeMillis()));
	}

	@Override
	public Client getClient(long clientID) throws ServerArchipelException {
		return store.load(clientID, ClientResident.class);
	}

	@Override
	public ArrayList<Client> getAllClientsForCustomer(long customerID) {
		return new ArrayList<>(clientsOf(customerID));
	}

	@Override
	public ArrayList<ClientInvoiceCategory> getAllClientInvoiceCategoryForWeb(long customerID, boolean activeOnly) {
		return find(ClientInvoiceCategory.class, c -> c.getCustomer().getID() == customerID);
	}

	@Override
	public ArrayList<ClientContactPerson> getAllClientContactPersons(long clientID) {
		ArrayList<ClientContactPerson> contacts = find(ClientContactPerson.class, cp -> cp.getClientID() == clientID);
		contacts.sort(Comparator.comparingLong(ClientContactPerson::getNumber));
		return contacts;
	}

	private ArrayList<UniqueResidentialItemProduct> itemsOf(long clientID) {
		return find(UniqueResidentialItemProduct.class, i -> i.getClient() != null && i.getClient().getID() == clientID);
	}

	@Override
	public ArrayList<CustomerProdSizeFM> getProductsInfoPerClient(long clientID, long languageID) throws ServerArchipelException {
		long customerID = store.load(clientID, ClientResident.class).getCustomer().getID();
		Map<String, List<UniqueResidentialItemProduct>> groups = itemsOf(clientID).stream().collect(Collectors.groupingBy(
				i -> (i.getProduct() == null ? 0 : i.getProduct().getID()) + "/" + (i.getFinishingMethod() == null ? 0 : i.getFinishingMethod().getID())));
		ArrayList<CustomerProdSizeFM> result = new ArrayList<>();
		for (List<UniqueResidentialItemProduct> items : groups.values()) {
			UniqueResidentialItemProduct item = items.get(0);
			long id = item.getProduct() == null ? 0 : store.getAll(CustomerProdSizeFM.class).stream()
					.filter(c -> c.getCustomer().getID() == customerID && c.getProduct().getID() == item.getProduct().getID())
					.mapToLong(CustomerProdSizeFM::getID).findFirst().orElse(0);
			result.add(new CustomerProdSizeFM(id, item.getProduct(), item.getFinishingMethod(), items.size()));
		}
		return result;
	}

	@Override
	public ArrayList<ClientDeliveryNote> getClientDeliveryNotes(long clientID) {
		return find(ClientDeliveryNote.class, n -> n.getClient().getID() == clientID);
	}

	@Override
	public ArrayList<String> getOutscanWorkstationsCodes(long clientDeliveryNoteID) throws ServerArchipelException {
		return store.load(clientDeliveryNoteID, ClientDeliveryNote.class).getOutscanWorkstations();
	}

	@Override
	public boolean clientHasInvoices(long clientID) {
		return !getClientInvoices(clientID).isEmpty();
	}

	@Override
	public ArrayList<InvoiceHeader> getClientInvoices(long clientID) {
		return find(InvoiceHeader.class, i -> i.getClientID() == clientID);
	}

	private static DTOUniqueResidentialItemWeb toWeb(UniqueResidentialItemProduct item) {
		DTOUniqueResidentialItemWeb dto = new DTOUniqueResidentialItemWeb(item.getID(), item.getPrimaryid(), item.getClient().getID(),
				item.getProduct() == null ? null : item.getProduct().getCode(), item.getProduct() == null ? null : item.getProduct().getDescription(),
				item.getStatus() == null ? null : item.getStatus().getDescription(), item.getStay() == null ? null : item.getStay().getDescription(),
				item.getLastChangeDate());
		dto.setClientNumber(item.getClient().getClientNumber());
		if (item.getFinishingMethod() != null && item.getFinishingMethod().getFirstDescription() != null) {
			dto.setFinishingMethodDesc(item.getFinishingMethod().getFirstDescription().getDescription());
		}
		dto.setClientName(item.getClient().getName());
		return dto;
	}

	/** @param delayedOnly true: the items at the laundry (stay 10), unchanged for more than a week */
	@Override
	public ArrayList<DTOUniqueResidentialItemWeb> getGarmentsPerClient(long clientID, boolean delayedOnly, long languageID) {
		long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
		return itemsOf(clientID).stream()
				.filter(i -> !delayedOnly || i.getStay() != null && i.getStay().getStayNr() == 10 && i.getLastChangeDate() != null && i.getLastChangeDate().getTime() < weekAgo)
				.map(Managers::toWeb).collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public UniqueResidentialItem getUniqueResidentialItem(String primaryID) {
		return store.getAll(UniqueResidentialItemProduct.class).stream().filter(i -> primaryID.equals(i.getPrimaryid())).findFirst().orElse(null);
	}

	/** the item's label: its ID code, client and product */
	private static PrintQueueResidentialItem label(UniqueResidentialItemProduct item, long labelPrinterID, long labelLayoutID, String userName) {
		String text = item.getPrimaryid() + ";" + item.getClient().getClientNumber() + ";" + item.getClient().getLabelName() + ";"
				+ (item.getProduct() == null ? "" : item.getProduct().getCode());
		return new PrintQueueResidentialItem(item.getPrimaryid(), text, labelPrinterID, labelLayoutID, userName);
	}

	/** queues the item's label */
	private PrintQueueResidentialItem queueLabel(UniqueResidentialItemProduct item, long labelPrinterID, long labelLayoutID, String userName) {
		PrintQueueResidentialItem queued = label(item, labelPrinterID, labelLayoutID, userName);
		store.add(queued);
		return queued;
	}

	@Override
	public PrintQueueResidentialItem reprintLabelWEB(long uniqueResidentialItemID, String userName) throws ServerArchipelException {
		UniqueResidentialItemProduct item = store.load(uniqueResidentialItemID, UniqueResidentialItemProduct.class);
		CustomerResidentialSettingsOf settings = new CustomerResidentialSettingsOf(item.getClient().getCustomer());
		return queueLabel(item, settings.printerID, settings.layoutID, userName);
	}

	/** the label printer and layout of a customer's residential settings */
	private static class CustomerResidentialSettingsOf {
		final long printerID, layoutID;

		CustomerResidentialSettingsOf(Customer customer) {
			printerID = customer.getCustomerResidentialSettings().getLabelPrinter() == null ? -1 : customer.getCustomerResidentialSettings().getLabelPrinter().getID();
			layoutID = customer.getCustomerResidentialSettings().getLabelLayout() == null ? -1 : customer.getCustomerResidentialSettings().getLabelLayout().getID();
		}
	}

	@Override
	public ArrayList<IPrintQueue> createUniqueResidentialItemsForWeb(UniqueResidentialItemProduct item, int quantity, boolean onlyPrint, long labelPrinterID,
			long labelLayoutID, String userName) throws ServerArchipelException {
		UniqueIdConfiguration configuration = store.getAll(UniqueIdConfiguration.class).stream()
				.filter(c -> c.getPackageType() == 5 && c.isGenerateIDCodes() && c.getBusinessUnit().getID() == item.getBusinessunit().getID()).findFirst()
				.orElseThrow(() -> new ServerArchipelException("No ID codes are made for residential items in business unit " + item.getBusinessunit().getID()));
		item.setClient(store.load(item.getClient().getID(), ClientResident.class));
		if (item.getProduct() != null) item.setProduct(store.load(item.getProduct().getID(), Product.class));
		item.setStatus(store.load(item.getStatus().getID(), Status.class));
		item.setStay(store.load(item.getStay().getID(), Stay.class));
		ArrayList<IPrintQueue> queued = new ArrayList<>();
		for (int i = 0; i < quantity; i++) {
			UniqueResidentialItemProduct label = i == 0 ? item : copy(item);
			if (i > 0) {
				label.setClient(item.getClient());
				label.setProduct(item.getProduct());
				label.setStatus(item.getStatus());
				label.setStay(item.getStay());
			}
			label.setPrimaryid(configuration.getPrefix() + String.format("%06d", store.nextID()));
			if (!onlyPrint) store.add(label);
			queued.add(queueLabel(label, labelPrinterID, labelLayoutID, userName));
		}
		return queued;
	}

	@Override
	public ArrayList<Customer> getAllCustomerForMoveClientOnWeb(long excludedCustomerID, long webUserID) {
		return store.getAll(WEBUserCustomer.class).stream().filter(wc -> wc.getWebUser().getID() == webUserID).map(WEBUserCustomer::getCustomer)
				.filter(c -> c.getID() != excludedCustomerID && c.isActive() && c.getCustomerResidentialSettings() != null)
				.collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public ArrayList<DepartmentRoom> getAllActiveDepartmentRooms(long departmentID) {
		return find(DepartmentRoom.class, r -> r.getDepartment().getID() == departmentID && r.isActive());
	}

	@Override
	public ArrayList<DepartmentRoom> getDepartmentRoomsByDepartment(long departmentID) {
		return getAllActiveDepartmentRooms(departmentID);
	}

	@Override
	public ArrayList<Department> getDepartmentsWithActiveRooms(long customerID, boolean activeOnly) {
		return find(Department.class, d -> d.getCustomer().getID() == customerID
				&& store.getAll(DepartmentRoom.class).stream().anyMatch(r -> r.getDepartment().getID() == d.getID() && (r.isActive() || !activeOnly)));
	}

	/** the products the customer has for residential items */
	private ArrayList<Product> residentialProductsOf(long customerID) {
		return store.getAll(CustomerProdSizeFM.class).stream().filter(c -> c.getCustomer().getID() == customerID).map(CustomerProdSizeFM::getProduct)
				.distinct().collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public ArrayList<Product> getResidentialItemsForWeb(long customerID, long languageID) {
		return residentialProductsOf(customerID);
	}

	/** the products of the client's items that the customer moved to does not have */
	@Override
	public String validateClientMoveOnWeb(long clientID, long fromCustomerID, long toCustomerID, long toCustomerNumber) {
		List<Product> products = residentialProductsOf(toCustomerID);
		String missing = itemsOf(clientID).stream().map(UniqueResidentialItemProduct::getProduct).filter(p -> p != null && !products.contains(p))
				.map(Product::getCode).distinct().collect(Collectors.joining(", "));
		return missing.isEmpty() ? null : "Customer " + toCustomerNumber + " does not have the products " + missing + ".";
	}

	@Override
	public String moveClientOnWeb(long clientID, long toCustomerID, long roomID, long invoiceCategoryID, long clientNumber, long flagID, String adminNumber)
			throws ServerArchipelException {
		ClientResident client = store.load(clientID, ClientResident.class);
		Customer customer = store.load(toCustomerID, Customer.class);
		DepartmentRoom room = store.load(roomID, DepartmentRoom.class);
		if (room.getDepartment().getCustomer().getID() != toCustomerID) throw new ServerArchipelException("Room " + room.getRoomNumber() + " is not at customer " + customer.getNumber());
		if (existsClientNoForCustomer(toCustomerID, clientNumber)) throw new ServerArchipelException("Client number " + clientNumber + " is already in use");
		java.sql.Date today = java.sql.Date.valueOf(LocalDate.now());
		ClientResident moved = copy(client);
		moved.setCustomer(customer);
		moved.setDepartmentRoom(room);
		moved.setClientNumber(clientNumber);
		moved.setDateActive(today);
		moved.setDateInactive(ABSUtil.getABSMaxDate());
		moved.setDeceseadDate(null);
		moved.setFlag(flagID > 0 ? store.load(flagID, Flag.class) : client.getFlag());
		if (moved.getBillingInfo() != null) {
			moved.getBillingInfo().setInvoiceCategory(invoiceCategoryID > 0 ? store.load(invoiceCategoryID, ClientInvoiceCategory.class) : null);
		}
		store.add(moved);
		client.setDateInactive(today);
		itemsOf(clientID).forEach(i -> i.setClient(moved));
		return "Client " + client.getClientNumber() + " is client " + clientNumber + " of customer " + customer.getNumber() + " from " + today + ".";
	}

	@Override
	public BusinessUnit getProcessingBUFOrWebLabelPrinter(long plantID, long customerID) {
		return store.getAll(BusinessUnit.class).stream().filter(bu -> bu.getPlant().getID() == plantID).findFirst().orElse(null);
	}

	@Override
	public BusinessUnit getProcessingBUByProductGroup(long productID, long customerID) throws ServerArchipelException {
		return store.load(customerID, Customer.class).getDefaultBU();
	}

	@Override
	public ArrayList<UniqueIdConfiguration> getAllUniqueIdConfigurations(SelectionCriteria criteria) throws ServerArchipelException {
		ArrayList<UniqueIdConfiguration> result = new ArrayList<>();
		for (UniqueIdConfiguration c : store.getAll(UniqueIdConfiguration.class)) {
			if (Criteria.meets(c, criteria)) result.add(c);
		}
		return result;
	}

	@Override
	public POUpdateInfo getPOUpdateInfo(String tableName, long id) throws ServerArchipelException {
		if (!"CLIENT".equals(tableName)) throw new ServerArchipelException("No table " + tableName);
		ClientResident client = store.load(id, ClientResident.class);
		return new POUpdateInfo(client.getSystemUserID(), client.getTimestamp());
	}

	@Override
	public POUpdateInfo getPOUpdateInfo(String tableName, String columnName, long id) throws ServerArchipelException {
		if (!"CLIENTBILLINGINFO".equals(tableName) || !"CLIENT_ID".equals(columnName)) throw new ServerArchipelException("No table " + tableName);
		ClientResident client = store.load(id, ClientResident.class);
		return new POUpdateInfo(client.getBillingInfo().getSystemUserID(), client.getBillingInfo().getTimestamp());
	}

	@Override
	public Status getStatus(String statusType, String code) throws ServerArchipelException {
		return store.getAll(Status.class).stream().filter(s -> statusType.equals(s.getStatusType()) && code.equals(s.getCode())).findFirst()
				.orElseThrow(() -> new ServerArchipelException("No status " + statusType + " " + code));
	}

	@Override
	public ArrayList<Flag> getAllFlagsForWeb(int flagType, long languageID, boolean withAutoFlags) {
		return find(Flag.class, f -> f.getFlagType() == flagType && (withAutoFlags || !f.isAutoFlag()));
	}

	@Override
	public long getFirstSizeNotStar(long customerID, long customerProductID, long finishingMethodID) throws ServerArchipelException {
		long productID = store.load(customerProductID, CustomerProdSizeFM.class).getProduct().getID();
		return store.getAll(SizeDefinition.class).stream().filter(s -> s.getProduct().getID() == productID && !"*".equals(s.getCode()))
				.mapToLong(SizeDefinition::getID).findFirst().orElse(-1);
	}

	@Override
	public SizeDefinition getFirstSize(long productID) {
		return store.getAll(SizeDefinition.class).stream().filter(s -> s.getProduct().getID() == productID).findFirst().orElse(null);
	}

	@Override
	public ArrayList<FinishingMethod> getFinishingMethodsPerProductForClientFilter(long customerID, long productID, long languageID, long clientID) {
		return store.getAll(CustomerProdSizeFM.class).stream().filter(c -> c.getCustomer().getID() == customerID && c.getProduct().getID() == productID)
				.map(CustomerProdSizeFM::getFinishingMethod).distinct().collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public ArrayList<WashingProcess> getAllWashingProcesForWeb(long languageID, long productID) {
		return new ArrayList<>(store.getAll(WashingProcess.class));
	}

	@Override
	public ArrayList<Color> getAllColorsForWeb(long languageID, boolean withEmpty) {
		return new ArrayList<>(store.getAll(Color.class));
	}

	/** the same stored object: a flag on an item is known by the item and the flag */
	private static boolean same(PersistentObject stored, PersistentObject object) {
		return stored.getID() == object.getID() && (!(object instanceof UniqueResidentialItemFlag)
				|| ((UniqueResidentialItemFlag) stored).getUniqueResidentialItemID() == ((UniqueResidentialItemFlag) object).getUniqueResidentialItemID());
	}

	/** puts the flag on its item, unless it is there */
	private long addItemFlag(UniqueResidentialItemFlag flag) {
		List<UniqueResidentialItemFlag> flags = store.getAll(UniqueResidentialItemFlag.class);
		if (flags.stream().noneMatch(f -> same(f, flag))) flags.add(flag);
		return flag.getID();
	}

	@Override
	public void genericChildDelete(PersistentObject child, Class<? extends PersistentObject> type) throws ServerArchipelException {
		if (!store.getAll(type).removeIf(o -> same(o, child))) throw new ServerArchipelException(type.getSimpleName() + " " + child.getID() + " not found");
	}

	@Override
	public ArrayList<UniqueResidentialItemFlag> loadResidentialFlagsForWeb(long uniqueResidentialItemID, long languageID) throws ServerArchipelException {
		ArrayList<UniqueResidentialItemFlag> flags = find(UniqueResidentialItemFlag.class, f -> f.getUniqueResidentialItemID() == uniqueResidentialItemID);
		for (UniqueResidentialItemFlag flag : flags) flag.setCode(store.load(flag.getID(), Flag.class).getCode());
		return flags;
	}

	@Override
	public boolean areFlagsForWebAvailable() {
		return store.getAll(Flag.class).stream().anyMatch(f -> f.getFlagType() == 4 && f.isUseInWebApplication() && !f.isAutoFlag());
	}

	private ArrayList<ResidentialItemScan> scansOf(long uniqueResidentialItemID) {
		ArrayList<ResidentialItemScan> scans = find(ResidentialItemScan.class, s -> s.getUniqueResidentialItem().getID() == uniqueResidentialItemID);
		scans.sort(Comparator.comparing(ResidentialItemScan::getScanTimestamp));
		return scans;
	}

	@Override
	public ArrayList<DTOResidentialItemScan> getScansForUniqueItem(long uniqueResidentialItemID) {
		return scansOf(uniqueResidentialItemID).stream().map(s -> new DTOResidentialItemScan(s.getScanTimestamp(),
				s.getTransactionType() == null ? null : s.getTransactionType().getDescription(), s.getScanStation())).collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public DTOUniqueResidentialItemWeb loadUniqueResidentialItemForWeb(long uniqueResidentialItemID, long languageID) throws ServerArchipelException {
		return toWeb(store.load(uniqueResidentialItemID, UniqueResidentialItemProduct.class));
	}

	/** the date of the item's last scan of the transaction (In, Out), or null */
	private java.sql.Date lastScan(UniqueResidentialItemProduct item, String transaction) {
		return scansOf(item.getID()).stream().filter(s -> s.getTransactionType() != null && transaction.equals(s.getTransactionType().getDescription()))
				.map(s -> new java.sql.Date(s.getScanTimestamp().getTime())).reduce((first, second) -> second).orElse(null);
	}

	/** the residential items that meet the criteria on their fields, their client's and their product's, and the filter */
	private ArrayList<UniqueResidentialItemProduct> garments(SelectionCriteria criteria, ArrayList<Comparable<?>> filters) {
		List<String> departments = filters == null || !Integer.valueOf(1).equals(filters.get(0)) ? null : Arrays.asList(String.valueOf(filters.get(1)).split(","));
		ArrayList<UniqueResidentialItemProduct> result = new ArrayList<>();
		for (UniqueResidentialItemProduct item : store.getAll(UniqueResidentialItemProduct.class)) {
			ClientResident client = item.getClient();
			Map<String, Object> fields = new HashMap<>();
			fields.put("customer", client.getCustomer().getID());
			fields.put("primaryid", item.getPrimaryid());
			fields.put("code", item.getProduct() == null ? null : item.getProduct().getCode());
			fields.put("description", item.getProduct() == null ? null : item.getProduct().getDescription());
			fields.put("clientResidentNumber", client.getClientNumber());
			fields.put("searchName", client.getSearchName());
			fields.put("name", client.getName());
			fields.put("departmentRoomNo", client.getDepartmentRoom().getRoomNumber());
			fields.put("lastInScanDate", lastScan(item, "In"));
			fields.put("lastOutScanDate", lastScan(item, "Out"));
			if (Criteria.meets(fields, criteria)
					&& (departments == null || departments.contains(String.valueOf(client.getDepartmentRoom().getDepartment().getID())))) {
				result.add(item);
			}
		}
		return result;
	}

	@Override
	public int countUniqueGarmentsForWeb(SelectionCriteria criteria, ArrayList<Comparable<?>> filters) {
		return garments(criteria, filters).size();
	}

	@Override
	public ArrayList<DTOUniqueResidentialItemWeb> getUniqueGarmentsForWeb(SelectionCriteria criteria, ArrayList<Comparable<?>> filters) {
		return garments(criteria, filters).stream().map(Managers::toWeb).collect(Collectors.toCollection(ArrayList::new));
	}

	/** assigns the product, size, finishing method and the rest to the stored item of the same ID */
	private long assignProduct(UniqueResidentialItemProduct assigned) {
		UniqueResidentialItemProduct item = store.getAll(UniqueResidentialItemProduct.class).stream().filter(i -> i.getID() == assigned.getID()).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No residential item " + assigned.getID()));
		try {
			item.setProduct(store.load(assigned.getProduct().getID(), Product.class));
			item.setFinishingMethod(store.load(assigned.getFinishingMethod().getID(), FinishingMethod.class));
			item.setSizeDefinition(assigned.getSizeDefinition() == null ? null : store.load(assigned.getSizeDefinition().getID(), SizeDefinition.class));
			item.setSpecificColor(assigned.getSpecificColor() == null ? null : store.load(assigned.getSpecificColor().getID(), Color.class));
			item.setSpecificWashingProcess(assigned.getSpecificWashingProcess() == null ? null
					: store.load(assigned.getSpecificWashingProcess().getID(), WashingProcess.class));
		} catch (ServerArchipelException ex) {
			throw new IllegalArgumentException(ex.getMessage());
		}
		item.setAssignDate(assigned.getAssignDate());
		item.setPrice(assigned.getPrice());
		item.setRemark(assigned.getRemark());
		item.setLastChangeDate(assigned.getAssignDate());
		return item.getID();
	}

	@Override
	public Client getClientInfoForUniqueResidentialItem(long uniqueResidentialItemID) throws ServerArchipelException {
		return store.load(uniqueResidentialItemID, UniqueResidentialItemProduct.class).getClient();
	}

	@Override
	public long addUniqueResidentialItem(UniqueResidentialItemProduct item) throws ServerArchipelException {
		if (getUniqueResidentialItem(item.getPrimaryid()) != null) throw new ServerArchipelException("ID code " + item.getPrimaryid() + " is already in use");
		item.setClient(store.load(item.getClient().getID(), ClientResident.class));
		item.setProduct(store.load(item.getProduct().getID(), Product.class));
		item.setStatus(store.load(item.getStatus().getID(), Status.class));
		item.setStay(store.load(item.getStay().getID(), Stay.class));
		return store.add(item);
	}

	@Override
	public BusinessUnit getProcessingBUByProductGroup(long productID, long customerID, long defaultBusinessUnitID) throws ServerArchipelException {
		BusinessUnit processing = getProcessingBUByProductGroup(productID, customerID);
		return processing != null || defaultBusinessUnitID <= 0 ? processing : store.load(defaultBusinessUnitID, BusinessUnit.class);
	}

	@Override
	public UniqueResidentialItem existsUniqueResidentialItemForIDcode(String idCode, long customerID, boolean withInactiveClients) throws ServerArchipelException {
		UniqueResidentialItem item = getUniqueResidentialItem(idCode);
		if (item == null || item.getClient().getCustomer().getID() != customerID) throw new ServerArchipelException("No residential item " + idCode);
		return item;
	}

	/** the customer's residents; a condition on client_ID names the client whose item is moved, who is left out */
	@Override
	public ArrayList<ClientResident> getAllResidentsForWeb(SelectionCriteria criteria, ArrayList<Comparable<?>> filters, boolean withInactive) {
		long customerID = criteria.getConditions().stream().filter(c -> c.getField().equals("customer")).mapToLong(c -> ((Number) c.getValue()).longValue())
				.findFirst().orElse(-1);
		long leftOut = criteria.getConditions().stream().filter(c -> c.getField().equals("client_ID")).mapToLong(c -> ((Number) c.getValue()).longValue())
				.findFirst().orElse(-1);
		java.sql.Date today = java.sql.Date.valueOf(LocalDate.now());
		ArrayList<ClientResident> residents = clientsOf(customerID);
		residents.removeIf(c -> c.getID() == leftOut || !withInactive && ABSUtil.compareSQLDates(c.getDateInactive(), today) < 0);
		return residents;
	}

	@Override
	public IPrintQueue moveUniqueResidentialItemFromWeb(long clientID, long uniqueResidentialItemID, long flagID, ArrayList<UniqueResidentialItemFlag> flags,
			String loginName, boolean reprintLabel) throws ServerArchipelException {
		UniqueResidentialItemProduct item = store.load(uniqueResidentialItemID, UniqueResidentialItemProduct.class);
		item.setClient(store.load(clientID, ClientResident.class));
		item.setLastChangeDate(java.sql.Date.valueOf(LocalDate.now()));
		for (UniqueResidentialItemFlag flag : flags) {
			flag.setID(flagID);
			addItemFlag(flag);
		}
		CustomerResidentialSettingsOf settings = new CustomerResidentialSettingsOf(item.getClient().getCustomer());
		PrintQueueResidentialItem label = label(item, settings.printerID, settings.layoutID, loginName);
		if (reprintLabel) store.add(label);
		return label;
	}

	@Override
	public ArrayList<Department> getAllDepartmentsForPwbWeb(long customerID, long webUserID) {
		ArrayList<Department> departments = getDepartmentsWithActiveRooms(customerID, false);
		List<Long> own = store.getAll(WEBUserCustomer.class).stream().filter(wc -> wc.getWebUser().getID() == webUserID && wc.getCustomer().getID() == customerID
				&& wc.getDepartments() != null && !wc.getDepartments().isEmpty()).flatMap(wc -> wc.getDepartments().stream()).map(Department::getID)
				.collect(Collectors.toList());
		if (!own.isEmpty()) departments.removeIf(d -> !own.contains(d.getID()));
		return departments;
	}

	@Override
	public ArrayList<Client> getAllClientsForWebReporting(long customerID, List<Long> departmentIDs) {
		return clientsOf(customerID).stream().filter(c -> departmentIDs == null || departmentIDs.isEmpty()
				|| departmentIDs.contains(c.getDepartmentRoom().getDepartment().getID())).collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public ArrayList<Product> getAllResidentialProductsForPwbWeb(long customerID, long languageID) {
		return residentialProductsOf(customerID);
	}
}
