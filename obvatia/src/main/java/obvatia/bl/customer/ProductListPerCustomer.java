package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * a product in a size and finishing that a customer rents or buys, with its price terms
 */
public class ProductListPerCustomer extends PersistentObject {

	/**
	 * The customer, product, size and finishing together name the line, and the price terms below
	 * hold for that combination only.
	 */
	private Customer customer;
	private Product product;
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;
	private int billingMethod;
	/** what a piece costs of a wearer's garments budget */
	private int wearerGarmentsBudgetValue;
	private boolean automaticSales;
	private boolean allowModificationsForSales;
	private boolean allowModificationsForRent;
	/** the day the customer's product is phased out (converted), or null */
	private Date phaseOutDate;

	public ProductListPerCustomer() {
	}

	/**
	 * For a line known only by its ID. The other fields stay null, zero or false until they are
	 * set.
	 */
	public ProductListPerCustomer(long ID) {
		super(ID);
	}

	public Customer getCustomer() {
		return customer;
	}

	public Product getProduct() {
		return product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public int getBillingMethod() {
		return billingMethod;
	}

	public int getWearerGarmentsBudgetValue() {
		return wearerGarmentsBudgetValue;
	}

	public boolean isAutomaticSales() {
		return automaticSales;
	}

	/**
	 * Sales and rent are allowed modifications separately, so a product may allow one and not the
	 * other.
	 */
	public boolean isAllowModificationsForSales() {
		return allowModificationsForSales;
	}

	public boolean isAllowModificationsForRent() {
		return allowModificationsForRent;
	}
}
