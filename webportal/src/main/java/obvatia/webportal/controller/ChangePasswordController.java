/*
 * checks the typed new password against its retype and the old one, asks the customer manager to
 * change it, and reports the outcome as a faces message under "messages". A failure returns null
 * and keeps the user on the page, while success clears the web user's must-change flag, logs the
 * action and leaves through nextPage. nextPage and getOldPassword are overridable, so a subclass
 * can supply the old password and choose the next page while reusing the checks.
 */
package obvatia.webportal.controller;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.WEBUser;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;

/**
 * a web user changes his password
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
@AbsMainPage("/pages/changepassword")
public class ChangePasswordController extends AbstractController {

	private String oldPassword;
	private String newPassword;
	private String retypePassword;

	public String changePasswordAction() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		HttpSession session = (HttpSession) facesContext.getExternalContext().getSession(true);
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		String message = null;
		// the checks run in order and the first that fails sets the message key: blank new
		// password, then mismatch with the retype, then same as the old one. For example, new
		// "abc" with retype "abd" gives notmatch even when the old password is also "abc".
		if (newPassword == null || newPassword.trim().isEmpty()) message = "error.login.password.required";
		else if (!newPassword.equals(retypePassword)) message = "error.changepassword.notmatch";
		else if (newPassword.equals(getOldPassword())) message = "error.changepassword.shouldnotsame";
		else {
			try {
				// the old password is read through getOldPassword rather than the field so that a
				// subclass can supply it. Any nonzero result from the server is taken as a wrong
				// old password.
				if (ProxyAppServer.getInstance().getCustomerMgr().changePassword(webUser.getID(), getOldPassword(), newPassword) != 0) {
					message = "error.changepassword.oldpasswordwrong";
				}
			} catch (Exception ex) {
				// any exception, including a missing web user in the session, is logged and
				// reported as a failed change.
				Logger.log("", ex);
				message = "error.changepassword.changefail";
			}
		}
		if (message != null) {
			facesContext.addMessage("messages", Utils.getMessageFromResourceFile(message));
			return null;
		}
		// the flag is changed on the session's web user object.
		webUser.setChangePasswordNextLogin(false);
		Utils.logWebUserAction(WebEventType.SAVE_DATA, "Changed password");
		Logger.log("USER : " + webUser.getLoginName() + " has successfully changed his password.");
		// the flash keeps this message across the redirect that nextPage returns, so it still
		// shows on the next page.
		Faces.getFlash().setKeepMessages(true);
		facesContext.addMessage("messages", Utils.getMessageFromResourceFile("error.changepassword.changesuccess"));
		return nextPage();
	}

	/** the page after the change: the dashboard once a customer is chosen, else the customer selection */
	protected String nextPage() {
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		// whether a customer is already in the session decides the target.
		return MainServlet.navigateRedirect(session.getAttribute("customer") != null ? "/dashboard" : "/customerselection");
	}

	/**
	 * cancelling leaves through the same page that a successful change would.
	 */
	public String cancelAction() {
		return nextPage();
	}

	/**
	 * the title is a fixed resource text rather than the base class's lookup in the session's
	 * accessible pages.
	 */
	@Override
	public String getPageTitle() {
		return Utils.translate("app.changepassword.title");
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getRetypePassword() {
		return retypePassword;
	}

	public void setRetypePassword(String retypePassword) {
		this.retypePassword = retypePassword;
	}
}
