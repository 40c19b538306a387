/*
 * Builds the wearer inventory report's parameters from the session and the screen's pick lists,
 * then sends the report to the report server. The web user and the customer come from the HTTP
 * session. Each pick list goes through RptWearerAction.fill, which writes an "all" flag and a
 * comma-separated ID list, or "true" and an empty list when the pick list is null. The remaining
 * options, the language code and the web user ID are set after that, and the report is logged for
 * debugging before it is printed.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.product.Product;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.util.ReportUtils;
import obvatia.webportal.util.WEBUtilities;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

/**
 * the wearer inventory report: what the wearers hold of each product
 */
public class RptWearerInventoryAction {

	/**
	 * prints the report through the report server
	 *
	 * @param customerSelection 1: the selected customer, else the customers picked
	 * @param customers null: all (as each selection)
	 * @param active 1 active inventories, 2 all
	 * @param sort 1 by wearer, 2 by product
	 * @param wearerID -1 for all
	 */
	public static void printWearerInventoryReport(int customerSelection, PickListModel<Customer> customers, PickListModel<CostCenter> costCenters,
			PickListModel<Department> departments, PickListModel<DeliveryPoint> deliveryPoints, PickListModel<DistributionPoint> distributionPoints,
			PickListModel<Product> products, int active, int sort, long wearerID) throws Exception {
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		// The session customer is dereferenced only when customerSelection is 1, so only that case
		// needs a customer in the session.
		Customer customer = (Customer) session.getAttribute("customer");
		ReportEngineNew ren = new ReportEngineNew("WebWearerInventory.rpt");
		// With customerSelection 1 the customers pick list is ignored: customer 42 in the session
		// gives "false" and "42". Any other value, 0 included, uses the picks.
		if (customerSelection == 1) {
			ren.setParameter("{?PARAM_CUSTOMER_ALL}", String.valueOf(false));
			ren.setParameter("{?PARAM_CUSTOMER_LIST}", String.valueOf(customer.getID()));
		} else {
			// A null customers model means every customer, through
			// PickListModel.fillDefaultReportParameters.
			RptWearerAction.fill(ren, customers, "{?PARAM_CUSTOMER_ALL}", "{?PARAM_CUSTOMER_LIST}");
		}
		RptWearerAction.fill(ren, costCenters, "{?PARAM_COSTCENTER_ALL}", "{?PARAM_COSTCENTER_LIST}");
		RptWearerAction.fill(ren, departments, "{?PARAM_DEPARTMENT_ALL}", "{?PARAM_DEPARTMENT_LIST}");
		RptWearerAction.fill(ren, deliveryPoints, "{?PARAM_DELIVERYPOINT_ALL}", "{?PARAM_DELIVERYPOINT_LIST}");
		RptWearerAction.fill(ren, distributionPoints, "{?PARAM_DISTRIBUTIONPOINT_ALL}", "{?PARAM_DISTRIBUTIONPOINT_LIST}");
		RptWearerAction.fill(ren, products, "{?PARAM_PRODUCT_ALL}", "{?PARAM_PRODUCT_LIST}");
		// active, sort and wearerID go to the report as decimal text with no range check, so a
		// wearerID of -1 is passed as "-1".
		ren.setParameter("{?PARAM_ACTIVE}", String.valueOf(active));
		ren.setParameter("{?PARAM_SORT}", String.valueOf(sort));
		ren.setParameter("{?PARAM_WEARER_ID}", String.valueOf(wearerID));
		ren.setParameter("{?PARAM_LANGUAGECODE}", webUser.getLanguage().getCode());
		ren.setParameter("{?PARAM_WEBUSERID}", String.valueOf(webUser.getID()));
		WEBUtilities.debugReportPrinting(ren);
		ReportUtils.printReport(ren);
	}
}
