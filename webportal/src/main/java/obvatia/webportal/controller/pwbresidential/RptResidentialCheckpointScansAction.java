/*
 * A view-scoped JSF controller that drives the residential checkpoint scan report page and prints
 * the report. On construction it reads the web user, customer and allDepartments flag from the
 * HTTP session, sets both dates to now, and fills the department, product and client pick lists.
 * Clients depend on the department selection, so the controller listens to the department list and
 * reloads clients whenever it reports "valueChanged". Date edits revalidate the form and enable or
 * disable the submit button. submitReport checks for empty dates and passes every filter to the
 * static printCheckPointScanReport, which turns them into report parameters and prints.
 */
package obvatia.webportal.controller.pwbresidential;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.product.Product;
import obvatia.bl.pwb.Client;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.controller.IReportController;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.model.pwbresidential.RptResidentialCheckpointScansForm;
import obvatia.webportal.util.ReportUtils;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;

@Named
@ViewScoped
@AbsMainPage(value = "/pages/pwbresidential/reportResidCheckPointScan")
public class RptResidentialCheckpointScansAction extends AbstractMenuItemController implements PropertyChangeListener, IReportController{
	/**
	 * Injected form that holds all filter state (dates, pick lists, scan detail flag, submit
	 * button state) shared by every method here.
	 */
	@Inject
	private RptResidentialCheckpointScansForm form;

	@PostConstruct
	public void initFilters()
	{
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();

		FacesContext facesContext = FacesContext.getCurrentInstance();
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		Customer customer = (Customer)session.getAttribute("customer");
		// Unboxing needs the session attribute to be present; a missing value throws
		// NullPointerException here, outside the try block below.
		boolean allDepartments = (Boolean)session.getAttribute("allDepartments");
		
		try {
			// Both dates start at the current moment, so the initial range is a single day and
			// passes validateForm.
			form.setMinDate(new Date(System.currentTimeMillis()));
			form.setMaxDate(new Date(System.currentTimeMillis()));
			
			// Departments must load first because initClients reads the department selection when
			// it asks for clients.
			initDepartments(customer.getID(), webUser.getID(), allDepartments, facesContext);
			initProducts(customer.getID(), webUser.getLanguage().getID());
			initClients();
			

		} catch (Exception e) {
			WEBUtilities.handleException("Report Residential Check Point Scan filter init", e, facesContext);
		}
	}
	private void initClients() throws ServerArchipelException {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
		Customer customer = (Customer)session.getAttribute("customer");
		// Only clients of the currently selected department IDs are fetched; a null result becomes
		// an empty list so initialize always gets a list.
		ArrayList<Client> clients = ProxyAppServer.getInstance().getPWBMgr().getAllClientsForWebReporting(customer.getID(), form.getDepartmentPickListModel().getSelectedPOIds()); 
		if (clients == null)
			clients = new ArrayList<Client>();
		form.getClientPickListModel().initialize(clients);
	}
	/**
	 * A failed department lookup is reported and replaced by an empty list instead of throwing, so
	 * products and clients still load in initFilters.
	 */
	private void initDepartments(long customerId, long webUserId, boolean allDepartments, FacesContext facesContext) throws ServerArchipelException {
		// -1 requests the departments of all web users
		long webUserIdToPass = allDepartments ? -1L : webUserId;

		ArrayList<Department>  departments;
		try {
			departments = ProxyAppServer.getInstance().getCustomerMgr().getAllDepartmentsForPwbWeb(customerId, webUserIdToPass);
		} catch (Exception e) {
			departments = new ArrayList<Department>();
			WEBUtilities.handleException("Report Residential Check Point Scan init departments", e, facesContext);
		}

		form.getDepartmentPickListModel().initialize(departments);

		form.getDepartmentPickListModel().resetSelection();

		// Registers this controller so that propertyChange can reload the client list when the
		// department selection changes.
		form.getDepartmentPickListModel().addPropertyChangeListener(this);
	}
	public void initProducts(long customerId, long webUserLanguageId) throws ServerArchipelException {

		ArrayList<Product>  prods = ProxyAppServer.getInstance().getProductMgr().getAllResidentialProductsForPwbWeb(customerId, webUserLanguageId);
		if (prods == null)
			prods = new ArrayList<Product>();
		form.getProductPickListModel().initialize(prods);
	}
	
