package obvatia.dto.product;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.Language;

/**
 * a product's conversion to another, as a customer has it
 */
public class DTOProductConversion implements Serializable {

	/** 1: the product is phased out */
	private int type;
	private String code;
	private String description;
	private Date startDate;
	private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();

	/**
	 * An unset type reads 0, the int default; only 1 has a stated meaning.
	 */
	public int getType() {
		return type;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * This changes only the single description, not the per-language ones in allDescriptions.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public Date getStartDate() {
		return startDate;
	}

	/** the description in the language, or null */
	public DescriptionObject getDescription(Language language) {
		return DescriptionObject.inLanguage(allDescriptions, language);
	}
}
