package obvatia.proxy;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.exceptions.ServerArchipelException;

/**
 * the installation's configuration
 */
public interface IConfigurationMgr {

	/** @throws ServerArchipelException when there is no workstation with that number */
	Workstation getWorkstation(String stationNumber) throws ServerArchipelException;
}
