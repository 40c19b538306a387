package obvatia.bl.product;

/**
 * a size of a product
 */
public class ProductSize extends SizeDefinition {

	private Product product;
	/** a size in the standard length, which the choice shows highlighted */
	private boolean standardLength;

	/**
	 * Overrides SizeDefinition.getProduct; the superclass's own product field is never returned
	 * for a ProductSize.
	 */
	public Product getProduct() {
		return product;
	}

	public boolean isStandardLength() {
		return standardLength;
	}
}
