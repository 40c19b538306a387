/*
 * Holds a web order opened on a page, its delivery date and the departments the application server
 * lists for it, with each department's status turned into translated text. loadOrder runs at page
 * bean initialization. It takes the order and the dialog type from flash attributes set by the
 * page that navigated here, copies the delivery date and loads the departments for the session's
 * customer. The other fields hold the selected department and the popup flag and error type for
 * the page's question. initSearchModel does nothing.
 */
package obvatia.webportal.model.linen;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.bl.product.WebOrder;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.CalledAtPageBeanInitialization;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;
import java.util.Date;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;

/**
 * a web order being entered (dialog type 0), changed (1) or looked at (2): its delivery date and
 * the departments it is for, with the question the screen asks
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class OrderByDateAndDepartmentForm extends GenericForm<DepartmentStockForWeb> {

	private WebOrder currentWebOrder;
	private Date deliveryDate;
	/**
	 * Defaults to 2, so without a "dlgType" flash attribute the order can only be looked at.
	 */
	private int dialogType = 2;
	/**
	 * Starts empty and stays empty when there is no order or the load fails.
	 */
	private ArrayList<DepartmentStockForWeb> departments = new ArrayList<>();
	private DepartmentStockForWeb currentDepartment;
	private boolean showMessagePopup;
	/**
	 * Stays -1 until other code sets one of the error types.
	 */
	private int errorType = -1;

	@Override
	public void initSearchModel() {
	}

	/** the order that the page was opened for, and its departments */
	@CalledAtPageBeanInitialization
	private void loadOrder() {
		currentWebOrder = Faces.getFlashAttribute("orderentry.order");
		// With no order in the flash scope, everything keeps its defaults: no date, no departments
		// and dialog type 2.
		if (currentWebOrder == null) return;
		Integer type = Faces.getFlashAttribute("dlgType");
		// The null check is needed because unboxing a null Integer into the int field would throw.
		if (type != null) dialogType = type;
		// setDeliveryDate later replaces only this field, not the order's own delivery date.
		deliveryDate = currentWebOrder.getDeliveryDate();
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		try {
			departments = ProxyAppServer.getInstance().getStockCountingMgr()
					.getWebOrderDepartments(((Customer) session.getAttribute("customer")).getID(), currentWebOrder.getID());
			// Runs only after a successful load. Each status becomes a message key; for example,
			// status 3 looks up "orderbydate.department.status.3".
			departments.forEach(d -> d.setStatusDescription(Utils.translate("orderbydate.department.status." + d.getStatus())));
		} catch (Exception ex) {
			// A missing customer or a server error is reported here, and the order and date set
			// above stay in place.
			WEBUtilities.handleException("Order by date", ex, FacesContext.getCurrentInstance());
		}
	}

	@Override
	public String getExportFilename() {
		return "weborderdepartments";
	}

	@Override
	public String getExportTitle() {
		return "Order by date";
	}

	public WebOrder getCurrentWebOrder() {
		return currentWebOrder;
	}

	public void setCurrentWebOrder(WebOrder currentWebOrder) {
		this.currentWebOrder = currentWebOrder;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public int getDialogType() {
		return dialogType;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}

	public ArrayList<DepartmentStockForWeb> getDepartments() {
		return departments;
	}

	public DepartmentStockForWeb getCurrentDepartment() {
		return currentDepartment;
	}

	public void setCurrentDepartment(DepartmentStockForWeb currentDepartment) {
		this.currentDepartment = currentDepartment;
	}

	public boolean isShowMessagePopup() {
		return showMessagePopup;
	}

	public void setShowMessagePopup(boolean showMessagePopup) {
		this.showMessagePopup = showMessagePopup;
	}

	/** -1 none, 1 a late order is refused, 2 a late order is asked about, 3 an order for the date exists */
	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}
}
