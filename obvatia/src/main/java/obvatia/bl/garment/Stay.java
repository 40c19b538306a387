package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * where an item stays, by type (5: residential items) and number (20: at the customer, 90: not scanned)
 */
public class Stay extends PersistentObject {

	private int stayType;
	/**
	 * A number means something only within its stayType. For example, 20 and 90 are numbers of
	 * type 5.
	 */
	private int stayNr;
	private String description;

	public int getStayType() {
		return stayType;
	}

	public int getStayNr() {
		return stayNr;
	}

	public String getDescription() {
		return description;
	}
}
