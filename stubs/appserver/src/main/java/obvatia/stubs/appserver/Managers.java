package obvatia.stubs.appserver;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.IAppServerMgr;
import obvatia.proxy.IConfigurationMgr;
import obvatia.proxy.ICustomerMgr;
import obvatia.proxy.ISessionMgr;
import obvatia.proxy.IWebPortalMgr;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The stand-in application server's managers: each answer is computed from, or changes, the data store.
 */
public class Managers implements ISessionMgr, IAppServerMgr, ICustomerMgr, IConfigurationMgr, IWebPortalMgr {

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
}
