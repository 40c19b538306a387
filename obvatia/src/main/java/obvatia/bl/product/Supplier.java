package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * a supplier of products, with its documents (as a size chart)
 */
public class Supplier extends PersistentObject {

	private String name;
	private byte[] sizePdfFile;

	public Supplier() {
	}

	public Supplier(long ID) {
		super(ID);
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the stored array, not a copy; writing into it changes the supplier's file.
	 */
	public byte[] getSizePdfFile() {
		return sizePdfFile;
	}
}
