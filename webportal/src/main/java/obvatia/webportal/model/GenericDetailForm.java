package obvatia.webportal.model;

import obvatia.bl.PersistentObject;

/**
 * the form of the objects that belong to a parent, one of them being added or changed
 */
@SuppressWarnings("serial")
public abstract class GenericDetailForm<T extends PersistentObject> extends GenericForm<T> {

	/** the selected object is being added, not changed */
	private boolean addMode;

	/**
	 * false until a caller sets it; this class never changes it
	 */
	public boolean isAddMode() {
		return addMode;
	}

	public void setAddMode(boolean addMode) {
		this.addMode = addMode;
	}
}
