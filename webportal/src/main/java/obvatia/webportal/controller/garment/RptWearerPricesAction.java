/*
 * Validates a week-based reporting period and runs the wearer prices report for it. The form's
 * from/to year and week fields are checked by validateForm, which dateChanged and submitReport
 * call, and also by the standalone check listener. All messages go to the current FacesContext.
 * Once the period passes, submitReport hands the form's values and pick lists to the static
 * printWearerPricesReport. That method reads the logged-in user and customer from the HTTP
 * session, stores a parameter row on the application server to get a run id, fills the report
 * engine's prompts and prints unless the preview check refuses.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.WEBUser;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.controller.IReportController;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.model.garment.RptWearerPricesForm;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.ReportUtils;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Controller for the wearer prices report
 */
@Named
@ViewScoped
@AbsMainPage("/pages/garment/rptWearerPrices")
public class RptWearerPricesAction extends AbstractMenuItemController implements IReportController {

	
	/**
	 * Injected view form holding the period fields and the pick lists for customers and their
	 * sub-levels that the report is filtered on.
	 */
	@Inject
	private RptWearerPricesForm form;
	
	/**
	 * Method that checks if the From-To Weeks period is valid
	 * @param e
	 */
	public void check(AjaxBehaviorEvent e) {
		// Applies the same period rules as validateForm for an Ajax event, but it only adds a
		// message and returns nothing, so it cannot stop anything by itself.
		FacesContext context = FacesContext.getCurrentInstance();
		// A later start year is rejected outright. Weeks are compared only when both years match,
		// and the length limit applies only when the years differ.
		if (form.getPeriodFromYear() > form.getPeriodToYear()) {
			context.addMessage("wrongYear", new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.wrongYear"), null));
			return;
		} else if (form.getPeriodFromYear() == form.getPeriodToYear()) {
			if (form.getPeriodFromWeek() > form.getPeriodToWeek()) {
				context.addMessage("wrongWeek", new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.wrongWeek"), null));
				return;
			}
		} else {
			// The start is day 1 of the from week and the end is day 7 of the to week, so both
			// whole weeks count toward the span.
			Date fromDate = ABSUtil.getDateFromYearWeekDay(form.getPeriodFromYear(), form.getPeriodFromWeek(), 1);
			Date toDate = ABSUtil.getDateFromYearWeekDay(form.getPeriodToYear(), form.getPeriodToWeek(), 7);
			long timeInBetween = Math.abs(toDate.getTime() - fromDate.getTime());
			// 8.64E07 is the number of milliseconds in a day; rounding absorbs an hour gained or
			// lost to a daylight-saving change.
			int noOfDays = (int)Math.round(timeInBetween/8.64E07);
			// Spans of up to 366 days pass. For example, 365 and 366 days are accepted, while 367
			// days adds the more-than-12-months error.
			if (noOfDays > 365 && noOfDays != 366) { 
				context.addMessage("errMessage", new FacesMessage(FacesMessage.SEVERITY_ERROR,Utils.translate("error.morethan12months"), null));
				return;
			}
		}
	}

	
	/**
	 * Executes all necessary validations for the form of this action.
	 * 
	 * At any time, all validation messages are available in the facesContext object, so after
	 * the execution of this method you can display them.
	 * If all validations were OK this method returns true. 
	 * @param facesContext
	 * @return
	 */
	private boolean validateForm(FacesContext facesContext) {
		// Unlike check, this records the outcome so callers can stop; each branch adds at most one
		// message.
		boolean validationAccepted = true;
		if (form.getPeriodFromYear() > form.getPeriodToYear()) {
			facesContext.addMessage("wrongYear", new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.wrongYear"), null));
			validationAccepted = false;
		} else if (form.getPeriodFromYear() == form.getPeriodToYear()) {
			if (form.getPeriodFromWeek() > form.getPeriodToWeek()) {
				facesContext.addMessage("wrongWeek", new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.wrongWeek"), null));
				validationAccepted = false;
			}
		} else {
			Date fromDate = ABSUtil.getDateFromYearWeekDay(form.getPeriodFromYear(), form.getPeriodFromWeek(), 1);
			Date toDate = ABSUtil.getDateFromYearWeekDay(form.getPeriodToYear(), form.getPeriodToWeek(), 7);
			long timeInBetween = Math.abs(toDate.getTime() - fromDate.getTime());
			int noOfDays = (int)Math.round(timeInBetween/8.64E07);
			if (noOfDays > 365 && noOfDays != 366) { 
				facesContext.addMessage("errMessage", new FacesMessage(FacesMessage.SEVERITY_ERROR,Utils.translate("error.morethan12months"), null));
				validationAccepted = false;
			}
		}
		return validationAccepted;
	}
	
	/**
	 * This method is called after the change of a date value in the form.
	 * 
	 */
	public void dateChanged() {
		// The result is dropped; the call only shows the period messages as soon as a date field
		// changes.
		validateForm(FacesContext.getCurrentInstance());
	}
	
	/**
	 * Builds the wearer prices report for the given period and selections and prints it.
	 * 
	 * @return false if the report preview is not allowed, true otherwise
	 * @throws Exception
	 */
	public static final boolean printWearerPricesReport(int periodFromYear, int periodFromWeek, int periodToYear, int periodToWeek, 
			int customerSelection, PickListModel<Customer> customerPickListModel, PickListModel<CostCenter> costCenterPickListModel,
			PickListModel<Department> departmentPickListModel, PickListModel<DeliveryPoint> deliveryPointPickListModel,
			PickListModel<DistributionPoint> distributionPointPickListModel) throws Exception {
		
		// Formats the period bounds as text for the preview check below.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		// The session must hold the logged-in WEB user and the current customer, because both are
		// dereferenced below without checks.
		WEBUser webUser = (WEBUser)session.getAttribute("webuser");
		Customer customer = (Customer)session.getAttribute("customer");
		
		ArrayList<ReportParam> parameters = new ArrayList<>();
		// Engine bound to the wearer prices report template; the setParameter calls below fill its
		// prompts.
		ReportEngineNew ren = new ReportEngineNew("WebWearerPrices.rpt");
	
		Date periodFromDate = ABSUtil.getDateFromYearWeekDay(periodFromYear, periodFromWeek, 1);
		Date periodToDate = ABSUtil.getDateFromYearWeekDay(periodToYear, periodToWeek, 7);
		
		// One parameter row, keyed by the session customer, carries the period, session id, user
		// id and language code to the application server.
		ReportParam rp = new ReportParam(customer.getID());
		rp.setNumber1Value(periodFromYear);
		rp.setNumber2Value(periodToYear);
		rp.setNumber3Value(periodFromWeek);
		rp.setNumber4Value(periodToWeek);
		rp.setDateValue1(periodFromDate);
		rp.setDateValue2(periodToDate);
		rp.setStringValue(session.getId());
		rp.setNumber5Value(webUser.getID());
		rp.setStringValue1(webUser.getLanguage().getCode());
		parameters.add(rp);
		// Stays -1 if storing the parameters fails. In that case the error is only logged and the
		// report still runs with this run id.
		long reportRunID = -1;
		try {
			reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr().createReportParams(parameters);
		} catch (Exception e) {
			MainServlet.LogStackTrace(e);
		}
		
		ren.setParameter("{?PARAM_FROM_YEAR}" ,String.valueOf(periodFromYear));
		ren.setParameter("{?PARAM_FROM_WEEK}", String.valueOf(periodFromWeek));
		ren.setParameter("{?PARAM_TO_YEAR}",String.valueOf(periodToYear));
		ren.setParameter("{?PARAM_TO_WEEK}",String.valueOf(periodToWeek));
		// java.sql.Date prints as yyyy-mm-dd, so these prompts receive ISO dates.
		ren.setParameter("{?PARAM_FROM_DATE}",String.valueOf(periodFromDate));
		ren.setParameter("{?PARAM_TO_DATE}",String.valueOf(periodToDate));
		
		// Selection 1 limits the report to the session customer and applies the cost center,
		// department, delivery point and distribution point pick lists. Any other value uses the
		// customer pick list and default values for those four levels.
		if (customerSelection == 1) {
			ren.setParameter("{?PARAM_CUSTOMER_ALL}",String.valueOf(false));
			ren.setParameter("{?PARAM_CUSTOMER_LIST}", String.valueOf(customer.getID()));
			costCenterPickListModel.fillReportParameters(ren, "{?PARAM_COSTCENTER_ALL}", "{?PARAM_COSTCENTER_LIST}");
			departmentPickListModel.fillReportParameters(ren, "{?PARAM_DEPARTMENT_ALL}", "{?PARAM_DEPARTMENT_LIST}");
			deliveryPointPickListModel.fillReportParameters(ren, "{?PARAM_DELIVERYPOINT_ALL}", "{?PARAM_DELIVERYPOINT_LIST}");
			distributionPointPickListModel.fillReportParameters(ren, "{?PARAM_DISTRIBUTIONPOINT_ALL}", "{?PARAM_DISTRIBUTIONPOINT_LIST}");
		} else {
			customerPickListModel.fillReportParameters(ren, "{?PARAM_CUSTOMER_ALL}", "{?PARAM_CUSTOMER_LIST}");
			PickListModel.fillDefaultReportParameters(ren, "{?PARAM_COSTCENTER_ALL}", "{?PARAM_COSTCENTER_LIST}");
			PickListModel.fillDefaultReportParameters(ren, "{?PARAM_DEPARTMENT_ALL}", "{?PARAM_DEPARTMENT_LIST}");
			PickListModel.fillDefaultReportParameters(ren, "{?PARAM_DELIVERYPOINT_ALL}", "{?PARAM_DELIVERYPOINT_LIST}");
			PickListModel.fillDefaultReportParameters(ren, "{?PARAM_DISTRIBUTIONPOINT_ALL}", "{?PARAM_DISTRIBUTIONPOINT_LIST}");
		}
		// Language, user and session id are sent both in the stored row and as prompts, along with
		// the run id that links the report to that row.
		ren.setParameter("{?PARAM_LANGUAGECODE}", webUser.getLanguage().getCode());
		ren.setParameter("{?PARAM_WEBUSERID}", String.valueOf(webUser.getID()));
		ren.setParameter("{?PARAM_WEBSESSION_ID}", session.getId());
		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
		WEBUtilities.debugReportPrinting(ren);
		
		// The check gets the formatted period, the request locale and the filled engine. If the
		// preview is refused, nothing is printed and false is returned.
		if (!WEBUtilities.allowReportPreview(FacesContext.getCurrentInstance(), sdf.format(periodFromDate), sdf.format(periodToDate),
				request.getLocale(), new FacesMessage(), ren))
			return false;
		ReportUtils.printReport(ren);
		
		return true;
	}
	
	public RptWearerPricesForm getForm() {
		return form;
	}

	public void setForm(RptWearerPricesForm form) {
		this.form = form;
	}

	
	/**
	 * Method that creates a new ReportEngine object, depending on the values in the form of this controller and 
	 * calls the method to generate the report and display it to the user.
	 */
	@Override
	public void submitReport() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		try {
			// An invalid period leaves its messages in the context and stops before any report
			// work.
			if (!validateForm(facesContext)) {
				return;
			}
			
			// The boolean result is not used, so a refused preview simply ends the request.
			printWearerPricesReport(form.getPeriodFromYear(), form.getPeriodFromWeek(), form.getPeriodToYear(), form.getPeriodToWeek(), 
					form.getCustomerSelection(), form.getCustomerPickListModel(), form.getCostCenterPickListModel(), form.getDepartmentPickListModel(),
					form.getDeliveryPointPickListModel(), form.getDistributionPointPickListModel());
					
		} catch (Exception e) {
			// Exceptions from building or printing the report are handled here under this form's
			// label instead of propagating to JSF.
			WEBUtilities.handleException("Report Wearer Prices Form", e, facesContext);
		}		
	}
}
