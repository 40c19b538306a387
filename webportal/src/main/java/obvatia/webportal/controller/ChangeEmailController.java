/*
 * Handles a JSF form that changes a login e-mail address, either the web user's own or that of the
 * wearer held in the session. Each action reads the two form fields from the raw request and
 * fetches the application-server proxy from the servlet context. It then validates the addresses
 * and asks the customer manager to make the change. A zero result means success: the action
 * updates the session copy of the changed object, records the event and redirects. Each failure
 * adds a message and returns null, so the same view is shown again.
 */
package obvatia.webportal.controller;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.Wearer;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.EmailValidator;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@Named
@ViewScoped
@AbsMainPage(value = "/pages/changeemail")
public class ChangeEmailController extends AbstractController {
	/**
	 * Change customer's login e-mail address 
	 */
	public String changeEmailAction() {
		HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		ServletContext servletContext = (ServletContext)FacesContext.getCurrentInstance().getExternalContext().getContext();
		FacesContext facesContext = FacesContext.getCurrentInstance();
		// Fields are read straight from the request parameters under their "loginForm:" client ids
		// rather than through bound bean properties.
		String newEmailAddress = request.getParameter("loginForm:newEmailAddress");
		newEmailAddress = newEmailAddress.trim();
		String retypeEmailAddress = request.getParameter("loginForm:retypeEmailAddress");
		retypeEmailAddress = retypeEmailAddress.trim();
		FacesMessage message;
		int chkEmail = 0;//If the value is 0, it is able to change. If not, then we found that we are not able to change email address.
		//If trying to change email address fails, we will know holding user's login e-mail address.
		String oldEmailAddress =  null;
		WEBUser webUser = null;
		//Get old login e-mail address
		ProxyAppServer proxyAppServer = (ProxyAppServer)servletContext.getAttribute("KEY_PROXYAPPSERVER");
		// Without the proxy nothing can be changed, so the action stops before touching the
		// session; this message is added globally (null client id), unlike the later ones, which
		// go to "messages".
		if(proxyAppServer == null) {
			message = Utils.getMessageFromResourceFile("error.proxyappserver.missing");
			facesContext.addMessage(null, message);
			return null;
		}
		HttpSession session = request.getSession();
		if (session.getAttribute("webuser") != null) {
			webUser = (WEBUser)session.getAttribute("webuser");
			oldEmailAddress = webUser.getEmailAddress();
			oldEmailAddress = oldEmailAddress.trim();
		}
		
		//Validate e-mail address to the correctness
		if(!EmailValidator.isValidEmailAddress(newEmailAddress)) {
			// Both fields are validated separately, so an invalid retyped address is reported as
			// invalid before any mismatch message.
			message = Utils.getMessageFromResourceFile("error.emailValidator.emailAddress.invalid");
			facesContext.addMessage("messages", message);			
			return null;
		}
		if(!EmailValidator.isValidEmailAddress(retypeEmailAddress)) {
			message = Utils.getMessageFromResourceFile("error.emailValidator.emailAddress.invalid");
			facesContext.addMessage("messages", message);
			return null;
		}
		if (!newEmailAddress.equalsIgnoreCase(retypeEmailAddress)) {
			message = Utils.getMessageFromResourceFile("error.changeemail.notmatch");
			facesContext.addMessage("messages", message);
			return null;
		}
		if (oldEmailAddress.equalsIgnoreCase(newEmailAddress)) {
			message = Utils.getMessageFromResourceFile("error.changeemail.shouldnotsame");
			facesContext.addMessage("messages", message);
			return null;
		}
		try {
			// The fourth argument is -1L here, where the wearer action passes the wearer's ID. Any
			// non-zero return is treated as a refusal below. An exception is reported with its own
			// "changefail" message instead.
			chkEmail = proxyAppServer.getCustomerMgr().changeEmailAddress(webUser.getID(), oldEmailAddress, newEmailAddress, -1L);
		} catch (Exception e) {
			Logger.log("", e);
			e.printStackTrace();
			message = Utils.getMessageFromResourceFile("error.changeemail.changefail");
			Logger.log("USER : " + webUser.getLoginName() + "," + request.getRemoteHost() + " has unable to change his e-mail address.");
			facesContext.addMessage("messages", message);
			return null;
		}
		if (chkEmail != 0) {
			message = Utils.getMessageFromResourceFile("error.changeemail.failedtochange");
			Logger.log("USER : " + webUser.getLoginName() + "," + request.getRemoteHost() + " has unable to change his e-mail address.");
			facesContext.addMessage("messages", message);
			return null;
		}
		// The success text is looked up under an "error." key but is shown as the confirmation.
		message = Utils.getMessageFromResourceFile("error.changeemail.changesuccess");
		facesContext.addMessage("messages", message);
		// The event is recorded only after the server accepted the change.
		Utils.logWebUserAction(WebEventType.SAVE_DATA, "Changed email to: " + newEmailAddress, -1L);
		
		// The session's web user gets the new address and is stored back, so later pages and the
		// next call of this action use it as the old address.
		webUser = (WEBUser)session.getAttribute("webuser");
		webUser.setEmailAddress(newEmailAddress);
		// put this user into session map 
		session.setAttribute("webuser", webUser);
		// The request attribute is set before returning the redirect outcome.
		request.setAttribute("success", "success");
		Logger.log("USER : " + webUser.getLoginName() + "," + request.getRemoteHost() + " has successfully changed his e-mail address.");
		return navigatePage();
	}
	
