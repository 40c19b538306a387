/*
 * Runs an SNMP agent that mirrors the state of one monitored application and lets an NMS start or
 * stop it. The first constructor call configures logging and agent settings and registers the
 * single instance; later calls fail. As a TimerTask, each run starts the agent if it has not
 * started yet, then asks the subclass to refresh the MIB and send a trap; the command processor
 * also refreshes before serving each request. When an NMS writes a state value, one of the
 * *StateChangedByNms methods reads it, and changeStateForMonitorizedApplication uses subclass
 * hooks to decide whether to start or stop the application. run,
 * changeStateForMonitorizedApplication and shutDownSNMPAgent synchronize on the instance monitor.
 */
package obvatia.snmp;

import obvatia.snmp.agent.ABSSnmpAgent;
import obvatia.snmp.agent.SnmpAgentProperties;
import obvatia.snmp.agent.SnmpAgentSettings;
import obvatia.util.ABSUtil;
import obvatia.util.SingletonException;

import com.sun.management.OperatingSystemMXBean;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.util.Date;
import java.util.TimerTask;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.io.ImportModes;
import org.snmp4j.agent.mo.snmp.CoexistenceInfo;
import org.snmp4j.log.Log4jLogFactory;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.mp.MPv3;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;

/**
 * utility class, implemented as singleton pattern
 * to configure and start/stop the snmp agent
 * 
 */
public abstract class  SnmpUtilsBasic extends TimerTask  {
	
	/**
	 * State codes written to the MIB; they are Integer objects, so they are compared with equals
	 * throughout.
	 */
	public final static Integer SERVER_STATE_NOT_AVAILABLE = -1;
	public final static Integer SERVER_STATE_RUNNING = 1;
	public final static Integer SERVER_STATE_INITIALIZING = 2;
	public final static Integer SERVER_STATE_STOPPED = 3;
	
	/**
	 * Read once at class load and reused for every refresh.
	 */
	private final static long MAX_MEMORY = Runtime.getRuntime().maxMemory();
	private final static int NO_OF_PROCESSORS = Runtime.getRuntime().availableProcessors();

	/**
	 * Set only at the end of a constructor; once set, any further construction throws
	 * SingletonException.
	 */
	private static SnmpUtilsBasic instance = null;
	protected ABSSnmpAgent snmpAgent = null;
	protected ABSUtil.AbsSnmpAgentType agentApplicationType;
	/**
	 * Cleared by the constructor and set by startAgent once setup succeeds; run uses it to start
	 * the agent only once.
	 */
	private boolean agentStarted;
	/**
	 * Set by shutDownSNMPAgent so that run does not start the agent again after a shutdown.
	 */
	private boolean agentIsDown = false;

	private final static LogAdapter LOGGER;
	
	static{
		// The snmp4j log factory is switched to log4j before the logger is fetched, so LOGGER
		// comes from the log4j-backed factory.
		LogFactory.setLogFactory(new Log4jLogFactory());
		LOGGER = LogFactory.getLogger(SnmpUtilsBasic.class);
	}
	
	public SnmpUtilsBasic() throws SingletonException {
		this(ABSUtil.AbsSnmpAgentType.SERVER);
	}	
	
	public SnmpUtilsBasic(ABSUtil.AbsSnmpAgentType agentApplicationType) throws SingletonException{
		this(agentApplicationType, null);
	}
	
