package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;
import java.sql.Time;

/**
 * a date on which a customer counts its stock, with the times by which the count's orders must be in
 */
public class StockCountScheduleWeb extends PersistentObject {

	private Customer customer;
	private long scheduleID;
	/** the customer's count day */
	private long dayID;
	/**
	 * A java.sql.Date holding the day only. The deadlines below are java.sql.Time values, times of
	 * day with no date.
	 */
	private Date countDate;
	/**
	 * Orders of the count are due by this time. The extended deadline, which is later, ends the
	 * grace period.
	 */
	private Time orderingDeadline;
	/** the grace period's end, after the ordering deadline */
	private Time extendedOrderingDeadline;
	/** how the delivery day of the count's orders is found */
	private int deliveryDayDetermination;

	public Customer getCustomer() {
		return customer;
	}

	public long getScheduleID() {
		return scheduleID;
	}

	public long getDayID() {
		return dayID;
	}

	public Date getCountDate() {
		return countDate;
	}

	public Time getOrderingDeadline() {
		return orderingDeadline;
	}

	public Time getExtendedOrderingDeadline() {
		return extendedOrderingDeadline;
	}

	public int getDeliveryDayDetermination() {
		return deliveryDayDetermination;
	}
}
