/*
 * fills and saves the form for a wearer and its employment. loadWearer builds a blank new wearer
 * and calls loadListsforWearer, which binds the form to the wearer, fills its choice lists from
 * the server, then runs refreshDepartments and refreshDeliveryPoints, and the latter runs
 * refreshAddWearer for lockers. Each refresh reads the form's current selections, so changing the
 * cost center, distribution point or delivery point calls for the matching refresh. Every method
 * reads the session's "customer" and "webuser" attributes. saveWearer validates the dates and
 * number, copies the form into the wearer and employment, and adds or updates on the server.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerFunction;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractController;
import obvatia.webportal.model.garment.AddWearerForm;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.AbsSelectItem;
import obvatia.webportal.util.LockerUtility;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpSession;

/**
 * a wearer's information and its employment: entered for a new wearer, or changed, and saved
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
@AbsMainPage("/pages/garment/searchWearer")
public class AddWearerInformationAction extends AbstractController {

	/**
	 * the form shared with the page; its information part holds the selections and choice lists.
	 */
	@Inject
	private AddWearerForm addWearerForm;

	/**
	 * getSession(true) creates a session if none exists, so callers never get null here.
	 */
	private HttpSession session() {
		return (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
	}

	/** a new wearer of the customer, from today on, with a first employment */
	public void loadWearer() {
		// ID -1 marks a new wearer; the rest of the class treats any ID <= 0 as not yet saved.
		Wearer wearer = new Wearer(-1);
		wearer.setCustomer((Customer) session().getAttribute("customer"));
		// defaults: male, active from today with no time part, inactive only at the ABS maximum
		// date.
		wearer.setSex('M');
		wearer.setDateActive(ABSUtil.getTruncSysdate());
		wearer.setDateInactive(ABSUtil.getABSMaxDate());
		WearerEmployment wearerEmployment = new WearerEmployment();
		wearerEmployment.setWearer(wearer);
		// the new wearer's first employment gets sequence number 1.
		wearerEmployment.setSequenceNumber((short) 1);
		addWearerForm.setWearer(wearer);
		addWearerForm.setWearerEmployment(wearerEmployment);
		loadListsforWearer();
	}

	/** the form's fields from the wearer and employment, and the choices of the customer */
	public void loadListsforWearer() {
		Customer customer = (Customer) session().getAttribute("customer");
		WEBUser webUser = (WEBUser) session().getAttribute("webuser");
		ProxyAppServer proxyAppServer = ProxyAppServer.getInstance();
		// the information part gets the form's employment and wearer before
		// setWearerAndEmployment, so that call works on the same objects the form holds.
		addWearerForm.getInformation().setCurrentWearer(addWearerForm.getWearerEmployment());
		addWearerForm.getInformation().getCurrentWearer().setWearer(addWearerForm.getWearer());
		addWearerForm.getInformation().setWearerAndEmployment();
		try {
			// only a wearer not yet saved gets the customer's first free number; an existing one
			// keeps its own.
			if (addWearerForm.getWearer().getID() <= 0) {
				addWearerForm.getInformation().setNumber(proxyAppServer.getGarmentMgr().getFirstFreeWearerNumber(customer.getID()));
			}
			ArrayList<SelectItem> costCenters = new ArrayList<>();
			for (CostCenter costCenter : proxyAppServer.getCustomerMgr().getAllCostCentersForCustomerForWeb(customer.getID(), webUser.getID())) {
				costCenters.add(new SelectItem(costCenter.getID(), costCenter.getDescription()));
			}
			addWearerForm.getInformation().setCostcenters(costCenters);
			SelectionCriteria sc = new SelectionCriteria();
			// the functions offered are those whose customer equals the session customer.
			sc.addCondition("customer", SelectionCriteria.EQUAL, customer.getID(), 9);
			ArrayList<SelectItem> functions = new ArrayList<>();
			for (WearerFunction function : proxyAppServer.getGarmentMgr().genericGetAll(sc, WearerFunction.class)) {
				functions.add(new SelectItem(function.getID(), function.getDescription()));
			}
			addWearerForm.getInformation().setFunctions(functions);
			ArrayList<SelectItem> flags = new ArrayList<>();
			// flags are described in the web user's language.
			for (Flag flag : proxyAppServer.getGarmentMgr().getAllFlagsForWeb(1, webUser.getLanguage().getID(), true)) {
				flags.add(new SelectItem(flag.getID(), flag.getStrDescription()));
			}
			addWearerForm.getInformation().setFlags(flags);
			// the uses-type choices and the selected one are both set through LockerUtility from
			// the customer.
			addWearerForm.getInformation().setUsesTypes(LockerUtility.fillUsesTypeCombo(customer, addWearerForm.getInformation()));
			LockerUtility.setSelectedUsesType(customer, addWearerForm.getInformation(), proxyAppServer);
		} catch (Exception e) {
			WEBUtilities.handleException("Load wearer", e, FacesContext.getCurrentInstance());
			// on failure the department, distribution and delivery point lists are not refreshed
			// and keep what they held.
			return;
		}
		// departments first, then delivery points; the default delivery point is taken from the
		// distribution point that the form holds.
		refreshDepartments();
		refreshDeliveryPoints();
	}

	/** the departments of the chosen cost center, and their distribution points */
	public void refreshDepartments() {
		Customer customer = (Customer) session().getAttribute("customer");
		WEBUser webUser = (WEBUser) session().getAttribute("webuser");
		try {
			ArrayList<SelectItem> departments = new ArrayList<>();
			// only departments of the chosen cost center that the server returns for this customer
			// and web user.
			for (Department department : ProxyAppServer.getInstance().getCustomerMgr().getDepartmentsByCostCenterForWeb(customer.getID(), webUser.getID(),
					addWearerForm.getInformation().getCostcenterID())) {
				departments.add(new SelectItem(department.getID(), department.getDescription()));
			}
			addWearerForm.getInformation().setDepartments(departments);
			ArrayList<AbsSelectItem> distributionPoints = new ArrayList<>();
			// distribution points depend on the selected department and cost center, so this
			// reruns whenever either changes.
			for (DistributionPoint dp : ProxyAppServer.getInstance().getCustomerMgr().getAllDistrPontsForCustomerAndDepartmentForWeb(customer.getID(),
					addWearerForm.getInformation().getDepartmentID(), webUser.getID(), addWearerForm.getInformation().getCostcenterID())) {
				// the distribution point's ID is passed as both of the first two values.
				distributionPoints.add(new AbsSelectItem(dp.getID(), dp.getID(), dp.getDescription()));
			}
			addWearerForm.getInformation().setDistributionPoints(distributionPoints);
		} catch (Exception e) {
			WEBUtilities.handleException("Load departments", e, FacesContext.getCurrentInstance());
		}
	}

	/** the customer's delivery points; the distribution point's when none is chosen */
	public void refreshDeliveryPoints() {
		Customer customer = (Customer) session().getAttribute("customer");
		WEBUser webUser = (WEBUser) session().getAttribute("webuser");
		try {
			// the full delivery point objects are kept next to their select items.
			ArrayList<DeliveryPoint> deliveryPoints = ProxyAppServer.getInstance().getCustomerMgr().getDeliveryPointForWebCustomer(customer.getID(), webUser.getID());
			addWearerForm.getInformation().setDetailedDeliveryPoints(deliveryPoints);
			ArrayList<SelectItem> items = new ArrayList<>();
			for (DeliveryPoint dp : deliveryPoints) {
				items.add(new SelectItem(dp.getID(), dp.getDescription()));
			}
			addWearerForm.getInformation().setDeliveryPoints(items);
			// a default is looked up only when no delivery point is chosen and a distribution
			// point is. For example, delivery point 0 with distribution point 12 takes the
			// delivery point of 12, or -1 when it has none.
			if (addWearerForm.getInformation().getDeliveryPointID() <= 0 && addWearerForm.getInformation().getDistributionPointID() > 0) {
				DeliveryPoint dp = ProxyAppServer.getInstance().getCustomerMgr().getDeliveryPointForDistribPoint(addWearerForm.getInformation().getDistributionPointID());
				addWearerForm.getInformation().setDeliveryPointID(dp != null ? dp.getID() : -1);
			}
		} catch (Exception e) {
			WEBUtilities.handleException("Load delivery points", e, FacesContext.getCurrentInstance());
			// on failure the lockers are left as they were.
			return;
		}
		// lockers depend on the delivery point just settled, so they are refreshed last.
		refreshAddWearer();
	}

	/** the free lockers at the chosen delivery point */
	public void refreshAddWearer() {
		Customer customer = (Customer) session().getAttribute("customer");
		try {
			ArrayList<SelectItem> lockers = new ArrayList<>();
			// only free lockers at the chosen delivery point are offered; bank 3 and locker 12
			// show as "3 12".
			for (Locker locker : ProxyAppServer.getInstance().getGarmentMgr().getAllLockersForDeliveryPointAndCustomer(customer.getID(),
					addWearerForm.getInformation().getDeliveryPointID(), Locker.FREE)) {
				lockers.add(new SelectItem(locker.getID(), locker.getBank() + " " + locker.getLocker()));
			}
			addWearerForm.getInformation().setLockers(lockers);
		} catch (Exception e) {
			WEBUtilities.handleException("Load lockers", e, FacesContext.getCurrentInstance());
		}
	}

	/** the employment's garment budget, when the customer keeps one */
	public void refreshBudget() {
		Boolean budget = (Boolean) session().getAttribute("wearerGarmentsBudget");
		// nothing is done when the session's budget flag is missing or false, or when the
		// employment is not yet saved (ID <= 0).
		if (budget == null || !budget || addWearerForm.getWearerEmployment() == null || addWearerForm.getWearerEmployment().getID() <= 0) {
			return;
		}
		try {
			// today, without a time part, is passed as both ends of the period.
			long today = ABSUtil.fromDateToLong(ABSUtil.getTruncSysdate());
			long[] amounts = ProxyAppServer.getInstance().getGarmentMgr().getWearerActualBudget(addWearerForm.getWearerEmployment().getID(), today, today);
			// only the first amount returned is shown, as the total.
			addWearerForm.getInformation().setTotalBudget(String.valueOf(amounts[0]));
		} catch (Exception e) {
			// failures are only logged; no message reaches the page.
			MainServlet.LogStackTrace(e);
		}
	}

	/** the form's employment with the form's values */
	public WearerEmployment updateEmployment() {
		WearerEmployment wearerEmployment = addWearerForm.getWearerEmployment();
		// the form's employment object is changed in place and returned, so callers and the form
		// share it.
		addWearerForm.getInformation().updateEmployment(wearerEmployment);
		return wearerEmployment;
	}

	/** saves the wearer with its employment; false, with a message, when the end comes before the start or the number is taken */
	public boolean saveWearer() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		Customer customer = (Customer) session().getAttribute("customer");
		WEBUser webUser = (WEBUser) session().getAttribute("webuser");
		// an empty end date becomes the ABS maximum date before the comparison, making the
		// employment open-ended.
		if (addWearerForm.getInformation().getEndDate() == null) {
			addWearerForm.getInformation().setEndDate(ABSUtil.getABSMaxDate());
		}
		// a missing start date, or a start after the end, stops the save with an error message.
		if (addWearerForm.getInformation().getStartDate() == null || ABSUtil.compareSQLDates(addWearerForm.getInformation().getStartDate(), addWearerForm.getInformation().getEndDate()) > 0) {
			FacesMessage message = Utils.getMessageFromResourceFile("error.endDateSmallerThanStartDate");
			message.setSeverity(FacesMessage.SEVERITY_ERROR);
			facesContext.addMessage(null, message);
			return false;
		}
		try {
			Wearer wearer = addWearerForm.getWearer();
			// a new wearer's number must not be in use; any result other than -1 means it is
			// taken.
			if (wearer.getID() <= 0 && ProxyAppServer.getInstance().getGarmentMgr().getWearerByNumber(customer.getID(), addWearerForm.getInformation().getNumber()) != -1) {
				facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.moveEmployment.WearerAlreadyExists"), null));
				return false;
			}
			// the view's locale is passed along while the form's values are copied into the
			// wearer.
			addWearerForm.getInformation().updateWearer(facesContext.getViewRoot().getLocale(), wearer);
			WearerEmployment wearerEmployment = updateEmployment();
			wearerEmployment.setWearer(wearer);
			if (wearer.getID() <= 0) {
				wearer.setCustomer(customer);
				// the contains check keeps a retried save from adding the same employment twice,
				// since a failed add leaves it in the list with the wearer still unsaved.
				if (!wearer.getWearerEmployments().contains(wearerEmployment)) {
					wearer.getWearerEmployments().add(wearerEmployment);
				}
				long id = ProxyAppServer.getInstance().getGarmentMgr().addWearer(wearer);
				// the wearer is reloaded by its new ID so the form holds the saved wearer with its
				// server IDs; with an ID above 0, the next save takes the update path.
				wearer = ProxyAppServer.getInstance().getHelperMgr().genericLoad(id, Wearer.class);
				addWearerForm.setWearer(wearer);
				// a new wearer has just the one employment added above, so the first is taken.
				addWearerForm.setWearerEmployment(wearer.getWearerEmployments().get(0));
				MainServlet.LogInfo("Wearer added, ID: " + id);
			} else {
				ProxyAppServer.getInstance().getGarmentMgr().updateWearer(wearer, false, webUser.getID(), false);
			}
			return true;
		} catch (Exception e) {
			// the save's failure is shown on the page; the form keeps the values entered.
			WEBUtilities.handleException("Save wearer", e, facesContext);
			return false;
		}
	}

	public AddWearerForm getAddWearerForm() {
		return addWearerForm;
	}

	public void setAddWearerForm(AddWearerForm addWearerForm) {
		this.addWearerForm = addWearerForm;
	}
}
