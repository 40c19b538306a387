package obvatia.webportal.controller;

import obvatia.webportal.annotations.AbsUtilityController;

import java.io.Serializable;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

/**
 * a controller of the portal's pages; one of a menu screen checks, when created, that the web
 * user's menu gives him its page
 */
@SuppressWarnings("serial")
public abstract class AbstractController implements Serializable {

	@PostConstruct
	private void checkAccessibility() {
		if (!getClass().isAnnotationPresent(AbsUtilityController.class)) UtilsController.checkPageAccessibility(getClass());
	}

	/** the page shown, such as /pages/changeemail */
	public String getCurrentPage() {
		String viewId = FacesContext.getCurrentInstance().getViewRoot().getViewId();
		// Drops the extension, so "/pages/changeemail.xhtml" becomes "/pages/changeemail". A view
		// id without ".xhtml" is returned unchanged.
		return viewId.endsWith(".xhtml") ? viewId.substring(0, viewId.length() - ".xhtml".length()) : viewId;
	}

	/** the name of the current page's menu item */
	@SuppressWarnings("unchecked")
	public String getPageTitle() {
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		Map<String, String> accessiblePages = (Map<String, String>) session.getAttribute("accessiblePages");
		// The map is only in the session once a customer has been selected. Before that, no title
		// is shown.
		if (accessiblePages == null) return null;
		for (Map.Entry<String, String> page : accessiblePages.entrySet()) {
			// Only the part of a key before the first comma is compared. The first matching entry
			// in the map's iteration order gives the title.
			if (page.getKey().split(",")[0].equals(getCurrentPage())) return page.getValue();
		}
		return null;
	}

	/** a page with a back button goes back to where the user came from; none goes back to the dashboard */
	public void navigateToPreviousPage() {
		UtilsController.navigateFromPage("/dashboard");
	}

	public boolean isBackButtonVisible() {
		return false;
	}
}
