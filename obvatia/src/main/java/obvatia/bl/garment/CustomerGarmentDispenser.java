package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * how a customer's garment dispensers are worked, kept under the customer's ID
 */
public class CustomerGarmentDispenser extends PersistentObject {

	/** 3 and 4: the dispensers know wearers by their administration number */
	private int interfaceI;

	public CustomerGarmentDispenser() {
	}

	/**
	 * The ID is the customer's, so a customer has at most one such record.
	 */
	public CustomerGarmentDispenser(long ID) {
		super(ID);
	}

	public int getInterfaceI() {
		return interfaceI;
	}
}
