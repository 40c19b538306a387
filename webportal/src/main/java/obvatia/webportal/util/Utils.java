package obvatia.webportal.util;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.applicationaccess.WebUserEvent;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.WEBUser;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.converter.DateFormatConverter;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.context.Flash;
import javax.servlet.http.HttpSession;

/**
 * texts, messages and the web user's session
 */
public class Utils {

	/** the text of the key in the portal's messages, in the user's language; the key itself when there is none */
	public static String translate(String key) {
		FacesContext context = FacesContext.getCurrentInstance();
		// The bundle is the faces config's message bundle, and the locale is
		// DateFormatConverter's. A missing key gives the key back.
		return getMessageResourceString(context.getApplication().getMessageBundle(), key, null, DateFormatConverter.getLocale(context));
	}

	/** the key's text, its {0}, {1}, ... filled with the parameters */
	public static String translate(String key, String[] parameters) {
		FacesContext context = FacesContext.getCurrentInstance();
		return getMessageResourceString(context.getApplication().getMessageBundle(), key, parameters, DateFormatConverter.getLocale(context));
	}

	/** the web user logged in */
	public static WEBUser getCurrentWebUser() {
		// This is null when the session holds no web user.
		return (WEBUser) getSession().getAttribute("webuser");
	}

	public static Language currentWebUserLanguage() {
		return getCurrentWebUser().getLanguage();
	}

	/** the key's text in the bundle and locale, its {0}, {1}, ... filled with the parameters; the key itself when there is none */
	public static String getMessageResourceString(String bundleName, String key, Object[] parameters, Locale locale) {
		try {
			String text = ResourceBundle.getBundle(bundleName, locale).getString(key);
			// Without parameters the text is returned as it is. With them, MessageFormat fills it:
			// "ID {0} unknown" with "A1" gives "ID A1 unknown".
			return parameters == null ? text : new MessageFormat(text, locale).format(parameters);
		} catch (MissingResourceException ex) {
			// A missing bundle or a missing key both end here, so the page shows the raw key
			// instead of failing.
			return key;
		}
	}

	public static FacesMessage getMessageFromResourceFile(String key) {
		return new FacesMessage(translate(key));
	}

	/** the key's text with its {0}, {1}, ... filled with the parameters */
	public static FacesMessage getMessageFromResourceFile(String key, Object[] parameters) {
		FacesContext context = FacesContext.getCurrentInstance();
		return new FacesMessage(getMessageResourceString(context.getApplication().getMessageBundle(), key, parameters, DateFormatConverter.getLocale(context)));
	}

	/** the flash attribute, kept for the request after this one too */
	public static Object getToSetFlashAttribute(String key) {
		Flash flash = FacesContext.getCurrentInstance().getExternalContext().getFlash();
		Object value = flash.get(key);
		// Without keep, the attribute would be gone after the request that reads it.
		flash.keep(key);
		return value;
	}

	/** shows the key's text as an error of the whole page */
	public static void addGlobalErrorMessage(String key) {
		FacesMessage message = getMessageFromResourceFile(key);
		message.setSeverity(FacesMessage.SEVERITY_ERROR);
		FacesContext.getCurrentInstance().addMessage(null, message);
	}

	/** shows the key's text as a warning of the whole page */
	public static void addGlobalWarningMessage(String key) {
		addGlobalWarningMessage(key, null);
	}

	/** shows the key's text, its {0}, {1}, ... filled with the parameters, as a warning of the whole page */
	public static void addGlobalWarningMessage(String key, Object[] parameters) {
		FacesMessage message = getMessageFromResourceFile(key, parameters);
		message.setSeverity(FacesMessage.SEVERITY_WARN);
		FacesContext.getCurrentInstance().addMessage(null, message);
	}

	private static HttpSession getSession() {
		// Passing true creates a session when there is none, so callers never get a null session.
		return (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
	}

	/** true when the user logged in with the demo login, which is read only */
	public static boolean isDemoLogin() {
		// Only Boolean.TRUE counts; a missing attribute or the string "true" is false.
		return Boolean.TRUE.equals(getSession().getAttribute("isdemologin"));
	}

	public static void logWebUserAction(WebEventType eventType, String info) {
		logWebUserAction(eventType, info, -1L);
	}

	/**
	 * logs on the server what the web user did in his session, in the menu item he last chose
	 *
	 * @param objectID the object acted on, -1 for none
	 */
	public static void logWebUserAction(WebEventType eventType, String info, long objectID) {
		HttpSession session = getSession();
		Long webUserSessionId = (Long) session.getAttribute("webUserSessionId");
		// Without a web session ID in the session, nothing is logged.
		if (webUserSessionId == null) return;
		try {
			ProxyAppServer.getInstance().getWebPortalMgr().genericCreate(
					new WebUserEvent(webUserSessionId, eventType, info, (String) session.getAttribute("lastWebUserDialogId"), objectID));
		} catch (Exception ex) {
			// A failing server call is only logged here, so the user's action is not broken by it.
			Logger.log("Logging " + eventType + " of web session " + webUserSessionId, ex);
		}
	}
}
