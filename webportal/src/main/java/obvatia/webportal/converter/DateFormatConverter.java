/*
 * Converts between dates and text in the short date format of the web user's language. getLocale
 * prefers a Locale stored in the session as "customerLanguage", then the view root's locale, then
 * the JVM default. Both directions use WEBUtilities.getDateFormat for that locale.
 */
package obvatia.webportal.converter;

import obvatia.webportal.util.WEBUtilities;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.FacesConverter;
import javax.servlet.http.HttpSession;

/**
 * shows and reads dates in the short form of the web user's language; a date read is a day (java.sql.Date)
 */
@FacesConverter("dateFormatConverter")
public class DateFormatConverter implements Converter<Date> {

	/** the web user's language, else the page's */
	public static Locale getLocale(FacesContext context) {
		// getSession(false) creates no session, so a request without one falls back to the view's
		// locale.
		HttpSession session = (HttpSession) context.getExternalContext().getSession(false);
		Locale locale = session == null ? null : (Locale) session.getAttribute("customerLanguage");
		return locale != null ? locale : context.getViewRoot() != null ? context.getViewRoot().getLocale() : Locale.getDefault();
	}

	@Override
	public Date getAsObject(FacesContext context, UIComponent component, String value) {
		// Blank or whitespace-only input gives null with no error. Other input is trimmed before
		// parsing.
		if (value == null || value.trim().isEmpty()) return null;
		try {
			// Only the parsed instant is kept, wrapped as a java.sql.Date.
			return new java.sql.Date(WEBUtilities.getDateFormat(getLocale(context)).parse(value.trim()).getTime());
		} catch (ParseException ex) {
			// A parse failure becomes a converter error whose summary is the parser's message.
			throw new ConverterException(new FacesMessage(FacesMessage.SEVERITY_ERROR, ex.getMessage(), null), ex);
		}
	}

	@Override
	public String getAsString(FacesContext context, UIComponent component, Date value) {
		// A null date shows as an empty field.
		return value == null ? "" : WEBUtilities.getDateFormat(getLocale(context)).format(value);
	}
}
