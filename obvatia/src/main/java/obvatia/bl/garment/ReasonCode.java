/*
 * Holds why a work order was made, as a list with a description per language plus one plain
 * description. A lookup by language searches the list through DescriptionObject.inLanguage.
 */
package obvatia.bl.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

import java.util.ArrayList;

/**
 * why a work order was made, described in each language
 */
public class ReasonCode extends PersistentObject {

	private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();
	private String description;

	/** the description in the language, or null */
	public DescriptionObject getDescription(Language language) {
		return DescriptionObject.inLanguage(allDescriptions, language);
	}

	public ArrayList<DescriptionObject> getAllDescriptions() {
		return allDescriptions;
	}

	public void setAllDescriptions(ArrayList<DescriptionObject> allDescriptions) {
		this.allDescriptions = allDescriptions;
	}

	/**
	 * Appends as given, without checking for a description already in the same language.
	 */
	public void addDescription(DescriptionObject description) {
		allDescriptions.add(description);
	}

	public String getDescription() {
		return description;
	}
}
