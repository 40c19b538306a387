package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * an article of the laundry: a garment or a linen product
 */
public class Product extends PersistentObject {

	private String code;
	private String description;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return code + " " + description;
	}
}
