package obvatia.proxy;

import obvatia.bl.applicationaccess.ReportServer;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.Flag;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ExceptionHandler;
import obvatia.util.ServerConfiguration;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * a program's connection to the ABSSolute server: it finds an available server, logs in, and
 * hands out the server's managers, whose calls it forwards over RMI
 */
public class ProxyAppServer {

	/**
	 * Set only by a constructor that reached a server, and cleared by shutdown; getInstance
	 * depends on it.
	 */
	private static ProxyAppServer instance;

	private IAppServer appServer;
	/**
	 * One proxy per manager interface, made on first use; computeIfAbsent makes concurrent callers
	 * share that proxy.
	 */
	private final Map<Class<?>, Object> managers = new ConcurrentHashMap<>();
	private SysUserProfile sysUserProfile;
	private BusinessUnit currentBusinessUnit;
	private Language currentLanguage;
	/**
	 * Keyed by setting name, then by plant ID; key 0L holds the default for plants without a value
	 * of their own.
	 */
	private HashMap<String, HashMap<Long, Serializable>> systemSettings;
	private String stationNumber;

	/**
	 * connects to the first server of the list that answers and becomes the instance
	 *
	 * @param searchAvailableServer false: only the first server of the list is tried
	 */
	public ProxyAppServer(List<ServerConfiguration> serverConfigurations, boolean searchAvailableServer) throws Exception {
		// Thrown as is when the list is empty.
		Exception failure = new ServerArchipelException("No ABSSolute server configured");
		for (ServerConfiguration configuration : serverConfigurations) {
			try {
				appServer = lookup(configuration);
				// The instance is replaced only after a lookup succeeds, so a failed constructor
				// leaves the earlier instance in place.
				instance = this;
				return;
			} catch (Exception ex) {
				failure = ex;
				// Without searching, the first failure ends the loop and is thrown.
				if (!searchAvailableServer) break;
			}
		}
		// The exception of the last server tried.
		throw failure;
	}

	private static IAppServer lookup(ServerConfiguration configuration) throws Exception {
		return (IAppServer) LocateRegistry.getRegistry(configuration.getHost(), configuration.getPort()).lookup(IAppServer.BINDING_NAME);
	}

	/**
	 * @throws NullPointerException when no server is connected
	 */
	public static ProxyAppServer getInstance() {
		if (instance == null) throw new NullPointerException("Not connected to an ABSSolute server");
		return instance;
	}

	public static void shutdown() {
		instance = null;
	}

	/**
	 * writes to the health-check log which of the servers and the report server answer
	 *
	 * @param rmiLookup true: the servers are found in their RMI registries, false: through an initial context
	 */
	public static void logApplicationServers(String fileName, List<ServerConfiguration> serverConfigurations, boolean rmiLookup,
			ReportServer reportServer) {
		// The file is opened for appending, so each check adds to the log.
		try (PrintWriter log = new PrintWriter(new FileWriter(fileName, true))) {
			log.println(new Date() + " ABSSolute servers (" + (rmiLookup ? "RMI registry" : "initial context") + "):");
			for (ServerConfiguration configuration : serverConfigurations) {
				String state;
				try {
					// Only whether the lookup throws matters; the stub is dropped.
					lookup(configuration);
					state = "available";
				} catch (Exception ex) {
					state = "not available: " + ex;
				}
				log.println("\t" + configuration + " " + state);
			}
			String reportServerState;
			try (Socket socket = new Socket()) {
				// The 2000 ms connect timeout keeps an unreachable report server from stalling the
				// check; only this socket port is probed, not the RMI port.
				socket.connect(new InetSocketAddress(reportServer.getHostName(), reportServer.getPortNumber()), 2000);
				reportServerState = "available";
			} catch (IOException ex) {
				reportServerState = "not available: " + ex;
			}
			log.println("\treport server " + reportServer.getHostName() + ":" + reportServer.getPortNumber()
					+ " (RMI " + reportServer.getRMIPortNumber() + ") " + reportServerState);
		} catch (IOException ex) {
			// A log file that cannot be written is only printed; the caller is not told.
			ex.printStackTrace();
		}
	}

