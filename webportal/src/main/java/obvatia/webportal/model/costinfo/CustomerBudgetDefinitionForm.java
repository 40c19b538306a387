/*
 * Holds, for one view, the budget definitions that the application server returns for the customer
 * stored in the HTTP session, and the one definition a page has picked. initSearchModel loads the
 * list once. The getters expose the list and the picked entry, and the page sets that entry
 * through the setter. The export file name and title are fixed strings.
 */
package obvatia.webportal.model.costinfo;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpSession;

/**
 * the budgets of the selected customer's products, and the one whose amounts are edited
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class CustomerBudgetDefinitionForm extends GenericForm<CustomerBudgetDefinition> {

	/**
	 * Starts empty, so a page can iterate it before a load or after a failed one; a failed load
	 * leaves the list as it was.
	 */
	private ArrayList<CustomerBudgetDefinition> customerBudgetDefinitions = new ArrayList<>();
	private CustomerBudgetDefinition currentCustomerBudgetDefinition;

	@Override
	public void initSearchModel() {
		// getSession(true) creates a session if there is none. The "customer" attribute is read
		// inside the try below, so a missing customer causes a NullPointerException that is caught
		// there.
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		try {
			customerBudgetDefinitions = ProxyAppServer.getInstance().getGarmentMgr()
					.getCustomerBudgetDefinitions(((Customer) session.getAttribute("customer")).getID());
		} catch (Exception ex) {
			// Any failure is passed to handleException instead of being thrown, including a
			// missing customer or a server error, so the page still renders with the previous
			// list.
			WEBUtilities.handleException("Customer budget definitions", ex, FacesContext.getCurrentInstance());
		}
	}

	@Override
	public String getExportFilename() {
		return "customerbudgetdefinition";
	}

	@Override
	public String getExportTitle() {
		return "Customer budget definition";
	}

	public ArrayList<CustomerBudgetDefinition> getCustomerBudgetDefinitions() {
		return customerBudgetDefinitions;
	}

	public CustomerBudgetDefinition getCurrentCustomerBudgetDefinition() {
		return currentCustomerBudgetDefinition;
	}

	public void setCurrentCustomerBudgetDefinition(CustomerBudgetDefinition currentCustomerBudgetDefinition) {
		this.currentCustomerBudgetDefinition = currentCustomerBudgetDefinition;
	}
}
