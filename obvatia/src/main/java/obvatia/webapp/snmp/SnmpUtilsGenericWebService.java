/*
 * Specialises SnmpUtilsWeb for the GENERIC_WEB_SERVICE agent type, which getConfigFolderName maps
 * to a WEB-INF folder, and routes status updates to setGenericWebServiceInfo.
 */
package obvatia.webapp.snmp;

import obvatia.snmp.SnmpUtilsWeb;
import obvatia.util.ABSUtil;
import obvatia.util.IAbsSnmpEnabledServlet;
import obvatia.util.SingletonException;

public class SnmpUtilsGenericWebService extends SnmpUtilsWeb {

	public SnmpUtilsGenericWebService(IAbsSnmpEnabledServlet webAppServlet, String webAppPath) throws SingletonException {
		super(webAppServlet, ABSUtil.AbsSnmpAgentType.GENERIC_WEB_SERVICE, webAppPath);
	}
	
	@Override
	protected void setAppInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus, int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage){
		snmpAgent.setGenericWebServiceInfo(sendTrap, state, name, memoryInUse, selfTestStatus, maxHeapMemory, maxPermGenMemory, permGenMemory, cpuUsage);
	}
}
