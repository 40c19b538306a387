/*
 * holds the choices of the cost specification per client report and fills its four pick lists when
 * the page bean is initialized. Departments come from the session, while clients, residential
 * products and their finishing methods come from the app server for the session customer in the
 * web user's language. The other fields are plain choices: invoice or date range, client activity,
 * what to show, level and sort order. Fields without a setter are pick-list models the page edits
 * in place.
 */
package obvatia.webportal.model.pwbresidential;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.pwb.Client;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.CalledAtPageBeanInitialization;
import obvatia.webportal.model.AbstractBean;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;
import java.util.Date;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpSession;

/**
 * the choices of the cost specification per client: an invoice (selection 1) or delivery dates (2), the departments, clients,
 * products and finishing methods, what is shown, at what level and in what order
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class RptCostSpecPerClientForm extends AbstractBean {

	private int selectionType = 2;
	private Long invoiceNumber;
	/**
	 * both dates start at the moment the bean is created, so the default range is that day.
	 */
	private Date minDate = new Date();
	private Date maxDate = new Date();
	private PickListModel<Department> departmentPickListModel = new PickListModel<>();
	private PickListModel<Client> clientPickListModel = new PickListModel<>();
	private PickListModel<Product> productPickListModel = new PickListModel<>();
	private PickListModel<FinishingMethod> finishingMethodPickListModel = new PickListModel<>();
	/** 1 all clients, 2 the active ones, 3 the inactive ones */
	private int clientSelection = 1;
	private boolean showInvoicedToClient = true;
	private boolean showNotInvoiced;
	/** 1 per client, 2 per product, 3 per item */
	private int level = 1;
	/** 1 by client number, 2 by name */
	private int sortOrder = 1;

	/** the web user's departments, and the customer's clients, residential products and their finishing methods to pick from */
	@SuppressWarnings("unchecked")
	@CalledAtPageBeanInitialization
	private void initialize() {
		// getSession(true) creates a session if none exists; the casts below expect "customer" and
		// "webuser" attributes set elsewhere.
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		// read outside the try, so a failure in these lines or the next is not reported through
		// handleException.
		long customerID = ((Customer) session.getAttribute("customer")).getID();
		long languageID = ((WEBUser) session.getAttribute("webuser")).getLanguage().getID();
		try {
			// an unchecked cast of the session attribute; the pick list shows the departments
			// stored there for the web user.
			departmentPickListModel.initialize((ArrayList<Department>) session.getAttribute("departments"));
			clientPickListModel.initialize(ProxyAppServer.getInstance().getPWBMgr().getAllClientsForCustomer(customerID));
			// products is reused below as the list to fetch finishing methods for, so the two pick
			// lists cover the same products.
			ArrayList<Product> products = ProxyAppServer.getInstance().getWebPortalMgr().getResidentialItemsForWeb(customerID, languageID);
			productPickListModel.initialize(products);
			ArrayList<FinishingMethod> finishingMethods = new ArrayList<>();
			// one server call per product; if any call throws, the rest are skipped and the
			// finishing-method pick list is never initialized.
			for (Product product : products) {
				for (FinishingMethod fm : ProxyAppServer.getInstance().getProductMgr().getFinishingMethodsPerProductForClientFilter(customerID, product.getID(),
						languageID, -1L)) {
					// deduplicates by ID and keeps the first instance found, in product order;
					// example: methods [3, 5] for the first product and [5, 7] for the second give
					// [3, 5, 7].
					if (finishingMethods.stream().noneMatch(f -> f.getID() == fm.getID())) finishingMethods.add(fm);
				}
			}
			finishingMethodPickListModel.initialize(finishingMethods);
		} catch (Exception ex) {
			// reports the failure and leaves any pick list not yet initialized in the state it was
			// created in.
			WEBUtilities.handleException("Cost specification per client", ex, FacesContext.getCurrentInstance());
		}
	}

	public int getSelectionType() {
		return selectionType;
	}

	public void setSelectionType(int selectionType) {
		this.selectionType = selectionType;
	}

	public Long getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(Long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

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

	public PickListModel<Client> getClientPickListModel() {
		return clientPickListModel;
	}

	public PickListModel<Product> getProductPickListModel() {
		return productPickListModel;
	}

	public PickListModel<FinishingMethod> getFinishingMethodPickListModel() {
		return finishingMethodPickListModel;
	}

	public int getClientSelection() {
		return clientSelection;
	}

	public void setClientSelection(int clientSelection) {
		this.clientSelection = clientSelection;
	}

	public boolean isShowInvoicedToClient() {
		return showInvoicedToClient;
	}

	public void setShowInvoicedToClient(boolean showInvoicedToClient) {
		this.showInvoicedToClient = showInvoicedToClient;
	}

	public boolean isShowNotInvoiced() {
		return showNotInvoiced;
	}

	public void setShowNotInvoiced(boolean showNotInvoiced) {
		this.showNotInvoiced = showNotInvoiced;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
