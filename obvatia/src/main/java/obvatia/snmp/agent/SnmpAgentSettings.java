/*
 * Holds the SNMP agent settings as one process-wide instance, with integer codes for transport
 * protocol and SNMP version plus default community names. The constructor registers the instance
 * and refuses a second one, and getInstance hands it out;
 * SnmpAgentProperties.fillSnmpAgentSettingsBean creates it and fills every field through the
 * setters.
 */
package obvatia.snmp.agent;

import obvatia.util.SingletonException;

public class SnmpAgentSettings {

	private static final String CRLF = "\r\n";
	private static final String TAB = "\t";

	/**
	 * Transport and version fields hold these codes: UDP is 1 and TCP is 2, while versions 1, 2c
	 * and 3 are 1, 2 and 3.
	 */
	public static final int TRANSPORT_PROTOCOL_UDP = 1;
	public static final int TRANSPORT_PROTOCOL_TCP = 2;

	public static final int SNMP_VERSION_V1 = 1;
	public static final int SNMP_VERSION_V2C = 2;
	public static final int SNMP_VERSION_V3 = 3;
	
	public static final String COMMUNITY_PUBLIC = "public";
	public static final String COMMUNITY_PRIVATE = "private";

	private static SnmpAgentSettings instance;

	private long timerPeriod;
	private int snmpVersion;
	private String nmsAddressAndPort;
	private int transportProtocol;
	private String targetAddress; //String in the format: address/port as "192.168.1.245/162" or "localhost/161" or "172.23.31.5/161"
	private String trapV1Community;
	private int trapV3NumberOfRetries;
	private long trapV3TimeOutInMillis;

	/**
	 * The first construction becomes the shared instance; any later attempt throws
	 * SingletonException, so settings can be filled only once per process.
	 */
	public SnmpAgentSettings() throws SingletonException {
		if(instance != null){
			throw new SingletonException("SnmpAgentSettings instance already created!");
		}
		instance = this;
	}

	/**
	 * Returns null until the constructor has run once, so callers must fill the settings before
	 * reading them.
	 */
	public static SnmpAgentSettings getInstance(){
		return instance;
	}

	public void setTransportProtocol(int transportProtocol) {
		this.transportProtocol = transportProtocol;
	}
	public int getTransportProtocol() {
		return transportProtocol;
	}
	public void setSnmpVersion(int snmpVersion) {
		this.snmpVersion = snmpVersion;
	}
	public int getSnmpVersion() {
		return snmpVersion;
	}
	public void setTrapV1Community(String trapV1Community) {
		this.trapV1Community = trapV1Community;
	}
	public String getTrapV1Community() {
		return trapV1Community;
	}
	public void setTrapV3NumberOfRetries(int trapV3NumberOfRetries) {
		this.trapV3NumberOfRetries = trapV3NumberOfRetries;
	}
	public int getTrapV3NumberOfRetries() {
		return trapV3NumberOfRetries;
	}
	public void setTrapV3TimeOutInMillis(long trapV3TimeOutInMillis) {
		this.trapV3TimeOutInMillis = trapV3TimeOutInMillis;
	}
	public long getTrapV3TimeOutInMillis() {
		return trapV3TimeOutInMillis;
	}
	public void setNmsAddressAndPort(String nmsAddressAndPort) {
		this.nmsAddressAndPort = nmsAddressAndPort;
	}
	public String getNmsAddressAndPort() {
		return nmsAddressAndPort;
	}
	public void setTargetAddress(String targetAddress) {
		this.targetAddress = targetAddress;
	}
	public String getTargetAddress() {
		return targetAddress;
	}
	public void setTimerPeriod(long timerPeriod) {
		this.timerPeriod = timerPeriod;
	}
	public long getTimerPeriod() {
		return timerPeriod;
	}
	
	/**
	 * Builds a multi-line dump, one tab-indented field per CRLF-terminated line, which
	 * fillSnmpAgentSettingsBean writes to the debug log.
	 */
	public String toString(){
		return 
				"SnmpAgentSettings:" + " \r\n" +
				TAB + "timerPeriod=" + timerPeriod + CRLF +
				TAB + "snmpVersion=" + snmpVersion + CRLF + 
				TAB + "nmsAddressAndPort=" + nmsAddressAndPort + CRLF +
				TAB + "transportProtocol=" + transportProtocol + CRLF +
				TAB + "targetAddress=" + targetAddress + CRLF +
				TAB + "trapV1Community=" + trapV1Community + CRLF +
				TAB + "trapV3NumberOfRetries=" + trapV3NumberOfRetries + CRLF +
				TAB + "trapV3TimeOutInMillis=" + trapV3TimeOutInMillis 
				;
	}

}
