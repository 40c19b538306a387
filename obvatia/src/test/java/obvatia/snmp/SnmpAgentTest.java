/*
 * Starts the SNMP agent of each monitored application through ABSUtil.createAndScheduleSNMPTimer
 * and questions it as a network management station would, with SNMPv2c GET and SET requests over
 * UDP on loopback. setUp clears the agent singletons and opens an Snmp session that also listens
 * for traps. startAgent writes the agent's properties, naming the agent's port and the trap port,
 * then waits until the agent answers. The tests check the values reported from a fake web
 * application or real server objects, that SETs with the private community start or stop the
 * application, and that stopSNMPAgent stops only the agent of the matching type.
 */
package obvatia.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.ServerMgr;
import obvatia.reportserver.MainReportServer;
import obvatia.snmp.agent.AbsMib;
import obvatia.snmp.agent.SnmpAgentProperties;
import obvatia.snmp.agent.SnmpAgentSettings;
import obvatia.util.ABSUtil;
import obvatia.util.ABSUtil.AbsSnmpAgentType;
import obvatia.util.IAbsSnmpEnabledServlet;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The SNMP agent of each monitored application, asked over real SNMP on loopback.
 */
class SnmpAgentTest {

	/** a web application as its agent sees it: running until the NMS stops it */
	static class MonitoredWebApp implements IAbsSnmpEnabledServlet {
		/**
		 * Volatile because the agent reads and changes these on its own threads while the test
		 * thread writes and asserts them.
		 */
		volatile int state = 0;
		volatile int logins, logouts;

		public int getState() { return state; }
		public String getWebServerName() { return "portal at /srv/portal"; }
		public int getSelfTestStatus() { return 0; }
		/**
		 * Login sets 0 and logout sets 2, the running and stopped codes of getState, so the
		 * agent's next GET reports the change.
		 */
		public void logInToAppServer() { logins++; state = 0; }
		public void logOutFromAppServer() { logouts++; state = 2; }
	}

	/**
	 * A fresh folder for each test, standing as the web application's path; startAgent puts the
	 * agent's WEB-INF properties under it.
	 */
	@TempDir
	Path webAppPath;

	private final MonitoredWebApp webApp = new MonitoredWebApp();
	/**
	 * Filled by the command responder on the session's listener thread; tests poll it with a
	 * timeout.
	 */
	private final BlockingQueue<PDU> traps = new LinkedBlockingQueue<>();
	private Snmp nms;
	/**
	 * Given to the agent as NMSADDRESS; send addresses every request to it.
	 */
	private int agentPort;
	/**
	 * Given to the agent as TARGETADDRESS, so its traps reach the listening transport bound here.
	 */
	private int trapPort;
	private Timer timer;
	/**
	 * Kept by startAgent so that tearDown stops the agent of the same type.
	 */
	private AbsSnmpAgentType type;

