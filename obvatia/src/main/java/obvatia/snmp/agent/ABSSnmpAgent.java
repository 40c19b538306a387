/*
 * an SNMP4J BaseAgent whose overridden hooks BaseAgent calls while it sets the agent up. They add
 * one TCP or UDP listening mapping, the AbsMib objects for the application type and a single UDP
 * trap target, and for each of the two community users a VACM group, an access entry and a
 * community entry. After setup the monitored application calls one of the set…Info methods, which
 * writes its values into the AbsMib scalars and, when asked, sends a trap carrying them. absMib is
 * assigned only in registerManagedObjects, so unregisterManagedObjects and every set…Info method
 * need that hook to have run, and getAbsMib returns null before it.
 */
package obvatia.snmp.agent;

import obvatia.util.ABSUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.snmp4j.TransportMapping;
import org.snmp4j.agent.BaseAgent;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.snmp.SnmpCommunityMIB;
import org.snmp4j.agent.mo.snmp.SnmpNotificationMIB;
import org.snmp4j.agent.mo.snmp.SnmpTargetMIB;
import org.snmp4j.agent.mo.snmp.StorageType;
import org.snmp4j.agent.mo.snmp.TransportDomains;
import org.snmp4j.agent.mo.snmp.VacmMIB;
import org.snmp4j.agent.security.MutableVACM;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultTcpTransportMapping;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * SNMP agent of an ABSSolute application: it answers the NMS on the configured address with the
 * branch of the ABS MIB that belongs to the monitored application, and sends it traps on request.
 * SNMPv1/v2c: the trap community reads, the private community reads and writes.
 */
public class ABSSnmpAgent extends BaseAgent {

	/**
	 * the context every trap is sent in, passed unchanged to each notification call below
	 */
	private static final OctetString NOTIFICATION_CONTEXT = new OctetString();
	/**
	 * name of the one view, defined in addViews; the access entries refer to it by this name, so
	 * changing it here changes it for all of them
	 */
	private static final OctetString FULL_VIEW = new OctetString("fullView");
	/**
	 * serves as the target address's name and tag list and as the notify entry's name and tag; the
	 * matching tag is what ties the notify entry to the target address, so traps go there
	 */
	private static final OctetString NMS = new OctetString("nms");
	/**
	 * the name that links the target address to the parameters made in addTargetParams
	 */
	private static final OctetString NMS_PARAMETERS = new OctetString("nmsParameters");

	/**
	 * the one address the agent listens on, parsed by TcpAddress or UdpAddress, whose text form in
	 * SNMP4J is host/port
	 */
	private final String nmsAddressAndPort;
	private final ABSUtil.AbsSnmpAgentType agentApplicationType;
	/**
	 * null until registerManagedObjects builds it
	 */
	private AbsMib absMib;

	/**
	 * the boot counter and config files go to BaseAgent, which keeps the boot count and the
	 * agent's configuration in them
	 */
	public ABSSnmpAgent(File bootCounterFile, File configFile, CommandProcessor commandProcessor,
			String nmsAddressAndPort, ABSUtil.AbsSnmpAgentType agentApplicationType) {
		super(bootCounterFile, configFile, commandProcessor);
		this.nmsAddressAndPort = nmsAddressAndPort;
		this.agentApplicationType = agentApplicationType;
	}

	/**
	 * a new array on each call with two users: the trap community with read access only, the fixed
	 * private community with read and write; addViews and addCommunities both walk it, so a user
	 * added here gets both a VACM entry and a community
	 */
	private SnmpUser[] getUsers() {
		return new SnmpUser[] {
				new SnmpUser(SnmpAgentSettings.getInstance().getTrapV1Community(), true, false),
				new SnmpUser(SnmpAgentSettings.COMMUNITY_PRIVATE, true, true) };
	}

