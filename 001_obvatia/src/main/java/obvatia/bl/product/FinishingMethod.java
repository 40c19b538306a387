package obvatia.bl.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;

import java.util.ArrayList;

/**
 * a way a product is finished (folded, on a hanger, ...), described in the languages
 */
public class FinishingMethod extends PersistentObject {

	private String code;
	private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();

	public FinishingMethod(long ID) {
		super(ID);
	}

	public String getCode() {
		return code;
	}

	/** the first of its descriptions, or null */
	public DescriptionObject getFirstDescription() {
		return allDescriptions.isEmpty() ? null : allDescriptions.get(0);
	}

	@Override
	public String toString() {
		return code;
	}
}
