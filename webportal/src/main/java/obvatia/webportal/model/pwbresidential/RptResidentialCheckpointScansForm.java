/*
 * holds the choices of the residential checkpoint-scans report: a date range, pick lists of
 * departments, products and clients, whether to show scan details, and whether submit is disabled.
 * Nothing here fills the pick lists or checks the dates. That is left to whatever uses the bean,
 * since the class has only getters and setters.
 */
package obvatia.webportal.model.pwbresidential;

import obvatia.bl.customer.Department;
import obvatia.bl.product.Product;
import obvatia.bl.pwb.Client;
import obvatia.webportal.model.PickListModel;

import java.io.Serializable;
import java.util.Date;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * the choices of the residential checkpoint-scans report: the dates, the departments, products and clients, with or without
 * the scans' details
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class RptResidentialCheckpointScansForm implements Serializable {

	/**
	 * null until set, unlike the cost specification form, which starts its dates at the current
	 * time.
	 */
	private Date minDate;
	private Date maxDate;
	/**
	 * created empty with the bean and never initialized in this class; with no setter, callers
	 * fill these same instances.
	 */
	private PickListModel<Department> departmentPickListModel = new PickListModel<>();
	private PickListModel<Product> productPickListModel = new PickListModel<>();
	private PickListModel<Client> clientPickListModel = new PickListModel<>();
	private boolean showScanDetails;
	/**
	 * false by default, so submit starts enabled.
	 */
	private boolean submitBtnDisabled;

	public Date getMinDate() {
		return minDate;
	}

	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}

	public Date getMaxDate() {
		return maxDate;
	}

	public void setMaxDate(Date maxDate) {
		this.maxDate = maxDate;
	}

	public PickListModel<Department> getDepartmentPickListModel() {
		return departmentPickListModel;
	}

	public PickListModel<Product> getProductPickListModel() {
		return productPickListModel;
	}

	public PickListModel<Client> getClientPickListModel() {
		return clientPickListModel;
	}

	public boolean isShowScanDetails() {
		return showScanDetails;
	}

	public void setShowScanDetails(boolean showScanDetails) {
		this.showScanDetails = showScanDetails;
	}

	public boolean isSubmitBtnDisabled() {
		return submitBtnDisabled;
	}

	public void setSubmitBtnDisabled(boolean submitBtnDisabled) {
		this.submitBtnDisabled = submitBtnDisabled;
	}
}
