/*
 * View-scoped JSF backing bean for the budget costs report. After injection, prepareReport sets
 * the year to the current week's year when none is set, takes weekly or monthly mode from the
 * session, fills the product type and layout choices and loads the customer's cost centers into a
 * pick list. submitReport validates the period and passes the form values to the static
 * printBudgetCostsReport. That method stores a report parameter record on the application server,
 * picks one of four report templates by mode and layout, and sets the report parameters. It reads
 * the customer, user and plant from the current request's session.
 */
package obvatia.webportal.controller.costinfo;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.plant.Plant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.controller.IReportController;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.model.costinfo.RptBudgetCostsForm;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.ReportUtils;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Locale;

import javax.annotation.PostConstruct;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Backing bean for the budget costs report
 */
@Named
@ViewScoped
@AbsMainPage("/pages/costinfo/reportbudgetcosts")
public class RptBudgetCostsAction extends AbstractMenuItemController implements IReportController
{
	@Inject
	private RptBudgetCostsForm form;

	@PostConstruct
	public void prepareReport()
	{
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");

		Locale locale = (Locale) session.getAttribute("customerLanguage");

		try
		{
			// A year already on the form is kept; only a non-positive year gets the default.
			if (form.getYear() <= 0)
			{
				form.setYear(ABSUtil.getYearNumberOfWeek(new Date(System.currentTimeMillis()), locale));
			}
			// The session attribute decides whether the periods are weeks or months for the whole
			// report.
			form.setWeeklyModel((Boolean) session.getAttribute("usepatientdaysweekly"));
			form.yearChanged();

			initProductTypeSelection();
			initLayoutTypeSelection();

			initCostCenter(customer.getID());
		} catch (Exception e)
		{
			MainServlet.LogStackTrace(e);
			WEBUtilities.handleException("RptBudgetCostsForm prepareReport", e, FacesContext.getCurrentInstance());
		}
	}

	public void initProductTypeSelection()
	{
		// A non-positive value counts as unset and defaults to 1, all products.
		if (form.getProductType() <= 0)
		{
			form.setProductType(1);
		}

		// 1 = all products, 2 = budget relevant products only
		form.setProductTypeList(new ArrayList<SelectItem>(2));
		form.getProductTypeList().add(new SelectItem(Integer.valueOf(1), Utils.translate("reportBudgetCosts.products.all")));
		form.getProductTypeList().add(new SelectItem(Integer.valueOf(2), Utils.translate("reportBudgetCosts.products.budgetRelevantOnly")));
	}

	private void initLayoutTypeSelection()
	{
		if (form.getLayoutType() <= 0)
		{
			form.setLayoutType(1);
		}

		// 1 = detailed, 2 = summary
		form.setLayoutTypeList(new ArrayList<SelectItem>(2));
		form.getLayoutTypeList().add(new SelectItem(Integer.valueOf(1), Utils.translate("reportBudgetCosts.layout.detailed")));
		form.getLayoutTypeList().add(new SelectItem(Integer.valueOf(2), Utils.translate("reportBudgetCosts.layout.summary")));
	}

	/**
	 * Initialize the list of all cost centers that can be selected from a pick list
	 * 
	 * @throws Exception
	 */
	protected void initCostCenter(long customerId) throws Exception
	{
		// A null result is treated as no cost centers, so the pick list is still initialized.
		ArrayList<CostCenter> costCenters = ProxyAppServer.getInstance().getCustomerMgr().getAllCostCentersPerCustomer(customerId);
		if (costCenters == null)
		{
			costCenters = new ArrayList<CostCenter>();
		}
		form.getCostCenterPickListModel().initialize(costCenters);
	}

	@Override
	public void submitReport()
	{
		FacesContext facesContext = FacesContext.getCurrentInstance();

		try
		{
			// Nothing is printed when validation fails.
			if (!validateForm())
			{
				return;
			}
			printBudgetCostsReport(form.isWeeklyModel(), form.getLayoutType(), form.getYear(), form.getFromNumber(), form.getToNumber(), form.getProductType(), form.getCostCenterPickListModel(), form.isShowCosts());
		} catch (Exception t)
		{
			WEBUtilities.handleException("RptBudgetCostsAction", t, facesContext);
		}

	}

