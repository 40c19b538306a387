/*
 * Specialises SnmpUtilsWeb for the ABSWS4MOBILE agent type, which getConfigFolderName maps to a
 * WEB-INF folder, and routes status updates to setAbsWs4MobileInfo.
 */
package obvatia.webapp.snmp;

import obvatia.snmp.SnmpUtilsWeb;
import obvatia.util.ABSUtil;
import obvatia.util.IAbsSnmpEnabledServlet;
import obvatia.util.SingletonException;

public class SnmpUtilsABSWS4Mobile extends SnmpUtilsWeb {

	public SnmpUtilsABSWS4Mobile(IAbsSnmpEnabledServlet absWs4MobileServlet, String webAppPath) throws SingletonException {
		super(absWs4MobileServlet, ABSUtil.AbsSnmpAgentType.ABSWS4MOBILE, webAppPath);
	}
	
	@Override
	protected void setAppInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus, int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage){
		snmpAgent.setAbsWs4MobileInfo(sendTrap, state, name, memoryInUse, selfTestStatus, maxHeapMemory, maxPermGenMemory, permGenMemory, cpuUsage);
	}

}
