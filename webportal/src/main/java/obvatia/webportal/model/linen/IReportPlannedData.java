package obvatia.webportal.model.linen;

import java.util.Date;

/**
 * the choices of a report on planned data: its period
 */
public interface IReportPlannedData {

	/**
	 * First day of the period; ReportPlannedDataForm rejects a period where this is null or after
	 * the last day.
	 */
	Date getMinDate();

	/**
	 * Last day of the period; it must lie in the same year as the first day.
	 */
	Date getMaxDate();
}
