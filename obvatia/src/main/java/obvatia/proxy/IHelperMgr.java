package obvatia.proxy;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.ServerArchipelException;
import java.sql.Date;

/**
 * reading and writing any business object
 */
public interface IHelperMgr {

	/** @throws ServerArchipelException when there is no such object */
	<T extends PersistentObject> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

	/** sets one date column of a stored object */
	void updateColumn(String className, String column, long id, Date value) throws ServerArchipelException;
}
