package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/**
 * the inventory of a product that a wearer function holds by default
 */
public class StandardInventory extends PersistentObject {

	private WearerFunction wearerFunction;
	private Product product;
	private int changesPerWeek;
	/** the pieces put in use */
	private int putInUse;

	public StandardInventory() {
	}

	/**
	 * For an inventory known only by its ID. The other fields stay null or zero until they are
	 * set.
	 */
	public StandardInventory(long ID) {
		super(ID);
	}

	public WearerFunction getWearerFunction() {
		return wearerFunction;
	}

	public Product getProduct() {
		return product;
	}

	public int getChangesPerWeek() {
		return changesPerWeek;
	}

	public int getPutInUse() {
		return putInUse;
	}
}