	@Override
	public void submitReport()
	{
		FacesContext facesContext = FacesContext.getCurrentInstance();
		
		try {
			// Only empty dates are rejected here; a start after the end is caught by validateForm,
			// which disables the submit button instead.
			if (form.getMinDate() == null) {
				FacesMessage facesMessage = Utils.getMessageFromResourceFile("error.startDateEmpty");
				facesMessage.setSeverity(FacesMessage.SEVERITY_ERROR);
				facesContext.addMessage(null, facesMessage);				
				return;
			}

			if (form.getMaxDate() == null) {
				FacesMessage facesMessage = Utils.getMessageFromResourceFile("error.endDateEmpty");
				facesMessage.setSeverity(FacesMessage.SEVERITY_ERROR);
				facesContext.addMessage(null, facesMessage);				
				return;
			}

			// The dates become java.sql.Date so that toString later yields the yyyy-mm-dd form
			// used for the date parameters.
			printCheckPointScanReport(new java.sql.Date(form.getMinDate().getTime()), new java.sql.Date(form.getMaxDate().getTime()),
					form.getDepartmentPickListModel(), form.getProductPickListModel(), form.getClientPickListModel(), form.isShowScanDetails());
			
		} catch (Exception t) {
			WEBUtilities.handleException("View report Report Residential Check Point Scan", t, facesContext);
		}
	}
	public void dateChanged() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		validateForm(facesContext);
	}

	/**
	 * Checks every rule rather than stopping at the first failure. For example, with both dates
	 * empty it adds two messages and returns false. With both set, a positive result from
	 * compareSQLDates for start against end adds the third message. The result also sets the
	 * submit button's disabled state.
	 */
	private boolean validateForm(FacesContext facesContext)
	{
		boolean ok = true; 
		if(form.getMinDate() == null){
			facesContext.addMessage("errMessage"
			, new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.startDateEmpty"), null));
			ok = false;
		}

		if(form.getMaxDate() == null){
			facesContext.addMessage("errMessage"
					, new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.endDateEmpty"), null));
			ok = false;
		}

		if(form.getMinDate() != null && form.getMaxDate() != null){
			java.sql.Date d1 = new java.sql.Date(form.getMinDate().getTime());
			java.sql.Date d2 = new java.sql.Date(form.getMaxDate().getTime());

			if (ABSUtil.compareSQLDates(d1, d2)>0){
				facesContext.addMessage("errMessage"
						, new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.endDateSmallerThanStartDate"), null));
				ok = false;
			}
		}
	
		form.setSubmitBtnDisabled(!ok);			
		return ok;
	}

	/**
	 * Static and reads the user, customer and flag from the session itself, so it needs an active
	 * Faces request. A null pick list model falls back to the default parameters for that filter.
	 */
	public static final void printCheckPointScanReport(java.sql.Date fromDeliveryDate, java.sql.Date toDeliveryDate,
			PickListModel<Department> departmentPickListModel,  PickListModel<Product> productPickListModel, PickListModel<Client> clientPickListModel,
			boolean showScanDetails)
	throws Exception
	{
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		Customer customer = (Customer)session.getAttribute("customer");
		boolean allDepartments = (Boolean)session.getAttribute("allDepartments");

		ReportEngineNew ren = new ReportEngineNew("WebResidentialCheckpointScans.rpt");
		ren.setParameter("{?PARAM_LANGUAGECODE}", webUser.getLanguage().getCode());
		ren.setParameter("{?PARAM_WEBUSERID}", Long.toString(webUser.getID()));
		// The HTTP session ID is sent to the report along with the user, the department scope and
		// the customer.
		ren.setParameter("{?PARAM_WEBSESSION_ID}", session.getId());
		ren.setParameter("{?PARAM_WEBUSER_ALLDEPARTMENTS}", Boolean.toString(allDepartments));
		ren.setParameter("{?PARAM_CUSTOMER_ID}", Long.toString(customer.getID()));

		if (departmentPickListModel != null)
			departmentPickListModel.fillReportParameters(ren, "{?PARAM_DEPARTMENT_ALL}", "{?PARAM_DEPARTMENT_LIST}");
		else
			PickListModel.fillDefaultReportParameters(ren, "{?PARAM_DEPARTMENT_ALL}", "{?PARAM_DEPARTMENT_LIST}");
		if (productPickListModel != null)
			productPickListModel.fillReportParameters(ren, "{?PARAM_PRODUCT_ALL}", "{?PARAM_PRODUCT_LIST}");
		else
			PickListModel.fillDefaultReportParameters(ren, "{?PARAM_PRODUCT_ALL}", "{?PARAM_PRODUCT_LIST}");
		if (clientPickListModel != null)
			clientPickListModel.fillReportParameters(ren, "{?PARAM_CLIENT_ALL}", "{?PARAM_CLIENT_LIST}");
		else
			PickListModel.fillDefaultReportParameters(ren, "{?PARAM_CLIENT_ALL}", "{?PARAM_CLIENT_LIST}");
		
		ren.setParameter("{?PARAM_FROM_DATE}", fromDeliveryDate.toString());
		ren.setParameter("{?PARAM_TO_DATE}", toDeliveryDate.toString());
		ren.setParameter("{?PARAM_SHOWSCANDETAILS}", Boolean.toString(showScanDetails));

		// Parameters are logged for debugging before the report is printed.
		WEBUtilities.debugReportPrinting(ren);
		ReportUtils.printReport(ren);

	}

	public RptResidentialCheckpointScansForm getForm() {
		return form;
	}

	public void setForm(RptResidentialCheckpointScansForm form) {
		this.form = form;
	}
	
	/**
	 * Ignores null events and any property other than "valueChanged", then reloads clients for the
	 * new department selection. Lookup errors are shown as messages rather than rethrown.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt == null)
			return;

		if (!"valueChanged".equals(evt.getPropertyName()))
			return;
		//departments changed
		try {
			initClients();
		} catch (ServerArchipelException t) {
			WEBUtilities.handleException("initDepartments", t, Faces.getContext());
		}
	}
	/**
	 * Returns a new timestamp on each call, so the page always sees the time of the request.
	 */
	public Date getCurrentDate() {
		return new Date(System.currentTimeMillis());
	}

}
