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
	private String description;
	/** the description in the user's language */
	private String strDescription;
	/** what moving a flagged wearer does: 0 and 3 forbid it */
	private int transfer;
	private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();
	/** what the flag is put on, such as 4 for residential clients and items */
	private int flagType;
	/** offered in the web applications */
	private boolean useInWebApplication;
	/** what saving does with it, as for other edited rows: I inserted */
	private char dbFlag;
	/** an automatic flag that a user may put too */
	private boolean autoNotSelectableFlag;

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
		// Any nonzero autoFlagType makes the flag automatic. For example, 3 is the repair pointer.
		return autoFlagType != 0;
	}

	public int getAutoFlagType() {
		return autoFlagType;
	}

	public Plant getPlant() {
		return plant;
	}

	public Flag() {
	}

	public Flag(long ID) {
		super(ID);
	}

	public String getDescription() {
		return description;
	}

	public String getStrDescription() {
		return strDescription;
	}

	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}

	public int getTransfer() {
		return transfer;
	}

	/** the first of its descriptions, or null */
	public DescriptionObject getFirstDescription() {
		return allDescriptions.isEmpty() ? null : allDescriptions.get(0);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** the flag's description, in that language only */
	public void setAllDescriptions(Language language, String description) {
		// Replaces the whole list rather than adding to it, so descriptions in any other language
		// are dropped.
		allDescriptions = new ArrayList<>();
		allDescriptions.add(new DescriptionObject('X', language, description));
	}

	public int getFlagType() {
		return flagType;
	}

	public boolean isUseInWebApplication() {
		return useInWebApplication;
	}

	public ArrayList<DescriptionObject> getAllDescriptions() {
		// Returns the flag's own list, so adding to it adds descriptions to the flag.
		return allDescriptions;
	}

	public void setAllDescriptions(ArrayList<DescriptionObject> allDescriptions) {
		// Keeps the list given, not a copy, so later changes to that list show here.
		this.allDescriptions = allDescriptions;
	}

	public void setFlagType(int flagType) {
		this.flagType = flagType;
	}

	public void setDbFlag(char dbFlag) {
		this.dbFlag = dbFlag;
	}

	public boolean isAutoNotSelectableFlag() {
		return autoNotSelectableFlag;
	}
}
