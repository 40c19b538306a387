/*
 * Finds and reads the SNMP agent properties file for one application type, then copies checked
 * values, with defaults, into the SnmpAgentSettings singleton. getConfigFolderName picks a folder
 * for the type. getPropertiesForSnmpAgent tries that folder first and the working directory
 * second. fillSnmpAgentSettingsBean creates the settings object, reads each key, clamps or
 * defaults it and writes all values at the end. For web types, setWebPath must be called before
 * filling, or the folder is built from the parent of the working directory.
 */
package obvatia.snmp.agent;

import obvatia.reportserver.MainReportServer;
import obvatia.util.ABSFolders;
import obvatia.util.ABSUtil;
import obvatia.util.PropertiesChecked;
import obvatia.util.SingletonException;

import java.io.File;

import org.snmp4j.log.LogAdapter;

public class SnmpAgentProperties {
	private String webPath;
	public static final String SNMPAGENT_PROPERTIES_FILENAME = "AbsSnmpAgentSettings.properties";
	private static SnmpAgentProperties instance;
	
	/**
	 * Every construction overwrites the shared instance, so getInstance afterwards returns the
	 * most recently built object, not necessarily the first.
	 */
	public SnmpAgentProperties() {
		instance = this;
	}
	
	public static SnmpAgentProperties getInstance(){
		if(instance == null){
			instance = new SnmpAgentProperties();
		}
		return instance;
	}
	
	/**
	 * Metodo utilizzato per ottenere il nome della cartella dove dovrebbe esserci il file di configurazione dell'Agent SNMP;<br>
	 * utile per estrarre la stessa cartella da cui il nostro Applicativo si aspetta di dover leggere il file di configurazione
	 * @param applicationType
	 * @return nome folder
	 */
	public String getConfigFolderName(ABSUtil.AbsSnmpAgentType applicationType){
		// An absolute File for "" is the working directory, and getParent gives its parent: with
		// working directory /opt/app/bin, a web type without webPath yields /opt/app/WEB-INF.
		File file = new File("");
		String sep = String.valueOf(File.separatorChar);
	
		String configFolder;
		switch (applicationType) {
		case WEBAPP:
		case WEBCLIENTX:
		case ABSRESTSERVICES:
		case UHFMONITOR:
		case ABSWS4MOBILE:
		case WEBSERVICE2:
		case WEBAPP_NEW:
		case GENERIC_WEB_SERVICE:			
			// A web path set through setWebPath takes precedence over the working-directory guess
			// for every web application type listed above.
			configFolder = (webPath == null ? file.getAbsoluteFile().getParent() : webPath) + sep + "WEB-INF";
			break;
		case REPORTSERVER:
			// If the report server cannot supply its folder, any exception falls back to a Config
			// folder beside the working directory, for example /opt/app/Config.
			try {
				configFolder = MainReportServer.getConfigFolder();
			} catch (Exception e) {
				configFolder = file.getAbsoluteFile().getParent() + sep + "Config";
			}
			break;
		case SERVER:
			try {
				configFolder = ABSFolders.getInstance().getConfigFolder();
			} catch (Exception e) {
				configFolder = file.getAbsoluteFile().getParent() + sep + "Config";
			}
			break;
		// Types not listed get an empty folder, so the resulting file name is just the separator
		// followed by the file name.
		default:
			configFolder = "";				
		}
		return configFolder;
	}
	
	/**
	 * Returns null only when both load attempts throw; callers treat null as "no file" and use
	 * defaults for every key.
	 */
	private PropertiesChecked getPropertiesForSnmpAgent(ABSUtil.AbsSnmpAgentType propertiesType,LogAdapter LOGGER) {
		PropertiesChecked propSnmp = null;

		propSnmp = new PropertiesChecked(null);

		String sep = String.valueOf(File.separatorChar);
		String fileName = getConfigFolderName(propertiesType) + sep + SNMPAGENT_PROPERTIES_FILENAME; 

		try {
			System.out.println("SNMP CONFIG FILE NAME #1: " + fileName);
			propSnmp.load(fileName);
			if(LOGGER !=null && LOGGER.isDebugEnabled()) LOGGER.debug("SNMP CONFIG FILE NAME: " + fileName);
		} catch (Exception ex) {
			try {
				File file = new File("");
				// The fallback path is the working directory itself: parent plus name rebuilds it,
				// for example /opt/app/bin/AbsSnmpAgentSettings.properties.
				fileName = file.getAbsoluteFile().getParent() + sep + file.getAbsoluteFile().getName() + sep + SNMPAGENT_PROPERTIES_FILENAME; 
				System.out.println("SNMP CONFIG FILE NAME #2: " + fileName);
				if(LOGGER !=null && LOGGER.isDebugEnabled()) LOGGER.debug("SNMP CONFIG FILE NAME: " + fileName);
				propSnmp.load(fileName);
			} catch (Exception e) {
				propSnmp = null;
			}
		}

		return propSnmp;

	}
	