	public SnmpUtilsBasic(ABSUtil.AbsSnmpAgentType agentApplicationType, String webAppPath) throws SingletonException{
		// The singleton check comes first, so a second instance is refused before any settings are
		// touched.
		if (instance != null) throw new SingletonException ("SnmpUtils instance already created!");
		if (agentApplicationType == null)  throw new SingletonException ("Wrong application type parameter!");
		
		this.agentApplicationType = agentApplicationType;
		SnmpAgentProperties.getInstance().setWebPath(webAppPath);
		
		String configFolder = SnmpAgentProperties.getInstance().getConfigFolderName(agentApplicationType);
		
		// Web apps load log4j.properties from WEB-INF, generic web services from WEB-INF/classes,
		// and other agents from their configuration folder.
		String log4jFileName = webAppPath != null ? (webAppPath + File.separator + "WEB-INF" + File.separator + "log4j.properties") 
				: (configFolder + File.separator + "log4j.properties"); 
		if (webAppPath != null && agentApplicationType.equals(ABSUtil.AbsSnmpAgentType.GENERIC_WEB_SERVICE)) {
			log4jFileName  = webAppPath + File.separator + "WEB-INF" + File.separator 
									+ "classes" + File.separator + "log4j.properties";
		}

        try {
        	System.out.println("SNMP: set log file configuration file " + log4jFileName);
        	// A missing or bad log4j file is only printed, and construction goes on.
        	PropertyConfigurator.configure(log4jFileName);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        
		SnmpAgentProperties.getInstance().fillSnmpAgentSettingsBean(agentApplicationType, LOGGER);
        logMessage("SnmpUtils class initialized for  class: " + this.getClass() + " (" +  agentApplicationType +")");
		
		// Also attaches log4j's basic console configuration to the root logger.
		BasicConfigurator.configure(); 
		instance = this;
		agentStarted = false;
	}
	
	private void deleteFile(File f) {
    	boolean b = f.delete();
        if (LOGGER.isDebugEnabled()) LOGGER.debug("File " + f + (b? " deleted successfully.": " was NOT deleted"));
	}
	
	/**
	 * starts the agent
	 */
	public void startAgent() {
        // On IOException the agent is discarded and agentStarted stays false, so the next timer
        // run tries again.
        try {
        	// Both files are deleted first so each start builds the agent from a fresh boot
        	// counter and configuration.
        	File bootCounterFile = new File("SnmpAgentBootCounter.cfg");
        	deleteFile(bootCounterFile);
        	
        	File agentConfigFile = new File("SnmpAgentConfig.cfg");
        	deleteFile(agentConfigFile);
        	
        	// The nested processor, created with a new local engine ID, refreshes the MIB before
        	// each request.
        	AbsCommandProcessor absCommandProcessor = new AbsCommandProcessor(new OctetString(MPv3.createLocalEngineID()));
        	snmpAgent = new ABSSnmpAgent(bootCounterFile, agentConfigFile, absCommandProcessor
        						  , SnmpAgentSettings.getInstance().getNmsAddressAndPort(), agentApplicationType);
			snmpAgent.init();
	        snmpAgent.loadConfig(ImportModes.REPLACE_CREATE);
	        snmpAgent.addShutdownHook();
	        snmpAgent.getServer().addContext(new OctetString("public"));
	        snmpAgent.finishInit();
        } 
        catch (IOException ex) {ex.printStackTrace(); snmpAgent = null; return;}
        
        agentStarted = true;
        
        // The cold-start notification and the run call happen only after setup has succeeded.
        if (snmpAgent != null) {
        	snmpAgent.sendColdStartNotification();
			snmpAgent.run();
        }
	}
	
	
	public static SnmpUtilsBasic getInstance() throws Exception {
		// Fails until a subclass constructor has completed.
		if (instance == null) throw new Exception("SnmpUtils not initialized!");
		return instance;
	}
	
	/**
	 * shutdowns the agent
	 * by shuting down the agent
	 * and unregistering the managed objects
	 */
	public synchronized void shutDownSNMPAgent() {
		// Does nothing if the agent never started or is already down; afterwards agentIsDown keeps
		// run from restarting it.
		if (snmpAgent != null) {
			snmpAgent.stop();
			snmpAgent.unregisterManagedObjects();
			agentIsDown = true;
			snmpAgent = null;
		}
	}
	
	/**
	 * refresh the mib info and informs the nms
	 * @param sendTrap if is true the nms is informed, otherwise no
	 */
	public abstract void refreshMibInfoAndInformNms(boolean sendTrap);
	
	protected abstract  int getCurrentStateFromMonitorizedApplication() throws Exception;
	
	protected abstract void stopMonitorizedApplication() throws Exception;
	
	protected abstract void startMonitorizedApplication() throws Exception;
	
	public long getConfiguredTimerPeriodInSeconds() {
		return SnmpAgentSettings.getInstance().getTimerPeriod();
	}
	
	/**
	 * handles server state changes submitted by NMS and
	 * starts/stops the server
	 */
	public void serverStateChangedByNms () {
		try {
			// Reads the value the NMS wrote into the server-state MIB object; a null agent or a
			// value that is not an Integer32 ends in the catch below. Each of the other
			// *StateChangedByNms methods does the same for its own MIB object.
			Integer newState = ((Integer32)snmpAgent.getAbsMib().getSrvState().getValue()).toInt();
			changeStateForMonitorizedApplication(newState);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void reportServerStateChangedByNms () {
		try {
			Integer newState = ((Integer32)snmpAgent.getAbsMib().getRptSrvState().getValue()).toInt();
			changeStateForMonitorizedApplication(newState);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public  void webAppStateChangedByNms () {
		try {
			Integer newState = ((Integer32)snmpAgent.getAbsMib().getWebAppState().getValue()).toInt();
			changeStateForMonitorizedApplication(newState);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public  void newWebAppStateChangedByNms () {
		try {
			Integer newState = ((Integer32)snmpAgent.getAbsMib().getNewWebAppState().getValue()).toInt();
			changeStateForMonitorizedApplication(newState);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public  void genericWebServiceStateChangedByNms () {
		try {
			Integer newState = ((Integer32)snmpAgent.getAbsMib().getGenericWebServiceState().getValue()).toInt();
			changeStateForMonitorizedApplication(newState);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public  void webService2StateChangedByNms () {
		try {
			Integer newState = ((Integer32)snmpAgent.getAbsMib().getWebService2State().getValue()).toInt();
			changeStateForMonitorizedApplication(newState);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public  void absWs4MobileStateChangedByNms () {
		try {
			Integer newState = ((Integer32)snmpAgent.getAbsMib().getAbsWs4MobileState().getValue()).toInt();
			changeStateForMonitorizedApplication(newState);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public  void uhfMonitorStateChangedByNms () {
		try {
			Integer newState = ((Integer32)snmpAgent.getAbsMib().getUhfMonitorState().getValue()).toInt();
			changeStateForMonitorizedApplication(newState);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public  void webClientXStateChangedByNms () {
		try {
			Integer newState = ((Integer32)snmpAgent.getAbsMib().getWebClientXState().getValue()).toInt();
			changeStateForMonitorizedApplication(newState);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public  void absRestServicesStateChangedByNms () {
		try {
			Integer newState = ((Integer32)snmpAgent.getAbsMib().getAbsRestServicesState().getValue()).toInt();
			changeStateForMonitorizedApplication(newState);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Default rule: start when the target is RUNNING and the app reports 2 or -1, the codes the
	 * default mapping turns into STOPPED and NOT_AVAILABLE.
	 */
	protected boolean shouldStartTheApplication(Integer newState, int actualAppState) {
		return (newState.equals(SnmpUtilsBasic.SERVER_STATE_RUNNING) && 
			   (actualAppState == 2 || 
			    actualAppState == -1) );
	}

	
	protected boolean shouldStopTheApplication(Integer newState, int actualAppState) {
		// Default rule: stop when the target is STOPPED and the app reports 0, the code the
		// default mapping turns into RUNNING.
		return ( newState.equals(SnmpUtilsBasic.SERVER_STATE_STOPPED) &&  actualAppState == 0);
	}

	
	/**
	 * 
	 * @param newState new state
	 * 
	 * the application is started or stopped if newState is different from the application state
	 */
	public synchronized void changeStateForMonitorizedApplication(Integer newState) {
		 logMessage("INSIDE serverStateChangedByNms, newState=" + newState);
		 // Only RUNNING (1) and STOPPED (3) are acted on; other values return here, before the
		 // try, so no refresh follows.
		 if (newState == null || (!newState.equals(SnmpUtilsBasic.SERVER_STATE_RUNNING) && !newState.equals(SnmpUtilsBasic.SERVER_STATE_STOPPED))) return;
		
		// Once past the check, the MIB is refreshed afterwards without a trap, whether the start
		// or stop succeeded or threw.
		try {
			// With the default rules, newState 1 and app state 2 starts the app, while newState 3
			// and app state 2 does nothing.
			int srvState = getCurrentStateFromMonitorizedApplication(); 
			logMessage("srvState=" + srvState);
			if (shouldStartTheApplication(newState, srvState)) {
				logMessage("... nms is starting the application");   	
				startMonitorizedApplication();  
			}
			else if (shouldStopTheApplication(newState, srvState)) {
    			 logMessage("... nms is stopping the application");      				
    			 stopMonitorizedApplication();  
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally { refreshMibInfoAndInformNms(false); }
	}
	
	
	// method  that is called on each timer event
	@Override
	public synchronized void run() {
		logMessage("RUNNING AGENT REFRESH at " +  new Date(System.currentTimeMillis()));
		
		// Starts the agent on the first run only, and never after shutDownSNMPAgent.
		if (!agentStarted && !agentIsDown) {
			startAgent();
		}
		
		try {
			// Refreshes through the registered instance and sends a trap on every timer tick.
			SnmpUtilsBasic.getInstance().refreshMibInfoAndInformNms(true);
		}
		catch (Exception ex) {ex.printStackTrace();}
	}

	
	// the cancel method must be overrided in order to shutdown the snmp agent
	@Override
	public boolean cancel() {
		// The agent is shut down before the task is cancelled; the result is the one
		// TimerTask.cancel returns.
		shutDownSNMPAgent();
		return super.cancel();
	}

	private long getMemoryUsageInBytes() {
		// Used heap is the allocated heap minus its free part.
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	protected int getMemoryUsageInMegaBytes() {
		long mem = getMemoryUsageInBytes();
		// Integer division drops the remainder, e.g. 3,221,225,472 bytes gives 3072 MB and
		// 1,048,575 bytes gives 0.
		return (int)(mem/1024/1024);
	}

	protected static long getMaxHeapMemoryInBytes() {
		return MAX_MEMORY;
	}

	protected static int getMaxHeapMemoryInMegaBytes() {
		long mem = getMaxHeapMemoryInBytes();
		return (int)(mem/1024/1024);
	}

	private long getNonHeapMemoryUsageInBytes() {
		MemoryMXBean mem = ManagementFactory.getMemoryMXBean();
		MemoryUsage mu = mem.getNonHeapMemoryUsage();
		return mu.getUsed();
	}
	
	protected int getNonHeapMemoryUsageInMegaBytes() {
		long mem = getNonHeapMemoryUsageInBytes();
		return (int)(mem/1024/1024);
	}

	protected static long getMaxNonHeapMemoryInBytes() {
		MemoryMXBean mem = ManagementFactory.getMemoryMXBean();
		MemoryUsage mu = mem.getNonHeapMemoryUsage();
		// MemoryUsage.getMax returns -1 when no maximum is defined, and the MB conversion turns -1
		// into 0.
		return mu.getMax();   
	}

	protected static int getMaxNonHeapMemoryInMegaBytes() {
		long mem = getMaxNonHeapMemoryInBytes();
		return (int)(mem/1024/1024);
	}
	
	
	protected int getCpuUsage()  {
		OperatingSystemMXBean osBean = 
			ManagementFactory.getPlatformMXBean(
					OperatingSystemMXBean.class);
		// getProcessCpuLoad gives the process's share of total CPU from 0 to 1, or a negative
		// value when unavailable, which is reported as 0.
		double usage = osBean.getProcessCpuLoad();
		if (usage < 0) usage = 0; 
		double avg = usage*100;
		// Scaled to a per-core percentage: a load of 0.25 on 4 processors gives 25 * 4 = 100.
		double processLoad = avg * NO_OF_PROCESSORS;
		return (int)ABSUtil.round(processLoad, 0);
	}
	
	protected Integer fromServerStateToAgentServerState(int serverState) {
		Integer agentServerState;
		
		// Default codes: 0 is running, 1 and 2 are stopped, 3 is initializing, and anything else
		// (such as the -1 default) is not available; subclasses may remap them.
		switch (serverState) {
			case 0: agentServerState = SERVER_STATE_RUNNING; break;
			case 1:	  agentServerState = SERVER_STATE_STOPPED; break;
			case 2 : agentServerState = SERVER_STATE_STOPPED; break;
			case 3 : agentServerState = SERVER_STATE_INITIALIZING; break;
			default: agentServerState = SERVER_STATE_NOT_AVAILABLE;
		}
		
		return agentServerState;
	}
	
	protected void logMessage(String msg) {
		// Callers still build the message string when debug is off; only the output is skipped.
		if (LOGGER != null && LOGGER.isDebugEnabled()) LOGGER.debug(msg);
	}

	public ABSUtil.AbsSnmpAgentType getAgentApplicationType() {
		return agentApplicationType;
	}
	
	/**
	 * command processor that refreshes the mib info before dispatching each command
	 */
	class AbsCommandProcessor extends CommandProcessor {
		public AbsCommandProcessor(OctetString contextEngineID) {
			super(contextEngineID);
		}
		
		/**
		 * Refreshing before dispatch makes responses carry current values; no trap is sent here.
		 */
		@Override
		protected void dispatchCommand(CommandResponderEvent command,
					   CoexistenceInfo cinfo) {
			logMessage("+++dispatchCommand");
			refreshMibInfoAndInformNms(false);
			super.dispatchCommand(command, cinfo);
		}
		
		@Override
		public void processPdu(CommandResponderEvent event) {
			logMessage("+++processPdu "  + event);
			super.processPdu(event);
		}
	}
	
	
}
