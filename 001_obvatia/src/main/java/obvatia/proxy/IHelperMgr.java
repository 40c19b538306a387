package obvatia.proxy;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.ServerArchipelException;

/**
 * reading and writing any business object
 */
public interface IHelperMgr {

	/** @throws ServerArchipelException when there is no such object */
	<T extends PersistentObject> T genericLoad(long id, Class<T> type) throws ServerArchipelException;
}