	/**
	 * Can succeed once per process: the SnmpAgentSettings constructor throws SingletonException if
	 * an instance already exists, and that exception propagates before any file is read.
	 */
	public void fillSnmpAgentSettingsBean(ABSUtil.AbsSnmpAgentType agentApplicationType, LogAdapter LOGGER) throws SingletonException{
		new SnmpAgentSettings();

		PropertiesChecked propFile = getPropertiesForSnmpAgent(agentApplicationType,LOGGER);

		boolean propExists = propFile != null;

		// A missing file gives -1 and any value below 1 becomes 0, so the timer period is never
		// negative.
		long timerPeriodInt = (propExists ? propFile.getLongProperty("SNMPAGENTTIMERPERIOD", false) : -1);
		if(timerPeriodInt < 1){
			timerPeriodInt = 0;
		}

		// Matching ignores case: "V3" selects version 3, "V2" or "v2c" select 2c, and anything
		// else, including a missing key, selects version 1.
		String snmpVersion = (propExists ? propFile.getProperty("SNMPVERSION", false) : "");
		int snmpVersionInt = SnmpAgentSettings.SNMP_VERSION_V1;
		snmpVersion = (snmpVersion == null ? "" : snmpVersion);
		if(snmpVersion.equalsIgnoreCase("V3")){
			snmpVersionInt = SnmpAgentSettings.SNMP_VERSION_V3;
		} else if(snmpVersion.equalsIgnoreCase("V2") || snmpVersion.equalsIgnoreCase("V2C")){
			snmpVersionInt = SnmpAgentSettings.SNMP_VERSION_V2C;
		} else {
			snmpVersionInt = SnmpAgentSettings.SNMP_VERSION_V1;
		}

		String nmsAddressAndPort = (propExists ? propFile.getProperty("NMSADDRESS", false) : "");
		nmsAddressAndPort = ((nmsAddressAndPort == null || nmsAddressAndPort.trim().equalsIgnoreCase("")) ? "127.0.0.1/161" : nmsAddressAndPort);

		String transpProtocol = (propExists ? propFile.getProperty("TRANSPORTPROTOCOL", false) : "");
		int transpProtocolInt = SnmpAgentSettings.TRANSPORT_PROTOCOL_UDP;
		transpProtocol = (transpProtocol == null ? "" : transpProtocol);
		// Only "TCP" in any case selects TCP; every other value, including empty, selects UDP.
		if(transpProtocol.equalsIgnoreCase("TCP")){
			transpProtocolInt = SnmpAgentSettings.TRANSPORT_PROTOCOL_TCP;
		} else {
			transpProtocolInt = SnmpAgentSettings.TRANSPORT_PROTOCOL_UDP;
		}

		String v1Community = (propExists ? propFile.getProperty("V1COMMUNITY", false) : "");
		// A missing or blank community becomes "public".
		v1Community = ((v1Community == null || v1Community.trim().equalsIgnoreCase("")) ? SnmpAgentSettings.COMMUNITY_PUBLIC : v1Community);

		int numberOfRetries = 1;
		long numberOfRetriesNr = (propExists ? propFile.getLongProperty("TRAPV3NUMBEROFRETRIES", false) : 0);
		// Only 1 to 998 is accepted: 5 stays 5, while 0, a negative value or 1000 all become 1.
		if(numberOfRetriesNr > 0 && numberOfRetriesNr < 999){
			numberOfRetries = (int)numberOfRetriesNr;
		} else {
			numberOfRetries = 1;
		}

		long timeOutInMillis = (propExists ? propFile.getLongProperty("TRAPV3TIMEOUTINMILLIS", false) : 1000);
		// The timeout has a floor of 1000 ms: 250 becomes 1000, 3000 stays 3000.
		timeOutInMillis = (timeOutInMillis < 1000 ? 1000 : timeOutInMillis);

		String targetAddressAndPort = (propExists ? propFile.getProperty("TARGETADDRESS", false) : null);
		targetAddressAndPort = ((targetAddressAndPort == null || targetAddressAndPort.trim().equalsIgnoreCase("")) ? "127.0.0.1/162" : targetAddressAndPort);

		// All values are written only after every key has been parsed, so the settings instance is
		// filled in one pass from already checked values.
		SnmpAgentSettings.getInstance().setTimerPeriod(timerPeriodInt);
		SnmpAgentSettings.getInstance().setSnmpVersion(snmpVersionInt);
		SnmpAgentSettings.getInstance().setNmsAddressAndPort(nmsAddressAndPort);
		SnmpAgentSettings.getInstance().setTransportProtocol(transpProtocolInt);
		SnmpAgentSettings.getInstance().setTargetAddress(targetAddressAndPort);
		SnmpAgentSettings.getInstance().setTrapV1Community(v1Community);
		SnmpAgentSettings.getInstance().setTrapV3NumberOfRetries(numberOfRetries);
		SnmpAgentSettings.getInstance().setTrapV3TimeOutInMillis(timeOutInMillis);

		if(LOGGER !=null && LOGGER.isDebugEnabled()){
			LOGGER.debug("======================================================");
			LOGGER.debug(SnmpAgentSettings.getInstance().toString());
			LOGGER.debug("======================================================");
		}
	}
	
	public void setWebPath(String webPath) {
		this.webPath = webPath;
	}
	public String getWebPath() {
		return webPath;
	}
}
