/*
 * Feeds the SNMP agent with the report server's status. refreshMibInfoAndInformNms reads host
 * name, port, state, self-test status and pool counts from the MainReportServer singleton. It adds
 * the JVM memory and CPU figures inherited from SnmpUtilsBasic and passes everything to the
 * agent's report-server setter. The start/stop hooks and the two decision methods let the base
 * class act on state changes requested by the NMS, using the report server's own state codes.
 */
package obvatia.reportserver.snmp;

import obvatia.reportserver.MainReportServer;
import obvatia.snmp.SnmpUtilsBasic;
import obvatia.util.ABSUtil;
import obvatia.util.SingletonException;

/**
 * snmp utils
 * 
 */
public class SnmpUtils extends SnmpUtilsBasic {
	
	public SnmpUtils() throws SingletonException {
		super(ABSUtil.AbsSnmpAgentType.REPORTSERVER);
	}
	
	
	@Override
	public void refreshMibInfoAndInformNms(boolean sendTrap) {
		// No agent means it never started or was shut down, so there is nothing to publish.
		if (snmpAgent == null) return;
		
		String serverName = "";
		int portNumber = 0;
		// These defaults stay in place when the report server can't be read; -1 maps to
		// SERVER_STATE_NOT_AVAILABLE below.
		int serverState = -1;
		int selfTestStatus = -1;
		int[] conns = null;
		MainReportServer rptSrv = null;
		
		// A null anywhere in this chain ends the block silently and keeps the defaults for the
		// fields not yet read.
		try {
			rptSrv = MainReportServer.getInstance(); 
			serverName = (MainReportServer.isStartedWithGUI() ? rptSrv.getHostName()
				: rptSrv.getHostNameFromPropertiesFile());
			portNumber = rptSrv.getPortNumber();
			serverState = rptSrv.getServerState();
			selfTestStatus = rptSrv.getSelfTestStatus();
			// An unknown self-test status (-1) is published as 2.
			if (selfTestStatus == -1) selfTestStatus = 2;
			conns = rptSrv.getConnectionPoolInformation();
		} 
		catch  (NullPointerException e) { }
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		int maxNumberOfConnectionsInPool = 0;
		int noOfConnectionsInUse = 0;
		
		// Pool info is used only as a two-element array of [max size, in use]; anything else
		// reports 0 and 0.
		if (conns != null && conns.length == 2) {
			maxNumberOfConnectionsInPool = conns[0];
			noOfConnectionsInUse = conns[1];
		}
 		
		Integer agentServerState = fromServerStateToAgentServerState(serverState);
		// E.g. host "rs1" on port 8080 gives "<description>: rs1:8080".
		String name = agentApplicationType.getDescription() + ": " + serverName + ":" + portNumber;
		int memoryInUse = getMemoryUsageInMegaBytes();
		int maxHeapMemory = getMaxHeapMemoryInMegaBytes();
		int maxPermGenMemory = getMaxNonHeapMemoryInMegaBytes();
		int permGenMemory = getNonHeapMemoryUsageInMegaBytes();
		int cpuUsage = getCpuUsage();
		
		snmpAgent.setReportServerInfo(sendTrap,
									  agentServerState,
									  name,
									  memoryInUse,
									  selfTestStatus,
									  maxHeapMemory,		
						              maxPermGenMemory,
						              permGenMemory,
						              cpuUsage,
									  maxNumberOfConnectionsInPool,
									  noOfConnectionsInUse
									 );
	}

	@Override
	protected int getCurrentStateFromMonitorizedApplication() throws Exception {
		return MainReportServer.getInstance().getServerState();
	}


	@Override
	protected void stopMonitorizedApplication() throws Exception {
		MainReportServer.getInstance().stop();
	}


	@Override
	protected void startMonitorizedApplication() throws Exception {
		MainReportServer.getInstance().start();  
	}


	@Override
	protected boolean shouldStartTheApplication(Integer newState, int actualAppState) {
		// Start only if the report server reports state 0 or -1, the codes this class maps to
		// STOPPED and NOT_AVAILABLE.
		return (newState.equals(SnmpUtilsBasic.SERVER_STATE_RUNNING) && 
			    (actualAppState == 0 || actualAppState == -1) );
	}


	@Override
	protected boolean shouldStopTheApplication(Integer newState, int actualAppState) {
		// Stop only from state 2, the one this class maps to RUNNING.
		return ( newState.equals(SnmpUtilsBasic.SERVER_STATE_STOPPED) &&  actualAppState == 2);
	}


	@Override
	protected Integer fromServerStateToAgentServerState(int serverState) {
		Integer agentServerState;

		// Report-server codes: 0 and 1 read as stopped, 2 as running, 3 as initializing, and
		// anything else (including the -1 default) as not available.
		switch (serverState) {
			case 0: 
			case 1: agentServerState = SnmpUtilsBasic.SERVER_STATE_STOPPED; break;
			case 2: agentServerState = SnmpUtilsBasic.SERVER_STATE_RUNNING; break;
			case 3: agentServerState = SnmpUtilsBasic.SERVER_STATE_INITIALIZING ; break;
			default: agentServerState = SnmpUtilsBasic.SERVER_STATE_NOT_AVAILABLE;
		}

		return agentServerState;
	}


}
