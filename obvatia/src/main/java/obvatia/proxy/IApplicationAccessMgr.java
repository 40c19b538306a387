package obvatia.proxy;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.applicationaccess.WebUserGridSettings;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * licences, and what users keep of their work
 */
public interface IApplicationAccessMgr {

	/** true when the licence is a file, false when the server keeps it in versions */
	boolean isFileLicenseMechanism() throws ServerArchipelException;

	/**
	 * This matters with the version mechanism, that is, when isFileLicenseMechanism is false.
	 */
	String getLatestLicenseVersion() throws ServerArchipelException;

	/** true when the plant's licence holds the module */
	boolean hasModule(String plantCode, String module) throws ServerArchipelException;

	/** @return null when the user has not saved the table */
	WebUserGridSettings getSavedWebUserGridSettings(long webUserID, String gridName) throws ServerArchipelException;

	/**
	 * The table's settings are saved as one string under the grid name; until this runs,
	 * getSavedWebUserGridSettings returns null for that name.
	 */
	void saveWebUserGridSettings(long webUserID, String gridName, String value) throws ServerArchipelException;

	/** stores a report's rows under a new report run and returns its ID, the report's PARAM_REPORT_RUN_ID */
	long createReportParams(ArrayList<ReportParam> parameters) throws ServerArchipelException;
}
