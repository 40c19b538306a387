/*
 * Holds a view's search for work orders, the orders found and six flags for order states that the
 * page binds. initSearchModel only creates an empty SearchModel. Other code sets the orders list
 * and reads the flags when it builds a search. The export file name and title are fixed.
 */
package obvatia.webportal.model.garment;

import obvatia.bl.garment.WorkOrder;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.model.SearchModel;

import java.util.ArrayList;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * the search for the customer's work orders (by field, and by the states ticked: none, all), and the orders found
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class GarmentOrderForm extends GenericForm<WorkOrder> {

	/**
	 * Null until initSearchModel runs; getSearchModel returns null before that.
	 */
	private SearchModel searchModel;
	/**
	 * Starts empty, so a page can show the result table before any search; the setter replaces the
	 * list reference.
	 */
	private ArrayList<WorkOrder> workOrders = new ArrayList<>();
	/**
	 * These six flags all start false. How they combine into a search is decided by the code that
	 * reads them, not here.
	 */
	private boolean waitingForApproval;
	private boolean newWorkOrder;
	private boolean onlyInProgress;
	private boolean completed;
	private boolean canceled;
	private boolean waitingForCustomerApproval;

	@Override
	public void initSearchModel() {
		searchModel = new SearchModel();
	}

	@Override
	public String getExportFilename() {
		return "workorders";
	}

	@Override
	public String getExportTitle() {
		return "Garment orders";
	}

	public SearchModel getSearchModel() {
		return searchModel;
	}

	public ArrayList<WorkOrder> getWorkOrders() {
		return workOrders;
	}

	public void setWorkOrders(ArrayList<WorkOrder> workOrders) {
		this.workOrders = workOrders;
	}

	public boolean isWaitingForApproval() {
		return waitingForApproval;
	}

	public void setWaitingForApproval(boolean waitingForApproval) {
		this.waitingForApproval = waitingForApproval;
	}

	public boolean isNewWorkOrder() {
		return newWorkOrder;
	}

	public void setNewWorkOrder(boolean newWorkOrder) {
		this.newWorkOrder = newWorkOrder;
	}

	public boolean isOnlyInProgress() {
		return onlyInProgress;
	}

	public void setOnlyInProgress(boolean onlyInProgress) {
		this.onlyInProgress = onlyInProgress;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	public boolean isWaitingForCustomerApproval() {
		return waitingForCustomerApproval;
	}

	public void setWaitingForCustomerApproval(boolean waitingForCustomerApproval) {
		this.waitingForCustomerApproval = waitingForCustomerApproval;
	}
}
