/*
 * on creation and on each search, loads the session customer's garments matching the code field
 * into the list the page shows. showFlags hands a chosen garment's ID and code to the injected
 * flags controller, which shows its flags on the same page.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Garment;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;

import javax.annotation.PostConstruct;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;

/**
 * the menu's garments screen (WebGarment): the customer's garments, by code, to open one's flags
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
@AbsMainPage("/pages/garment/searchGarment")
public class GarmentAction extends AbstractMenuItemController {

	/**
	 * shows the flags of the garment chosen in the list.
	 */
	@Inject
	private GarmentFlagsController garmentFlagsController;

	private String code;
	private ArrayList<Garment> garments = new ArrayList<>();

	@PostConstruct
	public void searchAction() {
		Customer customer = (Customer) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("customer");
		try {
			// the list is replaced as a whole, and on failure it keeps its previous content, which
			// starts empty.
			garments = ProxyAppServer.getInstance().getGarmentMgr().getCustomerGarmentsForWEB(customer.getID(), code);
		} catch (Exception ex) {
			WEBUtilities.handleException("Garments", ex, FacesContext.getCurrentInstance());
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<Garment> getGarments() {
		return garments;
	}

	/** shows the garment's flags on this page */
	public void showFlags(Garment garment) {
		try {
			// a failure to load the flags is reported on the page, and the list stays as it was.
			garmentFlagsController.initialize(garment.getID(), garment.getCode());
		} catch (Exception ex) {
			WEBUtilities.handleException("Garment flags", ex, FacesContext.getCurrentInstance());
		}
	}
}
