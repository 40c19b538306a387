package obvatia.bl.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;

import java.util.ArrayList;

/**
 * a washing process that an item may need, described in the languages
 */
public class WashingProcess extends PersistentObject {

	private String code;
	private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();

	/**
	 * The only constructor takes an ID, so a process is never made without one.
	 */
	public WashingProcess(long ID) {
		super(ID);
	}

	public String getCode() {
		return code;
	}

	/** the first of its descriptions, or null */
	public DescriptionObject getFirstDescription() {
		return allDescriptions.isEmpty() ? null : allDescriptions.get(0);
	}

	/** the text of its first description, or null */
	public String getStrDescription() {
		DescriptionObject description = getFirstDescription();
		// Null when there are no descriptions; otherwise whatever text the first one holds.
		return description == null ? null : description.getDescription();
	}
}
