package obvatia.webportal.model.garment;

import obvatia.bl.garment.WearerEmployment;

/**
 * a form that holds a wearer's employment and how it gets its garments, as the locker choices need
 */
public interface IWearerForm {

	WearerEmployment getCurrentWearer();

	/** 1 bank locker, 2 delivery point, 3 garment dispenser, 4 external locker */
	int getUsesType();

	/**
	 * Takes the same codes getUsesType returns, 1 to 4.
	 */
	void setUsesType(int usesType);
}
