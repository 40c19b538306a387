package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * a group of a product's modifications, one of which a wearer may have
 */
public class ProductModificationGroup extends PersistentObject {

	private Product product;
	private String code;
	/**
	 * An int, while Modification keeps the group's number as a short; values match only up to
	 * 32767.
	 */
	private int sequenceNumber;

	public ProductModificationGroup() {
	}

	public ProductModificationGroup(long ID) {
		super(ID);
	}

	public Product getProduct() {
		return product;
	}

	public String getCode() {
		return code;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}
}
