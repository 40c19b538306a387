package obvatia.bl.product;

/**
 * a finishing method that a customer's product in a size has
 */
public class ProductFinishingMethod extends FinishingMethod {

	/**
	 * Code and descriptions come from FinishingMethod; only product and size are added here.
	 */
	private Product product;
	private SizeDefinition sizeDefinition;

	public Product getProduct() {
		return product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}
}
