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

	/** whether the garment carries the repair pointer, the automatic flag of type 3 */
	boolean hasAutoFlagForRepairPointerWEB(long uniqueItemID) throws ServerArchipelException;

	/** puts the repair pointer on the garment, with the text of what to repair */
	void storeAutoFlagForRepairPointerWEB(long uniqueItemID, String freeText) throws ServerArchipelException;
}
