/*
 * a place in a customer's department where deliveries are put, linked to its department, customer,
 * cost center and delivery point. It also implements Comparator, and compare reads only its two
 * arguments, so any instance can sort a list of points by their numbers.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.util.Comparator;

/**
 * a place in a customer's department where deliveries are put; as a comparator, it orders them by number
 */
public class DistributionPoint extends PersistentObject implements Comparator<DistributionPoint> {

	private long distributionPointNumber;
	private String description;
	private Department department;
	private Customer customer;
	private CostCenter costCenter;
	private DeliveryPoint deliveryPoint;

	/**
	 * an empty point whose number, description, department and cost center are filled in through
	 * the setters.
	 */
	public DistributionPoint() {
	}

	public DistributionPoint(long ID) {
		super(ID);
	}

	public Department getDepartment() {
		return department;
	}

	public Customer getCustomer() {
		return customer;
	}

	public long getDistributionPointNumber() {
		return distributionPointNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDistributionPointNumber(long distributionPointNumber) {
		this.distributionPointNumber = distributionPointNumber;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	@Override
	public int compare(DistributionPoint dp1, DistributionPoint dp2) {
		// compares only the numbers and ignores the ID and description, so two points with the
		// same number count as equal. For example, 3 against 7 gives a negative result and sorts 3
		// first.
		return Long.compare(dp1.distributionPointNumber, dp2.distributionPointNumber);
	}

	@Override
	public String toString() {
		// for example, number 4 and description Ward give "4 Ward"; a null description prints as
		// null.
		return distributionPointNumber + " " + description;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}
}