	@Override
	protected void initTransportMappings() throws IOException {
		// TCP only when the setting equals TRANSPORT_PROTOCOL_TCP; any other value gives UDP
		TransportMapping<?> transportMapping =
				SnmpAgentSettings.getInstance().getTransportProtocol() == SnmpAgentSettings.TRANSPORT_PROTOCOL_TCP
				? new DefaultTcpTransportMapping(new TcpAddress(nmsAddressAndPort))
				: new DefaultUdpTransportMapping(new UdpAddress(nmsAddressAndPort));
		// replaces BaseAgent's mappings with this single one, so the agent answers on one address
		// only
		transportMappings = new TransportMapping<?>[] { transportMapping };
	}

	@Override
	protected void registerManagedObjects() {
		// when the MIB's objects are already registered the stack trace is printed and setup goes
		// on; absMib is set either way
		absMib = new AbsMib(agentApplicationType);
		try {
			absMib.registerMOs(server, null);
		} catch (DuplicateRegistrationException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void unregisterManagedObjects() {
		// absMib is still null when registerManagedObjects has not run, so this then throws
		// NullPointerException
		absMib.unregisterMOs(server, null);
	}

	/**
	 * leaves the USM without users, so an SNMPv3 request finds no user to match
	 */
	@Override
	protected void addUsmUser(USM usm) {
		// SNMPv1/v2c communities only
	}

	@Override
	protected void addNotificationTargets(SnmpTargetMIB targetMIB, SnmpNotificationMIB notificationMIB) {
		SnmpAgentSettings settings = SnmpAgentSettings.getInstance();
		// any version other than SNMP_VERSION_V2C sends v1 traps
		boolean v2c = settings.getSnmpVersion() == SnmpAgentSettings.SNMP_VERSION_V2C;
		targetMIB.addDefaultTDomains();
		// the target is always UDP over IPv4, also when the agent listens on TCP; the target's
		// timeout counts hundredths of a second, so the milliseconds are divided by 10: 1500 ms
		// becomes 150, that is 1.5 s
		targetMIB.addTargetAddress(NMS, TransportDomains.transportDomainUdpIpv4,
				new OctetString(new UdpAddress(settings.getTargetAddress()).getValue()),
				(int) settings.getTrapV3TimeOutInMillis() / 10, settings.getTrapV3NumberOfRetries(),
				NMS, NMS_PARAMETERS, StorageType.permanent);
		// traps carry the trap community with no authentication and no privacy, under the v1 or
		// v2c model picked above
		targetMIB.addTargetParams(NMS_PARAMETERS,
				v2c ? MessageProcessingModel.MPv2c : MessageProcessingModel.MPv1,
				v2c ? SecurityModel.SECURITY_MODEL_SNMPv2c : SecurityModel.SECURITY_MODEL_SNMPv1,
				new OctetString(settings.getTrapV1Community()), SecurityLevel.NOAUTH_NOPRIV, StorageType.permanent);
		// the type is trap, not inform, so the NMS sends no acknowledgement of what it receives
		notificationMIB.addNotifyEntry(NMS, NMS, SnmpNotificationMIB.SnmpNotifyTypeEnum.trap, StorageType.permanent);
	}

	@Override
	protected void addViews(VacmMIB vacm) {
		for (SnmpUser user : getUsers()) {
			// the community name serves as security name and group name, matching the entries
			// addCommunities makes
			OctetString name = new OctetString(user.getUserName());
			// groups for both the v1 and the v2c security model, so the community works with
			// either version
			vacm.addGroup(SecurityModel.SECURITY_MODEL_SNMPv1, name, name, StorageType.nonVolatile);
			vacm.addGroup(SecurityModel.SECURITY_MODEL_SNMPv2c, name, name, StorageType.nonVolatile);
			// exact match on the empty context prefix limits access to that context; an empty view
			// name grants nothing, so the trap community gets FULL_VIEW for reading only, the
			// private one for reading and writing, and both for notifications
			vacm.addAccess(name, new OctetString(), SecurityModel.SECURITY_MODEL_ANY, SecurityLevel.NOAUTH_NOPRIV,
					MutableVACM.VACM_MATCH_EXACT, user.isAccessGet() ? FULL_VIEW : new OctetString(),
					user.isAccessSet() ? FULL_VIEW : new OctetString(), FULL_VIEW, StorageType.nonVolatile);
		}
		// FULL_VIEW covers every OID under 1.3; the empty mask makes every sub-identifier of the
		// prefix count
		vacm.addViewTreeFamily(FULL_VIEW, new OID("1.3"), new OctetString(), VacmMIB.vacmViewIncluded,
				StorageType.nonVolatile);
	}

	@Override
	protected void addCommunities(SnmpCommunityMIB communityMIB) {
		for (SnmpUser user : getUsers()) {
			OctetString name = new OctetString(user.getUserName());
			// community name, security name and index are one string, so a request's community
			// maps to the group built in addViews; the transport tag is empty, which under the
			// community MIB's rules does not restrict where requests come from
			communityMIB.addSnmpCommunityEntry(name, name, name, agent.getContextEngineID(), new OctetString(),
					new OctetString(), StorageType.nonVolatile);
		}
	}

	@Override
	public void addShutdownHook() {
		// public here so the code that starts the agent can call it; it adds nothing to
		// BaseAgent's hook
		super.addShutdownHook();
	}

	@Override
	public void finishInit() {
		// public for the same reason, to finish BaseAgent's setup after init
		super.finishInit();
	}

	@Override
	public void sendColdStartNotification() {
		// public for the same reason; the cold-start trap goes to the target set up in
		// addNotificationTargets
		super.sendColdStartNotification();
	}

	public AbsMib getAbsMib() {
		return absMib;
	}

	private static VariableBinding[] bindings(MOScalar<?>... scalars) {
		// keeps the order of the arguments, so a trap's variable bindings follow the order of this
		// call and not that of the setters; each value is read now, after the setters have run
		return Arrays.stream(scalars).map(s -> new VariableBinding(s.getOid(), s.getValue()))
				.toArray(VariableBinding[]::new);
	}

	/**
	 * writes the twelve server values into AbsMib, then, only when sendTrap is true, sends them in
	 * one trap through BaseAgent's notificationOriginator; with false the new values are only seen
	 * by requests that read them
	 */
	public void setServerInfo(boolean sendTrap, int state, String name, int noOfUsers, int memoryInUse,
			int selfTestStatus, int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage,
			int maxConnPoolSize, int connPoolSize, String version) {
		absMib.setServerState(state);
		absMib.setServerName(name);
		absMib.setServerNoOfUsersConnected(noOfUsers);
		absMib.setServerMemoryInUse(memoryInUse);
		absMib.setServerSelfTestStatus(selfTestStatus);
		absMib.setServerMaxHeapMemory(maxHeapMemory);
		absMib.setServerMaxPermGenMemory(maxPermGenMemory);
		absMib.setServerPermGenMemory(permGenMemory);
		absMib.setServerCpuUsage(cpuUsage);
		absMib.setServerMaxConnPoolSize(maxConnPoolSize);
		absMib.setServerConnPoolSize(connPoolSize);
		absMib.setServerVersion(version);
		if (sendTrap) {
			// the server trap lists memory in use first and state fourth, while the traps of the
			// other methods start with state
			absMib.srvNotificationType(notificationOriginator, NOTIFICATION_CONTEXT, bindings(absMib.getSrvMemoryInUse(),
					absMib.getSrvName(), absMib.getSrvNoOfUsersConnected(), absMib.getSrvState(),
					absMib.getSrvSelfTestStatus(), absMib.getSrvMaxHeapMemory(), absMib.getSrvMaxPermGenMemory(),
					absMib.getSrvPermGenMemory(), absMib.getSrvCpuUsage(), absMib.getSrvMaxConnPoolSize(),
					absMib.getSrvConnPoolSize(), absMib.getSrvVersion()));
		}
	}

	/**
	 * works as setServerInfo with ten values: there is no count of users and no version for the
	 * report server
	 */
	public void setReportServerInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus,
			int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage, int maxConnPoolSize,
			int connPoolSize) {
		absMib.setRptServerState(state);
		absMib.setRptServerName(name);
		absMib.setRptServerMemoryInUse(memoryInUse);
		absMib.setRptSrvSelfTestStatus(selfTestStatus);
		absMib.setRptSrvMaxHeapMemory(maxHeapMemory);
		absMib.setRptSrvMaxPermGenMemory(maxPermGenMemory);
		absMib.setRptSrvPermGenMemory(permGenMemory);
		absMib.setRptSrvCpuUsage(cpuUsage);
		absMib.setRptSrvMaxConnPoolSize(maxConnPoolSize);
		absMib.setRptSrvConnPoolSize(connPoolSize);
		if (sendTrap) {
			// ten bindings, in the same order as the setters above
			absMib.rptSrvNotificationType(notificationOriginator, NOTIFICATION_CONTEXT, bindings(absMib.getRptSrvState(),
					absMib.getRptSrvName(), absMib.getRptSrvMemoryInUse(), absMib.getRptSrvSelfTestStatus(),
					absMib.getRptSrvMaxHeapMemory(), absMib.getRptSrvMaxPermGenMemory(), absMib.getRptSrvPermGenMemory(),
					absMib.getRptSrvCpuUsage(), absMib.getRptSrvMaxConnPoolSize(), absMib.getRptSrvConnPoolSize()));
		}
	}

	/**
	 * the web application's eight values, then its trap with the same eight in the order of the
	 * setters
	 */
	public void setWebAppInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus,
			int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage) {
		absMib.setWebAppState(state);
		absMib.setWebAppName(name);
		absMib.setWebAppMemoryInUse(memoryInUse);
		absMib.setWebAppSelfTestStatus(selfTestStatus);
		absMib.setWebAppMaxHeapMemory(maxHeapMemory);
		absMib.setWebAppMaxPermGenMemory(maxPermGenMemory);
		absMib.setWebAppPermGenMemory(permGenMemory);
		absMib.setWebAppCpuUsage(cpuUsage);
		if (sendTrap) {
			absMib.webAppNotificationType(notificationOriginator, NOTIFICATION_CONTEXT, bindings(absMib.getWebAppState(),
					absMib.getWebAppName(), absMib.getWebAppMemoryInUse(), absMib.getWebAppSelfTestStatus(),
					absMib.getWebAppMaxHeapMemory(), absMib.getWebAppMaxPermGenMemory(), absMib.getWebAppPermGenMemory(),
					absMib.getWebAppCpuUsage()));
		}
	}

