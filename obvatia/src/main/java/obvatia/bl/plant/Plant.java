/*
 * Holds a plant's code and name, read through getters only, and its language, which setLanguage
 * can replace.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/**
 * a laundry plant
 */
public class Plant extends PersistentObject {

	private String code;
	private String name;
	private Language language;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}
}
