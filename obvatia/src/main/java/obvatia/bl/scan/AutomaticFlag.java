package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;

/**
 * a flag the system sets itself on a condition
 */
public class AutomaticFlag extends PersistentObject {

	/**
	 * Neither the flag nor transferable has a setter, so this class only reads them.
	 */
	private Flag flag;
	/** a wearer flagged so may move to another employment */
	private boolean transferable;

	public AutomaticFlag() {
	}

	public AutomaticFlag(long ID) {
		super(ID);
	}

	public Flag getFlag() {
		return flag;
	}

	public boolean isTransferable() {
		return transferable;
	}
}
