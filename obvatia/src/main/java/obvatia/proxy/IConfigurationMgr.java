package obvatia.proxy;

import java.util.ArrayList;
import obvatia.util.SelectionCriteria;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.POUpdateInfo;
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

	/**
	 * The criteria select which unique ID configurations come back. The system settings above are
	 * read per plant ID and fall back to ID 0, so a plant with no own value uses the ID 0 value.
	 */
	ArrayList<UniqueIdConfiguration> getAllUniqueIdConfigurations(SelectionCriteria criteria) throws ServerArchipelException;

	/** who changed the table's row with the ID last, and when */
	POUpdateInfo getPOUpdateInfo(String tableName, long id) throws ServerArchipelException;

	/** who changed the table's row whose column holds the ID last, and when */
	POUpdateInfo getPOUpdateInfo(String tableName, String columnName, long id) throws ServerArchipelException;
}
