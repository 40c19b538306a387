package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/**
 * a product and quantity that a work order asks for
 */
public class WorkOrderLine extends PersistentObject {

	private Product product;
	private int quantity;

	public Product getProduct() {
		return product;
	}

	public int getQuantity() {
		return quantity;
	}
}
