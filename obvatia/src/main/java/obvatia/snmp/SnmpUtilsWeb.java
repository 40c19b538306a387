/*
 * Adapts the SNMP agent to a web application reached through an IAbsSnmpEnabledServlet. The
 * servlet supplies the name, state and self-test status, and logging in to or out of the
 * application server stands for starting or stopping. refreshMibInfoAndInformNms gathers these
 * values plus the JVM figures and hands them to setAppInfo, which each subclass implements for its
 * own application type.
 */
package obvatia.snmp;

import obvatia.util.ABSUtil;
import obvatia.util.IAbsSnmpEnabledServlet;
import obvatia.util.SingletonException;

/**
 * Helper class to configures and starts/stops the snmp agent
 * 
 */
public abstract class SnmpUtilsWeb extends SnmpUtilsBasic {

	private IAbsSnmpEnabledServlet webAppServlet = null;

	
	public SnmpUtilsWeb(IAbsSnmpEnabledServlet webAppServlet, ABSUtil.AbsSnmpAgentType agentType, String webAppPath) throws SingletonException {
		super(agentType, webAppPath);
		// A servlet is required, because every hook and refresh call goes through it.
		if (webAppServlet == null) throw new SingletonException ("SNMP enabled Servlet is null!");
		setWebAppServlet(webAppServlet);
	}


	@Override
	protected void stopMonitorizedApplication() throws Exception {
		 webAppServlet.logOutFromAppServer();  
	}


	@Override
	protected void startMonitorizedApplication() throws Exception {
		 webAppServlet.logInToAppServer();
	}

	@Override
	protected int getCurrentStateFromMonitorizedApplication() throws Exception {
		return webAppServlet.getState();
	}

	@Override
	public void refreshMibInfoAndInformNms(boolean sendTrap) {
		if (snmpAgent == null) return;
		
		String serverName = "";
		int serverState = -1;
		int selfTestStatus = -1;
		
		// Each value is read in its own try block, so one failure does not lose the others.
		try {
			serverName = 	webAppServlet.getWebServerName();
			if (serverName == null) serverName = "";
			// E.g. name "web1" gives "<description>: web1"; if the call throws, serverName stays
			// "" with no prefix.
			serverName = agentApplicationType.getDescription() + ": " + serverName;
		} 
		catch  (NullPointerException e) { }
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		try {
			// An unreadable state stays -1 and maps to NOT_AVAILABLE.
			serverState = webAppServlet.getState();
		} 
		catch(NullPointerException e) { }
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		try {
			selfTestStatus = webAppServlet.getSelfTestStatus();
		} 
		catch(NullPointerException e) { }
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		
		int memoryInUse = getMemoryUsageInMegaBytes();
		int maxHeapMemory = getMaxHeapMemoryInMegaBytes();
		int maxPermGenMemory = getMaxNonHeapMemoryInMegaBytes();
		int permGenMemory = getNonHeapMemoryUsageInMegaBytes();
		int cpuUsage = getCpuUsage();

		setAppInfo(sendTrap, fromServerStateToAgentServerState(serverState), serverName,
				   memoryInUse, selfTestStatus, maxHeapMemory, maxPermGenMemory,
				   permGenMemory, cpuUsage);
	}



	/**
	 * Each web subclass implements this to pass the values to the agent; sendTrap arrives
	 * unchanged from the caller.
	 */
	protected abstract void setAppInfo(boolean sendTrap, int agentServerState, String serverName, int memoryInUse,
										int selfTestStatus, int maxHeapMemory, int maxPermGenMemory, int permGenMemory,
										int cpuUsage);

	public void setWebAppServlet(IAbsSnmpEnabledServlet webAppServlet) {
		this.webAppServlet = webAppServlet;
	}

	public IAbsSnmpEnabledServlet getWebAppServlet() {
		return webAppServlet;
	}

}
