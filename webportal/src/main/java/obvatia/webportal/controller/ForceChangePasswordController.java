package obvatia.webportal.controller;

import obvatia.bl.customer.Customer;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.model.LoginBean;
import obvatia.webportal.servlet.MainServlet;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpSession;

/**
 * a web user who must change his password does so right after logging in, and then goes on as the login would
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
@AbsMainPage("/forcechangepassword")
public class ForceChangePasswordController extends ChangePasswordController {

	@Inject
	private LoginBean loginBean;

	@Inject
	private LoginController loginController;

	/** the password he has just logged in with */
	@Override
	public String getOldPassword() {
		// The password typed at login serves as the old password, so the user is not asked for it
		// again.
		return loginBean.getPassword();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected String nextPage() {
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		List<Customer> customers = (List<Customer>) session.getAttribute("customers");
		// With exactly one customer, selectCustomerAction picks it and does the navigation itself.
		// Returning null then keeps JSF from navigating a second time. No customer list, or any
		// other number of customers, leads to the customer selection.
		if (customers != null && customers.size() == 1) {
			loginController.selectCustomerAction(); // it goes on to the dashboard
			return null;
		}
		return MainServlet.navigateRedirect("/customerselection");
	}
}
