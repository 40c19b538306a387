package obvatia.bl.product;

import java.util.ArrayList;
import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/**
 * a change made on a product for a wearer, in one of its modification groups
 */
public class Modification extends PersistentObject {

	private Product product;
	private String code;
	/** the sequence number of its modification group */
	private short sequenceNumber;
	/** the description in the user's language */
	private String strDescription;
	private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();

	public Modification() {
	}

	public Modification(long ID) {
		super(ID);
	}

	public Product getProduct() {
		return product;
	}

	public String getCode() {
		return code;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public String getStrDescription() {
		return strDescription;
	}

	/**
	 * Kept apart from allDescriptions: setting it leaves the per-language descriptions unchanged.
	 */
	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}

	/** the description in the language, or null */
	public DescriptionObject getDescription(Language language) {
		return DescriptionObject.inLanguage(allDescriptions, language);
	}
}
