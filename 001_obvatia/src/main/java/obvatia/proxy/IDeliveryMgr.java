package obvatia.proxy;

import obvatia.exceptions.ServerArchipelException;

/**
 * deliveries to customers
 */
public interface IDeliveryMgr {

	int getNumberOfContainersPerDeliveryNote(long packingNoteID) throws ServerArchipelException;
}
