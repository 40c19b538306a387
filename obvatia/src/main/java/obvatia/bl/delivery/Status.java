package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * a state that an order or an item is in, known by its code
 */
public class Status extends PersistentObject {

	/** what the state is of, such as UR for residential items */
	private String statusType;

	/**
	 * A code means something only together with its statusType, which says what the state is of.
	 */
	private String code;
	private String description;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getStatusType() {
		return statusType;
	}
}
