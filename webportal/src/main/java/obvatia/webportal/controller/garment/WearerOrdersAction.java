/*
 * Holds a wearer's work orders for a view-scoped tab. The page sets the wearer and the flag on the
 * form, then calls initializeOrders, which searches unless the flag holds the search back.
 * searchAction asks the garment manager for the orders matching the session customer and the
 * wearer's number. A failed search keeps the previous list and reports the error through
 * WEBUtilities.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WorkOrder;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.util.WEBUtilities;

import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpSession;

/**
 * a wearer's garment orders (work orders), searched when their tab is opened
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class WearerOrdersAction implements Serializable {

	/** the wearer and its orders */
	public static class Form implements Serializable {

		/**
		 * Must be set before searchAction runs, because its number is read before the try block.
		 */
		private Wearer wearer;
		/** true: the orders are not searched until asked for */
		private boolean notSearchForOrders;
		private ArrayList<WorkOrder> workOrders = new ArrayList<>();

		public void setWearer(Wearer wearer) {
			this.wearer = wearer;
		}

		public void setNotSearchForOrders(boolean notSearchForOrders) {
			this.notSearchForOrders = notSearchForOrders;
		}

		public ArrayList<WorkOrder> getWorkOrders() {
			return workOrders;
		}
	}

	private final Form form = new Form();

	public Form getForm() {
		return form;
	}

	public void initializeOrders() {
		// With the flag false, the default, the tab opens with its orders. With true the list
		// stays empty until searchAction is called directly.
		if (!form.notSearchForOrders) {
			searchAction();
		}
	}

	/** the wearer's work orders */
	@SuppressWarnings("unchecked")
	public void searchAction() {
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		Customer customer = (Customer) session.getAttribute("customer");
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		// Both conditions must match: the customer's ID, and the wearer number compared as text,
		// so wearer 1234 becomes "1234".
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customer", SelectionCriteria.EQUAL, customer.getID(), 9);
		sc.addCondition("wearerNumber", SelectionCriteria.EQUAL, String.valueOf(form.wearer.getWearerNumber()), 9);
		try {
			// The result is cast to a list of work orders without a check, and it replaces the
			// form's list only when the call returns.
			form.workOrders = (ArrayList<WorkOrder>) ProxyAppServer.getInstance().getGarmentMgr().getCollectionForWeb(sc, true, webUser.getLanguage().getID(), false);
		} catch (Exception e) {
			WEBUtilities.handleException("Wearer orders", e, FacesContext.getCurrentInstance());
		}
	}
}
