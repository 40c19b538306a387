package obvatia.webportal.util;

import java.util.ArrayList;
import obvatia.bl.customer.Language;
import obvatia.bl.DescriptionObject;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.webportal.controller.UtilsController;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.omnifaces.util.Faces;

/**
 * formats, errors and lists of the portal's pages
 */
public class WEBUtilities {

	/** the locale's short date, its year in four digits */
	public static SimpleDateFormat getDateFormat(Locale locale) {
		return withFourDigitYear(DateFormat.getDateInstance(DateFormat.SHORT, locale));
	}

	private static SimpleDateFormat withFourDigitYear(DateFormat format) {
		// The factory's fresh instance is changed in place and returned, so each call gets its own
		// format.
		SimpleDateFormat simple = (SimpleDateFormat) format;
		// Every run of y becomes yyyy: M/d/yy becomes M/d/yyyy, and yyyy stays yyyy.
		simple.applyPattern(simple.toPattern().replaceAll("y+", "yyyy"));
		return simple;
	}

	public static SimpleDateFormat getTimeFormat(Locale locale) {
		return (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT, locale);
	}

	public static SimpleDateFormat getDateTimeFormat(Locale locale) {
		return withFourDigitYear(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale));
	}

	/** logs the exception and shows the error page, with the text and the exception's message */
	public static void handleException(String text, Throwable ex, FacesContext context) {
		Logger.log(text, ex);
		// A null or empty text gives only the exception's message. "Save" with "timeout" gives
		// "Save: timeout".
		Faces.setFlashAttribute("errorMessage", (text == null || text.isEmpty() ? "" : text + ": ") + ex.getMessage());
		UtilsController.navigateFromPage("/error/error");
		// This stops the remaining JSF phases, so the current view is not rendered after the
		// navigation.
		context.responseComplete();
	}

	/**
	 * as above, or with onPage the error as a message on the page: the summary, else the text, and the detail, else the exception's
	 * message, of the severity, else an error
	 */
	public static void handleException(String text, Exception ex, FacesContext context, String summary, String detail, FacesMessage.Severity severity,
			boolean onPage) {
		if (!onPage) {
			handleException(text, ex, context);
			return;
		}
		Logger.log(text, ex);
		// Each part left null falls back: the severity to error, the summary to the text and the
		// detail to the exception's message.
		context.addMessage(null, new FacesMessage(severity == null ? FacesMessage.SEVERITY_ERROR : severity, summary == null ? text : summary,
				detail == null ? ex.getMessage() : detail));
	}

	/** sorts the list by the values of a property of its elements, nulls first */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void sortCollection(List<?> list, String property) {
		if (list == null || list.isEmpty()) return;
		try {
			// Nulls sort first; the other values must be Comparable with one another. List.sort
			// keeps equal elements in their order.
			list.sort(Comparator.comparing(o -> (Comparable) read(o, property), Comparator.nullsFirst(Comparator.naturalOrder())));
		} catch (Exception ex) {
			// A failure, such as a property without a getter, is logged and not thrown, so the
			// page goes on with the list's current order.
			Logger.log("Sorting by " + property, ex);
		}
	}

	/** the value of the object's property, as "product.code" for its product's code; null when a step is null */
	private static Object read(Object object, String property) {
		try {
			// Each dot is one getter: "product.code" calls the product getter, then the code
			// getter on its result.
			for (String step : property.split("\\.")) {
				if (object == null) return null;
				Method getter = null;
				for (PropertyDescriptor descriptor : Introspector.getBeanInfo(object.getClass()).getPropertyDescriptors()) {
					// The match is by bean property name, so "strDescription" finds
					// getStrDescription and a boolean property may find an is-getter.
					if (descriptor.getName().equals(step)) getter = descriptor.getReadMethod();
				}
				object = getter.invoke(object);
			}
			return object;
		} catch (ReflectiveOperationException | java.beans.IntrospectionException ex) {
			// The exception is wrapped unchecked so that read can be used in the comparator's
			// lambda.
			throw new IllegalArgumentException(ex);
		}
	}

	/** logs, for debugging, the report's template and parameters */
	public static void debugReportPrinting(ReportEngineNew report) {
		Logger.debug("Report " + report.getTemplate() + " " + report.getParameters());
	}

	/**
	 * true when the report's period can be printed; else the message, filled, shows on the page
	 *
	 * @param fromDate the period's first day, as 2026-12-31
	 * @param toDate the period's last day, as 2026-12-31
	 */
	public static boolean allowReportPreview(FacesContext context, String fromDate, String toDate, Locale locale, FacesMessage message,
			ReportEngineNew report) {
		// This compares strings, which orders dates only in year-month-day form: "2026-01-31"
		// comes before "2026-12-31". The same day passes.
		if (fromDate.compareTo(toDate) <= 0) return true;
		message.setSeverity(FacesMessage.SEVERITY_ERROR);
		message.setSummary(Utils.getMessageResourceString(context.getApplication().getMessageBundle(), "error.report.period", null, locale));
		context.addMessage(null, message);
		Logger.log("Report " + report.getTemplate() + " not printed: its period ends before it starts");
		return false;
	}

	/** the ID of the business object whose choice has the value, or null */
	public static Object retrieveIdForAbsSelectItem(List<AbsSelectItem> items, String value) {
		// Values are compared as strings, so an Integer 5 matches "5". The first match wins.
		return items.stream().filter(item -> String.valueOf(item.getValue()).equals(value)).map(item -> (Object) item.getPersistentObjectId())
				.findFirst().orElse(null);
	}

	/**
	 * sets the object's description (its strDescription) to its description in the language, else in the plant's
	 * language, else to the value of the property (none when null)
	 */
	public static void prepareMLDescription(Object object, Language language, Language plantLanguage, String property) {
		try {
			Method described = object.getClass().getMethod("getDescription", Language.class);
			DescriptionObject description = (DescriptionObject) described.invoke(object, language);
			// The plant's language is tried when there is no description in the user's language,
			// or it has no text.
			if ((description == null || description.getDescription() == null) && plantLanguage != null) {
				description = (DescriptionObject) described.invoke(object, plantLanguage);
			}
			String text = description != null ? description.getDescription() : null;
			// The property's value as text, or null when that value is null.
			if (text == null && property != null) text = Objects.toString(read(object, property), null);
			object.getClass().getMethod("setStrDescription", String.class).invoke(object, text);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	/** the objects, each described as by prepareMLDescription, sorted by their descriptions */
	public static <T> ArrayList<T> prepareMLCollection(ArrayList<T> objects, Language language, Language plantLanguage, String property) {
		// Null in gives null out; the list is changed in place and returned.
		if (objects == null) return null;
		for (T object : objects) prepareMLDescription(object, language, plantLanguage, property);
		// Sorting comes after describing because it reads the strDescription just set.
		sortCollection(objects, "strDescription");
		return objects;
	}

	/** as handleException, the text under the title of what failed */
	public static void handleException(String text, Throwable ex, FacesContext context, String title) {
		// Title "Invoices" with text "Load" gives "Invoices - Load", then ": " and the exception's
		// message.
		handleException(title + " - " + text, ex, context);
	}

	/** as handleException, under the title of what failed; the summary and severity of the message are those of the error page */
	public static void handleException(String text, Throwable ex, FacesContext context, String title, String summary, FacesMessage.Severity severity) {
		handleException(text, ex, context, title);
	}
}
