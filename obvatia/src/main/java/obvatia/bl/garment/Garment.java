package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * a wearer's garment, known by its label, of a product of the wearer's inventory
 */
public class Garment extends PersistentObject {

	/** the code on its label */
	private String code;
	private WearerEmployment wearerEmployment;
	private WearerInventory wearerInventory;
	private Product product;
	private SizeDefinition sizeDefinition;
	private Flag flag;
	/** in the laundry's circulation, not quit */
	private boolean inCirculation;
	/** the customer owns it */
	private boolean customerOwned;
	/** the customer leases it */
	private boolean leased;

	public String getCode() {
		return code;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public Product getProduct() {
		return product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public Flag getFlag() {
		return flag;
	}

	public boolean isInCirculation() {
		return inCirculation;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	/**
	 * Ownership and leasing are two separate flags. Read both rather than inferring one from the
	 * other.
	 */
	public boolean isLeased() {
		return leased;
	}
}