	private <T> T getManager(Class<T> type) {
		// A call is sent as the interface's simple name (for example IScanMgr), the method name
		// and the parameter types, so overloads stay apart. A checked exception that the interface
		// method does not declare reaches the caller wrapped in UndeclaredThrowableException.
		return type.cast(managers.computeIfAbsent(type, t -> Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[] { t },
				(proxy, method, args) -> appServer.invoke(t.getSimpleName(), method.getName(), method.getParameterTypes(), args))));
	}

	/**
	 * @param encryptedPassword true: the password is the SHA-256 hash of the user's password, in hex
	 */
	public void loginABSWeb(String userName, String password, boolean encryptedPassword, String stationNumber) throws ServerArchipelException {
		// The station number is kept only after the login succeeds; a failed login leaves the
		// profile and the station as they were.
		sysUserProfile = getManager(ISessionMgr.class).loginABSWeb(userName, password, encryptedPassword, stationNumber);
		this.stationNumber = stationNumber;
	}

	public SysUserProfile getSysUserProfile() {
		return sysUserProfile;
	}

	public String getDatabaseCode() throws ServerArchipelException {
		return getManager(ISessionMgr.class).getDatabaseCode();
	}

	public int getServerSelfTestStatus() throws ServerArchipelException {
		return getManager(ISessionMgr.class).getServerSelfTestStatus();
	}

	public void setCurrentBusinessUnit(BusinessUnit currentBusinessUnit) {
		this.currentBusinessUnit = currentBusinessUnit;
	}

	public void setCurrentLanguage(Language currentLanguage) {
		this.currentLanguage = currentLanguage;
	}

	public IAppServerMgr getAppServerMgr() {
		return getManager(IAppServerMgr.class);
	}

	public ICustomerMgr getCustomerMgr() {
		return getManager(ICustomerMgr.class);
	}

	public IConfigurationMgr getConfigurationMgr() {
		return getManager(IConfigurationMgr.class);
	}

	public IWebPortalMgr getWebPortalMgr() {
		return getManager(IWebPortalMgr.class);
	}

	public IApplicationAccessMgr getApplicationAccessMgr() {
		return getManager(IApplicationAccessMgr.class);
	}

	public IStockCountingMgr getStockCountingMgr() {
		return getManager(IStockCountingMgr.class);
	}

	/** reads the system settings from the server again */
	public void setSystemSettingList() {
		try {
			// On failure the earlier settings stay, which is null before the first successful
			// read.
			systemSettings = getConfigurationMgr().getSystemSettings();
		} catch (ServerArchipelException ex) {
			ExceptionHandler.handleWithLogOnly(ex, "Reading the system settings");
		}
	}

	private HashMap<Long, Serializable> getSettingValues(String name) {
		// Read lazily; while the server fails to answer, every lookup tries the read again.
		if (systemSettings == null) setSystemSettingList();
		return systemSettings == null ? null : systemSettings.get(name);
	}

	/** the setting's value for the plant, else its default; null when there is no such setting */
	public Object getSettingValueNoMsg(Plant plant, String name) {
		HashMap<Long, Serializable> values = getSettingValues(name);
		if (values == null) return null;
		// The plant's own value wins, else the default. With {0: 5, 17: 8}, plant 17 gives 8,
		// plant 3 gives 5, and no plant gives 5. A plant stored with a null value gives null, not
		// the default.
		return plant != null && values.containsKey(plant.getID()) ? values.get(plant.getID()) : values.get(0L);
	}

	/** as getSettingValueNoMsg, and a setting that does not exist is logged */
	public Object getSettingValue(Plant plant, String name) {
		// Only logs; the result is still null.
		if (getSettingValues(name) == null) {
			ExceptionHandler.handleWithLogOnly(new ServerArchipelException("No system setting " + name), "getSettingValue");
		}
		return getSettingValueNoMsg(plant, name);
	}

	/** true when the plant has no value of its own for the setting */
	public boolean isSettingUsedAsDefaultNoMsg(Plant plant, String name) {
		HashMap<Long, Serializable> values = getSettingValues(name);
		// An unknown setting and a missing plant also count as the default.
		return values == null || plant == null || !values.containsKey(plant.getID());
	}

	private Plant getCurrentPlant() {
		return currentBusinessUnit == null ? null : currentBusinessUnit.getPlant();
	}

	/** the setting for the plant of the current business unit; 0 when it is not set */
	public int getIntegerSettingValue(String name) {
		Object value = getSettingValue(getCurrentPlant(), name);
		// A value that is not a Number throws ClassCastException.
		return value == null ? 0 : ((Number) value).intValue();
	}

	/** the setting for the plant of the current business unit */
	public boolean getBooleanSettingValue(String name) {
		Object value = getSettingValue(getCurrentPlant(), name);
		// A Boolean is returned as it is, and a Number is true when it is not 0 (2 gives true).
		// Anything else, null included, gives false.
		return value instanceof Boolean ? (Boolean) value : value instanceof Number && ((Number) value).intValue() != 0;
	}

	public boolean hasModule(String plantCode, String module) throws ServerArchipelException {
		return getApplicationAccessMgr().hasModule(plantCode, module);
	}

	/** the plant's automatic flag of that type (3: repair pointer), or null */
	public Flag getAutoFlag(int autoFlagType, long plantID) throws ServerArchipelException {
		return getConfigurationMgr().getAutoFlag(autoFlagType, plantID);
	}

	public IDeliveryMgr getDeliveryMgr() {
		return getManager(IDeliveryMgr.class);
	}

	/** the short name of the company that runs the installation; null when the server does not answer */
	public String getCompanyShortName() {
		try {
			return getConfigurationMgr().getCompanyShortName();
		} catch (ServerArchipelException ex) {
			ExceptionHandler.handleWithLogOnly(ex, "Reading the company's short name");
			// Callers must handle null.
			return null;
		}
	}

	public IGarmentMgr getGarmentMgr() {
		return getManager(IGarmentMgr.class);
	}

	public IHelperMgr getHelperMgr() {
		return getManager(IHelperMgr.class);
	}

	public IContractMgr getContractMgr() {
		return getManager(IContractMgr.class);
	}

	public IProductMgr getProductMgr() {
		return getManager(IProductMgr.class);
	}

	public IPlantMgr getPlantMgr() {
		return getManager(IPlantMgr.class);
	}

	public IScanMgr getScanMgr() {
		return getManager(IScanMgr.class);
	}

	/** true when the plant of the current business unit has no value of its own for the setting */
	public boolean isSettingUsedAsDefault(String name) {
		return isSettingUsedAsDefaultNoMsg(getCurrentPlant(), name);
	}

	public IPWBMgr getPWBMgr() {
		return getManager(IPWBMgr.class);
	}

	/** the ID of the workstation the program logged in from */
	public long getWorkstationID() throws ServerArchipelException {
		// The station number is set by loginABSWeb; before a login it is null.
		return getConfigurationMgr().getWorkstation(stationNumber).getID();
	}
}