	private boolean validateForm() throws ServerArchipelException
	{
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");

		// The week or month range must pass first; the short-circuit || runs the year-month check
		// against the customer only in monthly mode.
		return form.validateWeekOrMonthSelection() && (form.isWeeklyModel() || form.validateYearMonthSelection(customer.getID(), form.getYear()));
	}

	public static final void printBudgetCostsReport(boolean isWeeklyModel, int layoutType, int year, int fromNumber, int toNumber, int productType, PickListModel<CostCenter> costCenterPickListModel, boolean showCosts) throws Exception
	{
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		Customer customer = (Customer) session.getAttribute("customer");
		Plant plant = (Plant) session.getAttribute("plant");

		// Month numbers are shifted by one for the report and week numbers pass unchanged; for
		// example, monthly from 0 to 11 becomes 1 to 12.
		int minMonthNo = isWeeklyModel ? fromNumber : fromNumber + 1;
		int maxMonthNo = isWeeklyModel ? toNumber : toNumber + 1;

		// A single parameter row holds the year and the period range. createReportParams returns a
		// run ID, which is later passed to the report as PARAM_REPORT_RUN_ID.
		ReportParam rp = new ReportParam(year, 0, "", minMonthNo, maxMonthNo, 0, 0l, 0, null);
		ArrayList<ReportParam> parameters = new ArrayList<ReportParam>(1);
		parameters.add(rp);
		long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr().createReportParams(parameters);
		ReportEngineNew ren = null;

		// Mode selects the weekly or monthly template family; layoutType 1 selects the detailed
		// template and any other value the summary.
		if (isWeeklyModel)
		{
			if (layoutType == 1)
			{
				ren = new ReportEngineNew("webbudgetcostweeknew.rpt");
			} else
			{
				ren = new ReportEngineNew("webbudgetcostweeksumnew.rpt");
			}
		} else
		{
			if (layoutType == 1)
			{
				ren = new ReportEngineNew("webbudgetcostmonthnew.rpt");
			} else
			{
				ren = new ReportEngineNew("webbudgetcostmonthsumnew.rpt");
			}
		}

		ren.setParameter("{?PARAM_CUSTOMERID}", "" + customer.getID());
		ren.setParameter("{?PARAM_PLANT}", plant.getCode() + " " + plant.getName());
		// Passes both cost center parameter names to the pick list model, which fills them from
		// the user's selection.
		costCenterPickListModel.fillReportParameters(ren, "{?PARAM_COSTCENTER_ALL}", "{?PARAM_COSTCENTER_LIST}");
		ren.setParameter("{?PARAM_YEAR}", "" + year);
		ren.setParameter("{?PARAM_MIN_WEEKMONTH}", "" + minMonthNo);
		ren.setParameter("{?PARAM_MAX_WEEKMONTH}", "" + maxMonthNo);
		// Flags go to the report as the strings "true" or "false". productType 1 means all
		// products, so the budget-relevant flag is "false" only for 1.
		ren.setParameter("{?PARAM_SHOW_DETAILED}", "" + (layoutType == 1 ? "true" : "false"));
		ren.setParameter("{?PARAM_SHOW_BUDGET_RELEVANT_PRODUCTS}", "" + (productType == 1 ? "false" : "true"));
		ren.setParameter("{?PARAM_VAT_INCLUDED}", "" + (showCosts ? "true" : "false"));
		ren.setParameter("{?PARAM_WEBUSERID}", "" + webUser.getID());
		// The session ID and the web user ID tie the report run to the requesting user's session.
		ren.setParameter("{?PARAM_WEBSESSION_ID}", session.getId());
		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
		// Writes the report's parameters through the debug helper before the report is printed.
		WEBUtilities.debugReportPrinting(ren);

		ReportUtils.printReport(ren);
	}

	public RptBudgetCostsForm getForm()
	{
		return form;
	}

	public void setForm(RptBudgetCostsForm form)
	{
		this.form = form;
	}
}
