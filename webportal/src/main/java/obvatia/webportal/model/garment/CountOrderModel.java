package obvatia.webportal.model.garment;

import obvatia.bl.customer.Day;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * the days on which the selected customer's stock is counted for its orders
 */
@SuppressWarnings("serial")
public class CountOrderModel implements Serializable {

	/**
	 * Kept as given, not copied; null and empty both mean there are no route days.
	 */
	private final ArrayList<Day> countDays;

	public CountOrderModel(ArrayList<Day> countDays) {
		this.countDays = countDays;
	}

	/** true when the customer is counted on the days of a route */
	public boolean isUseRoute() {
		return countDays != null && !countDays.isEmpty();
	}
}
