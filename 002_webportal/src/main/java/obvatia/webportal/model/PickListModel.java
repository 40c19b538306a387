package obvatia.webportal.model;

import obvatia.bl.PersistentObject;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.webportal.util.AbsSelectItem;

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

	private List<AbsSelectItem> allItems = new ArrayList<>();
	private DualListModel<AbsSelectItem> dualListModel = new DualListModel<>();

	/** every object can be picked, none is yet */
	public void initialize(List<T> items) {
		allItems = items.stream().map(this::buildSelectItemFromPo).collect(Collectors.toList());
		dualListModel = new DualListModel<>(new ArrayList<>(allItems), new ArrayList<>());
	}

	/** the choice of a business object: its ID and how it shows; a choice stays itself */
	public AbsSelectItem buildSelectItemFromPo(T item) {
		if (item instanceof AbsSelectItem) return (AbsSelectItem) item;
		long id = ((PersistentObject) item).getID();
		return new AbsSelectItem(id, id, item.toString());
	}

	/** nothing picked */
	public void resetSelection() {
		dualListModel = new DualListModel<>(new ArrayList<>(allItems), new ArrayList<>());
	}

	public List<AbsSelectItem> getAllItems() {
		return allItems;
	}

	public DualListModel<AbsSelectItem> getDualListModel() {
		return dualListModel;
	}

	public void setDualListModel(DualListModel<AbsSelectItem> dualListModel) {
		this.dualListModel = dualListModel;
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
		boolean all = dualListModel.getTarget().isEmpty() || dualListModel.getSource().isEmpty();
		report.setParameter(allParameter, String.valueOf(all));
		report.setParameter(listParameter, all ? "" : getSelectedPOIds().stream().map(String::valueOf).collect(Collectors.joining(",")));
	}

	/** sets the report's parameters for a choice the user was not offered: all */
	public static void fillDefaultReportParameters(ReportEngineNew report, String allParameter, String listParameter) {
		report.setParameter(allParameter, "true");
		report.setParameter(listParameter, "");
	}
}
