/*
 * Checks ABSUtil's date and address helpers against fixed examples: dates built from a year, week
 * and weekday, the week-based year of a date, comparing dates by day only and times by time of day
 * only, and which strings pass as e-mail addresses.
 */
package obvatia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The date, week and address rules that the portal's screens and reports rest on.
 */
class ABSUtilTest {

	@Test
	void isoWeeksMapToTheirDaysAndYearsAcrossTheTurnOfTheYear() {
		// Day 1 is Monday. Week 1 of 2026 starts on Monday 2025-12-29, so week 10 starts 63 days
		// later on 2026-03-02, and day 7 of week 20 is Sunday 2026-05-17.
		assertEquals(Date.valueOf("2026-03-02"), ABSUtil.getDateFromYearWeekDay(2026, 10, 1));
		assertEquals(Date.valueOf("2026-05-17"), ABSUtil.getDateFromYearWeekDay(2026, 20, 7));
		assertEquals(Date.valueOf("2025-12-29"), ABSUtil.getDateFromYearWeekDay(2026, 1, 1), "week 1 of 2026 starts in 2025");
		// Under Locale.GERMANY, weeks start on Monday and week 1 is the first week with at least
		// four days in the new year. That puts Tuesday 2024-12-31 in week 1 of 2025.
		assertEquals(2025, ABSUtil.getYearNumberOfWeek(Date.valueOf("2024-12-31"), Locale.GERMANY), "the last days of 2024 are in week 1 of 2025");
		assertEquals(2026, ABSUtil.getYearNumberOfWeek(Date.valueOf("2026-12-10"), Locale.GERMANY));
	}

	@Test
	void datesCompareByDayAndTimesByTimeOfDay() {
		// Timestamps at 08:00 and 23:59 on the same day compare as 0.
		assertEquals(0, ABSUtil.compareSQLDates(Timestamp.valueOf("2026-12-10 08:00:00"), Timestamp.valueOf("2026-12-10 23:59:00")));
		assertTrue(ABSUtil.compareSQLDates(Date.valueOf("2026-12-09"), Date.valueOf("2026-12-10")) < 0);
		assertTrue(ABSUtil.compareSQLDates(ABSUtil.getABSMaxDate(), Date.valueOf("2026-12-10")) > 0);
		assertEquals(0, ABSUtil.compareTimes(new Time(Timestamp.valueOf("2020-01-01 10:30:00").getTime()),
				new Time(Timestamp.valueOf("2026-12-10 10:30:00").getTime())));
		assertTrue(ABSUtil.compareTimes(Time.valueOf("09:00:00"), Time.valueOf("10:30:00")) < 0);
	}

	@Test
	void emailAddressesNeedAUserADomainAndATopLevelDomain() {
		// Surrounding blanks do not make an address invalid.
		assertTrue(ABSUtil.isValidEmail(" mary.jones@city-hospital.example "));
		assertFalse(ABSUtil.isValidEmail("mary@"));
		assertFalse(ABSUtil.isValidEmail("mary@hospital"));
		assertFalse(ABSUtil.isValidEmail("mary jones@hospital.example"));
		// A null address gives false rather than an exception.
		assertFalse(ABSUtil.isValidEmail(null));
	}
}
