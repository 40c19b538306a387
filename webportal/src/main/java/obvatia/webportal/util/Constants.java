package obvatia.webportal.util;

/**
 * limits of the portal, set from the servlet's parameters
 */
public class Constants {

	/** the most rows a report or search shows */
	public static int NO_RECORDS_REPORT = 1000;

	/** height of the frame that shows business intelligence content */
	public static int BI_CONTENT_HEIGHT = 10000;
}
