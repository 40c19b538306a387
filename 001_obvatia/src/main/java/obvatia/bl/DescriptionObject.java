package obvatia.bl;

import obvatia.bl.customer.Language;

import java.io.Serializable;

/**
 * a description of a business object in one language
 */
public class DescriptionObject implements Serializable {

	/** what saving does with it, as for other edited rows */
	private char dbFlag;
	private Language language;
	private String description;

	public DescriptionObject(char dbFlag, Language language, String description) {
		this.dbFlag = dbFlag;
		this.language = language;
		this.description = description;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public String getDescription() {
		return description;
	}
}
