/*
 * Holds in a view the lockers of the session's customer, the delivery points the session's web
 * user may choose from, the chosen point and a status filter. initSearchModel asks the application
 * server for the delivery points of that customer and web user and preselects the first one. Other
 * code sets the lockers list through its setter. Failures are reported through handleException
 * instead of being thrown.
 */
package obvatia.webportal.model.garment;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.Locker;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpSession;

/**
 * the selected customer's lockers at one of its delivery points, filtered by status
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class LockerForm extends GenericForm<Locker> {

	private ArrayList<Locker> lockers = new ArrayList<>();
	private ArrayList<DeliveryPoint> allDeliveryPoints = new ArrayList<>();
	/**
	 * -1 means no delivery point is chosen. It stays -1 when the server returns no points or the
	 * load fails.
	 */
	private long selectedDeliveryPointID = -1L;
	/** a Locker status, or 0 for all */
	private int selectedLockerStatus;

	/** the delivery points to choose from, the first chosen */
	@Override
	public void initSearchModel() {
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		try {
			// Both session attributes must be present. A missing customer or web user throws a
			// NullPointerException inside the try, which the catch below handles.
			allDeliveryPoints = ProxyAppServer.getInstance().getCustomerMgr().getDeliveryPointForWebCustomer(
					((Customer) session.getAttribute("customer")).getID(), ((WEBUser) session.getAttribute("webuser")).getID());
			// Only the first point in server order is preselected; for example, points with IDs 12
			// and 7 in that order give 12. An empty list keeps -1.
			if (!allDeliveryPoints.isEmpty()) selectedDeliveryPointID = allDeliveryPoints.get(0).getID();
		} catch (Exception ex) {
			WEBUtilities.handleException("Lockers", ex, FacesContext.getCurrentInstance());
		}
	}

	@Override
	public String getExportFilename() {
		return "lockers";
	}

	@Override
	public String getExportTitle() {
		return "Lockers";
	}

	public ArrayList<Locker> getLockers() {
		return lockers;
	}

	public void setLockers(ArrayList<Locker> lockers) {
		this.lockers = lockers;
	}

	public ArrayList<DeliveryPoint> getAllDeliveryPoints() {
		return allDeliveryPoints;
	}

	public long getSelectedDeliveryPointID() {
		return selectedDeliveryPointID;
	}

	public void setSelectedDeliveryPointID(long selectedDeliveryPointID) {
		this.selectedDeliveryPointID = selectedDeliveryPointID;
	}

	public int getSelectedLockerStatus() {
		return selectedLockerStatus;
	}

	public void setSelectedLockerStatus(int selectedLockerStatus) {
		this.selectedLockerStatus = selectedLockerStatus;
	}
}
