/*
 * Specialises SnmpUtilsWeb for the WEBAPP_NEW agent type, which getConfigFolderName maps to a
 * WEB-INF folder, and routes status updates to setNewWebAppInfo.
 */
package obvatia.webapp.snmp;

import obvatia.snmp.SnmpUtilsWeb;
import obvatia.util.ABSUtil;
import obvatia.util.IAbsSnmpEnabledServlet;
import obvatia.util.SingletonException;

public class SnmpUtilsNewWeb extends SnmpUtilsWeb {

	public SnmpUtilsNewWeb(IAbsSnmpEnabledServlet webAppServlet, String webAppPath) throws SingletonException {
		super(webAppServlet, ABSUtil.AbsSnmpAgentType.WEBAPP_NEW, webAppPath);
	}
	
	@Override
	protected void setAppInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus, int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage){
		snmpAgent.setNewWebAppInfo(sendTrap, state, name, memoryInUse, selfTestStatus, maxHeapMemory, maxPermGenMemory, permGenMemory, cpuUsage);
	}

}
