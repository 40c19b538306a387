package obvatia.bl.delivery;

import java.io.Serializable;

/**
 * a state that an order or an item is in, known by its code
 */
public class Status implements Serializable {

	private String code;
	private String description;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
