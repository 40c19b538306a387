package obvatia.bl;

import java.io.Serializable;

/**
 * a business object stored by the ABSSolute server, known by its ID
 */
public abstract class PersistentObject implements Serializable {

	/**
	 * Zero until set when the object comes from the no-argument constructor.
	 */
	private long ID;

	protected PersistentObject() {
	}

	protected PersistentObject(long ID) {
		this.ID = ID;
	}

	public long getID() {
		return ID;
	}

	public void setID(long ID) {
		this.ID = ID;
	}
}
