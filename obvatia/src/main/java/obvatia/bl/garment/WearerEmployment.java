/*
 * Holds one employment of a wearer with a customer: where it belongs (cost center, department,
 * distribution and delivery point), how garments reach the wearer (locker, external locker, or a
 * garment dispenser with card number and dispense credit), its wearer function and its garments
 * budget. It points back to its Wearer, whose number it joins with its own sequence number to form
 * the detailed number. The budget amounts are read-only here, while the budget change date, web
 * user ID and save flag are only written.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;

import java.sql.Date;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.DeliveryPoint;

/**
 * a wearer's employment with a customer
 */
public class WearerEmployment extends PersistentObject {

	private Customer customer;
	private Wearer wearer;
	/** the wearer's how-manieth employment */
	private short sequenceNumber;
	private CostCenter costCenter;
	private Department department;
	private Locker locker;
	private Flag flag;
	private Date dateActive;
	/** null while the employment lasts */
	private Date dateInactive;
	private DistributionPoint distributionPoint;
	private DeliveryPoint deliveryPoint;
	private GarmentDispenser garmentDispenser;
	/** a locker of the main customer's */
	private Locker externalLocker;
	private WearerFunction wearerFunction;
	/** the card for the garment dispenser */
	private String cardNumber;
	private int dispenseCredit;
	/**
	 * actualBudget and reservedBudget have no setters; nothing in this class changes them.
	 */
	private int actualBudget;
	private int reservedBudget;
	/** it holds unique garments not of the pool */
	private boolean existUniqueItemNonPool;
	private Date garmentsBudgetChangeDate;
	/** the web user who saves it */
	private long webUserID;
	/** what saving does with it: U updates */
	private char dbFlag;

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
		// Reads the wearer at each call, so it throws a NullPointerException while wearer is null;
		// wearer 1001 with sequence number 2 gives 1001/2.
		return wearer.getWearerNumber() + "/" + sequenceNumber;
	}

	public short getSequenceNumber() {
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

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public GarmentDispenser getGarmentDispenser() {
		return garmentDispenser;
	}

	public void setGarmentDispenser(GarmentDispenser garmentDispenser) {
		this.garmentDispenser = garmentDispenser;
	}

	public Locker getExternalLocker() {
		return externalLocker;
	}

	public void setExternalLocker(Locker externalLocker) {
		this.externalLocker = externalLocker;
	}

	public WearerFunction getWearerFunction() {
		return wearerFunction;
	}

	public void setWearerFunction(WearerFunction wearerFunction) {
		this.wearerFunction = wearerFunction;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public int getDispenseCredit() {
		return dispenseCredit;
	}

	public void setDispenseCredit(int dispenseCredit) {
		this.dispenseCredit = dispenseCredit;
	}

	public int getActualBudget() {
		return actualBudget;
	}

	public int getReservedBudget() {
		return reservedBudget;
	}

	public boolean isExistUniqueItemNonPool() {
		return existUniqueItemNonPool;
	}

	public void setGarmentsBudgetChangeDate(Date garmentsBudgetChangeDate) {
		this.garmentsBudgetChangeDate = garmentsBudgetChangeDate;
	}

	public void setWebUserID(long webUserID) {
		this.webUserID = webUserID;
	}

	public void setDbFlag(char dbFlag) {
		this.dbFlag = dbFlag;
	}

	/**
	 * Changes the detailed number at once: sequence 3 on wearer 1001 gives 1001/3.
	 */
	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * Sets only this side of the link; the Locker's connected employment is set on the Locker
	 * itself.
	 */
	public void setLocker(Locker locker) {
		this.locker = locker;
	}
}
