/*
 * Holds a business unit's code and its plant; only the plant can be changed after construction,
 * through setPlant.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * a business unit of a plant
 */
public class BusinessUnit extends PersistentObject {

	private String code;
	private Plant plant;

	public BusinessUnit() {
	}

	public BusinessUnit(long ID) {
		super(ID);
	}

	public String getCode() {
		return code;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}
}
