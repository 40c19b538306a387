package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;

import java.sql.Date;

/**
 * a wearer's employment with a customer
 */
public class WearerEmployment extends PersistentObject {

	private Customer customer;
	private Wearer wearer;
	/** the wearer's how-manieth employment */
	private int sequenceNumber;
	private CostCenter costCenter;
	private Department department;
	private Locker locker;
	private Flag flag;
	private Date dateActive;
	/** null while the employment lasts */
	private Date dateInactive;

	public Customer getCustomer() {
		return customer;
	}

	public Wearer getWearer() {
		return wearer;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}

	/** the wearer's number and the employment's, as 1001/1 */
	public String getDetailedNumber() {
		return wearer.getWearerNumber() + "/" + sequenceNumber;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public Department getDepartment() {
		return department;
	}

	public Locker getLocker() {
		return locker;
	}

	public Flag getFlag() {
		return flag;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}
}
