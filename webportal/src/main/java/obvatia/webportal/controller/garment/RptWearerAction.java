package obvatia.webportal.controller.garment;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.WEBUser;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.util.ReportUtils;
import obvatia.webportal.util.WEBUtilities;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

/**
 * the wearers report: the customer's wearers with their employments, or one wearer's
 */
public class RptWearerAction {

	/**
	 * prints the report through the report server
	 *
	 * @param allCustomers true: the wearers of all the web user's customers
	 * @param costCenters null: all (as each selection)
	 * @param active 1 active wearers, 2 inactive, 0 all
	 * @param sort 0 by number, 1 by name
	 * @param copies the copies of each wearer's page
	 * @param withInventory true: with the employments' inventories
	 * @param wearerID -1 for all
	 */
	public static void printWearerReport(boolean allCustomers, PickListModel<CostCenter> costCenters, PickListModel<Department> departments,
			PickListModel<DeliveryPoint> deliveryPoints, PickListModel<Customer> customers, int active, int sort, int copies, boolean withInventory,
			long wearerID) throws Exception {
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		Customer customer = (Customer) session.getAttribute("customer");
		ReportEngineNew ren = new ReportEngineNew("WebWearer.rpt");
		// The customer list is left empty only when all customers are asked for and a customer
		// model was passed. In every other case it is the session customer's ID, so the session
		// must hold a "customer".
		ren.setParameter("{?PARAM_CUSTOMER_LIST}", allCustomers && customers != null ? "" : String.valueOf(customer.getID()));
		fill(ren, costCenters, "{?PARAM_COSTCENTER_ALL}", "{?PARAM_COSTCENTER_LIST}");
		fill(ren, departments, "{?PARAM_DEPARTMENT_ALL}", "{?PARAM_DEPARTMENT_LIST}");
		fill(ren, deliveryPoints, "{?PARAM_DELIVERYPOINT_ALL}", "{?PARAM_DELIVERYPOINT_LIST}");
		ren.setParameter("{?PARAM_ACTIVE}", String.valueOf(active));
		ren.setParameter("{?PARAM_SORT}", String.valueOf(sort));
		ren.setParameter("{?PARAM_COPIES}", String.valueOf(copies));
		ren.setParameter("{?PARAM_WITH_INVENTORY}", String.valueOf(withInventory));
		ren.setParameter("{?PARAM_WEARER_ID}", String.valueOf(wearerID));
		// The session must hold a "webuser" for the language code and the user ID.
		ren.setParameter("{?PARAM_LANGUAGECODE}", webUser.getLanguage().getCode());
		ren.setParameter("{?PARAM_WEBUSERID}", String.valueOf(webUser.getID()));
		WEBUtilities.debugReportPrinting(ren);
		ReportUtils.printReport(ren);
	}

	/**
	 * A null model sets the default parameters (the same as every item selected). Any other model
	 * sets its own selection. The inventory action uses this too.
	 */
	static void fill(ReportEngineNew ren, PickListModel<?> model, String allParameter, String listParameter) {
		if (model != null) {
			model.fillReportParameters(ren, allParameter, listParameter);
		} else {
			PickListModel.fillDefaultReportParameters(ren, allParameter, listParameter);
		}
	}
}