	/**
	 * Chooses the redirect target: "/dashboard" when the session holds a selected customer,
	 * otherwise "/customerselection". cancelAction uses it too, so cancelling and a successful
	 * change land on the same page.
	 */
	private String navigatePage() {
		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest(); 
		Customer customer = (Customer) request.getSession().getAttribute("customer");
		
		if(customer != null) return MainServlet.navigateRedirect("/dashboard");
		return MainServlet.navigateRedirect("/customerselection");
	}
	
	/**
	 * Follows the same checks as changeEmailAction but for the session's wearer. The old address
	 * is the wearer's, the wearer's ID goes to the server, and error messages are added globally.
	 * On success it redirects back to the change-email page instead of moving on.
	 */
	public String wearersChangeEmailAction() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest)context.getRequest();
		ServletContext servletContext = (ServletContext)context.getContext();
		FacesContext facesContext = FacesContext.getCurrentInstance();
		String newEmailAddress = request.getParameter("loginForm:newEmailAddress");
		newEmailAddress = newEmailAddress.trim();
		String retypeEmailAddress = request.getParameter("loginForm:retypeEmailAddress");
		retypeEmailAddress = retypeEmailAddress.trim();
		FacesMessage message;
		int chkEmail = 0;//If the value is 0, it is able to change. If not, then we found that we are not able to change email address.
		//If trying to change email address fails, we will know holding user's login e-mail address.
		String oldEmailAddress =  null;
		WEBUser webUser = null;
		Wearer wearer = null;
		//Get old login e-mail address
		ProxyAppServer proxyAppServer = (ProxyAppServer)servletContext.getAttribute("KEY_PROXYAPPSERVER");
		if(proxyAppServer == null) {
			message = Utils.getMessageFromResourceFile("error.proxyappserver.missing");
			facesContext.addMessage(null, message);			
			return null;
		}
		HttpSession session = request.getSession();
		// The old address is read only when both a wearer and a web user are in the session; the
		// web user still supplies the ID and login name used in the call and the log lines.
		if (session.getAttribute("wearer") != null) {
			if (session.getAttribute("webuser") != null) {
				wearer = (Wearer)session.getAttribute("wearer");
				webUser = (WEBUser)session.getAttribute("webuser");
				oldEmailAddress = wearer.getEmailAddress();
				oldEmailAddress = oldEmailAddress.trim();
			}
		}
		//Validate e-mail address to the correctness
		if(!EmailValidator.isValidEmailAddress(newEmailAddress)) {
			message = Utils.getMessageFromResourceFile("error.emailValidator.emailAddress.invalid");
			facesContext.addMessage(null, message);			
			return null;
		}
		if(!EmailValidator.isValidEmailAddress(retypeEmailAddress)) {
			message = Utils.getMessageFromResourceFile("error.emailValidator.emailAddress.invalid");
			facesContext.addMessage(null, message);
			return null;
		}
		if (!newEmailAddress.equalsIgnoreCase(retypeEmailAddress)) {
			message = Utils.getMessageFromResourceFile("error.changeemail.notmatch");
			facesContext.addMessage(null, message);
			return null;
		}
		if (oldEmailAddress.equalsIgnoreCase(newEmailAddress)) {
			message = Utils.getMessageFromResourceFile("error.changeemail.shouldnotsame");
			facesContext.addMessage(null, message);
			return null;
		}
		try {
			chkEmail = proxyAppServer.getCustomerMgr().changeEmailAddress(webUser.getID(), oldEmailAddress, newEmailAddress, wearer.getID());
		} catch (Exception e) {
			Logger.log("", e);
			e.printStackTrace();
			message = Utils.getMessageFromResourceFile("error.changeemail.changefail");
			Logger.log("USER : " + webUser.getLoginName() + "," + request.getRemoteHost() + " has unable to change his e-mail address.");
			facesContext.addMessage(null, message);
			return null;
		}
		if (chkEmail != 0) {
			message = Utils.getMessageFromResourceFile("error.changeemail.failedtochange");
			Logger.log("USER : " + webUser.getLoginName() + "," + request.getRemoteHost() + " has unable to change his e-mail address.");
			facesContext.addMessage(null, message);
			return null;
		}
		message = Utils.getMessageFromResourceFile("error.changeemail.changesuccess");
		// The confirmation is added under the client id "changed" rather than globally.
		facesContext.addMessage("changed", message);
		System.out.println("changed");
		Utils.logWebUserAction(WebEventType.SAVE_DATA, "Changed email to: " + newEmailAddress);
		
		// Only the wearer copy is updated; the web user's own address in the session stays as it
		// was.
		wearer.setEmailAddress(newEmailAddress);
		// put this user into session map 
		session.setAttribute("wearer", wearer);
		request.setAttribute("success", "success");
		Logger.log("USER : " + webUser.getLoginName() + "," + request.getRemoteHost() + " has successfully changed his e-mail address.");
		
		return MainServlet.navigateRedirect("/pages/changeemail");
	}
	
	public String cancelAction() {
		return navigatePage();
	}
	
	/**
	 * Returns a fixed outcome name.
	 */
	public String WearerInit() {
		return "wearerchangeemailaddress";
	}

	@Override
	public String getPageTitle() {
		// The title comes from the translation key, so it follows the current locale handling in
		// Utils.
		return Utils.translate("app.changeemail.changeEmailAddress");
	}
}
