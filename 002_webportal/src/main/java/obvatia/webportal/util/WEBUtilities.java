package obvatia.webportal.util;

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

import javax.faces.context.FacesContext;

import org.omnifaces.util.Faces;

/**
 * formats, errors and lists of the portal's pages
 */
public class WEBUtilities {

	public static SimpleDateFormat getDateFormat(Locale locale) {
		return (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale);
	}

	public static SimpleDateFormat getTimeFormat(Locale locale) {
		return (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT, locale);
	}

	public static SimpleDateFormat getDateTimeFormat(Locale locale) {
		return (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
	}

	/** logs the exception and shows the error page, with the text and the exception's message */
	public static void handleException(String text, Exception ex, FacesContext context) {
		Logger.log(text, ex);
		Faces.setFlashAttribute("errorMessage", (text == null || text.isEmpty() ? "" : text + ": ") + ex.getMessage());
		UtilsController.navigateFromPage("/error/error");
		context.responseComplete();
	}

	/** sorts the list by the values of a property of its elements, nulls first */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void sortCollection(List<?> list, String property) {
		if (list == null || list.isEmpty()) return;
		try {
			Method getter = null;
			for (PropertyDescriptor descriptor : Introspector.getBeanInfo(list.get(0).getClass()).getPropertyDescriptors()) {
				if (descriptor.getName().equals(property)) getter = descriptor.getReadMethod();
			}
			Method read = getter;
			list.sort(Comparator.comparing(o -> {
				try {
					return (Comparable) read.invoke(o);
				} catch (ReflectiveOperationException ex) {
					throw new IllegalArgumentException(ex);
				}
			}, Comparator.nullsFirst(Comparator.naturalOrder())));
		} catch (Exception ex) {
			Logger.log("Sorting by " + property, ex);
		}
	}

	/** logs, for debugging, the report's template and parameters */
	public static void debugReportPrinting(ReportEngineNew report) {
		Logger.debug("Report " + report.getTemplate() + " " + report.getParameters());
	}
}
