package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;

/**
 * a product of a customer's in a finishing method, with a quantity, such as a client's labels of it (no product: unassigned labels)
 */
public class CustomerProdSizeFM extends PersistentObject {

	private Customer customer;
	private Product product;
	private FinishingMethod finishingMethod;
	private int qty;

	/**
	 * The customer is not set here and stays null. The product may be null for unassigned labels.
	 */
	public CustomerProdSizeFM(long ID, Product product, FinishingMethod finishingMethod, int qty) {
		super(ID);
		this.product = product;
		this.finishingMethod = finishingMethod;
		this.qty = qty;
	}

	public Customer getCustomer() {
		return customer;
	}

	public Product getProduct() {
		return product;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public int getQty() {
		return qty;
	}
}
