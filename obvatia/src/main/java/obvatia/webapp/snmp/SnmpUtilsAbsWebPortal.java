/*
 * Specialises SnmpUtilsWeb for the WEBAPP agent type, which getConfigFolderName maps to a WEB-INF
 * folder, and routes status updates to setWebAppInfo.
 */
package obvatia.webapp.snmp;

import obvatia.snmp.SnmpUtilsWeb;
import obvatia.util.ABSUtil;
import obvatia.util.IAbsSnmpEnabledServlet;
import obvatia.util.SingletonException;

public class SnmpUtilsAbsWebPortal extends SnmpUtilsWeb {

	public SnmpUtilsAbsWebPortal(IAbsSnmpEnabledServlet webAppServlet, String webAppPath) throws SingletonException {
		super(webAppServlet, ABSUtil.AbsSnmpAgentType.WEBAPP, webAppPath);
	}
	
	@Override
	protected void setAppInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus, int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage){
		snmpAgent.setWebAppInfo(sendTrap, state, name, memoryInUse, selfTestStatus, maxHeapMemory, maxPermGenMemory, permGenMemory, cpuUsage);
	}

}
