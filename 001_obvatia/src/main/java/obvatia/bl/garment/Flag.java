package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * a flag that can be put on a garment; an automatic flag has a type, such as 3 for the repair pointer
 */
public class Flag extends PersistentObject {

	private String code;
	/** 0 for a flag that is set by hand */
	private int autoFlagType;
	private Plant plant;

	public String getCode() {
		return code;
	}

	public int getAutoFlagType() {
		return autoFlagType;
	}

	public Plant getPlant() {
		return plant;
	}
}
