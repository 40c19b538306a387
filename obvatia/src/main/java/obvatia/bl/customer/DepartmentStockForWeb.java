package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * the stock of a customer's department at one of its distribution points, as counted for a date,
 * with the quantity still to allocate to it
 */
public class DepartmentStockForWeb extends PersistentObject {

	public DepartmentStockForWeb() {
	}

	/** the department and distribution point that a web order is for, in the status */
	public DepartmentStockForWeb(DistributionPoint distributionPoint, Department department, int status) {
		// The inherited ID is the distribution point's ID, not that of a stock row. Both arguments
		// must be non-null.
		super(distributionPoint.getID());
		// Values are copied now, so later changes to the department or the point do not show here.
		this.customer = department.getCustomer();
		this.departmentID = department.getID();
		this.departmentNumber = department.getNumber();
		this.departmentDescription = department.getName();
		this.distributionPointID = distributionPoint.getID();
		this.distributionNumber = distributionPoint.getDistributionPointNumber();
		this.distributionDescription = distributionPoint.getDescription();
		this.status = status;
		// The department's short occupancy is widened to int.
		this.occupancy = department.getOccupancy();
	}

	private Customer customer;
	/**
	 * This constructor leaves date, stock count and quantity to allocate unset: null or zero.
	 */
	private Date date;
	private long stockCountID;
	private long departmentID;
	private long departmentNumber;
	private String departmentDescription;
	/** the department that bulk deliveries go to first */
	private boolean bulkDeliveriesDept;
	private long distributionPointID;
	private long distributionNumber;
	private String distributionDescription;
	/**
	 * The quantity has no setter; only whatever fills the object can set it.
	 */
	private int quantityToAllocate;
	/** for an order: 1 nothing ordered yet, 2 ordered */
	private int status;
	/**
	 * Nothing keeps the description in step with status, so set both together.
	 */
	private String statusDescription;
	/** the beds in use in the department */
	private int occupancy;
	/** chosen in a list */
	private boolean selected;

	public Customer getCustomer() {
		return customer;
	}

	public Date getDate() {
		return date;
	}

	public long getStockCountID() {
		return stockCountID;
	}

	public long getDepartmentID() {
		return departmentID;
	}

	public long getDepartmentNumber() {
		return departmentNumber;
	}

	public String getDepartmentDescription() {
		return departmentDescription;
	}

	public boolean isBulkDeliveriesDept() {
		return bulkDeliveriesDept;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public long getDistributionNumber() {
		return distributionNumber;
	}

	public String getDistributionDescription() {
		return distributionDescription;
	}

	public int getQuantityToAllocate() {
		return quantityToAllocate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public int getOccupancy() {
		return occupancy;
	}

	public void setOccupancy(int occupancy) {
		this.occupancy = occupancy;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
