/*
 * Holds a size's code and description, both settable, its product, and a list of descriptions per
 * language that DescriptionObject.inLanguage searches.
 */
package obvatia.bl.product;

import java.util.ArrayList;
import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/**
 * a size that products are made in
 */
public class SizeDefinition extends PersistentObject {

	private String code;
	private String description;
	private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();
	private Product product;

	public SizeDefinition() {
	}

	public SizeDefinition(long ID) {
		super(ID);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** the description in the language, or null */
	public DescriptionObject getDescription(Language language) {
		// Uses only allDescriptions, not the plain description field, so the two texts are kept
		// apart and need not agree.
		return DescriptionObject.inLanguage(allDescriptions, language);
	}

	public Product getProduct() {
		return product;
	}
}
