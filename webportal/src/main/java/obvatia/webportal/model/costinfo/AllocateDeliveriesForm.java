package obvatia.webportal.model.costinfo;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;
import java.util.Date;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpSession;

/**
 * the selected customer's departments and distribution points with the quantities of a date's stock count to allocate
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class AllocateDeliveriesForm extends GenericForm<DepartmentStockForWeb> {

	/**
	 * starts as the current moment, so the screen opens with today's stock count
	 */
	private Date date = new Date();
	private ArrayList<DepartmentStockForWeb> dips = new ArrayList<>();

	@Override
	public void initSearchModel() {
		// the screen opens with results already searched, not with an empty table
		search();
	}

	/** the departments and distribution points of the date's stock count */
	public void search() {
		// the session is created when missing; without a customer in it, the cast's result is null
		// and getID throws inside the try, so the failure is reported like any other
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		try {
			dips = ProxyAppServer.getInstance().getStockCountingMgr()
					.getDepartmentStocksToAllocate(((Customer) session.getAttribute("customer")).getID(), date);
		} catch (Exception ex) {
			// on failure dips keeps what it held before, which at the start is an empty list
			WEBUtilities.handleException("Allocate deliveries", ex, FacesContext.getCurrentInstance());
		}
	}

	@Override
	public String getExportFilename() {
		return "allocatedeliveries";
	}

	@Override
	public String getExportTitle() {
		return "Allocate deliveries";
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/** the stock count whose quantities are allocated, -1 when the date has none */
	public long getStockCountID() {
		// all rows are taken as belonging to the first row's stock count
		return dips.isEmpty() ? -1L : dips.get(0).getStockCountID();
	}

	public ArrayList<DepartmentStockForWeb> getDips() {
		return dips;
	}
}
