package obvatia.bl.customer;

import java.io.Serializable;

/**
 * what a customer's web users may do on the portal
 */
public class CustomerInternetOptions implements Serializable {

	private boolean garmentsWebPortal;
	/** wearers approve their own garment orders on the web */
	private boolean wearerWebPortal;
	private boolean stockCountWebPortal;
	private boolean residentialWebPortal;
	private boolean orderByDateWebPortal;
	private boolean countOrderFunction;
	private boolean maintainStdDeliv;
	private boolean maintainStockLevels;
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
}
