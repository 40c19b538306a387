package obvatia.proxy;

import obvatia.bl.delivery.Status;
import obvatia.bl.PersistentObject;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;

/**
 * deliveries to customers
 */
public interface IDeliveryMgr {

	/**
	 * The number of containers for the delivery note, given by its packing note ID.
	 */
	int getNumberOfContainersPerDeliveryNote(long packingNoteID) throws ServerArchipelException;

	/** @throws ServerArchipelException when there is no such object */
	<T extends PersistentObject> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

	/**
	 * the last moment an order for the delivery date can be changed
	 *
	 * @param date as 20261231
	 */
	Timestamp getOrderDeadLine(long plantID, long date) throws ServerArchipelException;

	/**
	 * true when a delivery note for the distribution point and date is already made
	 *
	 * @param date as 20261231
	 */
	boolean existsNewPackingNoteforDistribPoint(long distributionPointID, long date) throws ServerArchipelException;

	/** the state of the type (such as UR for residential items) with the code */
	Status getStatus(String statusType, String code) throws ServerArchipelException;
}
