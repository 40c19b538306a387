package obvatia.util;

import obvatia.snmp.SnmpUtilsBasic;
import obvatia.webapp.snmp.SnmpUtilsABSWS4Mobile;
import obvatia.webapp.snmp.SnmpUtilsAbsRestServices;
import obvatia.webapp.snmp.SnmpUtilsAbsWebPortal;
import obvatia.webapp.snmp.SnmpUtilsGenericWebService;
import obvatia.webapp.snmp.SnmpUtilsNewWeb;
import obvatia.webapp.snmp.SnmpUtilsUhfMonitor;
import obvatia.webapp.snmp.SnmpUtilsWebClientX;
import obvatia.webapp.snmp.SnmpUtilsWebService2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.regex.Pattern;

/**
 * general utilities of the ABSSolute applications
 */
public class ABSUtil {

	private static final Pattern EMAIL = Pattern.compile("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * the applications that an SNMP agent can monitor, each on its own branch of the ABS MIB
	 */
	public enum AbsSnmpAgentType {
		SERVER("ABSSolute Server"),
		REPORTSERVER("ABSSolute Report Server"),
		WEBAPP("ABSSolute Web Portal"),
		WEBAPP_NEW("ABSSolute New Web Application"),
		WEBCLIENTX("ABSSolute WebClientX"),
		ABSRESTSERVICES("ABSSolute Rest Services"),
		UHFMONITOR("ABSSolute UHF Monitor"),
		ABSWS4MOBILE("ABSSolute Web Service for Mobile"),
		WEBSERVICE2("ABSSolute Web Service 2"),
		GENERIC_WEB_SERVICE("ABSSolute Generic Web Service");

		private final String description;

		AbsSnmpAgentType(String description) {
			this.description = description;
		}

		public String getDescription() {
			return description;
		}
	}

	/**
	 * the ABSSolute servers a program may use: hosts and ports separated by commas, the i-th host
	 * on the i-th port, the hosts after the last port on that port
	 *
	 * @return the servers, empty when a port is not a number
	 */
	public static ArrayList<ServerConfiguration> parseAvailableServers(String hosts, String ports) {
		ArrayList<ServerConfiguration> servers = new ArrayList<>();
		// Null hosts or ports also give no servers.
		if (hosts == null || ports == null) return servers;
		// An empty ports text splits to one empty item, whose parse fails and empties the list.
		String[] portList = ports.split(",");
		try {
			String[] hostList = hosts.split(",");
			for (int i = 0; i < hostList.length; i++) {
				// Hosts past the last port reuse it: hosts a,b,c with ports 1,2 give a:1, b:2,
				// c:2. Ports beyond the hosts are ignored.
				int port = Integer.parseInt(portList[Math.min(i, portList.length - 1)].trim());
				servers.add(new ServerConfiguration(hostList[i].trim(), port));
			}
		} catch (NumberFormatException ex) {
			// One bad port drops every server, not just its own host.
			servers.clear();
		}
		return servers;
	}

	/** the date so many days later (earlier when negative) */
	public static java.sql.Date getDatePlusDays(java.sql.Date date, int days) {
		return java.sql.Date.valueOf(date.toLocalDate().plusDays(days));
	}

	/** the text cut or padded on the right with the character to the length */
	public static String rightPadAndTrim(String text, int length, char pad) {
		// A longer text is cut: ("abcdef", 3, ' ') gives "abc", and ("ab", 4, '*') gives "ab**".
		StringBuilder builder = new StringBuilder(text.length() > length ? text.substring(0, length) : text);
		while (builder.length() < length) builder.append(pad);
		return builder.toString();
	}

	/** the charset of the system setting EXPORTCHARSET: 1 UTF-8, 2 the DOS code page 850, else ISO-8859-1 */
	public static String getCharsetForSystemSetting(int setting) {
		return setting == 1 ? "UTF-8" : setting == 2 ? "IBM850" : "ISO-8859-1";
	}

	public static double round(double value, int decimals) {
		// BigDecimal.valueOf starts from the double's shortest decimal text, so round(2.675, 2)
		// gives 2.68, not 2.67. Negative decimals round left of the point: round(1234.5, -2) gives
		// 1200.0.
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * creates the SNMP agent of an application and schedules its refresh; the agent starts on the first run
	 *
	 * @param type the monitored application
	 * @param initArgs for a web application: the servlet (IAbsSnmpEnabledServlet) and the web application's path
	 * @return the timer, or null when the agent could not be created
	 */
	public static Timer createAndScheduleSNMPTimer(AbsSnmpAgentType type, Object[] initArgs) {
		try {
			SnmpUtilsBasic snmpUtils = createSnmpUtils(type, initArgs);
			// A daemon thread, so the timer does not keep the JVM alive.
			Timer timer = new Timer("SNMP agent " + type, true);
			long period = snmpUtils.getConfiguredTimerPeriodInSeconds() * 1000;
			// A period of 0 or less schedules a single run, which starts the agent but never
			// refreshes it.
			if (period > 0) {
				timer.schedule(snmpUtils, 0, period);
			} else {
				timer.schedule(snmpUtils, 0);
			}
			return timer;
		} catch (Exception ex) {
			// Any failure, including a SingletonException for a second agent, ends in null and not
			// in an exception.
			ex.printStackTrace();
			return null;
		}
	}

	private static SnmpUtilsBasic createSnmpUtils(AbsSnmpAgentType type, Object[] initArgs) throws SingletonException {
		// The servers take no init args, so initArgs may be null for them.
		if (type == AbsSnmpAgentType.SERVER) return new obvatia.snmp.SnmpUtils();
		if (type == AbsSnmpAgentType.REPORTSERVER) return new obvatia.reportserver.snmp.SnmpUtils();

		// Every other type needs initArgs to hold the servlet, then the path; otherwise this
		// throws and the caller returns null.
		IAbsSnmpEnabledServlet servlet = (IAbsSnmpEnabledServlet) initArgs[0];
		String webAppPath = (String) initArgs[1];
		switch (type) {
			case WEBAPP: return new SnmpUtilsAbsWebPortal(servlet, webAppPath);
			case WEBAPP_NEW: return new SnmpUtilsNewWeb(servlet, webAppPath);
			case WEBCLIENTX: return new SnmpUtilsWebClientX(servlet, webAppPath);
			case ABSRESTSERVICES: return new SnmpUtilsAbsRestServices(servlet, webAppPath);
			case UHFMONITOR: return new SnmpUtilsUhfMonitor(servlet, webAppPath);
			case ABSWS4MOBILE: return new SnmpUtilsABSWS4Mobile(servlet, webAppPath);
			case WEBSERVICE2: return new SnmpUtilsWebService2(servlet, webAppPath);
			// GENERIC_WEB_SERVICE ends here, as would any enum value that has no case.
			default: return new SnmpUtilsGenericWebService(servlet, webAppPath);
		}
	}

	/**
	 * shuts down the SNMP agent of the application, if it is the one running
	 */
	public static void stopSNMPAgent(AbsSnmpAgentType type) {
		try {
			SnmpUtilsBasic snmpUtils = SnmpUtilsBasic.getInstance();
			// Only the agent of the given type is cancelled; an agent of another application keeps
			// running.
			if (snmpUtils.getAgentApplicationType() == type) snmpUtils.cancel();
		} catch (Exception ex) {
			// no agent was created
		}
	}

	public static boolean isValidEmail(String address) {
		// Trimmed before matching, so surrounding blanks are accepted; null is invalid.
		return address != null && EMAIL.matcher(address.trim()).matches();
	}

	/** the date that stands for "no end" */
	public static java.sql.Date getABSMaxDate() {
		return java.sql.Date.valueOf("9999-12-31");
	}

	public static String getCurrentDateTimeToString() {
		// A formatter per call, as a SimpleDateFormat must not be shared between threads; the time
		// is local.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** compares the days of two dates, whatever their times, no date as the last day: -1, 0 or 1 */
	public static int compareSQLDates(Date date1, Date date2) {
		// signum keeps the result to -1, 0 or 1.
		return Integer.signum(toDay(date1).compareTo(toDay(date2)));
	}

	private static LocalDate toDay(Date date) {
		// A null date becomes 9999-12-31, so an open end sorts after every real date. The
		// conversion takes the day in the default time zone and drops the time. Every method that
		// calls this treats null that way.
		return new java.sql.Date((date == null ? getABSMaxDate() : date).getTime()).toLocalDate();
	}

	/** compares the times of day of two times, whatever their dates: below 0, 0 or above 0 */
	public static int compareTimes(Time time1, Time time2) {
		return time1.toLocalTime().compareTo(time2.toLocalTime());
	}

	/** the year that the date's week belongs to, weeks counted as in the locale */
	public static int getYearNumberOfWeek(Date date, Locale locale) {
		// The week-based year can differ from the calendar year: with ISO weeks, as for
		// Locale.GERMANY, 2024-12-30 lies in week 1 of 2025.
		return toDay(date).get(WeekFields.of(locale).weekBasedYear());
	}

	/** the date of a day (1 Monday to 7 Sunday) of an ISO week of a year */
	public static java.sql.Date getDateFromYearWeekDay(int year, int week, int day) {
		// 4 January always lies in ISO week 1, so the week-based year starts equal to year. For
		// example, 2026, week 1, day 1 gives 2025-12-29. A day outside 1 to 7 throws
		// DateTimeException.
		return java.sql.Date.valueOf(LocalDate.of(year, 1, 4).with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, week).with(java.time.DayOfWeek.of(day)));
	}

	public static void concatenateStringsToStringBuilder(StringBuilder builder, String... texts) {
		for (String text : texts) builder.append(text);
	}

	/** the date as a number such as 20261231, as the server takes dates; 0 for no date */
	public static long fromDateToLong(Date date) {
		// Null gives 0 here, not the 99991231 that toDay would give.
		if (date == null) return 0;
		LocalDate day = toDay(date);
		// Computed in long: 2026-12-31 gives 2026 * 10000 + 12 * 100 + 31 = 20261231.
		return day.getYear() * 10000L + day.getMonthValue() * 100 + day.getDayOfMonth();
	}

	/** the ISO week of the date */
	public static int getWeekNumber(Date date) {
		return toDay(date).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
	}

	/** the day of the week, 1 Monday to 7 Sunday */
	public static int getABSDayOfWeek(Date date) {
		return toDay(date).getDayOfWeek().getValue();
	}

	public static int getYearNumber(Date date) {
		return toDay(date).getYear();
	}

	/** the days from the first date to the second, whatever their times */
	public static int getNoDaysInBetween(Date from, Date to) {
		// The count is negative when to is before from, and 23:00 to 01:00 of the next day counts
		// as 1.
		return (int) java.time.temporal.ChronoUnit.DAYS.between(toDay(from), toDay(to));
	}

	/** the date of a number such as 20261231 */
	public static java.sql.Date fromLongToDate(long date) {
		// 20261231 splits into 2026, 12 and 31. A number that is not a date, such as 20260231 or
		// 0, throws DateTimeException.
		return java.sql.Date.valueOf(LocalDate.of((int) (date / 10000), (int) (date / 100 % 100), (int) (date % 100)));
	}

	/** today, without its time */
	public static java.sql.Date getTruncSysdate() {
		// Today in the default time zone.
		return java.sql.Date.valueOf(LocalDate.now());
	}

	/** today lies from the first date to the second */
	public static boolean isActive(Date dateActive, Date dateInactive) {
		Date today = getTruncSysdate();
		// Both ends are inclusive. A null dateInactive never ends, while a null dateActive counts
		// as 9999-12-31 and so is never active.
		return compareSQLDates(dateActive, today) <= 0 && compareSQLDates(today, dateInactive) <= 0;
	}
}
