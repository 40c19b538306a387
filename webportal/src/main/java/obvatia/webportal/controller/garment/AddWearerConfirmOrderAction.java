/*
 * makes a work order for a wearer's new inventories. The caller first hands over the wearer,
 * employment and inventory list through the setters. loadCreateWorkOrderLists then reloads each
 * inventory from the garment manager into the injected form's lines, and the build methods fill
 * the form's descriptions from the first inventory. createWorkOrder sends the IDs of the form's
 * lines, with the needed date, the reference and the web user, to the server.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractController;
import obvatia.webportal.model.garment.AddWearerConfirmOrderForm;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpSession;

/**
 * the work order that orders a wearer's new inventories: its lines shown, then made
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
@AbsMainPage("/pages/garment/searchWearer")
public class AddWearerConfirmOrderAction extends AbstractController {

	/**
	 * the form holds the lines, needed date, reference and descriptions that the page shows and
	 * edits.
	 */
	@Inject
	private AddWearerConfirmOrderForm addWearerConfirmOrderForm;

	/**
	 * the wearer is used only for the log line after the order is made.
	 */
	private Wearer wearer;
	/**
	 * the employment's ID is what the work order is made for.
	 */
	private WearerEmployment wearerEmployment;
	/**
	 * the inventories chosen by the caller; only their IDs are used when loading.
	 */
	private ArrayList<WearerInventory> wearerInventoryList;

	/** the inventories to order, as the server holds them with the quantities to order, needed from today */
	public void loadCreateWorkOrderLists() {
		ArrayList<WearerInventory> lines = new ArrayList<>();
		try {
			// with no list set, the form gets an empty line list.
			if (wearerInventoryList != null) {
				for (WearerInventory wi : wearerInventoryList) {
					// each inventory is fetched again by its ID, so the lines hold the server's
					// current version and not the caller's copies.
					lines.add(ProxyAppServer.getInstance().getGarmentMgr().getWearerInventory(wi.getID()));
				}
			}
		} catch (Exception e) {
			// lines loaded before a failing fetch stay in the list and are still put in the form
			// below.
			WEBUtilities.handleException("Load the inventories to order", e, FacesContext.getCurrentInstance());
		}
		addWearerConfirmOrderForm.setLines(lines);
		// the needed date starts as today, with the time cut off.
		addWearerConfirmOrderForm.setNeededDate(ABSUtil.getTruncSysdate());
	}

	/** the replaced inventory's product and size */
	public void buildReplaceData() {
		// only the first inventory is used, so the list must be non-empty or get(0) throws.
		// Product "P1" with size "L" gives "P1 / L", and with no size it gives "P1 / ".
		WearerInventory wi = wearerInventoryList.get(0);
		addWearerConfirmOrderForm.setReplaceData(wi.getProduct().getCode() + " / " + (wi.getSizeDefinition() != null ? wi.getSizeDefinition().getCode() : ""));
	}

	public void buildProductDescription() {
		// same first-inventory rule; the code and description are joined by a space.
		WearerInventory wi = wearerInventoryList.get(0);
		addWearerConfirmOrderForm.setProductDescription(wi.getProduct().getCode() + " " + wi.getProduct().getStrDescription());
	}

	/** makes the work order; false when that fails */
	public boolean createWorkOrder() {
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		ArrayList<Long> inventoryIDs = new ArrayList<>();
		// the IDs come from the form's lines, so they are the ones loaded, not the caller's list.
		for (WearerInventory wi : addWearerConfirmOrderForm.getLines()) {
			inventoryIDs.add(wi.getID());
		}
		try {
			// the needed date goes to the server as a long through ABSUtil, with the session web
			// user's ID.
			long id = ProxyAppServer.getInstance().getGarmentMgr().createWorkOrderForWEB(wearerEmployment.getID(), inventoryIDs,
					ABSUtil.fromDateToLong(addWearerConfirmOrderForm.getNeededDate()), addWearerConfirmOrderForm.getReferenceNumber(), webUser.getID());
			MainServlet.LogInfo("Work order made for wearer " + wearer.getWearerNumber() + ", ID: " + id);
			return true;
		} catch (Exception e) {
			// the failure is reported on the page, and false lets the caller stay on the
			// confirmation.
			WEBUtilities.handleException("Create work order", e, FacesContext.getCurrentInstance());
			return false;
		}
	}

	public AddWearerConfirmOrderForm getAddWearerConfirmOrderForm() {
		return addWearerConfirmOrderForm;
	}

	public void setAddWearerConfirmOrderForm(AddWearerConfirmOrderForm addWearerConfirmOrderForm) {
		this.addWearerConfirmOrderForm = addWearerConfirmOrderForm;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public void setWearerInventoryList(ArrayList<WearerInventory> wearerInventoryList) {
		this.wearerInventoryList = wearerInventoryList;
	}
}
