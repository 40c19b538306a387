/*
 * Holds one product's quantity that a web order asks for a distribution point, referring to both
 * by ID; the constructor fixes these and the maximum, and only the quantity and user change later.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.WEBUser;

/**
 * the quantity of a product that a web order asks for one distribution point
 */
public class WebOrderLine extends PersistentObject {

	private long webOrderID;
	private long distributionPointID;
	private Product product;
	/** the quantity as entered */
	private String integerQuantity = "0";
	/** 0: no maximum */
	private int maxOrderQty;
	private WEBUser webUser;

	public WebOrderLine(long webOrderID, long distributionPointID, Product product, int maxOrderQty) {
		this.webOrderID = webOrderID;
		this.distributionPointID = distributionPointID;
		this.product = product;
		this.maxOrderQty = maxOrderQty;
	}

	public long getWebOrderID() {
		return webOrderID;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public Product getProduct() {
		return product;
	}

	/**
	 * Returns text, so a caller must parse it and handle entries that are not numbers; it is "0"
	 * until set.
	 */
	public String getIntegerQuantity() {
		return integerQuantity;
	}

	public void setIntegerQuantity(String integerQuantity) {
		this.integerQuantity = integerQuantity;
	}

	public int getMaxOrderQty() {
		return maxOrderQty;
	}

	public void setWebUser(WEBUser webUser) {
		this.webUser = webUser;
	}
}
