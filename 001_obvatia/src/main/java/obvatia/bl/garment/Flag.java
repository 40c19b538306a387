package obvatia.bl.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;

import java.util.ArrayList;

/**
 * a flag that can be put on a garment; an automatic flag has a type, such as 3 for the repair pointer
 */
public class Flag extends PersistentObject {

	private String code;
	/** 0 for a flag that is set by hand */
	private int autoFlagType;
	private Plant plant;
	private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/** the description in the language, or null */
	public DescriptionObject getDescription(Language language) {
		return DescriptionObject.inLanguage(allDescriptions, language);
	}

	/** a flag the system sets itself */
	public boolean isAutoFlag() {
		return autoFlagType != 0;
	}

	public int getAutoFlagType() {
		return autoFlagType;
	}

	public Plant getPlant() {
		return plant;
	}
}
