/*
 * Holds the choices for a wearer prices report in one view: a period in ISO week-based years and
 * weeks, a customer selection mode, and five pick lists. initialize runs at page bean
 * initialization. It sets the period from week 1 to the current week of the current week-based
 * year. It then fills the pick lists from session attributes and from application server calls for
 * the session's customer. After that the page only reads and writes the fields through the getters
 * and setters.
 */
package obvatia.webportal.model.garment;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.CalledAtPageBeanInitialization;
import obvatia.webportal.model.AbstractBean;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.util.WEBUtilities;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpSession;

/**
 * the choices of the wearer prices report: the weeks from and to, and the customers (1: the
 * selected one, with its cost centers, departments, delivery and distribution points) or others
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class RptWearerPricesForm extends AbstractBean {

	private int periodFromYear;
	private int periodFromWeek;
	private int periodToYear;
	private int periodToWeek;
	/**
	 * Starts at 1, the mode in which the report covers the selected customer.
	 */
	private int customerSelection = 1;
	/**
	 * All five pick list models are created empty with the bean, so pages can use them before
	 * initialize fills them, or after it fails.
	 */
	private PickListModel<Customer> customerPickListModel = new PickListModel<>();
	private PickListModel<CostCenter> costCenterPickListModel = new PickListModel<>();
	private PickListModel<Department> departmentPickListModel = new PickListModel<>();
	private PickListModel<DeliveryPoint> deliveryPointPickListModel = new PickListModel<>();
	private PickListModel<DistributionPoint> distributionPointPickListModel = new PickListModel<>();

	/** this year's weeks up to the current one; what the customer and the web user's customers have to pick from */
	@SuppressWarnings("unchecked")
	@CalledAtPageBeanInitialization
	private void initialize() {
		LocalDate today = LocalDate.now();
		// Both years use the ISO week-based year, not the calendar year, so they match the week
		// number from the same ISO fields. The first days of January can still belong to the
		// previous week-based year.
		periodFromYear = periodToYear = today.get(IsoFields.WEEK_BASED_YEAR);
		// The period always starts at week 1, so by default it covers the week-based year up to
		// today.
		periodFromWeek = 1;
		periodToWeek = today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		// Read outside the try, so a missing customer attribute throws a NullPointerException that
		// this method does not catch.
		long customerID = ((Customer) session.getAttribute("customer")).getID();
		try {
			// The casts are unchecked: they assume the session holds lists of these element types.
			// A mismatch surfaces only when elements are read.
			customerPickListModel.initialize((ArrayList<Customer>) session.getAttribute("customers"));
			departmentPickListModel.initialize((ArrayList<Department>) session.getAttribute("departments"));
			// The last three lists come from the application server for this customer, in this
			// order. If one call throws, the later ones are skipped and their models stay empty.
			costCenterPickListModel.initialize(ProxyAppServer.getInstance().getCustomerMgr().getAllCostCentersPerCustomer(customerID));
			deliveryPointPickListModel.initialize(ProxyAppServer.getInstance().getCustomerMgr().getAllDeliveryPointsPerCustomer(customerID, "Y", false));
			distributionPointPickListModel.initialize(ProxyAppServer.getInstance().getCustomerMgr().getAllDistributionPointsForCustomer(customerID));
		} catch (Exception ex) {
			// Errors are reported through handleException, and the period values set above remain
			// in place.
			WEBUtilities.handleException("Wearer prices report", ex, FacesContext.getCurrentInstance());
		}
	}

	public int getPeriodFromYear() {
		return periodFromYear;
	}

	public void setPeriodFromYear(int periodFromYear) {
		this.periodFromYear = periodFromYear;
	}

	public int getPeriodFromWeek() {
		return periodFromWeek;
	}

	public void setPeriodFromWeek(int periodFromWeek) {
		this.periodFromWeek = periodFromWeek;
	}

	public int getPeriodToYear() {
		return periodToYear;
	}

	public void setPeriodToYear(int periodToYear) {
		this.periodToYear = periodToYear;
	}

	public int getPeriodToWeek() {
		return periodToWeek;
	}

	public void setPeriodToWeek(int periodToWeek) {
		this.periodToWeek = periodToWeek;
	}

	public int getCustomerSelection() {
		return customerSelection;
	}

	public void setCustomerSelection(int customerSelection) {
		this.customerSelection = customerSelection;
	}

	public PickListModel<Customer> getCustomerPickListModel() {
		return customerPickListModel;
	}

	public PickListModel<CostCenter> getCostCenterPickListModel() {
		return costCenterPickListModel;
	}

	public PickListModel<Department> getDepartmentPickListModel() {
		return departmentPickListModel;
	}

	public PickListModel<DeliveryPoint> getDeliveryPointPickListModel() {
		return deliveryPointPickListModel;
	}

	public PickListModel<DistributionPoint> getDistributionPointPickListModel() {
		return distributionPointPickListModel;
	}
}
