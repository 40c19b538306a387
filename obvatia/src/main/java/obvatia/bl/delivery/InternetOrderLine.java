package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/**
 * a product of an internet order: its counted stock, or a fixed quantity of its standard delivery
 */
public class InternetOrderLine extends PersistentObject {

	private Product product;
	/** 1 counted, 2 a fixed quantity */
	private int type;
	/** the quantity as entered */
	private String integerQuantity = "0";
	/** 0: no maximum */
	private int maxOrderQty;
	/** where the product comes in the count */
	private long countSequence;
	/** the fixed quantity is delivered, whatever the count */
	private boolean fixedAmount;

	/**
	 * fixedAmount is not derived from type. It stays false until setFixedAmount is called.
	 */
	public InternetOrderLine(Product product, int type, String integerQuantity, int maxOrderQty, long countSequence) {
		this.product = product;
		this.type = type;
		this.integerQuantity = integerQuantity;
		this.maxOrderQty = maxOrderQty;
		this.countSequence = countSequence;
	}

	public Product getProduct() {
		return product;
	}

	public int getType() {
		return type;
	}

	public String getIntegerQuantity() {
		return integerQuantity;
	}

	public void setIntegerQuantity(String integerQuantity) {
		this.integerQuantity = integerQuantity;
	}

	public int getQuantity() {
		// Null or empty counts as 0, and "3" gives 3. A blank, "1.5" or any other non-integer
		// throws NumberFormatException.
		return integerQuantity == null || integerQuantity.isEmpty() ? 0 : Integer.parseInt(integerQuantity);
	}

	public int getMaxOrderQty() {
		return maxOrderQty;
	}

	public long getCountSequence() {
		return countSequence;
	}

	public boolean isFixedAmount() {
		return fixedAmount;
	}

	public void setFixedAmount(boolean fixedAmount) {
		this.fixedAmount = fixedAmount;
	}
}
