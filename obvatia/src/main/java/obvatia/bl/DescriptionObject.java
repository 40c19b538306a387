package obvatia.bl;

import obvatia.bl.customer.Language;

import java.io.Serializable;
import java.util.List;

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

	/** the description in the language, among a business object's descriptions, or null */
	public static DescriptionObject inLanguage(List<DescriptionObject> descriptions, Language language) {
		// The first match wins, so a repeated language keeps the earlier description. Descriptions
		// without a language are skipped. A null list throws. A null language throws only once
		// some description has a language.
		return descriptions.stream().filter(d -> d.language != null && d.language.getID() == language.getID()).findFirst().orElse(null);
	}

	@Override
	public String toString() {
		// May be null, since the constructor accepts any description.
		return description;
	}
}
