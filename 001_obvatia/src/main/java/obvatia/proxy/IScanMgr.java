package obvatia.proxy;

import obvatia.bl.scan.AutomaticFlag;
import obvatia.exceptions.ServerArchipelException;

/**
 * the scans of garments and the flags they set
 */
public interface IScanMgr {

	/** "A" when customer owned pieces of the inventory circulate, "B" leased ones, else null */
	String existsCustomerOwnedOrLeaseItemsInCirculation(long wearerInventoryID) throws ServerArchipelException;

	/** the automatic flag that sets the flag, or null */
	AutomaticFlag getAutomaticFlagForFlagID(long flagID) throws ServerArchipelException;
}
