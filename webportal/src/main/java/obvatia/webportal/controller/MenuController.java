/*
 * Session-scoped controller that opens screens chosen from the menu or from a search result, and
 * decides which menu entries are shown. A menu item names a class in its "dialogAction" parameter.
 * processDialog loads that class by reflection and takes the page from its initDefault method, or
 * falls back to the redirect the servlet builds for the class. For ordinary menu clicks it then
 * runs menuActionListener. That method records the chosen dialog in the session and flash scope,
 * and logs the user off if the server's licence version changed. The selected search item is kept
 * between requests and fills in dialog details the request does not carry.
 */
package obvatia.webportal.controller;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.AbsUtilityController;
import obvatia.webportal.model.search.SearchedMenuItem;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.ABSAnnotationException;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.enterprise.context.SessionScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;
import org.primefaces.event.MenuActionEvent;
import org.primefaces.model.menu.DefaultMenuItem;

@Named
@SessionScoped
@AbsUtilityController
public class MenuController extends AbstractController{
	/**
	 * Set from the search component through the setter; when present it supplies the dialog id,
	 * code and BI URL for requests that lack those parameters.
	 */
	private SearchedMenuItem currentSearchMenuItem;
	
	/**
	 * Used only to log the user off when the licence version changes.
	 */
	@Inject private LoginController loginController;
	
	/**
	 * Turns a redirect link into a view path by cutting off the query string, e.g.
	 * "/pages/orders?faces-redirect=true" becomes "/pages/orders.xhtml". Returns null when there
	 * is no page, no '?', or the '?' is the first character. Passing fromSearch true means the
	 * listener, with its licence check and logging, does not run.
	 */
	public String processDialogAction(String dialogAction) {
		String link = processDialog(dialogAction, true);
		if(link == null) return null;
		int index = link.indexOf('?');
		if(index > 0) return link.substring(0, index).concat(".xhtml");
		return null;
	}
	
	/**
	 * Variant for ordinary menu clicks, where the listener runs whenever a page is found.
	 */
	public String processDialog(String dialogAction) {
		return processDialog(dialogAction, false);
	}
	 
	public String processDialog(String dialogAction, boolean fromSearch) {
		String page = null;

		// An empty action opens nothing, so the method returns null.
		if (!"".equals(dialogAction)){
			Logger.debug("\tMENU ACTION: trying to open screen for '"+dialogAction+"' bean");
			try {
				// throws SecurityException
				@SuppressWarnings("rawtypes")
				Class clazz = Class.forName(dialogAction);
				try {
					@SuppressWarnings("rawtypes")
					Method method = clazz.getMethod("initDefault", (Class[])null);
					page = (String) method.invoke(null);
					
				} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e){ // throws IllegalArgumentException
					// When initDefault is missing, inaccessible or throws, the page comes from the
					// navigation mapping built for the class instead.
					page = MainServlet.navigateRedirect(clazz);
				}

			} catch (SecurityException | IllegalArgumentException | ClassNotFoundException | ABSAnnotationException e){
				// Problems loading the class are only logged, which leaves the page null.
				Logger.log("\tPROBLEM: trying to open screen for '"+dialogAction+"' bean", e);
			}
			if(page != null && !fromSearch) menuActionListener();
		}
		
