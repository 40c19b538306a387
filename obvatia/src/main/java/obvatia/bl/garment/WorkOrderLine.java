/*
 * One line of a work order: a product in a size and finishing method, with its quantity, all
 * read-only.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.SizeDefinition;

/**
 * a product and quantity that a work order asks for
 */
public class WorkOrderLine extends PersistentObject {

	private Product product;
	/**
	 * No check is made on the quantity here, so zero or negative values come back as stored.
	 */
	private int quantity;
	private FinishingMethod finishingMethod;
	private SizeDefinition sizeDefinition;

	public Product getProduct() {
		return product;
	}

	public int getQuantity() {
		return quantity;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}
}