	/**
	 * the same eight values for the NewWebApp scalars, which are kept apart from the WebApp ones
	 * and have their own trap
	 */
	public void setNewWebAppInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus,
			int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage) {
		absMib.setNewWebAppState(state);
		absMib.setNewWebAppName(name);
		absMib.setNewWebAppMemoryInUse(memoryInUse);
		absMib.setNewWebAppSelfTestStatus(selfTestStatus);
		absMib.setNewWebAppMaxHeapMemory(maxHeapMemory);
		absMib.setNewWebAppMaxPermGenMemory(maxPermGenMemory);
		absMib.setNewWebAppPermGenMemory(permGenMemory);
		absMib.setNewWebAppCpuUsage(cpuUsage);
		if (sendTrap) {
			absMib.newWebAppNotificationType(notificationOriginator, NOTIFICATION_CONTEXT, bindings(absMib.getNewWebAppState(),
					absMib.getNewWebAppName(), absMib.getNewWebAppMemoryInUse(), absMib.getNewWebAppSelfTestStatus(),
					absMib.getNewWebAppMaxHeapMemory(), absMib.getNewWebAppMaxPermGenMemory(), absMib.getNewWebAppPermGenMemory(),
					absMib.getNewWebAppCpuUsage()));
		}
	}

	/**
	 * eight values for the GenericWebService scalars and, on request, their own trap
	 */
	public void setGenericWebServiceInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus,
			int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage) {
		absMib.setGenericWebServiceState(state);
		absMib.setGenericWebServiceName(name);
		absMib.setGenericWebServiceMemoryInUse(memoryInUse);
		absMib.setGenericWebServiceSelfTestStatus(selfTestStatus);
		absMib.setGenericWebServiceMaxHeapMemory(maxHeapMemory);
		absMib.setGenericWebServiceMaxPermGenMemory(maxPermGenMemory);
		absMib.setGenericWebServicePermGenMemory(permGenMemory);
		absMib.setGenericWebServiceCpuUsage(cpuUsage);
		if (sendTrap) {
			absMib.genericWebServiceNotificationType(notificationOriginator, NOTIFICATION_CONTEXT, bindings(absMib.getGenericWebServiceState(),
					absMib.getGenericWebServiceName(), absMib.getGenericWebServiceMemoryInUse(), absMib.getGenericWebServiceSelfTestStatus(),
					absMib.getGenericWebServiceMaxHeapMemory(), absMib.getGenericWebServiceMaxPermGenMemory(), absMib.getGenericWebServicePermGenMemory(),
					absMib.getGenericWebServiceCpuUsage()));
		}
	}

	/**
	 * eight values for the WebService2 scalars and, on request, their own trap
	 */
	public void setWebService2Info(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus,
			int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage) {
		absMib.setWebService2State(state);
		absMib.setWebService2Name(name);
		absMib.setWebService2MemoryInUse(memoryInUse);
		absMib.setWebService2SelfTestStatus(selfTestStatus);
		absMib.setWebService2MaxHeapMemory(maxHeapMemory);
		absMib.setWebService2MaxPermGenMemory(maxPermGenMemory);
		absMib.setWebService2PermGenMemory(permGenMemory);
		absMib.setWebService2CpuUsage(cpuUsage);
		if (sendTrap) {
			absMib.webService2NotificationType(notificationOriginator, NOTIFICATION_CONTEXT, bindings(absMib.getWebService2State(),
					absMib.getWebService2Name(), absMib.getWebService2MemoryInUse(), absMib.getWebService2SelfTestStatus(),
					absMib.getWebService2MaxHeapMemory(), absMib.getWebService2MaxPermGenMemory(), absMib.getWebService2PermGenMemory(),
					absMib.getWebService2CpuUsage()));
		}
	}

	/**
	 * eight values for the AbsWs4Mobile scalars and, on request, their own trap
	 */
	public void setAbsWs4MobileInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus,
			int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage) {
		absMib.setAbsWs4MobileState(state);
		absMib.setAbsWs4MobileName(name);
		absMib.setAbsWs4MobileMemoryInUse(memoryInUse);
		absMib.setAbsWs4MobileSelfTestStatus(selfTestStatus);
		absMib.setAbsWs4MobileMaxHeapMemory(maxHeapMemory);
		absMib.setAbsWs4MobileMaxPermGenMemory(maxPermGenMemory);
		absMib.setAbsWs4MobilePermGenMemory(permGenMemory);
		absMib.setAbsWs4MobileCpuUsage(cpuUsage);
		if (sendTrap) {
			absMib.absWs4MobileNotificationType(notificationOriginator, NOTIFICATION_CONTEXT, bindings(absMib.getAbsWs4MobileState(),
					absMib.getAbsWs4MobileName(), absMib.getAbsWs4MobileMemoryInUse(), absMib.getAbsWs4MobileSelfTestStatus(),
					absMib.getAbsWs4MobileMaxHeapMemory(), absMib.getAbsWs4MobileMaxPermGenMemory(), absMib.getAbsWs4MobilePermGenMemory(),
					absMib.getAbsWs4MobileCpuUsage()));
		}
	}

	/**
	 * eight values for the UhfMonitor scalars and, on request, their own trap
	 */
	public void setUhfMonitorInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus,
			int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage) {
		absMib.setUhfMonitorState(state);
		absMib.setUhfMonitorName(name);
		absMib.setUhfMonitorMemoryInUse(memoryInUse);
		absMib.setUhfMonitorSelfTestStatus(selfTestStatus);
		absMib.setUhfMonitorMaxHeapMemory(maxHeapMemory);
		absMib.setUhfMonitorMaxPermGenMemory(maxPermGenMemory);
		absMib.setUhfMonitorPermGenMemory(permGenMemory);
		absMib.setUhfMonitorCpuUsage(cpuUsage);
		if (sendTrap) {
			absMib.uhfMonitorNotificationType(notificationOriginator, NOTIFICATION_CONTEXT, bindings(absMib.getUhfMonitorState(),
					absMib.getUhfMonitorName(), absMib.getUhfMonitorMemoryInUse(), absMib.getUhfMonitorSelfTestStatus(),
					absMib.getUhfMonitorMaxHeapMemory(), absMib.getUhfMonitorMaxPermGenMemory(), absMib.getUhfMonitorPermGenMemory(),
					absMib.getUhfMonitorCpuUsage()));
		}
	}

	/**
	 * eight values for the WebClientX scalars and, on request, their own trap
	 */
	public void setWebClientXInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus,
			int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage) {
		absMib.setWebClientXState(state);
		absMib.setWebClientXName(name);
		absMib.setWebClientXMemoryInUse(memoryInUse);
		absMib.setWebClientXSelfTestStatus(selfTestStatus);
		absMib.setWebClientXMaxHeapMemory(maxHeapMemory);
		absMib.setWebClientXMaxPermGenMemory(maxPermGenMemory);
		absMib.setWebClientXPermGenMemory(permGenMemory);
		absMib.setWebClientXCpuUsage(cpuUsage);
		if (sendTrap) {
			absMib.webClientXNotificationType(notificationOriginator, NOTIFICATION_CONTEXT, bindings(absMib.getWebClientXState(),
					absMib.getWebClientXName(), absMib.getWebClientXMemoryInUse(), absMib.getWebClientXSelfTestStatus(),
					absMib.getWebClientXMaxHeapMemory(), absMib.getWebClientXMaxPermGenMemory(), absMib.getWebClientXPermGenMemory(),
					absMib.getWebClientXCpuUsage()));
		}
	}

	/**
	 * eight values for the AbsRestServices scalars and, on request, their own trap; as in the
	 * other methods, every scalar is written before the trap reads them back
	 */
	public void setAbsRestServicesInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus,
			int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage) {
		absMib.setAbsRestServicesState(state);
		absMib.setAbsRestServicesName(name);
		absMib.setAbsRestServicesMemoryInUse(memoryInUse);
		absMib.setAbsRestServicesSelfTestStatus(selfTestStatus);
		absMib.setAbsRestServicesMaxHeapMemory(maxHeapMemory);
		absMib.setAbsRestServicesMaxPermGenMemory(maxPermGenMemory);
		absMib.setAbsRestServicesPermGenMemory(permGenMemory);
		absMib.setAbsRestServicesCpuUsage(cpuUsage);
		if (sendTrap) {
			absMib.absRestServicesNotificationType(notificationOriginator, NOTIFICATION_CONTEXT, bindings(absMib.getAbsRestServicesState(),
					absMib.getAbsRestServicesName(), absMib.getAbsRestServicesMemoryInUse(), absMib.getAbsRestServicesSelfTestStatus(),
					absMib.getAbsRestServicesMaxHeapMemory(), absMib.getAbsRestServicesMaxPermGenMemory(), absMib.getAbsRestServicesPermGenMemory(),
					absMib.getAbsRestServicesCpuUsage()));
		}
	}
}
