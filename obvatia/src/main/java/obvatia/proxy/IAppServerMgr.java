/*
 * asks whether the SNMP agent is enabled and for the server's version; either call may throw
 * ServerArchipelException.
 */
package obvatia.proxy;

import obvatia.exceptions.ServerArchipelException;

/**
 * the ABSSolute server itself
 */
public interface IAppServerMgr {

	boolean isSnmpAgentEnabled() throws ServerArchipelException;

	String getServerVersion() throws ServerArchipelException;
}
