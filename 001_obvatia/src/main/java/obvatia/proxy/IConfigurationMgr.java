package obvatia.proxy;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.garment.Flag;
import obvatia.exceptions.ServerArchipelException;

import java.io.Serializable;
import java.util.HashMap;

/**
 * the installation's configuration
 */
public interface IConfigurationMgr {

	/** @throws ServerArchipelException when there is no workstation with that number */
	Workstation getWorkstation(String stationNumber) throws ServerArchipelException;

	/** each system setting's values by plant ID, its default under ID 0 */
	HashMap<String, HashMap<Long, Serializable>> getSystemSettings() throws ServerArchipelException;

	/** the plant's automatic flag of that type, or null */
	Flag getAutoFlag(int autoFlagType, long plantID) throws ServerArchipelException;

	/** the short name of the company that runs the installation, such as ABS */
	String getCompanyShortName() throws ServerArchipelException;
}
