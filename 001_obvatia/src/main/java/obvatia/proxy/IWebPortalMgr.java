package obvatia.proxy;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.ServerArchipelException;

/**
 * what the web portal reads and changes
 */
public interface IWebPortalMgr {

	/** @throws ServerArchipelException when there is no such object */
	<T extends PersistentObject> T genericLoad(long id, Class<T> type) throws ServerArchipelException;
}
