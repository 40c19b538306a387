/*
 * Specialises SnmpUtilsWeb for the WEBSERVICE2 agent type, which getConfigFolderName maps to a
 * WEB-INF folder, and routes status updates to setWebService2Info.
 */
package obvatia.webapp.snmp;

import obvatia.snmp.SnmpUtilsWeb;
import obvatia.util.ABSUtil;
import obvatia.util.IAbsSnmpEnabledServlet;
import obvatia.util.SingletonException;

public class SnmpUtilsWebService2 extends SnmpUtilsWeb {

	public SnmpUtilsWebService2(IAbsSnmpEnabledServlet webAppServlet, String webAppPath) throws SingletonException {
		super(webAppServlet, ABSUtil.AbsSnmpAgentType.WEBSERVICE2, webAppPath);
	}
	
	@Override
	protected void setAppInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus, int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage){
		snmpAgent.setWebService2Info(sendTrap, state, name, memoryInUse, selfTestStatus, maxHeapMemory, maxPermGenMemory, permGenMemory, cpuUsage);
	}

}
