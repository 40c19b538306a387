/*
 * Specialises SnmpUtilsWeb for the WEBCLIENTX agent type, which getConfigFolderName maps to a
 * WEB-INF folder, and routes status updates to setWebClientXInfo.
 */
package obvatia.webapp.snmp;

import obvatia.snmp.SnmpUtilsWeb;
import obvatia.util.ABSUtil;
import obvatia.util.IAbsSnmpEnabledServlet;
import obvatia.util.SingletonException;

public class SnmpUtilsWebClientX extends SnmpUtilsWeb {

	public SnmpUtilsWebClientX(IAbsSnmpEnabledServlet webClientXServlet, String webAppPath) throws SingletonException {
		super(webClientXServlet, ABSUtil.AbsSnmpAgentType.WEBCLIENTX, webAppPath);
	}
	
	@Override
	protected void setAppInfo(boolean sendTrap, int state, String name, int memoryInUse, int selfTestStatus, int maxHeapMemory, int maxPermGenMemory, int permGenMemory, int cpuUsage){
		snmpAgent.setWebClientXInfo(sendTrap, state, name, memoryInUse, selfTestStatus, maxHeapMemory, maxPermGenMemory, permGenMemory, cpuUsage);
	}

}
