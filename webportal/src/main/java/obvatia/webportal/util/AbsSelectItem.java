package obvatia.webportal.util;

import javax.faces.model.SelectItem;

/**
 * a choice that stands for a business object, known by its ID
 */
@SuppressWarnings("serial")
public class AbsSelectItem extends SelectItem {

	/**
	 * This is kept apart from the value the page submits; retrieveIdForAbsSelectItem maps a
	 * submitted value back to this ID.
	 */
	private final long persistentObjectId;

	public AbsSelectItem(long persistentObjectId, Object value, String label) {
		super(value, label);
		this.persistentObjectId = persistentObjectId;
	}

	public long getPersistentObjectId() {
		return persistentObjectId;
	}

	/** as a pick list shows and finds it */
	@Override
	public String toString() {
		return getLabel();
	}
}
