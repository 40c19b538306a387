/*
 * Prints the client delivery note report for one delivery note ID. It builds a list of report
 * parameter rows keyed by that ID and registers them with the app server, which returns a run ID.
 * The run ID, the user's language code and the workstation ID are then set on the report engine
 * along with fixed values for the remaining parameters, and ReportUtils prints it.
 */
package obvatia.webportal.controller.pwbresidential;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.WEBUser;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.model.ServletInitParams;
import obvatia.webportal.util.ReportUtils;

import java.util.ArrayList;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PrintClientDeliveryNoteReport {

	public final static String clientDeliveryNoteRPT = "ClientDeliveryNote.rpt";

	public static void printClientDeliveryNote(long clientDeliveryNoteId) throws Exception {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext
				.getAttribute("KEY_PROXYAPPSERVER");
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		ServletInitParams servletInitParams = ServletInitParams.getInstance();
		ReportEngineNew ren = new ReportEngineNew(clientDeliveryNoteRPT);
		ReportParam rp = null;
		ArrayList<ReportParam> parameters = new ArrayList<>();
		// The session flag is unboxed here. When it is true, one parameter row is added per
		// outscan workstation code of this note. If there are none, a single row uses the code of
		// the workstation configured for this servlet's station number. Otherwise a single row
		// without a string value is used.
		boolean hasResidentDelNote = (boolean) session.getAttribute("residentialDeliveryNote");
		if (hasResidentDelNote) {
			ArrayList<String> workstations = proxyAppServer.getPWBMgr().getOutscanWorkstationsCodes(clientDeliveryNoteId);
			if (workstations != null && workstations.size() > 0) {
				for (int i = 0; i < workstations.size(); i++) {
					rp = new ReportParam(clientDeliveryNoteId);
					rp.setStringValue(String.valueOf(workstations.get(i)));
					parameters.add(rp);
				}
			} else {
				rp = new ReportParam(clientDeliveryNoteId);
				rp.setStringValue(proxyAppServer.getConfigurationMgr()
						.getWorkstation(servletInitParams.getStationNumber()).getCode());
				parameters.add(rp);
			}
		} else {
			rp = new ReportParam(clientDeliveryNoteId);
			parameters.add(rp);
		}

		// The returned run ID is what links the report to the parameter rows just stored.
		long reportRunId = proxyAppServer.getApplicationAccessMgr().createReportParams(parameters);

		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunId));
		ren.setParameter("{?PARAM_LANGUAGECODE}", webUser.getLanguage().getCode());
		ren.setParameter("{?PARAM_WORKSTATION_ID}",
				String.valueOf(ProxyAppServer.getInstance().getWorkstationID()));

		fillDummyParameters(ren);

		ReportUtils.printReport(ren);
	}

	/**
	 * Sets fixed values for the report's other parameters: customer -1, department, client and
	 * batch ranges from 0 to 999999, note numbers from 0 to 999999999999, year and week 0, and
	 * both delivery-date bounds set to ABSUtil's max date.
	 */
	private static void fillDummyParameters(ReportEngineNew ren) {
		ren.setParameter("{?PARAM_CUSTOMER_ID}", String.valueOf(-1));
		ren.setParameter("{?PARAM_FROM_DEPARTMENT}", String.valueOf(0));
		ren.setParameter("{?PARAM_TO_DEPARTMENT}", String.valueOf(999999));
		ren.setParameter("{?PARAM_FROM_CLIENT}", String.valueOf(0));
		ren.setParameter("{?PARAM_TO_CLIENT}", String.valueOf(999999));
		ren.setParameter("{?PARAM_YEAR}", String.valueOf(0));
		ren.setParameter("{?PARAM_WEEK}", String.valueOf(0));
		ren.setParameter("{?PARAM_FROM_BATCHNR}", String.valueOf(0));
		ren.setParameter("{?PARAM_TO_BATCHNR}", String.valueOf(999999));
		ren.setParameter("{?PARAM_FROM_NOTENR}", String.valueOf(0));
		ren.setParameter("{?PARAM_TO_NOTENR}", String.valueOf(999999999999L));
		ren.setParameter("{?PARAM_FROM_DELIVERYDATE}",
				String.valueOf(ABSUtil.getABSMaxDate()));
		ren.setParameter("{?PARAM_TO_DELIVERYDATE}", String.valueOf(ABSUtil.getABSMaxDate()));
	}

}
