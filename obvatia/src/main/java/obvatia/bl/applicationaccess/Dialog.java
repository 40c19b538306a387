package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * a screen of an ABSSolute program, known by its code
 */
public class Dialog extends PersistentObject {

	private String code;
	/**
	 * Code and description have no setter or constructor here.
	 */
	private String description;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
