package obvatia.proxy;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.ServerArchipelException;

/**
 * the laundry's plants
 */
public interface IPlantMgr {

	<T extends PersistentObject> T genericLoad(long id, Class<T> type) throws ServerArchipelException;
}
