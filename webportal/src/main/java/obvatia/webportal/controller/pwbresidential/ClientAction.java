/*
 * Lists the session customer's clients on a main menu page and opens the one chosen on the view
 * page. The list is loaded once, right after the view-scoped bean is built, so it is not refreshed
 * while the page stays open. Only the chosen client's ID travels to the view page, as a flash
 * attribute.
 */
package obvatia.webportal.controller.pwbresidential;

import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.Client;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;

import javax.annotation.PostConstruct;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;

import org.omnifaces.util.Faces;

/**
 * the menu's clients screen (WebClient): the customer's clients, to open one or to add one
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
@AbsMainPage("/pages/pwbresidential/client/client")
public class ClientAction extends AbstractMenuItemController {

	private ArrayList<Client> clients = new ArrayList<>();

	@PostConstruct
	public void loadClients() {
		// With no customer in the session, the NullPointerException from getID is caught like a
		// server error and the list stays empty.
		Customer customer = (Customer) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("customer");
		try {
			clients = ProxyAppServer.getInstance().getPWBMgr().getAllClientsForCustomer(customer.getID());
		} catch (Exception ex) {
			WEBUtilities.handleException("Clients", ex, FacesContext.getCurrentInstance());
		}
	}

	public ArrayList<Client> getClients() {
		return clients;
	}

	/** opens the client on /pages/pwbresidential/client/viewClient */
	public void viewClient(Client client) {
		// The flash scope keeps the ID for the next request only, so the view page must read it on
		// arrival.
		Faces.setFlashAttribute("client", client.getID());
		UtilsController.navigateFromPage("/pages/pwbresidential/client/viewClient");
	}

	@Override
	public String getPageTitle() {
		// The title is looked up by key in the user's translations.
		return Utils.translate("prompt.clients.client");
	}
}
