package obvatia.webportal.controller;

/**
 * the controller of a report screen
 */
public interface IReportController {

	/** prints the report with the form's choices */
	void submitReport();
}
