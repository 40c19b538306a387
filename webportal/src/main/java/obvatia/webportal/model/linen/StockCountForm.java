/*
 * loads the stock count schedules of the customer kept in the HTTP session when the page bean is
 * initialized, and lets the page look one up by schedule and day. The line the user opens is held
 * separately in selectedStockLine, which only the page sets. Two flags keep page state:
 * showStockSchedules starts true and levelsSavedOK starts false.
 */
package obvatia.webportal.model.linen;

import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.StockCountScheduleWeb;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.CalledAtPageBeanInitialization;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpSession;

/**
 * the customer's stock counts, of which the user opens one to count its departments
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class StockCountForm extends GenericForm<StockCountScheduleWeb> {

	private ArrayList<StockCountScheduleWeb> stockCountLines = new ArrayList<>();
	private StockCountScheduleWeb selectedStockLine;
	private boolean showStockSchedules = true;
	private boolean levelsSavedOK;

	@Override
	public void initSearchModel() {
	}

	@CalledAtPageBeanInitialization
	private void loadStockCountLines() {
		// getSession(true) creates a session if there is none, so the "customer" attribute read
		// next may be absent.
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		try {
			// if the server call fails, the exception is reported and stockCountLines stays the
			// empty list it started as.
			stockCountLines = ProxyAppServer.getInstance().getStockCountingMgr()
					.getStockCountSchedulesForWeb(((Customer) session.getAttribute("customer")).getID());
		} catch (Exception ex) {
			WEBUtilities.handleException("Stock count schedule", ex, FacesContext.getCurrentInstance());
		}
	}

	/** the count of the schedule on the day, or null */
	public StockCountScheduleWeb getSelectedStockCountLine(long scheduleID, long dayID) {
		// returns the first line in list order whose schedule and day IDs both match, so a later
		// duplicate is never returned; a lookup before loading, or after a failed load, always
		// gives null.
		return stockCountLines.stream().filter(s -> s.getScheduleID() == scheduleID && s.getDayID() == dayID).findFirst().orElse(null);
	}

	@Override
	public String getExportFilename() {
		return "stockcountschedule";
	}

	@Override
	public String getExportTitle() {
		return "Stock counts";
	}

	public ArrayList<StockCountScheduleWeb> getStockCountLines() {
		return stockCountLines;
	}

	public StockCountScheduleWeb getSelectedStockLine() {
		return selectedStockLine;
	}

	public void setSelectedStockLine(StockCountScheduleWeb selectedStockLine) {
		this.selectedStockLine = selectedStockLine;
	}

	public boolean isShowStockSchedules() {
		return showStockSchedules;
	}

	public void setShowStockSchedules(boolean showStockSchedules) {
		this.showStockSchedules = showStockSchedules;
	}

	public boolean isLevelsSavedOK() {
		return levelsSavedOK;
	}

	public void setLevelsSavedOK(boolean levelsSavedOK) {
		this.levelsSavedOK = levelsSavedOK;
	}
}
