package obvatia.dto.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerBudgetDefinition;

import java.sql.Date;

/**
 * a budget amount of a customer's product from a start date, as the portal edits it
 */
public class WebCustomerBudgetPrice extends PersistentObject {

	/**
	 * Being transient, this field is skipped by Java serialization and is null on a copy that was
	 * serialized and read back.
	 */
	private transient CustomerBudgetDefinition customerBudgetDefinition;
	private Date startDate;
	private double amount;
	/** what saving does with it: I insert, U update, D delete */
	private char dbFlag;
	private boolean selected;
	/** its place in the list, newest first */
	private int index;

	public void setCustomerBudgetDefinition(CustomerBudgetDefinition customerBudgetDefinition) {
		this.customerBudgetDefinition = customerBudgetDefinition;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * Until set, dbFlag holds the char 0, which is none of I, U or D.
	 */
	public char getDbFlag() {
		return dbFlag;
	}

	public void setDbFlag(char dbFlag) {
		this.dbFlag = dbFlag;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * The index is set from outside, and nothing here keeps it in step with the start date.
	 */
	public void setIndex(int index) {
		this.index = index;
	}
}
