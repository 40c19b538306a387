package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * a language that texts are kept in
 */
public class Language extends PersistentObject {

	private String code;

	public String getCode() {
		return code;
	}
}
