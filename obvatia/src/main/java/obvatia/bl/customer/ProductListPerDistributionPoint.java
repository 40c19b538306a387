package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/**
 * a product that a customer's distribution point gets, with last year's deliveries and this year's plan
 */
public class ProductListPerDistributionPoint extends PersistentObject {

	private Customer customer;
	private DistributionPoint distributionPoint;
	private Product product;
	/**
	 * The year that delQtyPrevYear was delivered in.
	 */
	private int prevYear;
	private long delQtyPrevYear;
	private long plannedDelQtyCurrentYear;
	/** the most that can be ordered at once, 0: no maximum */
	private int maxQtyToDeliver;
	/** delivered at each stock count whatever is counted; 0: the product is counted */
	private int standardQuantity;

	public Customer getCustomer() {
		return customer;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public Product getProduct() {
		return product;
	}

	public int getPrevYear() {
		return prevYear;
	}

	public long getDelQtyPrevYear() {
		return delQtyPrevYear;
	}

	public long getPlannedDelQtyCurrentYear() {
		return plannedDelQtyCurrentYear;
	}

	/**
	 * Callers must read 0 as no limit, not as a ceiling of zero.
	 */
	public int getMaxQtyToDeliver() {
		return maxQtyToDeliver;
	}

	/**
	 * A nonzero value means the delivered quantity does not depend on the count.
	 */
	public int getStandardQuantity() {
		return standardQuantity;
	}
}
