package obvatia.bl.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;

import java.util.ArrayList;

/**
 * a colour of garments, described in the languages
 */
public class Color extends PersistentObject {

	private String code;
	private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();

	/**
	 * The only constructor takes an ID, so a colour is never made without one.
	 */
	public Color(long ID) {
		super(ID);
	}

	public String getCode() {
		return code;
	}

	/** the first of its descriptions, or null */
	public DescriptionObject getFirstDescription() {
		// The list starts empty, so the null comes from an empty list, not a missing one.
		return allDescriptions.isEmpty() ? null : allDescriptions.get(0);
	}
}
