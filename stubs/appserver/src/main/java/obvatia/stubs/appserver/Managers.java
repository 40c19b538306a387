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
import obvatia.bl.delivery.InternetOrderLine;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.StockCountScheduleWeb;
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
import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.Garment;
import obvatia.bl.garment.GarmentDispenser;
import obvatia.bl.garment.LockerAlreadyExistsException;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StandardInventory;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Modification;
import obvatia.bl.product.ProductFinishingMethod;
import obvatia.bl.product.ProductModificationGroup;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.Supplier;
import obvatia.bl.product.SupplierProduct;
import obvatia.bl.scan.AutomaticFlag;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.dto.product.DTOProductConversion;
import obvatia.proxy.IPlantMgr;
import obvatia.proxy.IProductMgr;
import obvatia.proxy.IScanMgr;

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
import java.util.stream.Stream;
import obvatia.bl.POUpdateInfo;
import obvatia.bl.applicationaccess.IPrintQueue;
import obvatia.bl.applicationaccess.PrintQueueResidentialItem;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CustomerProdSizeFM;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Stay;
import obvatia.bl.product.Color;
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
		IStockCountingMgr, IDeliveryMgr, IGarmentMgr, IHelperMgr, IContractMgr, IProductMgr, IPlantMgr, IScanMgr, IPWBMgr {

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
		return object instanceof UniqueResidentialItemFlag || object instanceof UniqueItemFlag ? addItemFlag(object)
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
	public ArrayList<?> getCollectionForWeb(SelectionCriteria criteria, boolean withLines, long languageID, boolean countOnly) throws ServerArchipelException {
		List<String> statuses = criteria.getConditions().stream().map(c -> WORK_ORDER_STATUSES.get(c.getField())).filter(code -> code != null)
				.collect(Collectors.toList());
		ArrayList<WorkOrder> found = find(WorkOrder.class,
				wo -> Criteria.meets(searchFields(wo), criteria) && (statuses.isEmpty() || statuses.contains(wo.getStatus().getCode())));
		if (countOnly) return new ArrayList<>(List.of(found.size()));
		ABSArrayList<WorkOrder> rows = cut(found);
		// each order read on its own, with its own reason
		for (int i = 0; i < rows.size(); i++) rows.set(i, copy(rows.get(i)));
		return rows;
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

	// wearers

	/** sets a field of a business object, as the real server's persistence does */
	public static void put(Object object, String field, Object value) {
		for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(field);
				f.setAccessible(true);
				f.set(object, value);
				return;
			} catch (NoSuchFieldException ex) {
				// in the superclass
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
		throw new IllegalArgumentException("No field " + field + " in " + object.getClass().getSimpleName());
	}

	/** a field of a business object, as the real server's persistence reads it */
	private static Object get(Object object, String field) {
		for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(field);
				f.setAccessible(true);
				return f.get(object);
			} catch (NoSuchFieldException ex) {
				// in the superclass
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
		throw new IllegalArgumentException("No field " + field + " in " + object.getClass().getSimpleName());
	}

	/** copies the source's fields (those its class has) into the target */
	private static <T> T copyInto(T target, Object source) {
		for (Class<?> c = source.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
				f.setAccessible(true);
				try {
					put(target, f.getName(), f.get(source));
				} catch (IllegalAccessException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		return target;
	}

	private static java.sql.Date date(long date) {
		return ABSUtil.fromLongToDate(date);
	}

	private static boolean active(Date dateInactive) {
		return dateInactive == null || ABSUtil.compareSQLDates(ABSUtil.getTruncSysdate(), dateInactive) <= 0;
	}

	/** the language of the ID, to find descriptions in */
	private static Language language(long languageID) {
		Language language = new Language();
		language.setID(languageID);
		return language;
	}

	/** the description's text, else the other text */
	private static String text(DescriptionObject description, String otherwise) {
		return description != null ? description.getDescription() : otherwise;
	}

	/** the product described in the language, else by its description */
	private Product described(Product product, long languageID) {
		put(product, "strDescription", text(product.getDescription(language(languageID)), product.getDescription()));
		return product;
	}

	/** an employment as the portal sent it, its links to the stored objects, its cost center and department its distribution point's */
	private WearerEmployment stored(WearerEmployment received, Wearer wearer) throws ServerArchipelException {
		put(received, "wearer", wearer);
		put(received, "customer", wearer.getCustomer());
		if (received.getDistributionPoint() != null) {
			DistributionPoint dp = store.load(received.getDistributionPoint().getID(), DistributionPoint.class);
			received.setDistributionPoint(dp);
			put(received, "costCenter", dp.getCostCenter());
			put(received, "department", dp.getDepartment());
		}
		if (received.getLocker() != null) {
			if (received.getLocker().getID() <= 0) {
				Locker locker = received.getLocker();
				locker.setCustomer(wearer.getCustomer());
				locker.setLockerStatus(Locker.IN_USE);
				store.add(locker);
			} else {
				Locker locker = store.load(received.getLocker().getID(), Locker.class);
				boolean taken = store.getAll(WearerEmployment.class).stream().anyMatch(we -> we.getID() != received.getID() && we.getLocker() != null
						&& we.getLocker().getID() == locker.getID() && active(we.getDateInactive()));
				if (taken) throw new LockerAlreadyExistsException("Locker " + locker.getBank() + " " + locker.getLocker() + " is in use");
				locker.setLockerStatus(Locker.IN_USE);
				received.setLocker(locker);
			}
		}
		store.attach(received);
		return received;
	}

	@Override
	public Customer getCustomerInfo(long customerID) throws ServerArchipelException {
		return store.load(customerID, Customer.class);
	}

	@Override
	public Customer loadCustomerForMoveWearer(long customerID) throws ServerArchipelException {
		return store.load(customerID, Customer.class);
	}

	@Override
	public ArrayList<Customer> loadCustomersForMoveWearerEmployment(long customerID, long webUserID) {
		return getWebUserCustomers(webUserID).stream().map(WEBUserCustomer::getCustomer).filter(c -> c.getID() != customerID && c.isActive())
				.collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public ArrayList<CostCenter> getAllCostCentersForCustomerForWeb(long customerID, long webUserID) {
		return find(CostCenter.class, cc -> cc.getCustomer().getID() == customerID);
	}

	@Override
	public int countMoveToCostCentersForCustomerWebUserCount(long customerID, long webUserID) {
		return getAllCostCentersForCustomerForWeb(customerID, webUserID).size();
	}

	/** the customer's distribution points under the cost center (-1 any) and department (-1 any) */
	private ArrayList<DistributionPoint> distributionPoints(long customerID, long costCenterID, long departmentID) {
		return find(DistributionPoint.class, dp -> dp.getCustomer().getID() == customerID
				&& (costCenterID <= 0 || dp.getCostCenter() != null && dp.getCostCenter().getID() == costCenterID)
				&& (departmentID <= 0 || dp.getDepartment() != null && dp.getDepartment().getID() == departmentID));
	}

	@Override
	public ArrayList<Department> getDepartmentsByCostCenterForWeb(long customerID, long webUserID, long costCenterID) {
		return distributionPoints(customerID, costCenterID, -1).stream().map(DistributionPoint::getDepartment).distinct()
				.collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public int countDepartmentsForWebMoveEmployment(long webUserID, long customerID) {
		return find(Department.class, d -> d.getCustomer().getID() == customerID).size();
	}

	@Override
	public ArrayList<DistributionPoint> getAllDistrPontsForCustomerAndDepartmentForWeb(long customerID, long departmentID, long webUserID, long costCenterID) {
		return distributionPoints(customerID, costCenterID, departmentID);
	}

	@Override
	public DeliveryPoint getDeliveryPointForDistribPoint(long distributionPointID) throws ServerArchipelException {
		return store.load(distributionPointID, DistributionPoint.class).getDeliveryPoint();
	}

	@Override
	public ArrayList<ReasonCode> getReasonCodesForWebMoveToEmployment(long languageID) {
		List<Long> forWorkOrders = workOrderReasonCodes();
		return find(ReasonCode.class, rc -> !forWorkOrders.contains(rc.getID()));
	}

	/** the reason codes that the settings give to the work orders the server makes */
	private List<Long> workOrderReasonCodes() {
		return Stream.of("reasonCodeNewWearer", "reasonCodeSizeChange", "reasonCodeReplacement").map(name -> store.getSetting(name).getAsLong())
				.collect(Collectors.toList());
	}

	@Override
	public ProductListPerCustomer loadPLPForWeb(long productID, long sizeID, long finishingMethodID, long customerID) {
		return store.getAll(ProductListPerCustomer.class).stream().filter(plpc -> plpc.getCustomer().getID() == customerID
				&& plpc.getProduct().getID() == productID && plpc.getSizeDefinition().getID() == sizeID && plpc.getFinishingMethod().getID() == finishingMethodID)
				.findFirst().orElse(null);
	}

	@Override
	public void updateColumn(String className, String column, long id, java.sql.Date value) throws ServerArchipelException {
		try {
			PersistentObject object = store.load(id, Class.forName("obvatia.bl.garment." + className).asSubclass(PersistentObject.class));
			for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (java.lang.reflect.Field f : c.getDeclaredFields()) {
					if (f.getName().equalsIgnoreCase(column)) put(object, f.getName(), value);
				}
			}
		} catch (ClassNotFoundException ex) {
			throw new ServerArchipelException("No class " + className);
		}
	}

	@Override
	public long addWearer(Wearer wearer) throws ServerArchipelException {
		if (getWearerByNumber(wearer.getCustomer().getID(), wearer.getWearerNumber()) != -1) {
			throw new ServerArchipelException("The customer has a wearer " + wearer.getWearerNumber() + " already");
		}
		put(wearer, "customer", store.load(wearer.getCustomer().getID(), Customer.class));
		long id = store.add(wearer);
		for (WearerEmployment we : wearer.getWearerEmployments()) {
			put(we, "dateActive", wearer.getDateActive());
			store.add(stored(we, wearer));
		}
		store.attach(wearer);
		return id;
	}

	@Override
	public void updateWearer(Wearer wearer, boolean changeDateInactive, long webUserID, boolean releaseLockers) throws ServerArchipelException {
		Wearer saved = store.load(wearer.getID(), Wearer.class);
		ArrayList<WearerEmployment> employments = saved.getWearerEmployments();
		copyInto(saved, wearer);
		put(saved, "wearerEmployments", employments);
		for (WearerEmployment received : wearer.getWearerEmployments()) {
			WearerEmployment employment = store.load(received.getID(), WearerEmployment.class);
			Locker before = employment.getLocker();
			copyInto(employment, stored(received, saved));
			if (changeDateInactive) put(employment, "dateInactive", saved.getDateInactive());
			if (before != null && (employment.getLocker() == null || employment.getLocker().getID() != before.getID())) before.setLockerStatus(Locker.FREE);
		}
		store.attach(saved);
	}

	@Override
	public long addWearerEmployment(WearerEmployment wearerEmployment) throws ServerArchipelException {
		Wearer wearer = store.load(wearerEmployment.getWearer().getID(), Wearer.class);
		put(wearerEmployment, "dateActive", ABSUtil.getTruncSysdate());
		long id = store.add(stored(wearerEmployment, wearer));
		wearer.getWearerEmployments().add(wearerEmployment);
		return id;
	}

	@Override
	public boolean checkIfDeleteWearerEmployment(long wearerEmploymentID) {
		return store.getAll(WearerInventory.class).stream().noneMatch(wi -> wi.getWearerEmployment().getID() == wearerEmploymentID && wi.getCircInventory() > 0);
	}

	@Override
	public void deleteWearerEmployment(long wearerEmploymentID) throws ServerArchipelException {
		WearerEmployment employment = store.load(wearerEmploymentID, WearerEmployment.class);
		if (employment.getLocker() != null) employment.getLocker().setLockerStatus(Locker.FREE);
		employment.getWearer().getWearerEmployments().removeIf(we -> we.getID() == wearerEmploymentID);
		store.getAll(WearerEmployment.class).remove(employment);
	}

	/** the employment's work orders not yet done */
	private ArrayList<WorkOrder> openWorkOrders(long wearerEmploymentID) {
		return find(WorkOrder.class, wo -> wo.getWearerEmployment().getID() == wearerEmploymentID && wo.getCompletionDate() == null
				&& !"09".equals(wo.getStatus().getCode()));
	}

	@Override
	public boolean checkIfExistsPendingWorkOrders(long wearerEmploymentID) {
		return openWorkOrders(wearerEmploymentID).isEmpty();
	}

	@Override
	public Locker getLocker(String bank, String locker, long customerID, long deliveryPointID) {
		return store.getAll(Locker.class).stream().filter(l -> l.getCustomer().getID() == customerID && java.util.Objects.equals(l.getBank(), bank)
				&& java.util.Objects.equals(l.getLocker(), locker) && (deliveryPointID <= 0 || l.getDeliveryPoint().getID() == deliveryPointID)).findFirst().orElse(null);
	}

	@Override
	public Locker getLocker(long lockerID) throws ServerArchipelException {
		return store.load(lockerID, Locker.class);
	}

	@Override
	public List<String> getAllBanksForCustomer(long customerID, boolean onlyFree, long deliveryPointID) {
		return getAllLockersForDeliveryPointAndCustomer(customerID, deliveryPointID, onlyFree ? Locker.FREE : 0).stream().map(Locker::getBank).distinct()
				.collect(Collectors.toList());
	}

	@Override
	public ArrayList<WearerInventory> getAllWearerInventoriesForWEB(long customerID, long wearerEmploymentID, long languageID) {
		ArrayList<WearerInventory> found = find(WearerInventory.class, wi -> wi.getWearerEmployment().getID() == wearerEmploymentID);
		found.forEach(wi -> described(wi.getProduct(), languageID));
		return found;
	}

	@Override
	public ArrayList<WearerInventory> getAllWearerInventorys(SelectionCriteria criteria) {
		ArrayList<WearerInventory> found = new ArrayList<>();
		for (WearerInventory wi : store.getAll(WearerInventory.class)) {
			Map<String, Object> fields = new HashMap<>();
			fields.put("weareremployment_id", wi.getWearerEmployment().getID());
			fields.put("emblemTemplate", wi.getEmblemTemplate() == null ? 0L : wi.getEmblemTemplate().getID());
			if (Criteria.meets(fields, criteria)) found.add(wi);
		}
		return found;
	}

	@Override
	public WearerInventory getWearerInventory(long wearerInventoryID) throws ServerArchipelException {
		return store.load(wearerInventoryID, WearerInventory.class);
	}

	@Override
	public WearerInventory getWearerInventory(long wearerEmploymentID, long productID, long sizeID) {
		return store.getAll(WearerInventory.class).stream().filter(wi -> wi.getWearerEmployment().getID() == wearerEmploymentID
				&& wi.getProduct().getID() == productID && wi.getSizeDefinition().getID() == sizeID).findFirst().orElse(null);
	}

	/** the inventory's modifications of the IDs (0 or less: none) */
	private ArrayList<Modification> modifications(long... ids) throws ServerArchipelException {
		ArrayList<Modification> found = new ArrayList<>();
		for (long id : ids) {
			if (id > 0) found.add(store.load(id, Modification.class));
		}
		return found;
	}

	@Override
	public long addWearerInventory(long wearerEmploymentID, long productID, long sizeID, long finishingMethodID, long emblemTemplateID, int changesPerWeek,
			int maxInventory, String remark, boolean fromWeb, int dispenseCredit, long dateActive, long dateInactive, long modification1ID,
			long modification2ID, long modification3ID) throws ServerArchipelException {
		WearerInventory wi = new WearerInventory();
		wi.setWearerEmployment(store.load(wearerEmploymentID, WearerEmployment.class));
		wi.setProduct(store.load(productID, Product.class));
		wi.setSizeDefinition(store.load(sizeID, SizeDefinition.class));
		wi.setFinishingMethod(store.load(finishingMethodID, FinishingMethod.class));
		put(wi, "emblemTemplate", emblemTemplateID > 0 ? store.load(emblemTemplateID, EmblemTemplate.class) : null);
		put(wi, "allModifications", modifications(modification1ID, modification2ID, modification3ID));
		put(wi, "changesPerWeek", changesPerWeek);
		put(wi, "maxInventory", maxInventory);
		put(wi, "toBeOrdered", maxInventory);
		put(wi, "remark", remark);
		put(wi, "dateActive", date(dateActive));
		put(wi, "dateInActive", date(dateInactive));
		return store.add(wi);
	}

	@Override
	public void updateWearerInventory(long wearerInventoryID, long emblemTemplateID, int changesPerWeek, int maxInventory, String remark, boolean fromWeb,
			int dispenseCredit, long dateActive, long dateInactive, long modification1ID, long modification2ID, long modification3ID, long sizeID)
			throws ServerArchipelException {
		WearerInventory wi = store.load(wearerInventoryID, WearerInventory.class);
		put(wi, "emblemTemplate", emblemTemplateID > 0 ? store.load(emblemTemplateID, EmblemTemplate.class) : null);
		put(wi, "allModifications", modifications(modification1ID, modification2ID, modification3ID));
		put(wi, "toBeOrdered", Math.max(0, maxInventory - wi.getCircInventory()));
		put(wi, "changesPerWeek", changesPerWeek);
		put(wi, "maxInventory", maxInventory);
		put(wi, "remark", remark);
		put(wi, "dateActive", date(dateActive));
		put(wi, "dateInActive", date(dateInactive));
		if (sizeID > 0) wi.setSizeDefinition(store.load(sizeID, SizeDefinition.class));
	}

	@Override
	public void updateWearerInventoriesDateInactive(List<Long> wearerInventoryIDs, long dateInactive) throws ServerArchipelException {
		for (long id : wearerInventoryIDs) put(store.load(id, WearerInventory.class), "dateInActive", date(dateInactive));
	}

	/** the customer's terms of its products */
	private List<ProductListPerCustomer> plpcs(long customerID) {
		return store.getAll(ProductListPerCustomer.class).stream().filter(plpc -> plpc.getCustomer().getID() == customerID).collect(Collectors.toList());
	}

	@Override
	public ArrayList<Product> getGarmentsForWEB(long customerID, long wearerFunctionID, long languageID) {
		return plpcs(customerID).stream().map(ProductListPerCustomer::getProduct).distinct()
				.filter(p -> wearerFunctionID <= 0 || store.getAll(StandardInventory.class).stream()
						.anyMatch(si -> si.getWearerFunction().getID() == wearerFunctionID && si.getProduct().getID() == p.getID()))
				.map(p -> described(p, languageID)).collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public long getFirstProductWithoutInvLine(long wearerEmploymentID, String productIDs, int wearerFunctionID) {
		for (String id : productIDs.split(",")) {
			if (!id.isBlank() && store.getAll(WearerInventory.class).stream()
					.noneMatch(wi -> wi.getWearerEmployment().getID() == wearerEmploymentID && wi.getProduct().getID() == Long.parseLong(id.trim()))) {
				return Long.parseLong(id.trim());
			}
		}
		return -1;
	}

	@Override
	public StandardInventory getStandardInventory(long wearerFunctionID, long productID) {
		return store.getAll(StandardInventory.class).stream().filter(si -> si.getWearerFunction().getID() == wearerFunctionID && si.getProduct().getID() == productID)
				.findFirst().orElse(null);
	}

	@Override
	public boolean isWearerInventoryWFComplete(long wearerEmploymentID, long wearerFunctionID) {
		return store.getAll(StandardInventory.class).stream().filter(si -> si.getWearerFunction().getID() == wearerFunctionID)
				.allMatch(si -> store.getAll(WearerInventory.class).stream()
						.anyMatch(wi -> wi.getWearerEmployment().getID() == wearerEmploymentID && wi.getProduct().getID() == si.getProduct().getID()));
	}

	@Override
	public EmblemTemplate getDefaultEmblemTemplate(long customerID, long wearerFunctionID, long productID, long sizeID) {
		return store.getAll(EmblemTemplate.class).stream().filter(et -> et.getCustomer().getID() == customerID
				&& ((List<?>) get(et, "defaultProducts")).stream().anyMatch(p -> ((Product) p).getID() == productID)).findFirst().orElse(null);
	}

	@Override
	public ArrayList<EmblemTemplate> getAllEmblemTemplatesInfo(SelectionCriteria criteria) throws ServerArchipelException {
		return search(EmblemTemplate.class, criteria, et -> true);
	}

	@Override
	public boolean existsOutstandingWorkOrders(long wearerEmploymentID, long productID, long sizeID, int workOrderStatus) {
		return openWorkOrders(wearerEmploymentID).stream().flatMap(wo -> wo.getAllWorkOrderLines().stream())
				.anyMatch(l -> l.getProduct().getID() == productID && (l.getSizeDefinition() == null || l.getSizeDefinition().getID() == sizeID));
	}

	@Override
	public boolean hasWearerInventorySubstitutes(long wearerInventoryID) throws ServerArchipelException {
		WearerInventory replaced = store.load(wearerInventoryID, WearerInventory.class);
		return store.getAll(WearerInventory.class).stream().anyMatch(wi -> wi.getID() != wearerInventoryID
				&& wi.getWearerEmployment().getID() == replaced.getWearerEmployment().getID() && wi.getProduct().getID() == replaced.getProduct().getID()
				&& ABSUtil.compareSQLDates(wi.getDateActive(), ABSUtil.getTruncSysdate()) > 0);
	}

	@Override
	public long[] getWearerActualBudget(long wearerEmploymentID, long from, long to) throws ServerArchipelException {
		WearerEmployment we = store.load(wearerEmploymentID, WearerEmployment.class);
		return new long[] { we.getActualBudget(), we.getActualBudget(), we.getReservedBudget() };
	}

	@Override
	public List<WorkOrderLine> getWorkOrderLinesAmounts(long wearerEmploymentID) {
		return openWorkOrders(wearerEmploymentID).stream().flatMap(wo -> wo.getAllWorkOrderLines().stream()).collect(Collectors.toList());
	}

	@Override
	public Supplier getSupplierInfo(long productID) {
		return store.getAll(SupplierProduct.class).stream().filter(sp -> sp.getProduct().getID() == productID).map(SupplierProduct::getSupplier)
				.findFirst().orElse(null);
	}

	@Override
	public byte[] getSizePdfFile(long supplierID) throws ServerArchipelException {
		return store.load(supplierID, Supplier.class).getSizePdfFile();
	}

	@Override
	public int countSupplierDocuments(long productID) {
		Supplier supplier = getSupplierInfo(productID);
		return supplier != null && supplier.getSizePdfFile() != null ? 1 : 0;
	}

	@Override
	public long getWearerByNumber(long customerID, long wearerNumber) {
		return store.getAll(Wearer.class).stream().filter(w -> w.getCustomer().getID() == customerID && w.getWearerNumber() == wearerNumber)
				.mapToLong(Wearer::getID).findFirst().orElse(-1);
	}

	@Override
	public long getFirstFreeWearerNumber(long customerID) {
		long number = 1;
		while (getWearerByNumber(customerID, number) != -1) number++;
		return number;
	}

	@Override
	public long getMaxWearerNumber(long customerID) {
		return store.getAll(Wearer.class).stream().filter(w -> w.getCustomer().getID() == customerID).mapToLong(Wearer::getWearerNumber).max().orElse(0) + 1;
	}

	@Override
	public ArrayList<WearerInventory> checkWearerInventoriesForMoveWearer(long wearerEmploymentID, long customerID, boolean checkFinishingMethod) {
		return find(WearerInventory.class, wi -> wi.getWearerEmployment().getID() == wearerEmploymentID && plpcs(customerID).stream()
				.noneMatch(plpc -> plpc.getProduct().getID() == wi.getProduct().getID() && plpc.getSizeDefinition().getID() == wi.getSizeDefinition().getID()
						&& (!checkFinishingMethod || plpc.getFinishingMethod().getID() == wi.getFinishingMethod().getID())));
	}

	@Override
	public int getNumberWearerBudgetTransRecords(long wearerEmploymentID) {
		// each of the employment's work orders is booked on its budget
		return (int) store.getAll(WorkOrder.class).stream()
				.filter(wo -> wo.getWearerEmployment() != null && wo.getWearerEmployment().getID() == wearerEmploymentID).count();
	}

	@Override
	public boolean existsCustomerOwnedGarmentsPerWearer(long wearerID, short sequenceNumber) {
		return store.getAll(Garment.class).stream().anyMatch(g -> g.isCustomerOwned() && g.getWearerEmployment().getWearer().getID() == wearerID
				&& g.getWearerEmployment().getSequenceNumber() == sequenceNumber);
	}

	@Override
	public ArrayList<Garment> getGarmentsInCirc(long wearerEmploymentID) {
		return find(Garment.class, g -> g.getWearerEmployment().getID() == wearerEmploymentID && g.isInCirculation() && g.getFlag() != null);
	}

	@Override
	public ArrayList<Garment> getWearerGarmentsForWEB(long wearerID) {
		return find(Garment.class, g -> g.getWearerEmployment().getWearer().getID() == wearerID);
	}

	@Override
	public ArrayList<Garment> getCustomerGarmentsForWEB(long customerID, String code) {
		return find(Garment.class, g -> g.getWearerEmployment().getCustomer().getID() == customerID
				&& (code == null || g.getCode().toLowerCase().contains(code.trim().toLowerCase())));
	}

	@Override
	public void moveWearer(long wearerID, long wearerEmploymentID, long customerID, Long wearerNumber, String adminNumber, long newWearerID,
			DistributionPoint distributionPoint, WearerFunction wearerFunction, long cupboardLockerID, long lockerID, GarmentDispenser garmentDispenser,
			long deliveryPointID, Long reasonCodeID, long flagID, ArrayList<?> inventoriesOtherFinishing, int moveDate, ArrayList<?> garments)
			throws ServerArchipelException {
		WearerEmployment employment = store.load(wearerEmploymentID, WearerEmployment.class);
		Wearer wearer = employment.getWearer();
		Customer customer = store.load(customerID, Customer.class);
		if (wearer.getCustomer().getID() != customerID) {
			if (wearerNumber == null || getWearerByNumber(customerID, wearerNumber) != -1) throw new ServerArchipelException("Wearer number " + wearerNumber + " is taken");
			wearer.setCustomer(customer);
			wearer.setWearerNumber(wearerNumber);
		}
		if (adminNumber != null) wearer.setCustomerEmployeeNumber(adminNumber);
		wearer.setFlag(flagID > 0 ? store.load(flagID, Flag.class) : null);
		put(employment, "customer", customer);
		WearerEmployment moved = new WearerEmployment();
		moved.setID(wearerEmploymentID);
		moved.setDistributionPoint(distributionPoint);
		moved.setWearerFunction(wearerFunction != null ? store.load(wearerFunction.getID(), WearerFunction.class) : null);
		moved.setLocker(lockerID > 0 ? store.load(lockerID, Locker.class) : null);
		moved.setDeliveryPoint(lockerID <= 0 && deliveryPointID > 0 ? store.load(deliveryPointID, DeliveryPoint.class) : null);
		if (employment.getLocker() != null && (moved.getLocker() == null || moved.getLocker().getID() != employment.getLocker().getID())) {
			employment.getLocker().setLockerStatus(Locker.FREE);
		}
		stored(moved, wearer);
		for (String field : new String[] { "distributionPoint", "costCenter", "department", "wearerFunction", "locker", "deliveryPoint" }) {
			put(employment, field, get(moved, field));
		}
	}

	@Override
	public long createWorkOrderForWEB(long wearerEmploymentID, ArrayList<Long> wearerInventoryIDs, long neededDate, String referenceNumber, long webUserID)
			throws ServerArchipelException {
		WearerEmployment employment = store.load(wearerEmploymentID, WearerEmployment.class);
		WorkOrder workOrder = new WorkOrder();
		put(workOrder, "customer", employment.getCustomer());
		put(workOrder, "workOrderNumber", store.getAll(WorkOrder.class).stream().mapToLong(WorkOrder::getWorkOrderNumber).max().orElse(7000) + 1);
		workOrder.setWearerEmployment(employment);
		put(workOrder, "referenceNumber", referenceNumber);
		put(workOrder, "status", store.getAll(WorkOrder.class).stream().map(WorkOrder::getStatus).filter(st -> "01".equals(st.getCode())).findFirst().orElse(null));
		put(workOrder, "entryDate", ABSUtil.getTruncSysdate());
		put(workOrder, "neededDate", date(neededDate));
		put(workOrder, "expectedCompleteDate", ABSUtil.getABSMaxDate());
		boolean sizeChange = false;
		for (long id : wearerInventoryIDs) {
			WearerInventory wi = store.load(id, WearerInventory.class);
			sizeChange |= store.getAll(WearerInventory.class).stream().anyMatch(other -> other.getWearerEmployment().getID() == wearerEmploymentID
					&& other.getProduct().getID() == wi.getProduct().getID() && other.getSizeDefinition().getID() != wi.getSizeDefinition().getID());
			WorkOrderLine line = new WorkOrderLine();
			put(line, "product", wi.getProduct());
			put(line, "sizeDefinition", wi.getSizeDefinition());
			put(line, "finishingMethod", wi.getFinishingMethod());
			put(line, "quantity", wi.getToBeOrdered());
			line.setID(store.nextID());
			workOrder.getAllWorkOrderLines().add(line);
			put(wi, "toBeOrdered", 0);
		}
		// the employment's first order is a new wearer's; one of a product that the employment holds in another size too, a size change
		String reason = getNumberWearerBudgetTransRecords(wearerEmploymentID) == 0 ? "reasonCodeNewWearer" : sizeChange ? "reasonCodeSizeChange" : "reasonCodeReplacement";
		put(workOrder, "reasonCode", store.load(store.getSetting(reason).getAsLong(), ReasonCode.class));
		return store.add(workOrder);
	}

	@Override
	public boolean existsWorkOrderLine(WearerInventory wearerInventory) {
		return existsOutstandingWorkOrders(wearerInventory.getWearerEmployment().getID(), wearerInventory.getProduct().getID(),
				wearerInventory.getSizeDefinition().getID(), -1);
	}

	/** the customer's sizes of the product, as it has terms for them */
	@Override
	public ArrayList<ProductSize> getSizeDefinitionsForWeb(long productID, long customerID, long languageID, int sizeSelection) {
		return plpcs(customerID).stream().filter(plpc -> plpc.getProduct().getID() == productID).map(ProductListPerCustomer::getSizeDefinition).distinct()
				.map(sd -> {
					ProductSize size = copyInto(new ProductSize(), sd);
					put(size, "product", store.getAll(Product.class).stream().filter(p -> p.getID() == productID).findFirst().orElse(null));
					return size;
				}).collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public ArrayList<ProductFinishingMethod> getFinishingMethodsForWeb(long customerID, long productID, long sizeID, long languageID) {
		return plpcs(customerID).stream().filter(plpc -> plpc.getProduct().getID() == productID && plpc.getSizeDefinition().getID() == sizeID)
				.map(ProductListPerCustomer::getFinishingMethod).distinct().map(fm -> copyInto(new ProductFinishingMethod(), fm))
				.collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public ArrayList<ProductModificationGroup> getAllModificationGroupsForProduct(long productID, boolean withModifications) {
		return find(ProductModificationGroup.class, g -> g.getProduct().getID() == productID);
	}

	@Override
	public ArrayList<Modification> getModificationsOfProduct(long productID, int sequenceNumber, boolean onlyActive, int languageID) {
		return find(Modification.class, m -> m.getProduct().getID() == productID && m.getSequenceNumber() == sequenceNumber);
	}

	@Override
	public int getPLPCBillingMethod(long customerID, long productID, long sizeID, long finishingMethodID) {
		ProductListPerCustomer plpc = loadPLPForWeb(productID, sizeID, finishingMethodID, customerID);
		return plpc == null ? 0 : plpc.getBillingMethod();
	}

	@Override
	public SupplierProduct getSupplierProductForWeb(long productID) {
		return store.getAll(SupplierProduct.class).stream().filter(sp -> sp.getProduct().getID() == productID).findFirst().orElse(null);
	}

	/** the customer's terms that phase the product out */
	private Optional<ProductListPerCustomer> phaseOut(long customerID, long productID) {
		return plpcs(customerID).stream().filter(plpc -> plpc.getProduct().getID() == productID && get(plpc, "phaseOutDate") != null).findFirst();
	}

	@Override
	public DTOProductConversion getProductConversionDTO(long customerID, long productID, boolean all, int type) {
		return phaseOut(customerID, productID).map(plpc -> {
			DTOProductConversion conversion = new DTOProductConversion();
			put(conversion, "type", 1);
			put(conversion, "code", plpc.getProduct().getCode());
			put(conversion, "startDate", get(plpc, "phaseOutDate"));
			put(conversion, "allDescriptions", get(plpc.getProduct(), "allDescriptions"));
			return conversion;
		}).orElse(null);
	}

	@Override
	public boolean checkProductConversionForMoveWearerEmployment(long customerID, long wearerEmploymentID) {
		return store.getAll(WearerInventory.class).stream()
				.anyMatch(wi -> wi.getWearerEmployment().getID() == wearerEmploymentID && phaseOut(customerID, wi.getProduct().getID()).isPresent());
	}

	@Override
	public String existsCustomerOwnedOrLeaseItemsInCirculation(long wearerInventoryID) {
		List<Garment> garments = find(Garment.class, g -> g.isInCirculation() && g.getWearerInventory() != null && g.getWearerInventory().getID() == wearerInventoryID);
		return garments.stream().anyMatch(Garment::isCustomerOwned) ? "A" : garments.stream().anyMatch(Garment::isLeased) ? "B" : null;
	}

	@Override
	public AutomaticFlag getAutomaticFlagForFlagID(long flagID) {
		return store.getAll(AutomaticFlag.class).stream().filter(af -> af.getFlag().getID() == flagID).findFirst().orElse(null);
	}

	@Override
	public boolean hasAutoFlagForRepairPointerWEB(long uniqueItemID) {
		return store.getAll(UniqueItemFlag.class).stream().anyMatch(f -> f.getUniqueItemID() == uniqueItemID
				&& store.getAll(Flag.class).stream().anyMatch(flag -> flag.getID() == f.getID() && flag.getAutoFlagType() == 3));
	}

	/** the repair pointer of the plant of the garment's customer */
	@Override
	public void storeAutoFlagForRepairPointerWEB(long uniqueItemID, String freeText) throws ServerArchipelException {
		Garment garment = store.load(uniqueItemID, Garment.class);
		Flag repair = getAutoFlag(3, garment.getWearerEmployment().getCustomer().getDefaultBU().getPlant().getID());
		UniqueItemFlag flag = new UniqueItemFlag();
		flag.setID(repair.getID());
		flag.setUniqueItemID(uniqueItemID);
		flag.setRemark(freeText);
		flag.setAutoFlag(true);
		addItemFlag(flag);
	}

	// stock counts: each distribution point with products gets an order of the count date, its lines counted or fixed

	@Override
	public ArrayList<StockCountScheduleWeb> getStockCountSchedulesForWeb(long customerID) {
		ArrayList<StockCountScheduleWeb> schedules = find(StockCountScheduleWeb.class, s -> s.getCustomer().getID() == customerID);
		schedules.sort(Comparator.comparing(StockCountScheduleWeb::getCountDate).reversed());
		return schedules;
	}

	private List<InternetOrder> ordersOf(long customerID, Predicate<InternetOrder> condition) {
		return find(InternetOrder.class, io -> io.getCustomer().getID() == customerID && condition.test(io));
	}

	private Optional<InternetOrder> orderOf(long customerID, long countDate, long distributionPointID) {
		return ordersOf(customerID, io -> ABSUtil.fromDateToLong(io.getCountDate()) == countDate && io.getDistributionPointID() == distributionPointID)
				.stream().findFirst();
	}

	@Override
	public synchronized ArrayList<DepartmentStockForWeb> generateInternetOrdersAndGetDepartments(long customerID, long scheduleID, long countDate,
			long webUserID, long customerLanguageID, long plantLanguageID) throws ServerArchipelException {
		Customer customer = store.load(customerID, Customer.class);
		ArrayList<DepartmentStockForWeb> departments = new ArrayList<>();
		for (DistributionPoint dp : getAllDistributionPointsForCustomer(customerID)) {
			List<ProductListPerDistributionPoint> products = find(ProductListPerDistributionPoint.class, p -> p.getDistributionPoint().getID() == dp.getID());
			if (products.isEmpty()) continue;
			InternetOrder order = orderOf(customerID, countDate, dp.getID()).orElseGet(() -> {
				InternetOrder made = new InternetOrder(customer, ABSUtil.fromLongToDate(countDate), dp.getDepartment().getID(), dp.getID());
				for (ProductListPerDistributionPoint p : products) {
					InternetOrderLine line = p.getStandardQuantity() > 0
							? new InternetOrderLine(p.getProduct(), 2, String.valueOf(p.getStandardQuantity()), p.getMaxQtyToDeliver(), made.getInternetOrderLines().size())
							: new InternetOrderLine(p.getProduct(), 1, "0", p.getMaxQtyToDeliver(), made.getInternetOrderLines().size());
					line.setID(store.nextID());
					made.getInternetOrderLines().add(line);
				}
				store.add(made);
				return made;
			});
			departments.add(new DepartmentStockForWeb(dp, dp.getDepartment(), order.getStatus()));
		}
		return departments;
	}

	@Override
	public synchronized String deleteNotConfirmedForCustomer(long customerID, long countDate, boolean delete, boolean countedByOthers, long scheduleID,
			long webUserID) {
		List<InternetOrder> orders = ordersOf(customerID, io -> io.getStatus() == InternetOrder.STATUS_COUNTED && (countedByOthers
				? ABSUtil.fromDateToLong(io.getCountDate()) == countDate && io.getWebUser() != null && io.getWebUser().getID() != webUserID
				: ABSUtil.fromDateToLong(io.getCountDate()) < countDate));
		if (orders.isEmpty()) return null;
		if (delete) {
			store.getAll(InternetOrder.class).removeAll(orders);
			return null;
		}
		return orders.size() + (countedByOthers ? " order(s) of this count were counted by another user, and are counted anew."
				: " counted order(s) of an earlier count were not confirmed, and are deleted.");
	}

	@Override
	public synchronized void deleteNotProcessedForCustomer(long customerID, long scheduleID, long webUserID, long countDate) {
		store.getAll(InternetOrder.class).removeAll(ordersOf(customerID, io -> io.getStatus() == 1 && ABSUtil.fromDateToLong(io.getCountDate()) < countDate));
	}

	@Override
	public InternetOrder getInternetOrderForDistributionPoint(long countDate, long customerID, long departmentID, long distributionPointID,
			String orderTypes, int deliveryDayDetermination) {
		return orderOf(customerID, countDate, distributionPointID).orElse(null);
	}

	@Override
	public synchronized void updateInternetOrdersForWeb(InternetOrder order) throws ServerArchipelException {
		InternetOrder stored = store.load(order.getID(), InternetOrder.class);
		stored.getInternetOrderLines().clear();
		stored.getInternetOrderLines().addAll(order.getInternetOrderLines());
		stored.setWebUser(order.getWebUser());
		if (stored.getStatus() == 1) stored.setStatus(InternetOrder.STATUS_COUNTED);
	}

	@Override
	public synchronized void clearCountsForDepartment(long customerID, long departmentID, long distributionPointID, long countDate) {
		orderOf(customerID, countDate, distributionPointID).ifPresent(order -> {
			order.getInternetOrderLines().stream().filter(l -> l.getType() == 1).forEach(l -> l.setIntegerQuantity("0"));
			order.setStatus(1);
		});
	}

	@Override
	public synchronized ArrayList<InternetOrder> generateAndProcessInternetOrders(long countDate, long departmentID, long distributionPointID,
			long scheduleID, String orderTypes, long customerID, String mode, long webUserID, ArrayList<InternetOrder> orders)
			throws ServerArchipelException {
		ArrayList<InternetOrder> processed = new ArrayList<>();
		for (InternetOrder order : orders) {
			InternetOrder stored = store.load(order.getID(), InternetOrder.class);
			stored.setStatus(3);
			processed.add(stored);
		}
		return processed;
	}

	@Override
	public synchronized void skipOrders(ArrayList<Long> internetOrderIDs) throws ServerArchipelException {
		for (long id : internetOrderIDs) {
			InternetOrder order = store.load(id, InternetOrder.class);
			order.getInternetOrderLines().forEach(l -> l.setIntegerQuantity("0"));
			order.setStatus(InternetOrder.STATUS_COUNTED);
		}
	}

	@Override
	public void updateOccupancy(long departmentID, short occupancy) throws ServerArchipelException {
		store.load(departmentID, Department.class).setOccupancy(occupancy);
	}

	/** no mail server stands in: the mail is only logged */
	@Override
	public void sendInternetOrderViaEmail(Customer customer, ArrayList<InternetOrder> orders, long webUserID, boolean perDepartment, boolean withLines,
			long date, int viewOption, boolean withFixedLines, boolean withCountedLines, boolean productDescriptionOnly) throws ServerArchipelException {
		System.out.println("Mail to " + store.load(webUserID, WEBUser.class).getEmailAddress() + ": the orders "
				+ orders.stream().map(o -> String.valueOf(o.getID())).collect(Collectors.joining(", ")) + " of " + describe(customer));
	}

	// residential

	/** a copy of the object and of all it holds, as the server would read it again from its database */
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
			UniqueResidentialItemProduct label = i == 0 ? item : copyInto(new UniqueResidentialItemProduct(), item);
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
		ArrayList<Flag> flags = find(Flag.class, f -> f.getFlagType() == flagType && (withAutoFlags || !f.isAutoFlag()));
		flags.forEach(f -> f.setStrDescription(text(f.getDescription(language(languageID)), f.getCode())));
		return flags;
	}

	@Override
	public long getFirstSizeNotStar(long customerID, long customerProductID, long finishingMethodID) throws ServerArchipelException {
		long productID = store.load(customerProductID, CustomerProdSizeFM.class).getProduct().getID();
		return store.getAll(SizeDefinition.class).stream()
				.filter(s -> s.getProduct() != null && s.getProduct().getID() == productID && !"*".equals(s.getCode()))
				.mapToLong(SizeDefinition::getID).findFirst().orElse(-1);
	}

	@Override
	public SizeDefinition getFirstSize(long productID) {
		return store.getAll(SizeDefinition.class).stream().filter(s -> s.getProduct() != null && s.getProduct().getID() == productID).findFirst().orElse(null);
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
				|| ((UniqueResidentialItemFlag) stored).getUniqueResidentialItemID() == ((UniqueResidentialItemFlag) object).getUniqueResidentialItemID())
				&& (!(object instanceof UniqueItemFlag) || ((UniqueItemFlag) stored).getUniqueItemID() == ((UniqueItemFlag) object).getUniqueItemID());
	}

	/** puts the flag on its item, unless it is there */
	@SuppressWarnings("unchecked")
	private long addItemFlag(PersistentObject flag) {
		List<PersistentObject> flags = (List<PersistentObject>) store.getAll(flag.getClass());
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
	public ArrayList<UniqueItemFlag> getAllUniqueItemFlagsForWebPortal(long uniqueItemID, long languageID) throws ServerArchipelException {
		Language language = store.load(languageID, Language.class);
		ArrayList<UniqueItemFlag> flags = find(UniqueItemFlag.class, f -> f.getUniqueItemID() == uniqueItemID);
		for (UniqueItemFlag flag : flags) {
			Flag stored = store.load(flag.getID(), Flag.class);
			flag.setCode(stored.getCode());
			flag.setStrDescription(text(stored.getDescription(language), stored.getCode()));
		}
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
