package obvatia.webportal.util;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.Flag;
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
		SimpleDateFormat simple = (SimpleDateFormat) format;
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
		Faces.setFlashAttribute("errorMessage", (text == null || text.isEmpty() ? "" : text + ": ") + ex.getMessage());
		UtilsController.navigateFromPage("/error/error");
		context.responseComplete();
	}

	/** as handleException, the text under the title of what failed */
	public static void handleException(String text, Throwable ex, FacesContext context, String title) {
		handleException(title + " - " + text, ex, context);
	}

	/** as handleException, under the title of what failed; the summary and severity of the message are those of the error page */
	public static void handleException(String text, Throwable ex, FacesContext context, String title, String summary, FacesMessage.Severity severity) {
		handleException(text, ex, context, title);
	}

	/** gives each flag its description in the language, or else in the second language, or else the default */
	public static void prepareMLCollection(List<Flag> flags, Language language, Language secondLanguage, String defaultDescription) {
		for (Flag flag : flags) {
			DescriptionObject description = flag.getDescription(language);
			if (description == null) description = flag.getDescription(secondLanguage);
			flag.setDescription(description == null ? defaultDescription : description.getDescription());
		}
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

	/**
	 * true when the report's period can be printed; else the message, filled, shows on the page
	 *
	 * @param fromDate the period's first day, as 2026-12-31
	 * @param toDate the period's last day, as 2026-12-31
	 */
	public static boolean allowReportPreview(FacesContext context, String fromDate, String toDate, Locale locale, FacesMessage message,
			ReportEngineNew report) {
		if (fromDate.compareTo(toDate) <= 0) return true;
		message.setSeverity(FacesMessage.SEVERITY_ERROR);
		message.setSummary(Utils.getMessageResourceString(context.getApplication().getMessageBundle(), "error.report.period", null, locale));
		context.addMessage(null, message);
		Logger.log("Report " + report.getTemplate() + " not printed: its period ends before it starts");
		return false;
	}

	/** the ID of the business object whose choice has the value, or null */
	public static Object retreiveIdForAbsSelectItem(List<AbsSelectItem> items, String value) {
		return items.stream().filter(item -> String.valueOf(item.getValue()).equals(value)).map(item -> (Object) item.getPersistentObjectId())
				.findFirst().orElse(null);
	}
}
