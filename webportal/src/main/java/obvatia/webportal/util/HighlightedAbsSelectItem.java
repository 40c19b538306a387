package obvatia.webportal.util;

/**
 * a choice shown in a style of its own, as a size in the standard length
 */
@SuppressWarnings("serial")
public class HighlightedAbsSelectItem extends AbsSelectItem {

	/**
	 * This is the page's style class for the choice; otherwise it acts as an AbsSelectItem.
	 */
	private final String styleClass;

	public HighlightedAbsSelectItem(String styleClass, long persistentObjectId, Object value, String label) {
		super(persistentObjectId, value, label);
		this.styleClass = styleClass;
	}

	public String getStyleClass() {
		return styleClass;
	}
}