		// no page when the menu action listener has logged off already (a changed licence)
		return FacesContext.getCurrentInstance().getResponseComplete() ? null : page;
	}
	
	@SuppressWarnings("rawtypes")
	public String processAction (ActionEvent event) {
		// Only PrimeFaces menu events carry the menu item; any other event is logged and yields no
		// navigation.
		MenuActionEvent menuActionEvent = event instanceof MenuActionEvent ? (MenuActionEvent) event : null;
		if (menuActionEvent == null) {
	    	Logger.debug("\tMENU ACTION: CANNOT invoke menu action!");
	    	return null;
		}
		
		DefaultMenuItem menuItem = (DefaultMenuItem) menuActionEvent.getMenuItem();
		// Only the first value of the item's "dialogAction" parameter is used.
		List<String> params = menuItem.getParams().get("dialogAction");
		String dialogAction = params.get(0);
		
		return processDialog(dialogAction);
	}

	public void processActionFromSearchMenu() {
		if(currentSearchMenuItem == null) return;
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		
		// Uses the one-argument processDialog, so the listener runs and falls back to this search
		// item for missing request values.
		String page = processDialog(currentSearchMenuItem.getAction());
		if(page != null) {
			String dialogId = (String)context.getRequestParameterMap().get("webMenuDialogId");
			if(dialogId == null && currentSearchMenuItem != null) dialogId = String.valueOf(currentSearchMenuItem.getWebMenuDialogId());

			// The id goes through flash scope so it survives the navigation to the page.
			Faces.setFlashAttribute("webMenuDialogId", dialogId);	
			
			// The redirect marker is stripped before navigating, since navigateFromPage receives a
			// plain page path.
			UtilsController.navigateFromPage(page.replace("?faces-redirect=true", ""));
		}
	}
	
	/**
	 * Each value prefers the request parameter, then the current search item; the BI URL finally
	 * falls back to the session's "biUrl" attribute.
	 */
	public void menuActionListener() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		
		HttpServletRequest request = (HttpServletRequest)context.getRequest();
		HttpSession session = request.getSession();
		
		String dialogId = (String)context.getRequestParameterMap().get("webMenuDialogId");
		if(dialogId == null && currentSearchMenuItem != null) dialogId = String.valueOf(currentSearchMenuItem.getWebMenuDialogId());
		
		String strDlgCode = (String)context.getRequestParameterMap().get("webMenuDialogCode");
		if(strDlgCode == null && currentSearchMenuItem != null) strDlgCode = currentSearchMenuItem.getWebMenuDialogCode();

		String biUrl = (String)context.getRequestParameterMap().get("biUrl");
		if(biUrl == null && currentSearchMenuItem != null) biUrl = currentSearchMenuItem.getUrlBI();
		if(biUrl == null) biUrl = (String)Faces.getSessionAttribute("biUrl");
		
		// Stored so later requests can tell which dialog and BI URL were last opened.
		session.setAttribute("lastWebUserDialogId", dialogId);
		session.setAttribute("lastWebUserDialogCode", strDlgCode);
		session.setAttribute("lastBiUrl", biUrl);
		
    	Faces.setFlashAttribute("webMenuDialogId", dialogId);	
    	Logger.log(session.getId() + " menu item: id = " + dialogId + ", code = " + strDlgCode);
		
    	ProxyAppServer proxyAppServer = null;
    	ServletContext servletContext = (ServletContext)context.getContext();
		if (servletContext.getAttribute("KEY_PROXYAPPSERVER") != null)
			proxyAppServer = (ProxyAppServer)servletContext.getAttribute("KEY_PROXYAPPSERVER");
		try {
			// Runs only when a proxy exists and licences are not file-based. The first call stores
			// the server's version in the session. A later call that sees a different non-null
			// version logs the user off and returns early, so the menu selection is not recorded.
			if (proxyAppServer != null && !proxyAppServer.getApplicationAccessMgr().isFileLicenseMechanism()) {
				Object licenseVersion = session.getAttribute("licenseVersion");
				String oldLicenseVersion = licenseVersion != null ? licenseVersion.toString() : null;
				String newLicenseVersion = proxyAppServer.getApplicationAccessMgr().getLatestLicenseVersion();
				if (oldLicenseVersion == null) {
					session.setAttribute("licenseVersion", newLicenseVersion);
				} else if (newLicenseVersion != null && !oldLicenseVersion.equals(newLicenseVersion)) {
					Logger.log("License was changed on the server, new version is " + newLicenseVersion);
					UtilsController.navigateFromPage(loginController.logoffAction(true).replace("?faces-redirect=true", ""));
					return;
				}
			}
		} catch (ServerArchipelException ex) {
			// A failed check is only logged; the selection is still recorded below.
			Logger.log("Failed to check whether the license was changed on the application server", ex);
		} 
		
		Utils.logWebUserAction(WebEventType.SELECT_FROM_MENU, null);
	}
	
	/**
	 * Offered only when the session holds more than one customer, since with one there is nothing
	 * to switch to.
	 */
	public boolean isChangeCustomerMenuVisible() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		
		HttpServletRequest request = (HttpServletRequest)context.getRequest();
		HttpSession session = request.getSession();
		@SuppressWarnings("unchecked")
		List<Customer> customers = (ArrayList<Customer>)session.getAttribute("customers");
		
		return customers != null && customers.size() > 1;
	}
	
	public boolean isChangePasswordMenuVisible() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		
		HttpServletRequest request = (HttpServletRequest)context.getRequest();
		HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser)session.getAttribute("webuser");

		// Any non-zero flag allows the change; a missing web user hides the entry.
		if(webUser != null && webUser.getAllowChangePassword() != 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isChangeEmailMenuVisible() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		
		HttpServletRequest request = (HttpServletRequest)context.getRequest();
		HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser)session.getAttribute("webuser");

		// Same rule as the password entry, using the web user's e-mail flag.
		if(webUser != null && webUser.getAllowChangeEmail() != 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isMenuVisible() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		
		HttpServletRequest request = (HttpServletRequest)context.getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer)session.getAttribute("customer");

		// The menu appears once a customer has been selected in the session.
		if(customer != null) {
			return true;
		} else {
			return false;
		}
	}

	public SearchedMenuItem getCurrentSearchMenuItem() {
		return currentSearchMenuItem;
	}

	public void setCurrentSearchMenuItem(SearchedMenuItem currentSearchMenuItem) {
		this.currentSearchMenuItem = currentSearchMenuItem;
	}
}
