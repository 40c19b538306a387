package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/**
 * what a scan did, such as an item in at the laundry, out to the customer, or a label assigned (34)
 */
public class TransactionType extends PersistentObject {

	private String description;

	/**
	 * Built from its ID alone, which leaves the description null.
	 */
	public TransactionType(long ID) {
		super(ID);
	}

	public String getDescription() {
		return description;
	}
}
