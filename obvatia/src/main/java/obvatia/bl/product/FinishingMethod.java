package obvatia.bl.product;

import java.util.ArrayList;
import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/**
 * a way garments are finished after washing (folded, on a hanger, ...)
 */
public class FinishingMethod extends PersistentObject {

	private String code;
	private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();

	public FinishingMethod() {
	}

	public FinishingMethod(long ID) {
		super(ID);
	}

	public String getCode() {
		return code;
	}

	/** the description in the language, or null */
	public DescriptionObject getDescription(Language language) {
		return DescriptionObject.inLanguage(allDescriptions, language);
	}

	/** the first of its descriptions, or null */
	public DescriptionObject getFirstDescription() {
		// Which description comes first depends on the order the list was filled, not on a
		// language.
		return allDescriptions.isEmpty() ? null : allDescriptions.get(0);
	}

	@Override
	public String toString() {
		// Shows the code, not a description, so lists of methods read as codes.
		return code;
	}
}
