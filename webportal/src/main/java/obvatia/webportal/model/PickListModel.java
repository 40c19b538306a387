package obvatia.webportal.model;

import obvatia.bl.PersistentObject;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.webportal.util.AbsSelectItem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.primefaces.model.DualListModel;

/**
 * the objects that a screen lets the user pick from, as choices: not picked (source) and picked (target)
 */
@SuppressWarnings("serial")
public class PickListModel<T> implements Serializable {

	/**
	 * every object, in the order initialize received them; the pick list's two halves are built
	 * from copies of this list
	 */
	private List<AbsSelectItem> allItems = new ArrayList<>();
	private DualListModel<AbsSelectItem> dualListModel = new DualListModel<>();
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	/** every object can be picked, none is yet */
	public void initialize(List<T> items) {
		// elements that already are AbsSelectItem are kept as they are; any other element must be
		// a PersistentObject, or the cast throws ClassCastException; a null list throws
		// NullPointerException
		allItems = items.stream().map(item -> item instanceof AbsSelectItem ? (AbsSelectItem) item : buildSelectItemFromPo((PersistentObject) item, null, null, 0L))
				.collect(Collectors.toList());
		resetSelection();
	}

	/**
	 * the choice of a business object
	 *
	 * @param value null: the object's ID
	 * @param label null: the object as it shows (toString)
	 * @param languageID the language the object is described in, 0 for its own
	 */
	public static AbsSelectItem buildSelectItemFromPo(PersistentObject object, String value, String label, long languageID) {
		// the object's ID is always the persistent ID, and it is also the value when none is given
		return new AbsSelectItem(object.getID(), value != null ? value : object.getID(), label != null ? label : object.toString());
	}

	/** nothing picked */
	public void resetSelection() {
		// fresh lists, so moving choices between source and target never changes allItems
		dualListModel = new DualListModel<>(new ArrayList<>(allItems), new ArrayList<>());
	}

	public List<AbsSelectItem> getAllItems() {
		return allItems;
	}

	public DualListModel<AbsSelectItem> getDualListModel() {
		return dualListModel;
	}

	/** the picks changed: listeners hear valueChanged */
	public void setDualListModel(DualListModel<AbsSelectItem> dualListModel) {
		DualListModel<AbsSelectItem> old = this.dualListModel;
		this.dualListModel = dualListModel;
		// PropertyChangeSupport sends nothing when the old and new models are equal and not null
		listeners.firePropertyChange("valueChanged", old, dualListModel);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	/** true when every object is picked */
	public boolean isAllItemsSelected() {
		// also true when there were no objects to pick
		return dualListModel.getSource().isEmpty();
	}

	/** the IDs of the objects picked */
	public List<Long> getSelectedPOIds() {
		return dualListModel.getTarget().stream().map(AbsSelectItem::getPersistentObjectId).collect(Collectors.toList());
	}

	/**
	 * sets the report's parameters: the first true when nothing or everything is picked, else
	 * false and the second the picked objects' IDs, separated by commas
	 */
	public void fillReportParameters(ReportEngineNew report, String allParameter, String listParameter) {
		// picking nothing counts as picking everything, so the report is never given an empty
		// list; e.g. 3 of 5 picked with IDs 4, 9 and 12 gives "false" and "4,9,12"
		boolean all = dualListModel.getTarget().isEmpty() || dualListModel.getSource().isEmpty();
		report.setParameter(allParameter, String.valueOf(all));
		report.setParameter(listParameter, all ? "" : getSelectedPOIds().stream().map(String::valueOf).collect(Collectors.joining(",")));
	}

	/** sets the report's parameters for a choice the user was not offered: all */
	public static void fillDefaultReportParameters(ReportEngineNew report, String allParameter, String listParameter) {
		// the same values fillReportParameters sets when nothing or everything is picked
		report.setParameter(allParameter, "true");
		report.setParameter(listParameter, "");
	}
}
