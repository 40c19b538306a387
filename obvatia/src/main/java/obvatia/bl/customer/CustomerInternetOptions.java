package obvatia.bl.customer;

import java.io.Serializable;

/**
 * what a customer's web users may do on the portal
 */
public class CustomerInternetOptions implements Serializable {

	/**
	 * Every flag defaults to false, so a new Customer's options allow nothing on the portal until
	 * loaded.
	 */
	private boolean garmentsWebPortal;
	/** wearers approve their own garment orders on the web */
	private boolean wearerWebPortal;
	/**
	 * Each of these flags opens one part of the portal: stock count, residential items, ordering
	 * by date.
	 */
	private boolean stockCountWebPortal;
	private boolean residentialWebPortal;
	private boolean orderByDateWebPortal;
	/**
	 * These three flags cover counting orders, standard deliveries and stock levels. Nothing here
	 * links them to the order flags.
	 */
	private boolean countOrderFunction;
	private boolean maintainStdDeliv;
	private boolean maintainStockLevels;
	/** what the customer orders on the web: linen, garments, sales items */
	private boolean orderLinen;
	private boolean orderGarments;
	private boolean orderSalesItems;
	/** wearers' inventories follow their functions */
	private boolean garmentsUseFunctions;

	public boolean isGarmentsWebPortal() {
		return garmentsWebPortal;
	}

	public boolean isWearerWebPortal() {
		return wearerWebPortal;
	}

	public boolean isStockCountWebPortal() {
		return stockCountWebPortal;
	}

	public boolean isResidentialWebPortal() {
		return residentialWebPortal;
	}

	public boolean isOrderByDateWebPortal() {
		return orderByDateWebPortal;
	}

	public boolean isCountOrderFunction() {
		return countOrderFunction;
	}

	public boolean isMaintainStdDeliv() {
		return maintainStdDeliv;
	}

	public boolean isMaintainStockLevels() {
		return maintainStockLevels;
	}

	public boolean isGarmentsUseFunctions() {
		return garmentsUseFunctions;
	}

	public boolean isOrderLinen() {
		return orderLinen;
	}

	public boolean isOrderGarments() {
		return orderGarments;
	}

	public boolean isOrderSalesItems() {
		return orderSalesItems;
	}
}
