package obvatia.webportal.model;

import obvatia.bl.PersistentObject;
import obvatia.newprintingengine.ReportEngineNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.primefaces.model.DualListModel;

/**
 * the objects that a report screen lets the user pick from: not picked (source) and picked (target)
 */
@SuppressWarnings("serial")
public class PickListModel<T> implements Serializable {

	private List<T> allItems = new ArrayList<>();
	private DualListModel<T> dualListModel = new DualListModel<>();

	/** every object can be picked, none is yet */
	public void initialize(List<T> items) {
		allItems = new ArrayList<>(items);
		dualListModel = new DualListModel<>(new ArrayList<>(items), new ArrayList<>());
	}

	public List<T> getAllItems() {
		return allItems;
	}

	public DualListModel<T> getDualListModel() {
		return dualListModel;
	}

	public void setDualListModel(DualListModel<T> dualListModel) {
		this.dualListModel = dualListModel;
	}

	/**
	 * sets the report's parameters (the objects are business objects): the first true when nothing or everything is picked, else
	 * false and the second the picked objects' IDs, separated by commas
	 */
	public void fillReportParameters(ReportEngineNew report, String allParameter, String listParameter) {
		List<T> picked = dualListModel.getTarget();
		boolean all = picked.isEmpty() || dualListModel.getSource().isEmpty();
		report.setParameter(allParameter, String.valueOf(all));
		report.setParameter(listParameter, all ? "" : picked.stream().map(o -> String.valueOf(((PersistentObject) o).getID())).collect(Collectors.joining(",")));
	}

	/** nothing picked */
	public void resetSelection() {
		initialize(allItems);
	}

	/** sets the report's parameters for a choice the user was not offered: all */
	public static void fillDefaultReportParameters(ReportEngineNew report, String allParameter, String listParameter) {
		report.setParameter(allParameter, "true");
		report.setParameter(listParameter, "");
	}
}
