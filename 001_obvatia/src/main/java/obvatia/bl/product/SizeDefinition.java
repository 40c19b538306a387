package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * a size that a product is made in
 */
public class SizeDefinition extends PersistentObject {

	private Product product;
	private String code;

	public SizeDefinition(long ID) {
		super(ID);
	}

	public Product getProduct() {
		return product;
	}

	public String getCode() {
		return code;
	}
}
