/*
 * Specialises SnmpUtilsWeb for the UHFMONITOR agent type, which getConfigFolderName maps to a
 * WEB-INF folder, and routes status updates to setUhfMonitorInfo.
 */
package obvatia.webapp.snmp;

import obvatia.snmp.SnmpUtilsWeb;
import obvatia.util.ABSUtil;
import obvatia.util.IAbsSnmpEnabledServlet;
import obvatia.util.SingletonException;

public class SnmpUtilsUhfMonitor extends SnmpUtilsWeb {

	public SnmpUtilsUhfMonitor(IAbsSnmpEnabledServlet uhfMonitorServlet, String webAppPath) throws SingletonException {
		super(uhfMonitorServlet, ABSUtil.AbsSnmpAgentType.UHFMONITOR, webAppPath);
	}
	
	@Override
	protected void setAppInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus, int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage){
		snmpAgent.setUhfMonitorInfo(sendTrap, state, name, memoryInUse, selfTestStatus, maxHeapMemory, maxPermGenMemory, permGenMemory, cpuUsage);
	}

}
