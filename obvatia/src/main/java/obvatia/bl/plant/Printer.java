package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * a printer of a plant, such as the one that prints residential items' labels
 */
public class Printer extends PersistentObject {

	/**
	 * Code and plant have no setters, so a printer is only read here.
	 */
	private String code;
	private Plant plant;

	public String getCode() {
		return code;
	}

	public Plant getPlant() {
		return plant;
	}
}