	@BeforeEach
	void setUp() throws Exception {
		// each test starts the one agent that a JVM holds
		for (Class<?> singleton : new Class<?>[] { SnmpUtilsBasic.class, SnmpAgentSettings.class }) {
			// With the static instances nulled, this test's agent and settings are created anew
			// rather than left from an earlier test, which could raise SingletonException and make
			// createAndScheduleSNMPTimer return null.
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		trapPort = freePort();
		// The first transport, on an ephemeral port, sends requests; the second is bound to
		// trapPort and receives traps.
		nms = new Snmp(new DefaultUdpTransportMapping());
		nms.addTransportMapping(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + trapPort)));
		// Each PDU that arrives unasked, here the agent's traps, is queued.
		nms.addCommandResponder(event -> traps.add(event.getPDU()));
		nms.listen();
		agentPort = freePort(); // after the NMS has its own ports, so that the agent's is not one of them
	}

	@AfterEach
	void tearDown() throws IOException {
		// The agent is stopped before its timer is cancelled, and the session is closed last.
		ABSUtil.stopSNMPAgent(type);
		if (timer != null) timer.cancel();
		nms.close();
	}

	/**
	 * Port 0 lets the system choose a free UDP port; the socket is closed again so that the agent
	 * or the session can bind that number.
	 */
	private static int freePort() throws IOException {
		try (DatagramSocket socket = new DatagramSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private void startAgent(AbsSnmpAgentType type, Object[] initArgs) throws Exception {
		this.type = type;
		// Without initArgs the agent belongs to a server whose config folder SnmpAgentProperties
		// names; a web application's agent reads WEB-INF under its path.
		File configFolder = initArgs == null
				? new File(SnmpAgentProperties.getInstance().getConfigFolderName(type))
				: webAppPath.resolve("WEB-INF").toFile();
		configFolder.mkdirs();
		// A period of 3600 seconds is scheduled as a first run at once and the next an hour later,
		// so no refresh runs during a test.
		Files.writeString(new File(configFolder, SnmpAgentProperties.SNMPAGENT_PROPERTIES_FILENAME).toPath(),
				"SNMPAGENTTIMERPERIOD=3600\nSNMPVERSION=V2C\nNMSADDRESS=127.0.0.1/" + agentPort
				+ "\nTARGETADDRESS=127.0.0.1/" + trapPort + "\nV1COMMUNITY=public\n");
		timer = ABSUtil.createAndScheduleSNMPTimer(type, initArgs);
		// The agent starts on the timer's first run, on another thread, so sysUpTime is polled;
		// each GET waits up to about a second (500 ms, one retry), bounding the wait.
		for (int i = 0; i < 50 && get(SnmpConstants.sysUpTime) == null; i++) Thread.sleep(100);
	}

	private void startWebAgent(AbsSnmpAgentType type) throws Exception {
		startAgent(type, new Object[] { webApp, webAppPath.toString() });
	}

	private PDU send(String community, int pduType, VariableBinding vb) throws IOException {
		CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/" + agentPort), new OctetString(community));
		target.setVersion(SnmpConstants.version2c);
		target.setTimeout(500);
		target.setRetries(1);
		PDU pdu = new PDU();
		pdu.setType(pduType);
		pdu.add(vb);
		// getResponse is null when the agent does not answer, and get passes that on as null.
		return nms.send(pdu, target).getResponse();
	}

	private Variable get(OID oid) throws IOException {
		PDU response = send("public", PDU.GET, new VariableBinding(oid));
		return response == null ? null : response.get(0).getVariable();
	}

	/**
	 * The community decides the write access: these tests' SETs with "private" act, and one with
	 * "public" gets an error status.
	 */
	private PDU set(String community, OID oid, int value) throws IOException {
		return send(community, PDU.SET, new VariableBinding(oid, new Integer32(value)));
	}

	@Test
	void webPortalAgentAnswersWithTheServletsAndJvmsValuesAndSendsItsTrap() throws Exception {
		startWebAgent(AbsSnmpAgentType.WEBAPP);

		assertEquals("ABSSolute Web Portal: portal at /srv/portal", get(AbsMib.oidWebAppName).toString());
		assertEquals(SnmpUtilsBasic.SERVER_STATE_RUNNING.intValue(), get(AbsMib.oidWebAppState).toInt());
		assertEquals(0, get(AbsMib.oidWebAppSelfTestStatus).toInt());
		assertTrue(get(AbsMib.oidWebAppMemoryInUse).toInt() > 0);
		// Maximum heap in MiB, e.g. 4294967296 bytes / 1024 / 1024 = 4096.
		assertEquals((int) (Runtime.getRuntime().maxMemory() / 1024 / 1024), get(AbsMib.oidWebAppMaxHeapMemory).toInt());

		// The GET right after this sees 3, so the state is read from the servlet at request time,
		// not at the hourly refresh.
		webApp.state = 3;
		assertEquals(SnmpUtilsBasic.SERVER_STATE_INITIALIZING.intValue(), get(AbsMib.oidWebAppState).toInt());

		PDU trap;
		// Other traps are skipped until one whose snmpTrapOID is the web application's
		// notification type; null after 5 seconds with none.
		do {
			trap = traps.poll(5, TimeUnit.SECONDS);
		} while (trap != null && !AbsMib.oidWebAppNotificationType.equals(trap.getVariable(SnmpConstants.snmpTrapOID)));
		assertNotNull(trap, "no web-app trap reached the NMS");
		assertEquals("ABSSolute Web Portal: portal at /srv/portal", trap.getVariable(AbsMib.oidWebAppName).toString());
	}

	@Test
	void nmsStartsAndStopsTheWebAppThroughItsStateAndIgnoresOtherValues() throws Exception {
		startWebAgent(AbsSnmpAgentType.WEBAPP);

		assertEquals(PDU.noError, set("private", AbsMib.oidWebAppState, SnmpUtilsBasic.SERVER_STATE_STOPPED).getErrorStatus());
		assertEquals(1, webApp.logouts);
		assertEquals(SnmpUtilsBasic.SERVER_STATE_STOPPED.intValue(), get(AbsMib.oidWebAppState).toInt());

		set("private", AbsMib.oidWebAppState, SnmpUtilsBasic.SERVER_STATE_RUNNING);
		assertEquals(1, webApp.logins);
		assertEquals(SnmpUtilsBasic.SERVER_STATE_RUNNING.intValue(), get(AbsMib.oidWebAppState).toInt());

		set("private", AbsMib.oidWebAppState, 7);
		set("private", AbsMib.oidWebAppState, SnmpUtilsBasic.SERVER_STATE_RUNNING);
		assertNotEquals(PDU.noError, set("public", AbsMib.oidWebAppState, SnmpUtilsBasic.SERVER_STATE_STOPPED).getErrorStatus());
		// The counts stay at 1: the unknown value 7, setting running while already running, and
		// the public community's rejected SET called neither login nor logout.
		assertEquals(1, webApp.logins);
		assertEquals(1, webApp.logouts);
		assertEquals(SnmpUtilsBasic.SERVER_STATE_RUNNING.intValue(), get(AbsMib.oidWebAppState).toInt());
	}

	@Test
	void applicationServerAgentReportsTheServerAndStopsIt() throws Exception {
		// The server object exists before the agent starts; its version "9.4.2" with patch "3" is
		// reported as "9.4.2.p3".
		ServerMgr server = new ServerMgr("abs-server", 50111, new ServerMgr.ServerVersion("9.4.2", "3"));
		startAgent(AbsSnmpAgentType.SERVER, null);

		assertEquals("ABSSolute Server: abs-server:50111", get(AbsMib.oidSrvName).toString());
		assertEquals("9.4.2.p3", get(AbsMib.oidSrvVersion).toString());
		assertEquals(10, get(AbsMib.oidSrvMaxConnPoolSize).toInt());
		assertEquals(0, get(AbsMib.oidSrvNoOfUsersConnected).toInt());

		set("private", AbsMib.oidSrvState, SnmpUtilsBasic.SERVER_STATE_STOPPED);
		assertEquals(ServerMgr.STATE_STOPPED, server.getServerState());
		assertEquals(SnmpUtilsBasic.SERVER_STATE_STOPPED.intValue(), get(AbsMib.oidSrvState).toInt());
		// Once stopped, the connected users are reported as -1.
		assertEquals(-1, get(AbsMib.oidSrvNoOfUsersConnected).toInt());
	}

	@Test
	void reportServerAgentMapsTheReportServersOwnStates() throws Exception {
		MainReportServer reportServer = new MainReportServer("reports", 50121);
		startAgent(AbsSnmpAgentType.REPORTSERVER, null);

		assertEquals("ABSSolute Report Server: reports:50121", get(AbsMib.oidRptSrvName).toString());
		assertEquals(SnmpUtilsBasic.SERVER_STATE_RUNNING.intValue(), get(AbsMib.oidRptSrvState).toInt());

		set("private", AbsMib.oidRptSrvState, SnmpUtilsBasic.SERVER_STATE_STOPPED);
		assertEquals(MainReportServer.STATE_STOPPED, reportServer.getServerState());
		assertEquals(SnmpUtilsBasic.SERVER_STATE_STOPPED.intValue(), get(AbsMib.oidRptSrvState).toInt());
		// After the stop the report server's self-test status reads 2.
		assertEquals(2, get(AbsMib.oidRptSrvSelfTestStatus).toInt());

		set("private", AbsMib.oidRptSrvState, SnmpUtilsBasic.SERVER_STATE_RUNNING);
		assertEquals(MainReportServer.STATE_RUNNING, reportServer.getServerState());
	}

	@ParameterizedTest
	@CsvSource({ "WEBAPP_NEW, 4, ABSSolute New Web Application", "GENERIC_WEB_SERVICE, 5, ABSSolute Generic Web Service",
			"WEBSERVICE2, 6, ABSSolute Web Service 2", "ABSWS4MOBILE, 7, ABSSolute Web Service for Mobile",
			"UHFMONITOR, 8, ABSSolute UHF Monitor", "WEBCLIENTX, 9, ABSSolute WebClientX",
			"ABSRESTSERVICES, 10, ABSSolute Rest Services" })
	void eachWebApplicationAnswersOnItsOwnBranch(AbsSnmpAgentType type, int branch, String description) throws Exception {
		startWebAgent(type);
		OID absMib = new OID("1.3.6.1.4.1.227");

		// Each application has its own branch under enterprise 227, name at branch.2.0 and state
		// at branch.1.0, e.g. 1.3.6.1.4.1.227.4.2.0 for WEBAPP_NEW.
		assertEquals(description + ": portal at /srv/portal", get(new OID(absMib).append(branch).append("2.0")).toString());
		assertEquals(SnmpUtilsBasic.SERVER_STATE_RUNNING.intValue(), get(new OID(absMib).append(branch).append("1.0")).toInt());
		// The web portal's name does not exist here, so the agent serves only its own
		// application's branch.
		assertEquals(Null.noSuchObject, get(AbsMib.oidWebAppName));

		set("private", new OID(absMib).append(branch).append("1.0"), SnmpUtilsBasic.SERVER_STATE_STOPPED);
		assertEquals(1, webApp.logouts);
	}

	@Test
	void stoppingTheAgentOfTheApplicationShutsItDown() throws Exception {
		startWebAgent(AbsSnmpAgentType.WEBAPP);

		// The running agent is the web portal's, so a SERVER stop leaves it answering.
		ABSUtil.stopSNMPAgent(AbsSnmpAgentType.SERVER);
		assertEquals(SnmpUtilsBasic.SERVER_STATE_RUNNING.intValue(), get(AbsMib.oidWebAppState).toInt());

		ABSUtil.stopSNMPAgent(AbsSnmpAgentType.WEBAPP);
		timer.cancel();
		// With the agent stopped and its timer cancelled, no response comes and get returns null.
		assertNull(get(AbsMib.oidWebAppState));
	}

	@Test
	void aMibMadeWithAFactoryHoldsTheApplicationServersBranch() {
		AbsMib mib = new AbsMib(DefaultMOFactory.getInstance());
		assertEquals(AbsMib.oidSrvState, mib.getSrvState().getOid());
	}

	@Test
	void aConfiguredSnmpV3IsKeptAsV3() throws Exception {
		File configFolder = webAppPath.resolve("WEB-INF").toFile();
		configFolder.mkdirs();
		Files.writeString(new File(configFolder, SnmpAgentProperties.SNMPAGENT_PROPERTIES_FILENAME).toPath(), "SNMPVERSION=V3\n");
		// The web path must be set before the settings are filled, so that the V3 file under
		// WEB-INF is the one read.
		SnmpAgentProperties.getInstance().setWebPath(webAppPath.toString());
		SnmpAgentProperties.getInstance().fillSnmpAgentSettingsBean(AbsSnmpAgentType.WEBAPP, null);
		assertEquals(SnmpAgentSettings.SNMP_VERSION_V3, SnmpAgentSettings.getInstance().getSnmpVersion());
	}
}
