package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * how a business unit makes the ID codes of a package type (5: residential items)
 */
public class UniqueIdConfiguration extends PersistentObject {

	/**
	 * 5 stands for residential items. This class maps no other values.
	 */
	private int packageType;
	private BusinessUnit businessUnit;
	private boolean generateIDCodes;
	/**
	 * Code, flag and prefix have no setters here.
	 */
	private String prefix;

	public int getPackageType() {
		return packageType;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public boolean isGenerateIDCodes() {
		return generateIDCodes;
	}

	public String getPrefix() {
		return prefix;
	}
}
