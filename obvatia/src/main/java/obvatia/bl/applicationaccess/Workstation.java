package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * a station that works with the ABSSolute server; a web portal runs as one
 */
public class Workstation extends PersistentObject {

	private String code;
	private BusinessUnit businessUnit;
	/**
	 * Names a report server cluster by string, not by a ReportServer object.
	 */
	private String reportServerCluster;

	public String getCode() {
		return code;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public String getReportServerCluster() {
		return reportServerCluster;
	}
}
