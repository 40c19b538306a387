/*
 * Specialises SnmpUtilsWeb for the ABSRESTSERVICES agent type, which getConfigFolderName maps to a
 * WEB-INF folder, and routes status updates to setAbsRestServicesInfo.
 */
package obvatia.webapp.snmp;

import obvatia.snmp.SnmpUtilsWeb;
import obvatia.util.ABSUtil;
import obvatia.util.IAbsSnmpEnabledServlet;
import obvatia.util.SingletonException;

public class SnmpUtilsAbsRestServices extends SnmpUtilsWeb {

	public SnmpUtilsAbsRestServices(IAbsSnmpEnabledServlet absRestServicesServlet, String webAppPath) throws SingletonException {
		super(absRestServicesServlet, ABSUtil.AbsSnmpAgentType.ABSRESTSERVICES, webAppPath);
	}
	
	@Override
	protected void setAppInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus, int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage){
		snmpAgent.setAbsRestServicesInfo(sendTrap, state, name, memoryInUse, selfTestStatus, maxHeapMemory, maxPermGenMemory, permGenMemory, cpuUsage);
	}

}
