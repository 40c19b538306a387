/*
 * Feeds the SNMP agent with the application server's status through ServerMgr.
 * refreshMibInfoAndInformNms collects identity and version in one guarded block, and user count,
 * self-test status and pool counts in a second, so a failure in the first does not skip the
 * second. It then adds JVM figures and hands everything to the agent's server setter. Starting,
 * stopping and reading the state go through ServerMgr, while the start/stop decisions and the
 * state mapping are inherited from SnmpUtilsBasic.
 */
package obvatia.snmp;

import obvatia.bl.ServerMgr;
import obvatia.bl.session.AppServerStoppedException;
import obvatia.util.ABSUtil;
import obvatia.util.SingletonException;

/**
 * Helper class to configures and starts/stops the snmp agent
 * 
 */
public class SnmpUtils extends SnmpUtilsBasic {

	
	public SnmpUtils() throws SingletonException {
		super(ABSUtil.AbsSnmpAgentType.SERVER);
	}


	@Override
	protected void stopMonitorizedApplication() throws Exception {
		ServerMgr.getInstance().stopServer();
	}


	@Override
	protected void startMonitorizedApplication() throws Exception {
		ServerMgr.getInstance().startServer(); 
	}

	@Override
	protected int getCurrentStateFromMonitorizedApplication() throws Exception {
		return ServerMgr.getInstance().getServerState();
	}


	@Override
	public void refreshMibInfoAndInformNms(boolean sendTrap) {
		if (snmpAgent == null) return;
		
		String serverName = "";
		String serverVersion = "";
		String patchNumber = "";
		// The -1 defaults mark values that could not be read; state -1 maps to NOT_AVAILABLE.
		int portNumber = -1;
		int serverState = -1;
		int noOfUsers = -1;
		int selfTestStatus = -1;
		ServerMgr srvMgr = null;
		
		
		try {
			srvMgr = ServerMgr.getInstance(); 
			serverName = srvMgr.getAppServerName();
			portNumber = srvMgr.getAppServerPortNumber();
			serverState = srvMgr.getServerState();
			patchNumber = srvMgr.getServerVer().getPatchNo();
			// Appends ".p" and the patch number only when one is set, e.g. version "4.1" with
			// patch "7" gives "4.1.p7".
			serverVersion = srvMgr.getServerVer().getFullAbsVersion() + ("".equals(patchNumber) ? "" : (".p" + patchNumber));
		} 
		catch  (NullPointerException e) { }
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		int[] conns = null;
		try {
			// If ServerMgr.getInstance failed above, srvMgr is null here; the NullPointerException
			// is caught below and the -1 defaults remain.
			noOfUsers = (int) srvMgr.getNoOfUsersConnected();
			selfTestStatus = srvMgr.getSelfTestStatus();
			conns = srvMgr.getConnectionPoolInformation();
		} 
		catch(AppServerStoppedException asse) {
			asse.printStackTrace();
		}
		catch (NullPointerException npe) {
			npe.printStackTrace();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		int maxNumberOfConnectionsInPool = 0;
		int noOfConnectionsInUse = 0;
		
		// Pool info is read only as [max size, in use]; otherwise both stay 0.
		if (conns != null && conns.length == 2) {
			maxNumberOfConnectionsInPool = conns[0];
			noOfConnectionsInUse = conns[1];
		}
 		
		Integer agentServerState = fromServerStateToAgentServerState(serverState);
		String name = agentApplicationType.getDescription() + ": " + serverName + ":" + portNumber;
		int memoryInUse = getMemoryUsageInMegaBytes();
		int maxHeapMemory = SnmpUtilsBasic.getMaxHeapMemoryInMegaBytes();
		int maxPermGenMemory = SnmpUtilsBasic.getMaxNonHeapMemoryInMegaBytes();
		int permGenMemory = getNonHeapMemoryUsageInMegaBytes();
		int cpuUsage = getCpuUsage();
		
		snmpAgent.setServerInfo(sendTrap,
									  agentServerState,
									  name,
									  noOfUsers,
									  memoryInUse,
									  selfTestStatus,
									  maxHeapMemory,		
						              maxPermGenMemory,
						              permGenMemory,
						              cpuUsage,
									  maxNumberOfConnectionsInPool,
									  noOfConnectionsInUse,
									  serverVersion
									 );
	}



}
