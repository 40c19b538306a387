/*
 * Publishes the health data of one running application over SNMP through an SNMP4J MOGroup; the
 * agent type passed to a constructor selects one of ten handled kinds, each with its own OID arc.
 * createMO builds only that kind's scalars: a writable state object plus read-only name and
 * resource figures. registerMOs and unregisterMOs switch on the same field to add or remove
 * exactly that set. The application then pushes current figures through the set* methods, and a
 * manager's change to the state object is passed on to SnmpUtils. The *NotificationType methods
 * check a caller's bindings against fixed OID prefixes before sending a trap. The required order
 * is: construct, then register, then set or notify; every scalar belonging to another kind stays
 * null.
 */
package obvatia.snmp.agent;

import obvatia.snmp.SnmpUtils;
import obvatia.util.ABSUtil;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.NotificationOriginator;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOValueValidationEvent;
import org.snmp4j.agent.mo.MOValueValidationListener;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class AbsMib implements MOGroup {

	/**
	 * Default factory singleton. Only the constructor that takes an agent type builds with it; the
	 * MOFactory constructor builds with its own argument and leaves this field unused.
	 */
	private MOFactory moFactory = DefaultMOFactory.getInstance();

	// **************************** OIDs for MOs ******************************
	public static final OID oidSrvState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 1, 0 });
	/**
	 * Server instance OIDs, together with oidSrvState above: the enterprises arc 1.3.6.1.4.1, then
	 * 227, then arc 1 for the server kind, then the object number, then the trailing 0 that SNMP
	 * uses for a scalar's single instance. createMO hands these to the scalars. Object numbers run
	 * 1 to 11, 12 belongs to the notification type and 14 to the version, so any new server object
	 * needs a number outside that set to keep every OID in the group distinct.
	 */
	public static final OID oidSrvName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 2, 0 });
	public static final OID oidSrvMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 3, 0 });
	public static final OID oidSrvNoOfUsersConnected = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 4, 0 });
	public static final OID oidSrvSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 5, 0 });
	public static final OID oidSrvMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 6, 0 });
	public static final OID oidSrvMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 7, 0 });
	public static final OID oidSrvPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 8, 0 });
	public static final OID oidSrvCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 9, 0 });
	public static final OID oidSrvMaxConnPoolSize = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 10, 0 });
	public static final OID oidSrvConnPoolSize = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 11, 0 });
	public static final OID oidSrvVersion = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 14, 0 });

	/**
	 * The same server OIDs without the trailing 0. They serve as prefixes, not as instances:
	 * validateNotificationBindingsOverTrapOids tests each trap binding with startsWith, so a
	 * binding at 1.3.6.1.4.1.227.1.3.0 passes against oidTrapVarSrvMemoryInUse, while
	 * 1.3.6.1.4.1.227.1.4.0 in that position fails.
	 */
	public static final OID oidTrapVarSrvState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 1 });
	public static final OID oidTrapVarSrvName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 2 });
	public static final OID oidTrapVarSrvMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 3 });
	public static final OID oidTrapVarSrvNoOfUsersConnected = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 4 });
	public static final OID oidTrapVarSrvSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 5 });
	public static final OID oidTrapVarSrvMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 6 });
	public static final OID oidTrapVarSrvMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 7 });
	public static final OID oidTrapVarSrvPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 8 });
	public static final OID oidTrapVarSrvCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 9 });
	public static final OID oidTrapVarSrvMaxConnPoolSize = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 10 });
	public static final OID oidTrapVarSrvConnPoolSize = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 11 });

	/**
	 * Trap type handed to notify by srvNotificationType. It sits directly under arc
	 * 1.3.6.1.4.1.227.1 at number 12, which no server scalar uses.
	 */
	public static final OID oidSrvNotificationType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 12 });

	/**
	 * Prefix form of oidSrvVersion, object 14. It is the last entry that srvNotificationType
	 * checks, so a server trap needs at least twelve bindings.
	 */
	public static final OID oidTrapSrvVersion = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 1, 14 });

	// Report Server
	public static final OID oidRptSrvState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 1, 0 });
	/**
	 * Report server instance OIDs, together with oidRptSrvState above, on arc 2 with object
	 * numbers 1 to 10. The numbering does not line up with the server arc: self-test status is 4
	 * here but 5 there, because this kind has no users-connected object. Code that relates the two
	 * kinds must go through these named constants, not through arithmetic on the sub-ids.
	 */
	public static final OID oidRptSrvName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 2, 0 });
	public static final OID oidRptSrvMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 3, 0 });
	public static final OID oidRptSrvSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 4, 0 });
	public static final OID oidRptSrvMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 5, 0 });
	public static final OID oidRptSrvMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 6, 0 });
	public static final OID oidRptSrvPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 7, 0 });
	public static final OID oidRptSrvCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 8, 0 });
	public static final OID oidRptSrvMaxConnPoolSize = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 9, 0 });
	public static final OID oidRptSrvConnPoolSize = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 10, 0 });

	/**
	 * Prefix forms for arc 2. rptSrvNotificationType checks them in exactly this order, which is
	 * also the object-number order 1 to 10.
	 */
	public static final OID oidTrapVarRptSrvState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 1 });
	public static final OID oidTrapVarRptSrvName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 2 });
	public static final OID oidTrapVarRptSrvMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 3 });
	public static final OID oidTrapVarRptSrvSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 4 });
	public static final OID oidTrapVarRptSrvMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 5 });
	public static final OID oidTrapVarRptSrvMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 6 });
	public static final OID oidTrapVarRptSrvPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 7 });
	public static final OID oidTrapVarRptSrvCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 8 });
	public static final OID oidTrapVarRptSrvMaxConnPoolSize = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 9 });
	public static final OID oidTrapVarRptSrvConnPoolSize = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 10 });

	/**
	 * Trap type for the report server kind, at 11, the first number after its ten objects.
	 */
	public static final OID oidRptSrvNotificationType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 2, 11 });

	// ABS WebApp
	public static final OID oidWebAppState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 1, 0 });
	/**
	 * Web app instance OIDs on arc 3, together with oidWebAppState above. Objects 1 to 8 form the
	 * set that every kind except server and report server uses: state, name, memory in use,
	 * self-test status, max heap, max perm gen, perm gen, CPU usage. These kinds have no
	 * connection pool or user count objects.
	 */
	public static final OID oidWebAppName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 2, 0 });
	public static final OID oidWebAppMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 3, 0 });
	public static final OID oidWebAppSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 4, 0 });
	public static final OID oidWebAppMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 5, 0 });
	public static final OID oidWebAppMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 6, 0 });
	public static final OID oidWebAppPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 7, 0 });
	public static final OID oidWebAppCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 8, 0 });

	/**
	 * Prefix forms for arc 3, in the order webAppNotificationType checks them.
	 */
	public static final OID oidTrapVarWebAppState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 1 });
	public static final OID oidTrapVarWebAppName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 2 });
	public static final OID oidTrapVarWebAppMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 3 });
	public static final OID oidTrapVarWebAppSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 4 });
	public static final OID oidTrapVarWebAppMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 5 });
	public static final OID oidTrapVarWebAppMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 6 });
	public static final OID oidTrapVarWebAppPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 7 });
	public static final OID oidTrapVarWebAppCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 8 });

	/**
	 * Trap type for the web app kind at 9. Arcs 3 to 10 all put their notification type at this
	 * same position, right after object 8.
	 */
	public static final OID oidWebAppNotificationType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 3, 9 });

	// ABS new WebApp
	public static final OID oidNewWebAppState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 1, 0 });
	/**
	 * Instance OIDs for WEBAPP_NEW on arc 4. The object numbering is identical to arc 3, so a
	 * value in this group differs from its web app counterpart only in the arc number, for example
	 * 1.3.6.1.4.1.227.4.3.0 against 1.3.6.1.4.1.227.3.3.0 for memory in use.
	 */
	public static final OID oidNewWebAppName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 2, 0 });
	public static final OID oidNewWebAppMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 3, 0 });
	public static final OID oidNewWebAppSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 4, 0 });
	public static final OID oidNewWebAppMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 5, 0 });
	public static final OID oidNewWebAppMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 6, 0 });
	public static final OID oidNewWebAppPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 7, 0 });
	public static final OID oidNewWebAppCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 8, 0 });

	/**
	 * Prefix forms for arc 4, checked in order by newWebAppNotificationType.
	 */
	public static final OID oidTrapVarNewWebAppState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 1 });
	public static final OID oidTrapVarNewWebAppName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 2 });
	public static final OID oidTrapVarNewWebAppMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 3 });
	public static final OID oidTrapVarNewWebAppSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 4 });
	public static final OID oidTrapVarNewWebAppMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 5 });
	public static final OID oidTrapVarNewWebAppMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 6 });
	public static final OID oidTrapVarNewWebAppPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 7 });
	public static final OID oidTrapVarNewWebAppCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 8 });

	/**
	 * Trap type for WEBAPP_NEW, 1.3.6.1.4.1.227.4.9.
	 */
	public static final OID oidNewWebAppNotificationType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 4, 9 });

	// ABS Generic Web Service
	public static final OID oidGenericWebServiceState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 1, 0 });
	/**
	 * Instance OIDs for GENERIC_WEB_SERVICE on arc 5, together with the state OID above, with the
	 * same eight object numbers as arc 3.
	 */
	public static final OID oidGenericWebServiceName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 2, 0 });
	public static final OID oidGenericWebServiceMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 3, 0 });
	public static final OID oidGenericWebServiceSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 4, 0 });
	public static final OID oidGenericWebServiceMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 5, 0 });
	public static final OID oidGenericWebServiceMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 6, 0 });
	public static final OID oidGenericWebServicePermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 7, 0 });
	public static final OID oidGenericWebServiceCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 8, 0 });

	/**
	 * Prefix forms for arc 5. Two of these declarations wrap onto a second line but hold the usual
	 * nine components.
	 */
	public static final OID oidTrapVarGenericWebServiceState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 1 });
	public static final OID oidTrapVarGenericWebServiceName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 2 });
	public static final OID oidTrapVarGenericWebServiceMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 3 });
	public static final OID oidTrapVarGenericWebServiceSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5,
			4 });
	public static final OID oidTrapVarGenericWebServiceMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 5 });
	public static final OID oidTrapVarGenericWebServiceMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227,
			5, 6 });
	public static final OID oidTrapVarGenericWebServicePermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 7 });
	public static final OID oidTrapVarGenericWebServiceCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 8 });

	/**
	 * Trap type for GENERIC_WEB_SERVICE, 1.3.6.1.4.1.227.5.9.
	 */
	public static final OID oidGenericWebServiceNotificationType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 5, 9 });

	// ABS Generic Web Service 2
	public static final OID oidWebService2State = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 1, 0 });
	/**
	 * Instance OIDs for WEBSERVICE2 on arc 6, together with the state OID above, objects 1 to 8.
	 */
	public static final OID oidWebService2Name = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 2, 0 });
	public static final OID oidWebService2MemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 3, 0 });
	public static final OID oidWebService2SelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 4, 0 });
	public static final OID oidWebService2MaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 5, 0 });
	public static final OID oidWebService2MaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 6, 0 });
	public static final OID oidWebService2PermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 7, 0 });
	public static final OID oidWebService2CpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 8, 0 });

	/**
	 * Prefix forms for arc 6, checked in order by webService2NotificationType.
	 */
	public static final OID oidTrapVarWebService2State = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 1 });
	public static final OID oidTrapVarWebService2Name = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 2 });
	public static final OID oidTrapVarWebService2MemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 3 });
	public static final OID oidTrapVarWebService2SelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 4 });
	public static final OID oidTrapVarWebService2MaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 5 });
	public static final OID oidTrapVarWebService2MaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 6 });
	public static final OID oidTrapVarWebService2PermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 7 });
	public static final OID oidTrapVarWebService2CpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 8 });

	/**
	 * Trap type for WEBSERVICE2, 1.3.6.1.4.1.227.6.9.
	 */
	public static final OID oidWebService2NotificationType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 6, 9 });

	// ABS Mobile Web Service
	public static final OID oidAbsWs4MobileState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 1, 0 });
	/**
	 * Instance OIDs for ABSWS4MOBILE on arc 7, together with the state OID above, objects 1 to 8.
	 */
	public static final OID oidAbsWs4MobileName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 2, 0 });
	public static final OID oidAbsWs4MobileMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 3, 0 });
	public static final OID oidAbsWs4MobileSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 4, 0 });
	public static final OID oidAbsWs4MobileMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 5, 0 });
	public static final OID oidAbsWs4MobileMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 6, 0 });
	public static final OID oidAbsWs4MobilePermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 7, 0 });
	public static final OID oidAbsWs4MobileCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 8, 0 });

	/**
	 * Prefix forms for arc 7, checked in order by absWs4MobileNotificationType.
	 */
	public static final OID oidTrapVarAbsWs4MobileState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 1 });
	public static final OID oidTrapVarAbsWs4MobileName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 2 });
	public static final OID oidTrapVarAbsWs4MobileMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 3 });
	public static final OID oidTrapVarAbsWs4MobileSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 4 });
	public static final OID oidTrapVarAbsWs4MobileMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 5 });
	public static final OID oidTrapVarAbsWs4MobileMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 6 });
	public static final OID oidTrapVarAbsWs4MobilePermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 7 });
	public static final OID oidTrapVarAbsWs4MobileCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 8 });

	/**
	 * Trap type for ABSWS4MOBILE, 1.3.6.1.4.1.227.7.9.
	 */
	public static final OID oidAbsWs4MobileNotificationType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 7, 9 });

	// ABS UhfMonitor
	public static final OID oidUhfMonitorState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 1, 0 });
	/**
	 * Instance OIDs for UHFMONITOR on arc 8, together with the state OID above, objects 1 to 8.
	 */
	public static final OID oidUhfMonitorName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 2, 0 });
	public static final OID oidUhfMonitorMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 3, 0 });
	public static final OID oidUhfMonitorSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 4, 0 });
	public static final OID oidUhfMonitorMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 5, 0 });
	public static final OID oidUhfMonitorMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 6, 0 });
	public static final OID oidUhfMonitorPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 7, 0 });
	public static final OID oidUhfMonitorCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 8, 0 });

	/**
	 * Prefix forms for arc 8, checked in order by uhfMonitorNotificationType.
	 */
	public static final OID oidTrapVarUhfMonitorState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 1 });
	public static final OID oidTrapVarUhfMonitorName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 2 });
	public static final OID oidTrapVarUhfMonitorMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 3 });
	public static final OID oidTrapVarUhfMonitorSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 4 });
	public static final OID oidTrapVarUhfMonitorMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 5 });
	public static final OID oidTrapVarUhfMonitorMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 6 });
	public static final OID oidTrapVarUhfMonitorPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 7 });
	public static final OID oidTrapVarUhfMonitorCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 8 });

	/**
	 * Trap type for UHFMONITOR, 1.3.6.1.4.1.227.8.9.
	 */
	public static final OID oidUhfMonitorNotificationType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 8, 9 });

	// ABS WebClientX
	public static final OID oidWebClientXState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 1, 0 });
	/**
	 * Instance OIDs for WEBCLIENTX on arc 9, together with the state OID above, objects 1 to 8.
	 */
	public static final OID oidWebClientXName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 2, 0 });
	public static final OID oidWebClientXMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 3, 0 });
	public static final OID oidWebClientXSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 4, 0 });
	public static final OID oidWebClientXMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 5, 0 });
	public static final OID oidWebClientXMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 6, 0 });
	public static final OID oidWebClientXPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 7, 0 });
	public static final OID oidWebClientXCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 8, 0 });

	/**
	 * Prefix forms for arc 9, checked in order by webClientXNotificationType.
	 */
	public static final OID oidTrapVarWebClientXState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 1 });
	public static final OID oidTrapVarWebClientXName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 2 });
	public static final OID oidTrapVarWebClientXMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 3 });
	public static final OID oidTrapVarWebClientXSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 4 });
	public static final OID oidTrapVarWebClientXMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 5 });
	public static final OID oidTrapVarWebClientXMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 6 });
	public static final OID oidTrapVarWebClientXPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 7 });
	public static final OID oidTrapVarWebClientXCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 8 });

	/**
	 * Trap type for WEBCLIENTX, 1.3.6.1.4.1.227.9.9.
	 */
	public static final OID oidWebClientXNotificationType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 9, 9 });

	// ABS Rest Services
	public static final OID oidAbsRestServicesState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 1, 0 });
	/**
	 * Instance OIDs for ABSRESTSERVICES on arc 10, the highest arc in the group, together with the
	 * state OID above, objects 1 to 8.
	 */
	public static final OID oidAbsRestServicesName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 2, 0 });
	public static final OID oidAbsRestServicesMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 3, 0 });
	public static final OID oidAbsRestServicesSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 4, 0 });
	public static final OID oidAbsRestServicesMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 5, 0 });
	public static final OID oidAbsRestServicesMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 6, 0 });
	public static final OID oidAbsRestServicesPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 7, 0 });
	public static final OID oidAbsRestServicesCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 8, 0 });

	/**
	 * Prefix forms for arc 10, checked in order by absRestServicesNotificationType.
	 */
	public static final OID oidTrapVarAbsRestServicesState = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 1 });
	public static final OID oidTrapVarAbsRestServicesName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 2 });
	public static final OID oidTrapVarAbsRestServicesMemoryInUse = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 3 });
	public static final OID oidTrapVarAbsRestServicesSelfTestStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 4 });
	public static final OID oidTrapVarAbsRestServicesMaxHeapMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 5 });
	public static final OID oidTrapVarAbsRestServicesMaxPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 6 });
	public static final OID oidTrapVarAbsRestServicesPermGenMemory = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 7 });
	public static final OID oidTrapVarAbsRestServicesCpuUsage = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 8 });

	/**
	 * Trap type for ABSRESTSERVICES, 1.3.6.1.4.1.227.10.9.
	 */
	public static final OID oidAbsRestServicesNotificationType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 227, 10, 9 });

	/**
	 * Module and textual-convention names passed to createScalar for every Name scalar and for the
	 * server version. With them the factory can attach the SNMPv2-TC DisplayString convention to
	 * those OctetString values; the numeric scalars are created without them.
	 */
	private static final String TC_MODULE_SNMPV2_TC = "SNMPv2-TC";
	private static final String TC_DISPLAYSTRING = "DisplayString";

	/**
	 * Server scalars. Only the SERVER case of createMO assigns them, so for any other kind they
	 * stay null: the getters return null and the setters throw NullPointerException.
	 */
	private MOScalar<Integer32> srvState;
	private MOScalar<OctetString> srvName;
	private MOScalar<Integer32> srvMemoryInUse;
	private MOScalar<Integer32> srvNoOfUsersConnected;
	private MOScalar<Integer32> srvSelfTestStatus;
	private MOScalar<Integer32> srvMaxHeapMemory;
	private MOScalar<Integer32> srvMaxPermGenMemory;
	private MOScalar<Integer32> srvPermGenMemory;
	private MOScalar<Integer32> srvCpuUsage;
	private MOScalar<Integer32> srvMaxConnPoolSize;
	private MOScalar<Integer32> srvConnPoolSize;
	private MOScalar<OctetString> srvVersion;

	/**
	 * Report server scalars, assigned only by the REPORTSERVER case; ten in all, with the two
	 * connection pool figures that most kinds lack.
	 */
	private MOScalar<Integer32> rptSrvState;
	private MOScalar<OctetString> rptSrvName;
	private MOScalar<Integer32> rptSrvMemoryInUse;
	private MOScalar<Integer32> rptSrvSelfTestStatus;
	private MOScalar<Integer32> rptSrvMaxHeapMemory;
	private MOScalar<Integer32> rptSrvMaxPermGenMemory;
	private MOScalar<Integer32> rptSrvPermGenMemory;
	private MOScalar<Integer32> rptSrvCpuUsage;
	private MOScalar<Integer32> rptSrvMaxConnPoolSize;
	private MOScalar<Integer32> rptSrvConnPoolSize;

	/**
	 * Web app scalars, assigned only by the WEBAPP case.
	 */
	private MOScalar<Integer32> webAppState;
	private MOScalar<OctetString> webAppName;
	private MOScalar<Integer32> webAppMemoryInUse;
	private MOScalar<Integer32> webAppSelfTestStatus;
	private MOScalar<Integer32> webAppMaxHeapMemory;
	private MOScalar<Integer32> webAppMaxPermGenMemory;
	private MOScalar<Integer32> webAppPermGenMemory;
	private MOScalar<Integer32> webAppCpuUsage;

	/**
	 * Scalars for WEBAPP_NEW, assigned only in that case.
	 */
	private MOScalar<Integer32> newWebAppState;
	private MOScalar<OctetString> newWebAppName;
	private MOScalar<Integer32> newWebAppMemoryInUse;
	private MOScalar<Integer32> newWebAppSelfTestStatus;
	private MOScalar<Integer32> newWebAppMaxHeapMemory;
	private MOScalar<Integer32> newWebAppMaxPermGenMemory;
	private MOScalar<Integer32> newWebAppPermGenMemory;
	private MOScalar<Integer32> newWebAppCpuUsage;

	/**
	 * Scalars for GENERIC_WEB_SERVICE, assigned only in that case.
	 */
	private MOScalar<Integer32> genericWebServiceState;
	private MOScalar<OctetString> genericWebServiceName;
	private MOScalar<Integer32> genericWebServiceMemoryInUse;
	private MOScalar<Integer32> genericWebServiceSelfTestStatus;
	private MOScalar<Integer32> genericWebServiceMaxHeapMemory;
	private MOScalar<Integer32> genericWebServiceMaxPermGenMemory;
	private MOScalar<Integer32> genericWebServicePermGenMemory;
	private MOScalar<Integer32> genericWebServiceCpuUsage;

	/**
	 * Scalars for WEBSERVICE2, assigned only in that case.
	 */
	private MOScalar<Integer32> webService2State;
	private MOScalar<OctetString> webService2Name;
	private MOScalar<Integer32> webService2MemoryInUse;
	private MOScalar<Integer32> webService2SelfTestStatus;
	private MOScalar<Integer32> webService2MaxHeapMemory;
	private MOScalar<Integer32> webService2MaxPermGenMemory;
	private MOScalar<Integer32> webService2PermGenMemory;
	private MOScalar<Integer32> webService2CpuUsage;

	/**
	 * Scalars for ABSWS4MOBILE, assigned only in that case.
	 */
	private MOScalar<Integer32> absWs4MobileState;
	private MOScalar<OctetString> absWs4MobileName;
	private MOScalar<Integer32> absWs4MobileMemoryInUse;
	private MOScalar<Integer32> absWs4MobileSelfTestStatus;
	private MOScalar<Integer32> absWs4MobileMaxHeapMemory;
	private MOScalar<Integer32> absWs4MobileMaxPermGenMemory;
	private MOScalar<Integer32> absWs4MobilePermGenMemory;
	private MOScalar<Integer32> absWs4MobileCpuUsage;

	/**
	 * Scalars for UHFMONITOR, assigned only in that case.
	 */
	private MOScalar<Integer32> uhfMonitorState;
	private MOScalar<OctetString> uhfMonitorName;
	private MOScalar<Integer32> uhfMonitorMemoryInUse;
	private MOScalar<Integer32> uhfMonitorSelfTestStatus;
	private MOScalar<Integer32> uhfMonitorMaxHeapMemory;
	private MOScalar<Integer32> uhfMonitorMaxPermGenMemory;
	private MOScalar<Integer32> uhfMonitorPermGenMemory;
	private MOScalar<Integer32> uhfMonitorCpuUsage;

	/**
	 * Scalars for WEBCLIENTX, assigned only in that case.
	 */
	private MOScalar<Integer32> webClientXState;
	private MOScalar<OctetString> webClientXName;
	private MOScalar<Integer32> webClientXMemoryInUse;
	private MOScalar<Integer32> webClientXSelfTestStatus;
	private MOScalar<Integer32> webClientXMaxHeapMemory;
	private MOScalar<Integer32> webClientXMaxPermGenMemory;
	private MOScalar<Integer32> webClientXPermGenMemory;
	private MOScalar<Integer32> webClientXCpuUsage;

	/**
	 * Scalars for ABSRESTSERVICES, assigned only in that case.
	 */
	private MOScalar<Integer32> absRestServicesState;
	private MOScalar<OctetString> absRestServicesName;
	private MOScalar<Integer32> absRestServicesMemoryInUse;
	private MOScalar<Integer32> absRestServicesSelfTestStatus;
	private MOScalar<Integer32> absRestServicesMaxHeapMemory;
	private MOScalar<Integer32> absRestServicesMaxPermGenMemory;
	private MOScalar<Integer32> absRestServicesPermGenMemory;
	private MOScalar<Integer32> absRestServicesCpuUsage;

	/**
	 * Chooses which field group createMO fills and which branch registerMOs, unregisterMOs and the
	 * setters can rely on. It is private and assigned only in the constructors, so the three
	 * switches always see the same kind for the life of the object.
	 */
	private ABSUtil.AbsSnmpAgentType agentApplicationType;
	
	/**
	 * Builds nothing: createMO is not called, agentApplicationType stays null and every scalar
	 * field stays null.
	 */
	protected AbsMib() {
	}

	/**
	 * Always selects SERVER, whatever factory is passed, and builds the twelve server scalars with
	 * that factory. The assignment has to come before createMO, because createMO switches on the
	 * field.
	 */
	public AbsMib(MOFactory moFactory) {
		this.agentApplicationType = ABSUtil.AbsSnmpAgentType.SERVER;

		createMO(moFactory);
	}

	/**
	 * Builds the scalars for the given kind with the default factory held in the moFactory field.
	 * As in the other constructor, the type is stored before createMO reads it.
	 */
	public AbsMib(ABSUtil.AbsSnmpAgentType agentApplicationType) {
		this.agentApplicationType = agentApplicationType;

		createMO(moFactory);
	}

	/**
	 * addTCsToFactory runs first, so any textual conventions a subclass adds are in place before
	 * the Name scalars ask for DisplayString. In each case the state scalar is a subclass of
	 * AbsMoScalar created with read-write access so a manager can SET it. Every other scalar comes
	 * from the factory as read-only and starts at 0 or at an empty OctetString until a setter
	 * fills it.
	 */
	protected void createMO(MOFactory moFactory) {
		addTCsToFactory(moFactory);

		switch (agentApplicationType) {

		case ABSRESTSERVICES:
			// The state scalar is built with new instead of through the factory because its class
			// overrides changeValue to call back into SnmpUtils. The listener is then attached to
			// that same instance.
			absRestServicesState = new AbsRestServicesState(oidAbsRestServicesState, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE));
			absRestServicesState.addMOValueValidationListener(new AbsRestServicesStateValidator());

			// Only the Name scalar gets the DisplayString convention; the six numeric figures
			// below use the three-argument createScalar.
			absRestServicesName = moFactory.createScalar(oidAbsRestServicesName, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new OctetString(), TC_MODULE_SNMPV2_TC, TC_DISPLAYSTRING);

			absRestServicesMemoryInUse = moFactory.createScalar(oidAbsRestServicesMemoryInUse,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			absRestServicesSelfTestStatus = moFactory.createScalar(oidAbsRestServicesSelfTestStatus,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			absRestServicesMaxHeapMemory = moFactory.createScalar(oidAbsRestServicesMaxHeapMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			absRestServicesMaxPermGenMemory = moFactory.createScalar(oidAbsRestServicesMaxPermGenMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			absRestServicesPermGenMemory = moFactory.createScalar(oidAbsRestServicesPermGenMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			absRestServicesCpuUsage = moFactory.createScalar(oidAbsRestServicesCpuUsage, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());
			// Without this break, control would fall into the ABSWS4MOBILE case and fill that
			// group as well; the same holds for every break in this switch.
			break;
		case ABSWS4MOBILE:
			// Mobile kind: eight scalars on arc 7, the state object writable and the rest
			// read-only, in the same shape as the case above.
			absWs4MobileState = new AbsWs4MobileState(oidAbsWs4MobileState, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE));
			absWs4MobileState.addMOValueValidationListener(new AbsWs4MobileStateValidator());

			absWs4MobileName = moFactory.createScalar(oidAbsWs4MobileName, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new OctetString(), TC_MODULE_SNMPV2_TC, TC_DISPLAYSTRING);

			absWs4MobileMemoryInUse = moFactory.createScalar(oidAbsWs4MobileMemoryInUse, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			absWs4MobileSelfTestStatus = moFactory.createScalar(oidAbsWs4MobileSelfTestStatus,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			absWs4MobileMaxHeapMemory = moFactory.createScalar(oidAbsWs4MobileMaxHeapMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			absWs4MobileMaxPermGenMemory = moFactory.createScalar(oidAbsWs4MobileMaxPermGenMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			absWs4MobilePermGenMemory = moFactory.createScalar(oidAbsWs4MobilePermGenMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			absWs4MobileCpuUsage = moFactory.createScalar(oidAbsWs4MobileCpuUsage, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());
			break;
		case UHFMONITOR:
			// UHFMONITOR kind: eight scalars on arc 8; a SET on the state object ends in
			// uhfMonitorStateChangedByNms through UhfMonitorState.
			uhfMonitorState = new UhfMonitorState(oidUhfMonitorState, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE));
			uhfMonitorState.addMOValueValidationListener(new UhfMonitorStateValidator());

			uhfMonitorName = moFactory.createScalar(oidUhfMonitorName, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new OctetString(),
					TC_MODULE_SNMPV2_TC, TC_DISPLAYSTRING);

			uhfMonitorMemoryInUse = moFactory.createScalar(oidUhfMonitorMemoryInUse, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			uhfMonitorSelfTestStatus = moFactory.createScalar(oidUhfMonitorSelfTestStatus,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			uhfMonitorMaxHeapMemory = moFactory.createScalar(oidUhfMonitorMaxHeapMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			uhfMonitorMaxPermGenMemory = moFactory.createScalar(oidUhfMonitorMaxPermGenMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			uhfMonitorPermGenMemory = moFactory.createScalar(oidUhfMonitorPermGenMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			uhfMonitorCpuUsage = moFactory.createScalar(oidUhfMonitorCpuUsage, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());
			break;

		case WEBSERVICE2:
			// WEBSERVICE2 kind: eight scalars on arc 6; WebService2State carries the callback.
			webService2State = new WebService2State(oidWebService2State, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE));
			webService2State.addMOValueValidationListener(new WebService2StateValidator());

			webService2Name = moFactory.createScalar(oidWebService2Name, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new OctetString(), TC_MODULE_SNMPV2_TC, TC_DISPLAYSTRING);

			webService2MemoryInUse = moFactory.createScalar(oidWebService2MemoryInUse, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			webService2SelfTestStatus = moFactory.createScalar(oidWebService2SelfTestStatus,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			webService2MaxHeapMemory = moFactory.createScalar(oidWebService2MaxHeapMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			webService2MaxPermGenMemory = moFactory.createScalar(oidWebService2MaxPermGenMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			webService2PermGenMemory = moFactory.createScalar(oidWebService2PermGenMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			webService2CpuUsage = moFactory.createScalar(oidWebService2CpuUsage, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());
			break;
		case GENERIC_WEB_SERVICE:
			// GENERIC_WEB_SERVICE kind: eight scalars on arc 5; GenericWebServiceState carries the
			// callback.
			genericWebServiceState = new GenericWebServiceState(oidGenericWebServiceState,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE));
			genericWebServiceState.addMOValueValidationListener(new GenericWebServiceStateValidator());

			genericWebServiceName = moFactory.createScalar(oidGenericWebServiceName, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new OctetString(), TC_MODULE_SNMPV2_TC, TC_DISPLAYSTRING);

			genericWebServiceMemoryInUse = moFactory.createScalar(oidGenericWebServiceMemoryInUse,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			genericWebServiceSelfTestStatus = moFactory.createScalar(oidGenericWebServiceSelfTestStatus,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			genericWebServiceMaxHeapMemory = moFactory.createScalar(oidGenericWebServiceMaxHeapMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			genericWebServiceMaxPermGenMemory = moFactory.createScalar(oidGenericWebServiceMaxPermGenMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			genericWebServicePermGenMemory = moFactory.createScalar(oidGenericWebServicePermGenMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			genericWebServiceCpuUsage = moFactory.createScalar(oidGenericWebServiceCpuUsage,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());
			break;
		case WEBAPP_NEW:
			// WEBAPP_NEW kind: eight scalars on arc 4, kept in separate fields from the WEBAPP
			// kind so both can exist in separate AbsMib instances.
			newWebAppState = new NewWebAppState(oidNewWebAppState, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE));
			newWebAppState.addMOValueValidationListener(new NewWebAppStateValidator());

			newWebAppName = moFactory.createScalar(oidNewWebAppName, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new OctetString(),
					TC_MODULE_SNMPV2_TC, TC_DISPLAYSTRING);

			newWebAppMemoryInUse = moFactory.createScalar(oidNewWebAppMemoryInUse, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			newWebAppSelfTestStatus = moFactory.createScalar(oidNewWebAppSelfTestStatus, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			newWebAppMaxHeapMemory = moFactory.createScalar(oidNewWebAppMaxHeapMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			newWebAppMaxPermGenMemory = moFactory.createScalar(oidNewWebAppMaxPermGenMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			newWebAppPermGenMemory = moFactory.createScalar(oidNewWebAppPermGenMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			newWebAppCpuUsage = moFactory.createScalar(oidNewWebAppCpuUsage, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());
			break;
		case WEBAPP:
			// WEBAPP kind: eight scalars on arc 3.
			webAppState = new WebAppState(oidWebAppState, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE));
			webAppState.addMOValueValidationListener(new WebAppStateValidator());

			webAppName = moFactory.createScalar(oidWebAppName, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new OctetString(),
					TC_MODULE_SNMPV2_TC, TC_DISPLAYSTRING);

			webAppMemoryInUse = moFactory.createScalar(oidWebAppMemoryInUse, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			webAppSelfTestStatus = moFactory.createScalar(oidWebAppSelfTestStatus, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			webAppMaxHeapMemory = moFactory.createScalar(oidWebAppMaxHeapMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			webAppMaxPermGenMemory = moFactory.createScalar(oidWebAppMaxPermGenMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			webAppPermGenMemory = moFactory.createScalar(oidWebAppPermGenMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			webAppCpuUsage = moFactory.createScalar(oidWebAppCpuUsage, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());
			break;
		case REPORTSERVER:
			// REPORTSERVER kind: ten scalars, the usual eight plus the connection pool limit and
			// current size at objects 9 and 10 of arc 2.
			rptSrvState = new RptSrvState(oidRptSrvState, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE));
			rptSrvState.addMOValueValidationListener(new RptSrvStateValidator());

			rptSrvName = moFactory.createScalar(oidRptSrvName, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new OctetString(),
					TC_MODULE_SNMPV2_TC, TC_DISPLAYSTRING);

			rptSrvMemoryInUse = moFactory.createScalar(oidRptSrvMemoryInUse, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			rptSrvSelfTestStatus = moFactory.createScalar(oidRptSrvSelfTestStatus, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			rptSrvMaxHeapMemory = moFactory.createScalar(oidRptSrvMaxHeapMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			rptSrvMaxPermGenMemory = moFactory.createScalar(oidRptSrvMaxPermGenMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			rptSrvPermGenMemory = moFactory.createScalar(oidRptSrvPermGenMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			rptSrvCpuUsage = moFactory.createScalar(oidRptSrvCpuUsage, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			// Connection pool figures exist only for the report server and server kinds; the other
			// kinds build no such objects.
			rptSrvMaxConnPoolSize = moFactory.createScalar(oidRptSrvMaxConnPoolSize, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			rptSrvConnPoolSize = moFactory.createScalar(oidRptSrvConnPoolSize, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());
			break;
		case SERVER:
			// SERVER kind: twelve scalars, the only kind with a users-connected count and a
			// version string.
			srvState = new SrvState(oidSrvState, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE));
			srvState.addMOValueValidationListener(new SrvStateValidator());

			srvName = moFactory.createScalar(oidSrvName, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new OctetString(),
					TC_MODULE_SNMPV2_TC, TC_DISPLAYSTRING);

			srvMemoryInUse = moFactory.createScalar(oidSrvMemoryInUse, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			srvNoOfUsersConnected = moFactory.createScalar(oidSrvNoOfUsersConnected, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			srvSelfTestStatus = moFactory.createScalar(oidSrvSelfTestStatus, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			srvMaxHeapMemory = moFactory.createScalar(oidSrvMaxHeapMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			srvMaxPermGenMemory = moFactory.createScalar(oidSrvMaxPermGenMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			srvPermGenMemory = moFactory.createScalar(oidSrvPermGenMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			srvCpuUsage = moFactory.createScalar(oidSrvCpuUsage, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			srvMaxConnPoolSize = moFactory.createScalar(oidSrvMaxConnPoolSize, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			srvConnPoolSize = moFactory.createScalar(oidSrvConnPoolSize, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			// The version is the only DisplayString scalar besides the Name, and it is created
			// last here, as it is registered last in registerMOs.
			srvVersion = moFactory.createScalar(oidSrvVersion, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new OctetString(),
					TC_MODULE_SNMPV2_TC, TC_DISPLAYSTRING);
			break;

		case WEBCLIENTX:
			// WEBCLIENTX kind: eight scalars on arc 9.
			webClientXState = new WebClientXState(oidWebClientXState, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE));
			webClientXState.addMOValueValidationListener(new WebClientXStateValidator());

			webClientXName = moFactory.createScalar(oidWebClientXName, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new OctetString(),
					TC_MODULE_SNMPV2_TC, TC_DISPLAYSTRING);

			webClientXMemoryInUse = moFactory.createScalar(oidWebClientXMemoryInUse, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			webClientXSelfTestStatus = moFactory.createScalar(oidWebClientXSelfTestStatus,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			webClientXMaxHeapMemory = moFactory.createScalar(oidWebClientXMaxHeapMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			webClientXMaxPermGenMemory = moFactory.createScalar(oidWebClientXMaxPermGenMemory,
					moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Integer32());

			webClientXPermGenMemory = moFactory.createScalar(oidWebClientXPermGenMemory, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());

			webClientXCpuUsage = moFactory.createScalar(oidWebClientXCpuUsage, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
					new Integer32());
			break;
		// Any other agent type builds nothing. registerMOs and unregisterMOs fall into the same
		// default, so such an instance puts no objects on the server.
		default:
			break;
		}
	}

	/**
	 * The getters hand out the live scalar held in the field, so a value set through a returned
	 * object is what the agent serves. Each returns null unless this instance was built for the
	 * matching kind; for example getSrvState is null on a REPORTSERVER instance.
	 */
	public MOScalar<Integer32> getSrvState() {
		return srvState;
	}

	public MOScalar<OctetString> getSrvName() {
		return srvName;
	}

	public MOScalar<Integer32> getSrvMemoryInUse() {
		return srvMemoryInUse;
	}

	public MOScalar<Integer32> getSrvNoOfUsersConnected() {
		return srvNoOfUsersConnected;
	}

	public MOScalar<Integer32> getSrvSelfTestStatus() {
		return srvSelfTestStatus;
	}

	public MOScalar<Integer32> getSrvMaxHeapMemory() {
		return srvMaxHeapMemory;
	}

	public MOScalar<Integer32> getSrvMaxPermGenMemory() {
		return srvMaxPermGenMemory;
	}

	public MOScalar<Integer32> getSrvPermGenMemory() {
		return srvPermGenMemory;
	}

	public MOScalar<Integer32> getSrvCpuUsage() {
		return srvCpuUsage;
	}

	public MOScalar<Integer32> getSrvMaxConnPoolSize() {
		return srvMaxConnPoolSize;
	}

	public MOScalar<Integer32> getSrvConnPoolSize() {
		return srvConnPoolSize;
	}

	/**
	 * Non-null only for SERVER, like every getter above it.
	 */
	public MOScalar<OctetString> getSrvVersion() {
		return srvVersion;
	}

	/**
	 * Report server getters: non-null only for REPORTSERVER.
	 */
	public MOScalar<Integer32> getRptSrvState() {
		return rptSrvState;
	}

	public MOScalar<OctetString> getRptSrvName() {
		return rptSrvName;
	}

	public MOScalar<Integer32> getRptSrvMemoryInUse() {
		return rptSrvMemoryInUse;
	}

	public MOScalar<Integer32> getRptSrvSelfTestStatus() {
		return rptSrvSelfTestStatus;
	}

	public MOScalar<Integer32> getRptSrvMaxHeapMemory() {
		return rptSrvMaxHeapMemory;
	}

	public MOScalar<Integer32> getRptSrvMaxPermGenMemory() {
		return rptSrvMaxPermGenMemory;
	}

	public MOScalar<Integer32> getRptSrvPermGenMemory() {
		return rptSrvPermGenMemory;
	}

	public MOScalar<Integer32> getRptSrvCpuUsage() {
		return rptSrvCpuUsage;
	}

	public MOScalar<Integer32> getRptSrvMaxConnPoolSize() {
		return rptSrvMaxConnPoolSize;
	}

	public MOScalar<Integer32> getRptSrvConnPoolSize() {
		return rptSrvConnPoolSize;
	}

	/**
	 * Web app getters: non-null only for WEBAPP.
	 */
	public MOScalar<Integer32> getWebAppState() {
		return webAppState;
	}

	public MOScalar<OctetString> getWebAppName() {
		return webAppName;
	}

	public MOScalar<Integer32> getWebAppMemoryInUse() {
		return webAppMemoryInUse;
	}

	public MOScalar<Integer32> getWebAppSelfTestStatus() {
		return webAppSelfTestStatus;
	}

	public MOScalar<Integer32> getWebAppMaxHeapMemory() {
		return webAppMaxHeapMemory;
	}

	public MOScalar<Integer32> getWebAppMaxPermGenMemory() {
		return webAppMaxPermGenMemory;
	}

	public MOScalar<Integer32> getWebAppPermGenMemory() {
		return webAppPermGenMemory;
	}

	public MOScalar<Integer32> getWebAppCpuUsage() {
		return webAppCpuUsage;
	}

	/**
	 * WEBAPP_NEW getters: non-null only for that kind.
	 */
	public MOScalar<Integer32> getNewWebAppState() {
		return newWebAppState;
	}

	public MOScalar<OctetString> getNewWebAppName() {
		return newWebAppName;
	}

	public MOScalar<Integer32> getNewWebAppMemoryInUse() {
		return newWebAppMemoryInUse;
	}

	public MOScalar<Integer32> getNewWebAppSelfTestStatus() {
		return newWebAppSelfTestStatus;
	}

	public MOScalar<Integer32> getNewWebAppMaxHeapMemory() {
		return newWebAppMaxHeapMemory;
	}

	public MOScalar<Integer32> getNewWebAppMaxPermGenMemory() {
		return newWebAppMaxPermGenMemory;
	}

	public MOScalar<Integer32> getNewWebAppPermGenMemory() {
		return newWebAppPermGenMemory;
	}

	public MOScalar<Integer32> getNewWebAppCpuUsage() {
		return newWebAppCpuUsage;
	}

	/**
	 * GENERIC_WEB_SERVICE getters: non-null only for that kind.
	 */
	public MOScalar<Integer32> getGenericWebServiceState() {
		return genericWebServiceState;
	}

	public MOScalar<OctetString> getGenericWebServiceName() {
		return genericWebServiceName;
	}

	public MOScalar<Integer32> getGenericWebServiceMemoryInUse() {
		return genericWebServiceMemoryInUse;
	}

	public MOScalar<Integer32> getGenericWebServiceSelfTestStatus() {
		return genericWebServiceSelfTestStatus;
	}

	public MOScalar<Integer32> getGenericWebServiceMaxHeapMemory() {
		return genericWebServiceMaxHeapMemory;
	}

	public MOScalar<Integer32> getGenericWebServiceMaxPermGenMemory() {
		return genericWebServiceMaxPermGenMemory;
	}

	public MOScalar<Integer32> getGenericWebServicePermGenMemory() {
		return genericWebServicePermGenMemory;
	}

	public MOScalar<Integer32> getGenericWebServiceCpuUsage() {
		return genericWebServiceCpuUsage;
	}

	/**
	 * WEBSERVICE2 getters: non-null only for that kind.
	 */
	public MOScalar<Integer32> getWebService2State() {
		return webService2State;
	}

	public MOScalar<OctetString> getWebService2Name() {
		return webService2Name;
	}

	public MOScalar<Integer32> getWebService2MemoryInUse() {
		return webService2MemoryInUse;
	}

	public MOScalar<Integer32> getWebService2SelfTestStatus() {
		return webService2SelfTestStatus;
	}

	public MOScalar<Integer32> getWebService2MaxHeapMemory() {
		return webService2MaxHeapMemory;
	}

	public MOScalar<Integer32> getWebService2MaxPermGenMemory() {
		return webService2MaxPermGenMemory;
	}

	public MOScalar<Integer32> getWebService2PermGenMemory() {
		return webService2PermGenMemory;
	}

	public MOScalar<Integer32> getWebService2CpuUsage() {
		return webService2CpuUsage;
	}

	/**
	 * ABSWS4MOBILE getters: non-null only for that kind.
	 */
	public MOScalar<Integer32> getAbsWs4MobileState() {
		return absWs4MobileState;
	}

	public MOScalar<OctetString> getAbsWs4MobileName() {
		return absWs4MobileName;
	}

	public MOScalar<Integer32> getAbsWs4MobileMemoryInUse() {
		return absWs4MobileMemoryInUse;
	}

	public MOScalar<Integer32> getAbsWs4MobileSelfTestStatus() {
		return absWs4MobileSelfTestStatus;
	}

	public MOScalar<Integer32> getAbsWs4MobileMaxHeapMemory() {
		return absWs4MobileMaxHeapMemory;
	}

	public MOScalar<Integer32> getAbsWs4MobileMaxPermGenMemory() {
		return absWs4MobileMaxPermGenMemory;
	}

	public MOScalar<Integer32> getAbsWs4MobilePermGenMemory() {
		return absWs4MobilePermGenMemory;
	}

	public MOScalar<Integer32> getAbsWs4MobileCpuUsage() {
		return absWs4MobileCpuUsage;
	}

	/**
	 * UHFMONITOR getters: non-null only for that kind.
	 */
	public MOScalar<Integer32> getUhfMonitorState() {
		return uhfMonitorState;
	}

	public MOScalar<OctetString> getUhfMonitorName() {
		return uhfMonitorName;
	}

	public MOScalar<Integer32> getUhfMonitorMemoryInUse() {
		return uhfMonitorMemoryInUse;
	}

	public MOScalar<Integer32> getUhfMonitorSelfTestStatus() {
		return uhfMonitorSelfTestStatus;
	}

	public MOScalar<Integer32> getUhfMonitorMaxHeapMemory() {
		return uhfMonitorMaxHeapMemory;
	}

	public MOScalar<Integer32> getUhfMonitorMaxPermGenMemory() {
		return uhfMonitorMaxPermGenMemory;
	}

	public MOScalar<Integer32> getUhfMonitorPermGenMemory() {
		return uhfMonitorPermGenMemory;
	}

	public MOScalar<Integer32> getUhfMonitorCpuUsage() {
		return uhfMonitorCpuUsage;
	}

	/**
	 * WEBCLIENTX getters: non-null only for that kind.
	 */
	public MOScalar<Integer32> getWebClientXState() {
		return webClientXState;
	}

	public MOScalar<OctetString> getWebClientXName() {
		return webClientXName;
	}

	public MOScalar<Integer32> getWebClientXMemoryInUse() {
		return webClientXMemoryInUse;
	}

	public MOScalar<Integer32> getWebClientXSelfTestStatus() {
		return webClientXSelfTestStatus;
	}

	public MOScalar<Integer32> getWebClientXMaxHeapMemory() {
		return webClientXMaxHeapMemory;
	}

	public MOScalar<Integer32> getWebClientXMaxPermGenMemory() {
		return webClientXMaxPermGenMemory;
	}

	public MOScalar<Integer32> getWebClientXPermGenMemory() {
		return webClientXPermGenMemory;
	}

	public MOScalar<Integer32> getWebClientXCpuUsage() {
		return webClientXCpuUsage;
	}

	/**
	 * ABSRESTSERVICES getters: non-null only for that kind.
	 */
	public MOScalar<Integer32> getAbsRestServicesState() {
		return absRestServicesState;
	}

	public MOScalar<OctetString> getAbsRestServicesName() {
		return absRestServicesName;
	}

	public MOScalar<Integer32> getAbsRestServicesMemoryInUse() {
		return absRestServicesMemoryInUse;
	}

	public MOScalar<Integer32> getAbsRestServicesSelfTestStatus() {
		return absRestServicesSelfTestStatus;
	}

	public MOScalar<Integer32> getAbsRestServicesMaxHeapMemory() {
		return absRestServicesMaxHeapMemory;
	}

	public MOScalar<Integer32> getAbsRestServicesMaxPermGenMemory() {
		return absRestServicesMaxPermGenMemory;
	}

	public MOScalar<Integer32> getAbsRestServicesPermGenMemory() {
		return absRestServicesPermGenMemory;
	}

	public MOScalar<Integer32> getAbsRestServicesCpuUsage() {
		return absRestServicesCpuUsage;
	}

	/**
	 * Puts the scalars that createMO built for the current kind on the server under the given
	 * context. It must run after construction so the fields are filled. If register throws
	 * DuplicateRegistrationException, the exception leaves this method at once and the scalars
	 * after it in that branch stay unregistered.
	 */
	@Override
	public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
		// (MO registration is different from SMI registration!)
		switch (agentApplicationType) {
		// Twelve registrations, in the same order as createMO builds them.
		case SERVER:
			server.register(srvState, context);
			server.register(srvName, context);
			server.register(srvMemoryInUse, context);
			server.register(srvNoOfUsersConnected, context);
			server.register(srvSelfTestStatus, context);
			server.register(srvMaxHeapMemory, context);
			server.register(srvMaxPermGenMemory, context);
			server.register(srvPermGenMemory, context);
			server.register(srvCpuUsage, context);
			server.register(srvMaxConnPoolSize, context);
			server.register(srvConnPoolSize, context);
			// Last server object; a registration failure earlier in the list means this one is
			// never reached.
			server.register(srvVersion, context);
			break;

		// Ten registrations for the report server, including the two connection pool scalars.
		case REPORTSERVER:
			server.register(rptSrvState, context);
			server.register(rptSrvName, context);
			server.register(rptSrvMemoryInUse, context);
			server.register(rptSrvSelfTestStatus, context);
			server.register(rptSrvMaxHeapMemory, context);
			server.register(rptSrvMaxPermGenMemory, context);
			server.register(rptSrvPermGenMemory, context);
			server.register(rptSrvCpuUsage, context);
			server.register(rptSrvMaxConnPoolSize, context);
			server.register(rptSrvConnPoolSize, context);
			break;

		// Every remaining branch registers eight scalars: state, name, then the six figures.
		case WEBAPP:
			server.register(webAppState, context);
			server.register(webAppName, context);
			server.register(webAppMemoryInUse, context);
			server.register(webAppSelfTestStatus, context);
			server.register(webAppMaxHeapMemory, context);
			server.register(webAppMaxPermGenMemory, context);
			server.register(webAppPermGenMemory, context);
			server.register(webAppCpuUsage, context);
			break;
		case WEBAPP_NEW:
			server.register(newWebAppState, context);
			server.register(newWebAppName, context);
			server.register(newWebAppMemoryInUse, context);
			server.register(newWebAppSelfTestStatus, context);
			server.register(newWebAppMaxHeapMemory, context);
			server.register(newWebAppMaxPermGenMemory, context);
			server.register(newWebAppPermGenMemory, context);
			server.register(newWebAppCpuUsage, context);
			break;
		case GENERIC_WEB_SERVICE:
			server.register(genericWebServiceState, context);
			server.register(genericWebServiceName, context);
			server.register(genericWebServiceMemoryInUse, context);
			server.register(genericWebServiceSelfTestStatus, context);
			server.register(genericWebServiceMaxHeapMemory, context);
			server.register(genericWebServiceMaxPermGenMemory, context);
			server.register(genericWebServicePermGenMemory, context);
			server.register(genericWebServiceCpuUsage, context);
			break;
		case WEBSERVICE2:
			server.register(webService2State, context);
			server.register(webService2Name, context);
			server.register(webService2MemoryInUse, context);
			server.register(webService2SelfTestStatus, context);
			server.register(webService2MaxHeapMemory, context);
			server.register(webService2MaxPermGenMemory, context);
			server.register(webService2PermGenMemory, context);
			server.register(webService2CpuUsage, context);
			break;
		case ABSWS4MOBILE:
			server.register(absWs4MobileState, context);
			server.register(absWs4MobileName, context);
			server.register(absWs4MobileMemoryInUse, context);
			server.register(absWs4MobileSelfTestStatus, context);
			server.register(absWs4MobileMaxHeapMemory, context);
			server.register(absWs4MobileMaxPermGenMemory, context);
			server.register(absWs4MobilePermGenMemory, context);
			server.register(absWs4MobileCpuUsage, context);
			break;
		case WEBCLIENTX:
			server.register(webClientXState, context);
			server.register(webClientXName, context);
			server.register(webClientXMemoryInUse, context);
			server.register(webClientXSelfTestStatus, context);
			server.register(webClientXMaxHeapMemory, context);
			server.register(webClientXMaxPermGenMemory, context);
			server.register(webClientXPermGenMemory, context);
			server.register(webClientXCpuUsage, context);
			break;
		case UHFMONITOR:
			server.register(uhfMonitorState, context);
			server.register(uhfMonitorName, context);
			server.register(uhfMonitorMemoryInUse, context);
			server.register(uhfMonitorSelfTestStatus, context);
			server.register(uhfMonitorMaxHeapMemory, context);
			server.register(uhfMonitorMaxPermGenMemory, context);
			server.register(uhfMonitorPermGenMemory, context);
			server.register(uhfMonitorCpuUsage, context);
			break;
		case ABSRESTSERVICES:
			server.register(absRestServicesState, context);
			server.register(absRestServicesName, context);
			server.register(absRestServicesMemoryInUse, context);
			server.register(absRestServicesSelfTestStatus, context);
			server.register(absRestServicesMaxHeapMemory, context);
			server.register(absRestServicesMaxPermGenMemory, context);
			server.register(absRestServicesPermGenMemory, context);
			server.register(absRestServicesCpuUsage, context);
			break;
		// Matches createMO's default, where no fields were set, so nothing is registered.
		default:
			break;
		}

	}

	/**
	 * Mirrors registerMOs branch by branch and in the same order. A scalar added to a case in
	 * createMO must be added to both lists, or it stays on the server after this call.
	 */
	@Override
	public void unregisterMOs(MOServer server, OctetString context) {
		// (MO unregistration is different from SMI unregistration!)
		switch (agentApplicationType) {
		// Removes all twelve server scalars from the given context.
		case SERVER:
			server.unregister(srvState, context);
			server.unregister(srvName, context);
			server.unregister(srvMemoryInUse, context);
			server.unregister(srvNoOfUsersConnected, context);
			server.unregister(srvSelfTestStatus, context);
			server.unregister(srvMaxHeapMemory, context);
			server.unregister(srvMaxPermGenMemory, context);
			server.unregister(srvPermGenMemory, context);
			server.unregister(srvCpuUsage, context);
			server.unregister(srvMaxConnPoolSize, context);
			server.unregister(srvConnPoolSize, context);
			server.unregister(srvVersion, context);
			break;

		// Removes the ten report server scalars.
		case REPORTSERVER:
			server.unregister(rptSrvState, context);
			server.unregister(rptSrvName, context);
			server.unregister(rptSrvMemoryInUse, context);
			server.unregister(rptSrvSelfTestStatus, context);
			server.unregister(rptSrvMaxHeapMemory, context);
			server.unregister(rptSrvMaxPermGenMemory, context);
			server.unregister(rptSrvPermGenMemory, context);
			server.unregister(rptSrvCpuUsage, context);
			server.unregister(rptSrvMaxConnPoolSize, context);
			server.unregister(rptSrvConnPoolSize, context);
			break;

		// The eight-object kinds below each remove state, name and the six figures.
		case WEBAPP:
			server.unregister(webAppState, context);
			server.unregister(webAppName, context);
			server.unregister(webAppMemoryInUse, context);
			server.unregister(webAppSelfTestStatus, context);
			server.unregister(webAppMaxHeapMemory, context);
			server.unregister(webAppMaxPermGenMemory, context);
			server.unregister(webAppPermGenMemory, context);
			server.unregister(webAppCpuUsage, context);
			break;
		case WEBAPP_NEW:
			server.unregister(newWebAppState, context);
			server.unregister(newWebAppName, context);
			server.unregister(newWebAppMemoryInUse, context);
			server.unregister(newWebAppSelfTestStatus, context);
			server.unregister(newWebAppMaxHeapMemory, context);
			server.unregister(newWebAppMaxPermGenMemory, context);
			server.unregister(newWebAppPermGenMemory, context);
			server.unregister(newWebAppCpuUsage, context);
			break;
		case GENERIC_WEB_SERVICE:
			server.unregister(genericWebServiceState, context);
			server.unregister(genericWebServiceName, context);
			server.unregister(genericWebServiceMemoryInUse, context);
			server.unregister(genericWebServiceSelfTestStatus, context);
			server.unregister(genericWebServiceMaxHeapMemory, context);
			server.unregister(genericWebServiceMaxPermGenMemory, context);
			server.unregister(genericWebServicePermGenMemory, context);
			server.unregister(genericWebServiceCpuUsage, context);
			break;
		case WEBSERVICE2:
			server.unregister(webService2State, context);
			server.unregister(webService2Name, context);
			server.unregister(webService2MemoryInUse, context);
			server.unregister(webService2SelfTestStatus, context);
			server.unregister(webService2MaxHeapMemory, context);
			server.unregister(webService2MaxPermGenMemory, context);
			server.unregister(webService2PermGenMemory, context);
			server.unregister(webService2CpuUsage, context);
			break;
		case ABSWS4MOBILE:
			server.unregister(absWs4MobileState, context);
			server.unregister(absWs4MobileName, context);
			server.unregister(absWs4MobileMemoryInUse, context);
			server.unregister(absWs4MobileSelfTestStatus, context);
			server.unregister(absWs4MobileMaxHeapMemory, context);
			server.unregister(absWs4MobileMaxPermGenMemory, context);
			server.unregister(absWs4MobilePermGenMemory, context);
			server.unregister(absWs4MobileCpuUsage, context);
			break;

		case WEBCLIENTX:
			server.unregister(webClientXState, context);
			server.unregister(webClientXName, context);
			server.unregister(webClientXMemoryInUse, context);
			server.unregister(webClientXSelfTestStatus, context);
			server.unregister(webClientXMaxHeapMemory, context);
			server.unregister(webClientXMaxPermGenMemory, context);
			server.unregister(webClientXPermGenMemory, context);
			server.unregister(webClientXCpuUsage, context);
			break;
		case UHFMONITOR:
			server.unregister(uhfMonitorState, context);
			server.unregister(uhfMonitorName, context);
			server.unregister(uhfMonitorMemoryInUse, context);
			server.unregister(uhfMonitorSelfTestStatus, context);
			server.unregister(uhfMonitorMaxHeapMemory, context);
			server.unregister(uhfMonitorMaxPermGenMemory, context);
			server.unregister(uhfMonitorPermGenMemory, context);
			server.unregister(uhfMonitorCpuUsage, context);
			break;
		case ABSRESTSERVICES:
			server.unregister(absRestServicesState, context);
			server.unregister(absRestServicesName, context);
			server.unregister(absRestServicesMemoryInUse, context);
			server.unregister(absRestServicesSelfTestStatus, context);
			server.unregister(absRestServicesMaxHeapMemory, context);
			server.unregister(absRestServicesMaxPermGenMemory, context);
			server.unregister(absRestServicesPermGenMemory, context);
			server.unregister(absRestServicesCpuUsage, context);
			break;
		// No scalars were built for an unhandled kind, so there is nothing to remove.
		default:
			break;
		}

	}

	// Notifications
	private void validateNotificationBindingsOverTrapOids(VariableBinding[] vbs, OID[] oids) {
		// Checks the caller's bindings before any trap goes out. There must be at least as many
		// bindings as prefixes; bindings past the end are sent unchecked. Position matters:
		// binding i must lie under oids[i]. Example: with the ten report server prefixes, nine
		// bindings fail with "Too few notification objects: 9 < 10". A name binding at
		// 1.3.6.1.4.1.227.2.2.0 placed first fails, since it does not start with
		// 1.3.6.1.4.1.227.2.1.
		if (vbs.length < oids.length) {
			throw new IllegalArgumentException("Too few notification objects: " + vbs.length + " < " + oids.length);
		}
		// Only the first oids.length bindings are inspected, in order; the first mismatch throws
		// and the rest are not looked at.
		for (int i = 0; i < oids.length; i++) {
			OID oid = oids[i];
			// startsWith accepts the prefix itself or any longer OID under it, so a bare
			// 1.3.6.1.4.1.227.2.1 passes as well as its .0 instance.
			if (!vbs[i].getOid().startsWith(oid)) {
				throw new IllegalArgumentException("Variable " + i + " has wrong OID: " + vbs[i].getOid()
						+ " does not start with " + oid);
			}
		}
	}

	/**
	 * Sends the server trap. The check order is memory in use, name, users connected, state,
	 * self-test status; then six entries that are full instance OIDs ending in 0, max heap through
	 * pool size; then the version prefix. So the sixth to eleventh bindings must carry those .0
	 * OIDs or OIDs below them. A failed check throws IllegalArgumentException and nothing is sent.
	 */
	public void srvNotificationType(NotificationOriginator notificationOriginator,
			OctetString context,
			VariableBinding[] vbs) {
		OID[] oids = new OID[] {
				oidTrapVarSrvMemoryInUse,
				oidTrapVarSrvName,
				oidTrapVarSrvNoOfUsersConnected,
				oidTrapVarSrvState
				,oidTrapVarSrvSelfTestStatus
				,oidSrvMaxHeapMemory
				,oidSrvMaxPermGenMemory
				,oidSrvPermGenMemory
				,oidSrvCpuUsage
				,oidSrvMaxConnPoolSize
				,oidSrvConnPoolSize
				,oidTrapSrvVersion
				};

		// The check runs before notify, so notify is reached only when every required binding
		// matched.
		validateNotificationBindingsOverTrapOids(vbs, oids);
		notificationOriginator.notify(context, oidSrvNotificationType, vbs);
	}

	/**
	 * Sends the report server trap. The bindings must follow object numbers 1 to 10 of arc 2, with
	 * state first and current pool size tenth. The trap goes out with the caller's bindings as
	 * given; the scalar values held in this object are not read.
	 */
	public void rptSrvNotificationType(NotificationOriginator notificationOriginator,
			OctetString context,
			VariableBinding[] vbs) {
		OID[] oids = new OID[] {
				oidTrapVarRptSrvState,
				oidTrapVarRptSrvName,
				oidTrapVarRptSrvMemoryInUse,
				oidTrapVarRptSrvSelfTestStatus,
				oidTrapVarRptSrvMaxHeapMemory,
				oidTrapVarRptSrvMaxPermGenMemory,
				oidTrapVarRptSrvPermGenMemory,
				oidTrapVarRptSrvCpuUsage,
				oidTrapVarRptSrvMaxConnPoolSize,
				oidTrapVarRptSrvConnPoolSize
				};

		// Throws IllegalArgumentException before notify on a short or misordered array.
		validateNotificationBindingsOverTrapOids(vbs, oids);
		notificationOriginator.notify(context, oidRptSrvNotificationType, vbs);
	}

	/**
	 * Sends the web app trap after checking eight bindings: state, name, memory in use, self-test
	 * status, max heap, max perm gen, perm gen, CPU usage.
	 */
	public void webAppNotificationType(NotificationOriginator notificationOriginator,
			OctetString context,
			VariableBinding[] vbs) {
		OID[] oids = new OID[] {
				oidTrapVarWebAppState,
				oidTrapVarWebAppName,
				oidTrapVarWebAppMemoryInUse,
				oidTrapVarWebAppSelfTestStatus,
				oidTrapVarWebAppMaxHeapMemory,
				oidTrapVarWebAppMaxPermGenMemory,
				oidTrapVarWebAppPermGenMemory,
				oidTrapVarWebAppCpuUsage
				};

		// The check throws before notify, so a rejected trap is never partly sent.
		validateNotificationBindingsOverTrapOids(vbs, oids);
		notificationOriginator.notify(context, oidWebAppNotificationType, vbs);
	}

	/**
	 * WEBAPP_NEW trap. Eight bindings under arc 4 in the same order as the web app trap. The
	 * prefixes differ only in the arc, so bindings built for arc 3 fail here at the first
	 * position.
	 */
	public void newWebAppNotificationType(NotificationOriginator notificationOriginator,
			OctetString context,
			VariableBinding[] vbs) {
		OID[] oids = new OID[] {
				oidTrapVarNewWebAppState,
				oidTrapVarNewWebAppName,
				oidTrapVarNewWebAppMemoryInUse,
				oidTrapVarNewWebAppSelfTestStatus,
				oidTrapVarNewWebAppMaxHeapMemory,
				oidTrapVarNewWebAppMaxPermGenMemory,
				oidTrapVarNewWebAppPermGenMemory,
				oidTrapVarNewWebAppCpuUsage
				};

		// Check first, then notify with the arc 4 trap type.
		validateNotificationBindingsOverTrapOids(vbs, oids);
		notificationOriginator.notify(context, oidNewWebAppNotificationType, vbs);
	}

	/**
	 * GENERIC_WEB_SERVICE trap. Nothing here checks agentApplicationType, so any instance can send
	 * it, even one built for another kind whose scalars are null.
	 */
	public void genericWebServiceNotificationType(NotificationOriginator notificationOriginator,
			OctetString context,
			VariableBinding[] vbs) {
		OID[] oids = new OID[] {
				oidTrapVarGenericWebServiceState,
				oidTrapVarGenericWebServiceName,
				oidTrapVarGenericWebServiceMemoryInUse,
				oidTrapVarGenericWebServiceSelfTestStatus,
				oidTrapVarGenericWebServiceMaxHeapMemory,
				oidTrapVarGenericWebServiceMaxPermGenMemory,
				oidTrapVarGenericWebServicePermGenMemory,
				oidTrapVarGenericWebServiceCpuUsage
				};

		// Check first, then notify with 1.3.6.1.4.1.227.5.9.
		validateNotificationBindingsOverTrapOids(vbs, oids);
		notificationOriginator.notify(context, oidGenericWebServiceNotificationType, vbs);
	}

	/**
	 * WEBSERVICE2 trap: eight bindings under arc 6 in the standard order, state first and CPU
	 * usage last.
	 */
	public void webService2NotificationType(NotificationOriginator notificationOriginator,
			OctetString context,
			VariableBinding[] vbs) {
		OID[] oids = new OID[] {
				oidTrapVarWebService2State,
				oidTrapVarWebService2Name,
				oidTrapVarWebService2MemoryInUse,
				oidTrapVarWebService2SelfTestStatus,
				oidTrapVarWebService2MaxHeapMemory,
				oidTrapVarWebService2MaxPermGenMemory,
				oidTrapVarWebService2PermGenMemory,
				oidTrapVarWebService2CpuUsage
				};

		// Check first, then notify with 1.3.6.1.4.1.227.6.9.
		validateNotificationBindingsOverTrapOids(vbs, oids);
		notificationOriginator.notify(context, oidWebService2NotificationType, vbs);
	}

	/**
	 * ABSWS4MOBILE trap: eight bindings under arc 7; a ninth or later binding is passed along
	 * unchecked.
	 */
	public void absWs4MobileNotificationType(NotificationOriginator notificationOriginator,
			OctetString context,
			VariableBinding[] vbs) {
		OID[] oids = new OID[] {
				oidTrapVarAbsWs4MobileState,
				oidTrapVarAbsWs4MobileName,
				oidTrapVarAbsWs4MobileMemoryInUse,
				oidTrapVarAbsWs4MobileSelfTestStatus,
				oidTrapVarAbsWs4MobileMaxHeapMemory,
				oidTrapVarAbsWs4MobileMaxPermGenMemory,
				oidTrapVarAbsWs4MobilePermGenMemory,
				oidTrapVarAbsWs4MobileCpuUsage
				};

		// Check first, then notify with 1.3.6.1.4.1.227.7.9.
		validateNotificationBindingsOverTrapOids(vbs, oids);
		notificationOriginator.notify(context, oidAbsWs4MobileNotificationType, vbs);
	}

	/**
	 * UHFMONITOR trap: eight bindings under arc 8 in the standard order.
	 */
	public void uhfMonitorNotificationType(NotificationOriginator notificationOriginator,
			OctetString context,
			VariableBinding[] vbs) {
		OID[] oids = new OID[] {
				oidTrapVarUhfMonitorState,
				oidTrapVarUhfMonitorName,
				oidTrapVarUhfMonitorMemoryInUse,
				oidTrapVarUhfMonitorSelfTestStatus,
				oidTrapVarUhfMonitorMaxHeapMemory,
				oidTrapVarUhfMonitorMaxPermGenMemory,
				oidTrapVarUhfMonitorPermGenMemory,
				oidTrapVarUhfMonitorCpuUsage
				};

		// Check first, then notify with 1.3.6.1.4.1.227.8.9.
		validateNotificationBindingsOverTrapOids(vbs, oids);
		notificationOriginator.notify(context, oidUhfMonitorNotificationType, vbs);
	}

	/**
	 * WEBCLIENTX trap: eight bindings under arc 9 in the standard order.
	 */
	public void webClientXNotificationType(NotificationOriginator notificationOriginator,
			OctetString context,
			VariableBinding[] vbs) {
		OID[] oids = new OID[] {
				oidTrapVarWebClientXState,
				oidTrapVarWebClientXName,
				oidTrapVarWebClientXMemoryInUse,
				oidTrapVarWebClientXSelfTestStatus,
				oidTrapVarWebClientXMaxHeapMemory,
				oidTrapVarWebClientXMaxPermGenMemory,
				oidTrapVarWebClientXPermGenMemory,
				oidTrapVarWebClientXCpuUsage
				};

		// Check first, then notify with 1.3.6.1.4.1.227.9.9.
		validateNotificationBindingsOverTrapOids(vbs, oids);
		notificationOriginator.notify(context, oidWebClientXNotificationType, vbs);
	}

	/**
	 * ABSRESTSERVICES trap: eight bindings under arc 10 in the standard order.
	 */
	public void absRestServicesNotificationType(NotificationOriginator notificationOriginator,
			OctetString context,
			VariableBinding[] vbs) {
		OID[] oids = new OID[] {
				oidTrapVarAbsRestServicesState,
				oidTrapVarAbsRestServicesName,
				oidTrapVarAbsRestServicesMemoryInUse,
				oidTrapVarAbsRestServicesSelfTestStatus,
				oidTrapVarAbsRestServicesMaxHeapMemory,
				oidTrapVarAbsRestServicesMaxPermGenMemory,
				oidTrapVarAbsRestServicesPermGenMemory,
				oidTrapVarAbsRestServicesCpuUsage
				};

		// Check first, then notify with 1.3.6.1.4.1.227.10.9.
		validateNotificationBindingsOverTrapOids(vbs, oids);
		notificationOriginator.notify(context, oidAbsRestServicesNotificationType, vbs);
	}

	// Base class for the Integer32 state scalars
	public abstract class AbsMoScalar extends MOScalar<Integer32> {

		/**
		 * Base of the ten state scalars. It is an inner class, so each instance belongs to the
		 * AbsMib that created it in createMO. The constructor passes OID, access and initial value
		 * straight to MOScalar; every subclass supplies a fresh Integer32 of 0.
		 */
		public AbsMoScalar(OID oid, MOAccess access, Integer32 obj) {
			super(oid, access, obj);

		}

		@Override
		public int isValueOK(SubRequest request) {
			VariableBinding newVb = request.getVariableBinding();
			newVb.getVariable();
			// The inherited check decides the status; a non-success code is returned to the agent
			// unchanged.
			int result = super.isValueOK(request);
			if (result != SnmpConstants.SNMP_ERROR_SUCCESS) {
				return result;
			}

			return result;
		}

		@Override
		public Integer32 getValue() {
			return super.getValue();
		}

		/**
		 * The set* state methods of AbsMib reach this method and keep the inherited result.
		 */
		@Override
		public int setValue(Integer32 newValue) {
			return super.setValue(newValue);
		}

		/**
		 * The hook that every state subclass extends; here it keeps the inherited behaviour and
		 * status.
		 */
		@Override
		protected int changeValue(Integer32 value) {
			return super.changeValue(value);
		}

	}

	/**
	 * State scalar for the server kind, created only in createMO's SERVER case.
	 */
	public class SrvState extends AbsMoScalar {
		SrvState(OID oid, MOAccess access) {
			super(oid, access, new Integer32());

		}

		/**
		 * The inherited change runs first, then SnmpUtils is told. Any exception from the callback
		 * is printed and swallowed, so the status returned is always the one from
		 * super.changeValue, and a failing callback never turns the change into an error.
		 */
		@Override
		protected int changeValue(Integer32 value) {
			int ret = super.changeValue(value);
			try {
				SnmpUtils.getInstance().serverStateChangedByNms();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}

	}

	/**
	 * State scalar for the report server, created only in the REPORTSERVER case.
	 */
	public class RptSrvState extends AbsMoScalar {
		RptSrvState(OID oid, MOAccess access) {
			super(oid, access, new Integer32());

		}

		/**
		 * Same pattern as SrvState: reportServerStateChangedByNms is called only after
		 * super.changeValue has returned, and its exceptions do not alter ret.
		 */
		@Override
		protected int changeValue(Integer32 value) {
			int ret = super.changeValue(value);
			try {
				SnmpUtils.getInstance().reportServerStateChangedByNms();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}
	}

	/**
	 * State scalar for the web app, created only in the WEBAPP case.
	 */
	public class WebAppState extends AbsMoScalar {
		WebAppState(OID oid, MOAccess access) {
			super(oid, access, new Integer32());

		}

		/**
		 * Calls webAppStateChangedByNms after the inherited change; callback failures are printed,
		 * not returned.
		 */
		@Override
		protected int changeValue(Integer32 value) {
			int ret = super.changeValue(value);
			try {
				SnmpUtils.getInstance().webAppStateChangedByNms();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}
	}

	/**
	 * State scalar for WEBAPP_NEW, created only in that case.
	 */
	public class NewWebAppState extends AbsMoScalar {
		NewWebAppState(OID oid, MOAccess access) {
			super(oid, access, new Integer32());

		}

		/**
		 * Calls newWebAppStateChangedByNms after the inherited change; the result comes from the
		 * inherited call.
		 */
		@Override
		protected int changeValue(Integer32 value) {
			int ret = super.changeValue(value);
			try {
				SnmpUtils.getInstance().newWebAppStateChangedByNms();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}
	}

	/**
	 * State scalar for GENERIC_WEB_SERVICE, created only in that case.
	 */
	public class GenericWebServiceState extends AbsMoScalar {
		GenericWebServiceState(OID oid, MOAccess access) {
			super(oid, access, new Integer32());

		}

		/**
		 * Calls genericWebServiceStateChangedByNms after the inherited change; exceptions are
		 * printed and dropped.
		 */
		@Override
		protected int changeValue(Integer32 value) {
			int ret = super.changeValue(value);
			try {
				SnmpUtils.getInstance().genericWebServiceStateChangedByNms();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}
	}

	/**
	 * State scalar for WEBSERVICE2, created only in that case.
	 */
	public class WebService2State extends AbsMoScalar {
		WebService2State(OID oid, MOAccess access) {
			super(oid, access, new Integer32());

		}

		/**
		 * Calls webService2StateChangedByNms after the inherited change; ret is unaffected by the
		 * callback.
		 */
		@Override
		protected int changeValue(Integer32 value) {
			int ret = super.changeValue(value);
			try {
				SnmpUtils.getInstance().webService2StateChangedByNms();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}
	}

	/**
	 * State scalar for ABSWS4MOBILE, created only in that case.
	 */
	public class AbsWs4MobileState extends AbsMoScalar {
		AbsWs4MobileState(OID oid, MOAccess access) {
			super(oid, access, new Integer32());

		}

		/**
		 * Calls absWs4MobileStateChangedByNms after the inherited change; the callback cannot turn
		 * the change into an error.
		 */
		@Override
		protected int changeValue(Integer32 value) {
			int ret = super.changeValue(value);
			try {
				SnmpUtils.getInstance().absWs4MobileStateChangedByNms();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}
	}

	/**
	 * State scalar for UHFMONITOR, created only in that case.
	 */
	public class UhfMonitorState extends AbsMoScalar {
		UhfMonitorState(OID oid, MOAccess access) {
			super(oid, access, new Integer32());

		}

		/**
		 * Calls uhfMonitorStateChangedByNms after the inherited change; callback exceptions go to
		 * standard error only.
		 */
		@Override
		protected int changeValue(Integer32 value) {
			int ret = super.changeValue(value);
			try {
				SnmpUtils.getInstance().uhfMonitorStateChangedByNms();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}
	}

	/**
	 * State scalar for WEBCLIENTX, created only in that case.
	 */
	public class WebClientXState extends AbsMoScalar {
		WebClientXState(OID oid, MOAccess access) {
			super(oid, access, new Integer32());

		}

		/**
		 * Calls webClientXStateChangedByNms after the inherited change; the status from super is
		 * returned whatever the callback does.
		 */
		@Override
		protected int changeValue(Integer32 value) {
			int ret = super.changeValue(value);
			try {
				SnmpUtils.getInstance().webClientXStateChangedByNms();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}
	}

	/**
	 * State scalar for ABSRESTSERVICES, created only in that case.
	 */
	public class AbsRestServicesState extends AbsMoScalar {
		AbsRestServicesState(OID oid, MOAccess access) {
			super(oid, access, new Integer32());

		}

		/**
		 * Calls absRestServicesStateChangedByNms after the inherited change; as in the other state
		 * classes, a failing callback is printed and swallowed.
		 */
		@Override
		protected int changeValue(Integer32 value) {
			int ret = super.changeValue(value);
			try {
				SnmpUtils.getInstance().absRestServicesStateChangedByNms();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}
	}

	static class SrvStateValidator implements MOValueValidationListener {
		@Override
		public void validate(MOValueValidationEvent validationEvent) {

			Object newValue = validationEvent.getNewValue();

		}
	}

	static class RptSrvStateValidator implements MOValueValidationListener {
		@Override
		public void validate(MOValueValidationEvent validationEvent) {

			Object newValue = validationEvent.getNewValue();

		}
	}

	static class WebAppStateValidator implements MOValueValidationListener {
		@Override
		public void validate(MOValueValidationEvent validationEvent) {

			Object newValue = validationEvent.getNewValue();

		}
	}

	static class NewWebAppStateValidator implements MOValueValidationListener {
		@Override
		public void validate(MOValueValidationEvent validationEvent) {

			Object newValue = validationEvent.getNewValue();

		}
	}

	static class GenericWebServiceStateValidator implements MOValueValidationListener {
		@Override
		public void validate(MOValueValidationEvent validationEvent) {

			Object newValue = validationEvent.getNewValue();

		}
	}

	static class WebService2StateValidator implements MOValueValidationListener {
		@Override
		public void validate(MOValueValidationEvent validationEvent) {

			Object newValue = validationEvent.getNewValue();

		}
	}

	static class AbsWs4MobileStateValidator implements MOValueValidationListener {
		@Override
		public void validate(MOValueValidationEvent validationEvent) {

			Object newValue = validationEvent.getNewValue();

		}
	}

	static class WebClientXStateValidator implements MOValueValidationListener {
		@Override
		public void validate(MOValueValidationEvent validationEvent) {

			Object newValue = validationEvent.getNewValue();

		}
	}

	static class UhfMonitorStateValidator implements MOValueValidationListener {
		@Override
		public void validate(MOValueValidationEvent validationEvent) {

			Object newValue = validationEvent.getNewValue();

		}
	}

	static class AbsRestServicesStateValidator implements MOValueValidationListener {
		@Override
		public void validate(MOValueValidationEvent validationEvent) {

			Object newValue = validationEvent.getNewValue();

		}
	}

	/**
	 * Empty here. createMO calls it before building any scalar, so a subclass that overrides it
	 * can add the textual conventions the Name scalars ask for.
	 */
	protected void addTCsToFactory(MOFactory moFactory) {
	}

	protected void addImportedTCsToFactory(MOFactory moFactory) {
	}

	// ***************************************************************************************************

	public void setServerName(String serverName) {
		// The setters push figures from the running application into the scalars; each wraps the
		// Java value in the SNMP type and calls setValue. Each works only for the matching kind:
		// on an instance built for REPORTSERVER, srvName is null and this line throws
		// NullPointerException.
		srvName.setValue(new OctetString(serverName));
	}

	public void setServerState(int state) {
		// Writes the server state through the SrvState scalar's setValue.
		srvState.setValue(new Integer32(state));
	}

	public void setServerMemoryInUse(int memoryInUse) {
		// The parameter is an int held in an Integer32, so any figure above 2147483647 has to be
		// reduced by the caller before this call.
		srvMemoryInUse.setValue(new Integer32(memoryInUse));
	}

	public void setServerNoOfUsersConnected(int noOfUsersConnected) {
		// Integer32 carries the count exactly as given; a negative value is not rejected here.
		srvNoOfUsersConnected.setValue(new Integer32(noOfUsersConnected));
	}

	public void setServerSelfTestStatus(int serverSelfTestStatus) {
		srvSelfTestStatus.setValue(new Integer32(serverSelfTestStatus));
	}

	public void setServerMaxHeapMemory(int maxHeapMemory) {
		srvMaxHeapMemory.setValue(new Integer32(maxHeapMemory));
	}

	public void setServerMaxPermGenMemory(int maxPermGenMemory) {
		srvMaxPermGenMemory.setValue(new Integer32(maxPermGenMemory));
	}

	public void setServerPermGenMemory(int permGenMemory) {
		srvPermGenMemory.setValue(new Integer32(permGenMemory));
	}

	public void setServerCpuUsage(int cpuUsage) {
		// Stores the CPU figure as given; no range is enforced here.
		srvCpuUsage.setValue(new Integer32(cpuUsage));
	}

	public void setServerMaxConnPoolSize(int maxConnPoolSize) {
		// Limit and current size of the pool are separate scalars; nothing here keeps the size at
		// or below the limit.
		srvMaxConnPoolSize.setValue(new Integer32(maxConnPoolSize));
	}

	public void setServerConnPoolSize(int connPoolSize) {
		srvConnPoolSize.setValue(new Integer32(connPoolSize));
	}

	public void setServerVersion(String version) {
		// Fills the twelfth server object, the only server string besides the name.
		srvVersion.setValue(new OctetString(version));
	}

	public void setRptServerName(String rptSrvName) {
		// this. is needed because the parameter rptSrvName shadows the field of the same name.
		this.rptSrvName.setValue(new OctetString(rptSrvName));
	}

	public void setRptServerState(int state) {
		// Report server setters below work only on a REPORTSERVER instance; on any other kind the
		// field is null.
		rptSrvState.setValue(new Integer32(state));
	}

	public void setRptServerMemoryInUse(int memoryInUse) {
		rptSrvMemoryInUse.setValue(new Integer32(memoryInUse));
	}

	public void setRptSrvSelfTestStatus(int rptSrvSelfTestStatus) {
		// this. again resolves the shadowing between parameter and field.
		this.rptSrvSelfTestStatus.setValue(new Integer32(rptSrvSelfTestStatus));
	}

	public void setRptSrvMaxHeapMemory(int maxHeapMemory) {
		rptSrvMaxHeapMemory.setValue(new Integer32(maxHeapMemory));
	}

	public void setRptSrvMaxPermGenMemory(int maxPermGenMemory) {
		rptSrvMaxPermGenMemory.setValue(new Integer32(maxPermGenMemory));
	}

	public void setRptSrvPermGenMemory(int permGenMemory) {
		rptSrvPermGenMemory.setValue(new Integer32(permGenMemory));
	}

	public void setRptSrvCpuUsage(int cpuUsage) {
		rptSrvCpuUsage.setValue(new Integer32(cpuUsage));
	}

	public void setRptSrvMaxConnPoolSize(int maxConnPoolSize) {
		// One of the two setters that exist only for the server and report server kinds.
		rptSrvMaxConnPoolSize.setValue(new Integer32(maxConnPoolSize));
	}

	public void setRptSrvConnPoolSize(int connPoolSize) {
		rptSrvConnPoolSize.setValue(new Integer32(connPoolSize));
	}

	public void setWebAppName(String name) {
		// Web app setters: valid only on a WEBAPP instance.
		webAppName.setValue(new OctetString(name));
	}

	public void setWebAppState(int state) {
		// Writes through the WebAppState scalar's setValue.
		webAppState.setValue(new Integer32(state));
	}

	public void setWebAppMemoryInUse(int memoryInUse) {
		webAppMemoryInUse.setValue(new Integer32(memoryInUse));
	}

	public void setWebAppSelfTestStatus(int selfTestStatus) {
		webAppSelfTestStatus.setValue(new Integer32(selfTestStatus));
	}

	public void setWebAppMaxHeapMemory(int maxHeapMemory) {
		webAppMaxHeapMemory.setValue(new Integer32(maxHeapMemory));
	}

	public void setWebAppMaxPermGenMemory(int maxPermGenMemory) {
		webAppMaxPermGenMemory.setValue(new Integer32(maxPermGenMemory));
	}

	public void setWebAppPermGenMemory(int permGenMemory) {
		webAppPermGenMemory.setValue(new Integer32(permGenMemory));
	}

	public void setWebAppCpuUsage(int cpuUsage) {
		webAppCpuUsage.setValue(new Integer32(cpuUsage));
	}

	public void setNewWebAppName(String name) {
		// WEBAPP_NEW setters: valid only on that kind, and kept apart from the WEBAPP setters
		// above.
		newWebAppName.setValue(new OctetString(name));
	}

	public void setNewWebAppState(int state) {
		newWebAppState.setValue(new Integer32(state));
	}

	public void setNewWebAppMemoryInUse(int memoryInUse) {
		newWebAppMemoryInUse.setValue(new Integer32(memoryInUse));
	}

	public void setNewWebAppSelfTestStatus(int selfTestStatus) {
		newWebAppSelfTestStatus.setValue(new Integer32(selfTestStatus));
	}

	public void setNewWebAppMaxHeapMemory(int maxHeapMemory) {
		newWebAppMaxHeapMemory.setValue(new Integer32(maxHeapMemory));
	}

	public void setNewWebAppMaxPermGenMemory(int maxPermGenMemory) {
		newWebAppMaxPermGenMemory.setValue(new Integer32(maxPermGenMemory));
	}

	public void setNewWebAppPermGenMemory(int permGenMemory) {
		newWebAppPermGenMemory.setValue(new Integer32(permGenMemory));
	}

	public void setNewWebAppCpuUsage(int cpuUsage) {
		newWebAppCpuUsage.setValue(new Integer32(cpuUsage));
	}

	public void setGenericWebServiceName(String name) {
		// GENERIC_WEB_SERVICE setters: valid only on that kind.
		genericWebServiceName.setValue(new OctetString(name));
	}

	public void setGenericWebServiceState(int state) {
		genericWebServiceState.setValue(new Integer32(state));
	}

	public void setGenericWebServiceMemoryInUse(int memoryInUse) {
		genericWebServiceMemoryInUse.setValue(new Integer32(memoryInUse));
	}

	public void setGenericWebServiceSelfTestStatus(int selfTestStatus) {
		genericWebServiceSelfTestStatus.setValue(new Integer32(selfTestStatus));
	}

	public void setGenericWebServiceMaxHeapMemory(int maxHeapMemory) {
		genericWebServiceMaxHeapMemory.setValue(new Integer32(maxHeapMemory));
	}

	public void setGenericWebServiceMaxPermGenMemory(int maxPermGenMemory) {
		genericWebServiceMaxPermGenMemory.setValue(new Integer32(maxPermGenMemory));
	}

	public void setGenericWebServicePermGenMemory(int permGenMemory) {
		genericWebServicePermGenMemory.setValue(new Integer32(permGenMemory));
	}

	public void setGenericWebServiceCpuUsage(int cpuUsage) {
		genericWebServiceCpuUsage.setValue(new Integer32(cpuUsage));
	}

	public void setWebService2Name(String name) {
		// WEBSERVICE2 setters: valid only on that kind.
		webService2Name.setValue(new OctetString(name));
	}

	public void setWebService2State(int state) {
		webService2State.setValue(new Integer32(state));
	}

	public void setWebService2MemoryInUse(int memoryInUse) {
		webService2MemoryInUse.setValue(new Integer32(memoryInUse));
	}

	public void setWebService2SelfTestStatus(int selfTestStatus) {
		webService2SelfTestStatus.setValue(new Integer32(selfTestStatus));
	}

	public void setWebService2MaxHeapMemory(int maxHeapMemory) {
		webService2MaxHeapMemory.setValue(new Integer32(maxHeapMemory));
	}

	public void setWebService2MaxPermGenMemory(int maxPermGenMemory) {
		webService2MaxPermGenMemory.setValue(new Integer32(maxPermGenMemory));
	}

	public void setWebService2PermGenMemory(int permGenMemory) {
		webService2PermGenMemory.setValue(new Integer32(permGenMemory));
	}

	public void setWebService2CpuUsage(int cpuUsage) {
		webService2CpuUsage.setValue(new Integer32(cpuUsage));
	}

	public void setAbsWs4MobileName(String name) {
		// ABSWS4MOBILE setters: valid only on that kind.
		absWs4MobileName.setValue(new OctetString(name));
	}

	public void setAbsWs4MobileState(int state) {
		absWs4MobileState.setValue(new Integer32(state));
	}

	public void setAbsWs4MobileMemoryInUse(int memoryInUse) {
		absWs4MobileMemoryInUse.setValue(new Integer32(memoryInUse));
	}

	public void setAbsWs4MobileSelfTestStatus(int selfTestStatus) {
		absWs4MobileSelfTestStatus.setValue(new Integer32(selfTestStatus));
	}

	public void setAbsWs4MobileMaxHeapMemory(int maxHeapMemory) {
		absWs4MobileMaxHeapMemory.setValue(new Integer32(maxHeapMemory));
	}

	public void setAbsWs4MobileMaxPermGenMemory(int maxPermGenMemory) {
		absWs4MobileMaxPermGenMemory.setValue(new Integer32(maxPermGenMemory));
	}

	public void setAbsWs4MobilePermGenMemory(int permGenMemory) {
		absWs4MobilePermGenMemory.setValue(new Integer32(permGenMemory));
	}

	public void setAbsWs4MobileCpuUsage(int cpuUsage) {
		absWs4MobileCpuUsage.setValue(new Integer32(cpuUsage));
	}

	public void setWebClientXName(String name) {
		// WEBCLIENTX setters: valid only on that kind.
		webClientXName.setValue(new OctetString(name));
	}

	public void setWebClientXState(int state) {
		webClientXState.setValue(new Integer32(state));
	}

	public void setWebClientXMemoryInUse(int memoryInUse) {
		webClientXMemoryInUse.setValue(new Integer32(memoryInUse));
	}

	public void setWebClientXSelfTestStatus(int selfTestStatus) {
		webClientXSelfTestStatus.setValue(new Integer32(selfTestStatus));
	}

	public void setWebClientXMaxHeapMemory(int maxHeapMemory) {
		webClientXMaxHeapMemory.setValue(new Integer32(maxHeapMemory));
	}

	public void setWebClientXMaxPermGenMemory(int maxPermGenMemory) {
		webClientXMaxPermGenMemory.setValue(new Integer32(maxPermGenMemory));
	}

	public void setWebClientXPermGenMemory(int permGenMemory) {
		webClientXPermGenMemory.setValue(new Integer32(permGenMemory));
	}

	public void setWebClientXCpuUsage(int cpuUsage) {
		webClientXCpuUsage.setValue(new Integer32(cpuUsage));
	}

	public void setUhfMonitorName(String name) {
		// UHFMONITOR setters: valid only on that kind.
		uhfMonitorName.setValue(new OctetString(name));
	}

	public void setUhfMonitorState(int state) {
		uhfMonitorState.setValue(new Integer32(state));
	}

	public void setUhfMonitorMemoryInUse(int memoryInUse) {
		uhfMonitorMemoryInUse.setValue(new Integer32(memoryInUse));
	}

	public void setUhfMonitorSelfTestStatus(int selfTestStatus) {
		uhfMonitorSelfTestStatus.setValue(new Integer32(selfTestStatus));
	}

	public void setUhfMonitorMaxHeapMemory(int maxHeapMemory) {
		uhfMonitorMaxHeapMemory.setValue(new Integer32(maxHeapMemory));
	}

	public void setUhfMonitorMaxPermGenMemory(int maxPermGenMemory) {
		uhfMonitorMaxPermGenMemory.setValue(new Integer32(maxPermGenMemory));
	}

	public void setUhfMonitorPermGenMemory(int permGenMemory) {
		uhfMonitorPermGenMemory.setValue(new Integer32(permGenMemory));
	}

	public void setUhfMonitorCpuUsage(int cpuUsage) {
		uhfMonitorCpuUsage.setValue(new Integer32(cpuUsage));
	}

	public void setAbsRestServicesName(String name) {
		// ABSRESTSERVICES setters: valid only on that kind.
		absRestServicesName.setValue(new OctetString(name));
	}

	public void setAbsRestServicesState(int state) {
		absRestServicesState.setValue(new Integer32(state));
	}

	public void setAbsRestServicesMemoryInUse(int memoryInUse) {
		absRestServicesMemoryInUse.setValue(new Integer32(memoryInUse));
	}

	public void setAbsRestServicesSelfTestStatus(int selfTestStatus) {
		absRestServicesSelfTestStatus.setValue(new Integer32(selfTestStatus));
	}

	public void setAbsRestServicesMaxHeapMemory(int maxHeapMemory) {
		absRestServicesMaxHeapMemory.setValue(new Integer32(maxHeapMemory));
	}

	public void setAbsRestServicesMaxPermGenMemory(int maxPermGenMemory) {
		absRestServicesMaxPermGenMemory.setValue(new Integer32(maxPermGenMemory));
	}

	public void setAbsRestServicesPermGenMemory(int permGenMemory) {
		absRestServicesPermGenMemory.setValue(new Integer32(permGenMemory));
	}

	public void setAbsRestServicesCpuUsage(int cpuUsage) {
		absRestServicesCpuUsage.setValue(new Integer32(cpuUsage));
	}

	/**
	 * Builds a one-line dump of the current values of one kind's scalars. The kind comes from the
	 * argument, not from agentApplicationType, so it must match the kind that was built; otherwise
	 * the first getValue runs on a null field. A type with no case returns the empty string. Since
	 * it takes a parameter, this overloads Object.toString and does not replace it.
	 */
	protected String toString(ABSUtil.AbsSnmpAgentType type) {
		String hlp = "";
		switch (type) {
		case ABSRESTSERVICES:
			// Integer32 values print in decimal, giving text such as "absRestServicesState: 0" for
			// a state that was never set.
			hlp = "AbsMib-RestServices: " + "absRestServicesName: " + absRestServicesName.getValue()
					+ ", absRestServicesState: " + absRestServicesState.getValue() + ", absRestServicesMemoryInUse: "
					+ absRestServicesMemoryInUse.getValue() + ", absRestServicesSelfTestStatus: "
					+ absRestServicesSelfTestStatus.getValue() + ", absRestServicesMaxHeapMemory: "
					+ absRestServicesMaxHeapMemory.getValue() + ", absRestServicesMaxPermGenMemory: "
					+ absRestServicesMaxPermGenMemory.getValue() + ", absRestServicesPermGenMemory: "
					+ absRestServicesPermGenMemory.getValue() + ", absRestServicesCpuUsage: "
					+ absRestServicesCpuUsage.getValue();
			break;
		case ABSWS4MOBILE:
			// Eight name/value pairs for the mobile kind, in the same order as the OID object
			// numbers.
			hlp = "AbsMib-mobileWs: " + "absWs4MobileName: " + absWs4MobileName.getValue() + ", absWs4MobileState: "
					+ absWs4MobileState.getValue() + ", absWs4MobileMemoryInUse: " + absWs4MobileMemoryInUse.getValue()
					+ ", absWs4MobileSelfTestStatus: " + absWs4MobileSelfTestStatus.getValue()
					+ ", absWs4MobileMaxHeapMemory: " + absWs4MobileMaxHeapMemory.getValue()
					+ ", absWs4MobileMaxPermGenMemory: " + absWs4MobileMaxPermGenMemory.getValue()
					+ ", absWs4MobilePermGenMemory: " + absWs4MobilePermGenMemory.getValue()
					+ ", absWs4MobileCpuUsage: " + absWs4MobileCpuUsage.getValue();
			break;
		case UHFMONITOR:
			// Eight pairs for UHFMONITOR, name first, then state and the six figures.
			hlp = "AbsMib-UhfMonitor: " + "uhfMonitorName: " + uhfMonitorName.getValue() + ", uhfMonitorState: "
					+ uhfMonitorState.getValue() + ", uhfMonitorMemoryInUse: " + uhfMonitorMemoryInUse.getValue()
					+ ", uhfMonitorSelfTestStatus: " + uhfMonitorSelfTestStatus.getValue()
					+ ", uhfMonitorMaxHeapMemory: " + uhfMonitorMaxHeapMemory.getValue()
					+ ", uhfMonitorMaxPermGenMemory: " + uhfMonitorMaxPermGenMemory.getValue()
					+ ", uhfMonitorPermGenMemory: " + uhfMonitorPermGenMemory.getValue()
					+ ", uhfMonitorCpuUsage: " + uhfMonitorCpuUsage.getValue();
			break;

		case WEBSERVICE2:
			// Eight pairs for WEBSERVICE2.
			hlp = "AbsMib-Ws2: " + "webService2Name: " + webService2Name.getValue() + ", webService2State: "
					+ webService2State.getValue() + ", webService2MemoryInUse: " + webService2MemoryInUse.getValue()
					+ ", webService2SelfTestStatus: " + webService2SelfTestStatus.getValue()
					+ ", webService2MaxHeapMemory: " + webService2MaxHeapMemory.getValue()
					+ ", webService2MaxPermGenMemory: " + webService2MaxPermGenMemory.getValue()
					+ ", webService2PermGenMemory: " + webService2PermGenMemory.getValue() + ", webService2CpuUsage: "
					+ webService2CpuUsage.getValue();
			break;
		case GENERIC_WEB_SERVICE:
			// Eight pairs for GENERIC_WEB_SERVICE.
			hlp = "AbsMib-GenWs: " + "genericWebServiceName: " + genericWebServiceName.getValue()
					+ ", genericWebServiceState: " + genericWebServiceState.getValue()
					+ ", genericWebServiceMemoryInUse: " + genericWebServiceMemoryInUse.getValue()
					+ ", genericWebServiceSelfTestStatus: " + genericWebServiceSelfTestStatus.getValue()
					+ ", genericWebServiceMaxHeapMemory: " + genericWebServiceMaxHeapMemory.getValue()
					+ ", genericWebServiceMaxPermGenMemory: " + genericWebServiceMaxPermGenMemory.getValue()
					+ ", genericWebServicePermGenMemory: " + genericWebServicePermGenMemory.getValue()
					+ ", genericWebServiceCpuUsage: " + genericWebServiceCpuUsage.getValue();
			break;
		case WEBAPP_NEW:
			// Eight pairs for WEBAPP_NEW.
			hlp = "AbsMib-NewWebApp: " + "newWebAppName: " + newWebAppName.getValue() + ", newWebAppState: "
					+ newWebAppState.getValue() + ", newWebAppMemoryInUse: " + newWebAppMemoryInUse.getValue()
					+ ", newWebAppSelfTestStatus: " + newWebAppSelfTestStatus.getValue()
					+ ", newWebAppMaxHeapMemory: " + newWebAppMaxHeapMemory.getValue()
					+ ", newWebAppMaxPermGenMemory: " + newWebAppMaxPermGenMemory.getValue()
					+ ", newWebAppPermGenMemory: " + newWebAppPermGenMemory.getValue() + ", newWebAppCpuUsage: "
					+ newWebAppCpuUsage.getValue();
			break;
		case WEBAPP:
			// Eight pairs for WEBAPP.
			hlp = "AbsMib-WebApp: " + "webAppName: " + webAppName.getValue() + ", webAppState: " + webAppState.getValue()
					+ ", webAppMemoryInUse: " + webAppMemoryInUse.getValue() + ", webAppSelfTestStatus: "
					+ webAppSelfTestStatus.getValue() + ", webAppMaxHeapMemory: " + webAppMaxHeapMemory.getValue()
					+ ", webAppMaxPermGenMemory: " + webAppMaxPermGenMemory.getValue() + ", webAppPermGenMemory: "
					+ webAppPermGenMemory.getValue() + ", webAppCpuUsage: " + webAppCpuUsage.getValue();
			break;
		case REPORTSERVER:
			// Ten pairs for the report server, ending with the two connection pool figures.
			hlp = "AbsMib-RptSrv: " + "rptSrvName: " + rptSrvName.getValue() + ", rptSrvState: " + rptSrvState.getValue()
					+ ", rptSrvMemoryInUse: " + rptSrvMemoryInUse.getValue() + ", rptSrvSelfTestStatus: "
					+ rptSrvSelfTestStatus.getValue() + ", rptSrvMaxHeapMemory: " + rptSrvMaxHeapMemory.getValue()
					+ ", rptSrvMaxPermGenMemory: " + rptSrvMaxPermGenMemory.getValue() + ", rptSrvPermGenMemory: "
					+ rptSrvPermGenMemory.getValue() + ", rptSrvCpuUsage: " + rptSrvCpuUsage.getValue()
					+ ", rptSrvMaxConnPoolSize: " + rptSrvMaxConnPoolSize.getValue() + ", rptSrvConnPoolSize: "
					+ rptSrvConnPoolSize.getValue();
			break;
		case SERVER:

			// Twelve pairs for the server, ending with the version string.
			hlp = "AbsMib-Srv: " + "srvName: " + srvName.getValue() + ", srvState: " + srvState.getValue()
					+ ", srvMemoryInUse: " + srvMemoryInUse.getValue() + ", srvNoOfUsersConnected: "
					+ srvNoOfUsersConnected.getValue() + ", srvSelfTestStatus: " + srvSelfTestStatus.getValue()
					+ ", srvMaxHeapMemory: " + srvMaxHeapMemory.getValue() + ", srvMaxPermGenMemory: "
					+ srvMaxPermGenMemory.getValue() + ", srvPermGenMemory: " + srvPermGenMemory.getValue()
					+ ", srvCpuUsage: " + srvCpuUsage.getValue() + ", srvMaxConnPoolSize: "
					+ srvMaxConnPoolSize.getValue() + ", srvConnPoolSize: " + srvConnPoolSize.getValue()
					+ ", srvVersion: " + srvVersion.getValue();
			break;
		case WEBCLIENTX:
			// Eight pairs for WEBCLIENTX.
			hlp = "AbsMib-webClientX: " + "webClientXName: " + webClientXName.getValue() + ", webClientXState: "
					+ webClientXState.getValue() + ", webClientXMemoryInUse: " + webClientXMemoryInUse.getValue()
					+ ", webClientXSelfTestStatus: " + webClientXSelfTestStatus.getValue()
					+ ", webClientXMaxHeapMemory: " + webClientXMaxHeapMemory.getValue()
					+ ", webClientXMaxPermGenMemory: " + webClientXMaxPermGenMemory.getValue()
					+ ", webClientXPermGenMemory: " + webClientXPermGenMemory.getValue() + ", webClientXeCpuUsage: "
					+ webClientXCpuUsage.getValue();
			break;
		default:
			break;
		}
		// Empty unless one of the cases above matched.
		return hlp;
	}
}
