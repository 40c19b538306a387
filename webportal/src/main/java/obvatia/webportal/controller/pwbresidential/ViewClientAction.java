/*
 * Backs the client view page: on construction it loads the client whose ID arrives in the flash
 * scope. It then builds the flag, send-invoice-to and department choice lists, places the optional
 * invoices and delayed-pieces tabs, and loads only the selected tab's data into that tab's
 * injected form bean. Tab changes go through setTabIndex, which stores the client ID in the flash
 * again and loads the new tab's data. The class also edits and deactivates the client, edits
 * contact persons, and prints or reprints labels. Label text is encoded and kept in the session
 * under labelsAsBytes. Many methods read the customer and web user from the HTTP session and the
 * server proxy from the servlet context, so those attributes must be present.
 */
package obvatia.webportal.controller.pwbresidential;

import obvatia.bl.DescriptionObject;
import obvatia.bl.POUpdateInfo;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.IPrintQueue;
import obvatia.bl.applicationaccess.PrintQueueResidentialItem;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerProdSizeFM;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.customer.WEBUserCustomer;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Color;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WashingProcess;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientContactPerson;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.dto.pwb.DTOUniqueResidentialItemWeb;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.controller.billing.PrintInvoiceReport;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.model.pwbresidential.AssignLabelsForm;
import obvatia.webportal.model.pwbresidential.ClientDelayedPiecesForm;
import obvatia.webportal.model.pwbresidential.ClientDeliveryNotesForm;
import obvatia.webportal.model.pwbresidential.ClientGarmentsForm;
import obvatia.webportal.model.pwbresidential.ClientInvoicesForm;
import obvatia.webportal.model.pwbresidential.MoveClientForm;
import obvatia.webportal.model.pwbresidential.ResidentialItemProductComparator;
import obvatia.webportal.model.pwbresidential.ViewClientForm;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.EmailValidator;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;
import org.primefaces.PrimeFaces;
import org.primefaces.event.SelectEvent;

/**
 * View-scoped, so the tab index, loaded lists and flags below last while the user stays on this
 * view. The annotation value is the same client list path that navigateToPreviousPage goes back
 * to.
 */
@Named
@ViewScoped
@AbsMainPage(value = "/pages/pwbresidential/client/client")
public class ViewClientAction extends AbstractController {
	/**
	 * Active tab, compared against the fixed constants and the two dynamic indexes in
	 * loadDataForTab. Taken from the flash attribute client.tab at construction; otherwise it
	 * stays 0, the garments tab.
	 */
	private int tabIndex;
	/**
	 * Fixed tab positions 0 to 4. The invoices and delayed-pieces tabs follow them at 5 or 6 when
	 * shown; see initDynamicTabIndexes.
	 */
	public static final int TAB_GARMENT = 0;
	public static final int TAB_CLIENT_DETAILS = 1;
	public static final int TAB_CONTACT_PERSONS = 2;
	public static final int TAB_LABELS = 3;
	public static final int TAB_DELIVERY_NOTES = 4;
	/**
	 * Position of the invoices tab, or -1 when the loaded invoice list is empty. No tab has index
	 * -1, so loadDataForTab never selects that branch.
	 */
	private int indexInvoicesTab;
	/**
	 * Position of the delayed-pieces tab: 6 when the invoices tab is shown, 5 when it is not, and
	 * -1 when the customer setting is not 1.
	 */
	private int indexDelayedPiecesTab;
	private String messMoveClientWarning = "";

	/**
	 * Holds the client being viewed. Most actions dereference form.getClient(), so they need a
	 * client loaded by loadLists or set earlier on the form.
	 */
	@Inject
	private ViewClientForm form;

	@Inject
	private MoveClientForm moveClientForm;
	
	/**
	 * moveClient delegates the whole move to this bean, while resetMoveClientInputValues clears
	 * moveClientForm.
	 */
	@Inject
	private MoveClientAction moveClientAction;

	/**
	 * Shared state for the labels tab and the print dialogs: grid rows, unassigned count, current
	 * product, quantity, colour, washing process, price and remark read by printLabels.
	 */
	@Inject
	private AssignLabelsForm labelsForm;

	/**
	 * This form and the next three each receive one tab's list. Their loaders set an empty list
	 * first, so a client-less or failed load shows an empty tab rather than old rows.
	 */
	@Inject
	private ClientDeliveryNotesForm clientDeliveryNotesForm;

	@Inject
	private ClientInvoicesForm clientInvoicesForm;

	@Inject
	private ClientDelayedPiecesForm clientDelayedPiecesForm;

	@Inject
	private ClientGarmentsForm clientGarmentsForm;

	/**
	 * Supplies the contact-person form edited on the contact tab, and the static public service
	 * number check used by updateClient.
	 */
	@Inject
	private AddClientAction addClientAction;

	/**
	 * Filled by loadContactList; the same list is also set on the client object.
	 */
	private ArrayList<ClientContactPerson> contactsList;
	private ClientContactPerson selectedContactPerson;
	private boolean showAddContactPersonPage;
	private boolean showAssignLabelsPage;
	/**
	 * Flag choices built once in loadFlags. quitClientAction looks the chosen flag up here, and
	 * getFlagsList returns a sorted copy.
	 */
	private ArrayList<SelectItem> flagsList;
	/**
	 * Edit mode of the details tab. updateClient sets it back to false only after a successful
	 * save.
	 */
	private Boolean editDetails = false;
	private List<SelectItem> sendInvoiceToList = new ArrayList<>();
	private List<SelectItem> departmentList;
	/**
	 * Set at construction by a server check. It stays false when no client ID came in the flash.
	 */
	private boolean clientHasInvoices;
	/**
	 * Set true by onRowSelect and otherwise changed only through its setter.
	 */
	private boolean assignedRowSelected = false;

	/**
	 * Runs once per view instance. The flash attributes are read first because they are only
	 * available in this request. The client is loaded before the list loaders, which read
	 * form.getClient(). Invoices are loaded whatever the tab, because initDynamicTabIndexes needs
	 * to know whether any exist. If the invoices tab is requested, loadDataForTab loads them a
	 * second time.
	 */
	@PostConstruct
	public void loadLists() {
		Long clientID = (Long) Faces.getFlashAttribute("client");
		Integer tabID = (Integer) Faces.getFlashAttribute("client.tab");
		try {
			// A missing ID or an ID of -1 loads no client. The loaders below then skip their
			// server calls.
			if (clientID != null && clientID > -1) {
				form.setClient((ClientResident) ProxyAppServer.getInstance().getPWBMgr().getClient(clientID));
			}
		} catch (ServerArchipelException e) {
			// A load failure becomes a faces message and construction continues. The loaders check
			// for a null client themselves.
			WEBUtilities.handleException("Error in loading client", e, FacesContext.getCurrentInstance());
		}
		if (tabID != null) {
			tabIndex = tabID;
		}

		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		// The webuser and customer session attributes are dereferenced below without null checks,
		// so both must be set before this view opens.
		WEBUser webUser = (WEBUser) request.getSession().getAttribute("webuser");

		Customer customer = (Customer) request.getSession().getAttribute("customer");

		ServletContext servletContext = (ServletContext) context.getContext();
		// The loaders receive the proxy stored in the servlet context under KEY_PROXYAPPSERVER,
		// while other calls in this class use ProxyAppServer.getInstance().
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");

		loadFlags(webUser.getLanguage().getID());

		loadSendInvoiceTolist();

		loadDepartmentList(customer.getID());

		loadClientInvoices(proxyAppServer);

		/*
		 * Set the tab indexes of the dynamic tabs, depending on conditions. Do this
		 * BEFORE loadDataForTab() is called.
		 */
		initDynamicTabIndexes(customer);

		/*
		 * Load the data of the requested tab.
		 */
		loadDataForTab(tabIndex);
		// Asked of the server separately from the loaded invoice list, and only when a client ID
		// was passed.
		if (clientID != null && clientID > -1) {
			setClientHasInvoices(clientHasInvoices(clientID));
		}
	}

	public void moveClient() {
		moveClientAction.move();
	}

	/**
	 * Prepares the label form for use from this screen. Its client dropdown holds only the viewed
	 * client, labelled as number, space, name, and that client is preselected.
	 */
	public void initFromClient() {
		labelsForm.setShowFromClientScreen(true);
		ArrayList<SelectItem> clientsList = new ArrayList<>();
		clientsList.add(new SelectItem(form.getClient().getID(),
				form.getClient().getClientNumber() + " " + form.getClient().getName()));
		labelsForm.setClients(clientsList);
		labelsForm.setSelectedClientID(form.getClient().getID());
	}

	/**
	 * Must run after loadClientInvoices because it reads clientInvoicesForm.hasInvoices().
	 * Example: with invoices present and webPortalDelayedPieces equal to 1, invoices sit at 5 and
	 * delayed pieces at 6. Without invoices, delayed pieces move to 5. With any setting other than
	 * 1, delayed pieces get -1.
	 */
	private void initDynamicTabIndexes(Customer customer) {
		this.indexInvoicesTab = clientInvoicesForm.hasInvoices() ? 5 : -1;
		this.indexDelayedPiecesTab = customer.getCustomerResidentialSettings().getWebPortalDelayedPieces() == 1
				? clientInvoicesForm.hasInvoices() ? 6 : 5
				: -1;
	}

	/**
	 * Loads only the chosen tab's data. Fixed indexes are tested first. A dynamic index of -1
	 * never matches a real tab. The details tab has no branch because it shows the client object
	 * that is already loaded.
	 */
	private void loadDataForTab(int tab) {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		if (tab == this.getTabContactPersons()) {
			loadContactList(proxyAppServer);
		} else if (tab == this.getTabLabels()) {
			loadLabels(proxyAppServer);
		} else if (tab == this.getTabDeliveryNotes()) {
			loadClientDeliveryNotes(proxyAppServer);
		} else if (tab == this.getTabInvoices()) {
			loadClientInvoices(proxyAppServer);
		} else if (tab == this.getTabDelayedPieces()) {
			loadDelayedPieces(proxyAppServer);
		} else if (tab == this.getTabGarments()) {
			loadGarmentsPerClient(proxyAppServer);
		}
	}

	/**
	 * Turns each flag into an ID/label pair. The label is the description in the current web
	 * user's language, or the flag's code when no description exists. A null list from the server
	 * leaves flagsList null, which getFlagsList passes on.
	 */
	private void loadFlags(long webUserLanguageId) {
		ArrayList<Flag> list;
		try {
			list = ProxyAppServer.getInstance().getGarmentMgr()
					.getAllFlagsForWeb(4, webUserLanguageId, false);

			if (list == null) {
				this.setFlagsList(null);
			} else {
				DescriptionObject flagDescrObject;
				ArrayList<SelectItem> flags = new ArrayList<SelectItem>();
				for (Flag f : list) {
					flagDescrObject = f.getDescription(Utils.getCurrentWebUser().getLanguage());
					flags.add(new SelectItem(f.getID(), (flagDescrObject != null ? flagDescrObject.getDescription() : f.getCode())));
				}
				this.setFlagsList(flags);
			}

		} catch (ServerArchipelException e) {
			WEBUtilities.handleException("Error loading flags list", e, FacesContext.getCurrentInstance());
		}
	}

	/**
	 * Stores the client's contact persons both in contactsList and on the client object. Without a
	 * client nothing changes. Any exception becomes a faces message.
	 */
	public void loadContactList(ProxyAppServer proxyAppServer) {
		try {
			if (form.getClient() != null) {
				this.contactsList = proxyAppServer.getPWBMgr().getAllClientContactPersons(form.getClient().getID());
				form.getClient().setAllContactPersons(contactsList);
			}
		} catch (Exception e) {
			WEBUtilities.handleException("Error loading contacts list", e, FacesContext.getCurrentInstance());
		}
	}

	/**
	 * Splits the per-client product rows. The row without a product carries the number of labels
	 * not yet assigned, which goes to the form, or 0 when there is no such row. The remaining rows
	 * become the grid, sorted by LabelComparator.
	 */
	public void loadLabels(ProxyAppServer proxyAppServer) {
		try {
			ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
			HttpServletRequest request = (HttpServletRequest) context.getRequest();
			HttpSession session = request.getSession();
			WEBUser webUser = (WEBUser) session.getAttribute("webuser");
			if (form.getClient() != null) {
				ArrayList<CustomerProdSizeFM> list = proxyAppServer.getPWBMgr()
						.getProductsInfoPerClient(form.getClient().getID(), webUser.getLanguage().getID());
				// Only the first product-less row is counted, while removeIf below drops every
				// product-less row from the grid.
				Optional<CustomerProdSizeFM> optional = list.stream().filter(s -> s.getProduct() == null).findFirst();
				CustomerProdSizeFM unassignedLabels = optional.isPresent() ? optional.get() : null;
				if (unassignedLabels != null)
					this.labelsForm.setUnassignedLabels(unassignedLabels.getQty());
				else
					this.labelsForm.setUnassignedLabels(0);

				list.removeIf(s -> s.getProduct() == null);
				this.labelsForm.setGridProducts(list);
				// Sorts the list held by the form, so it has to run after setGridProducts.
				Collections.sort(labelsForm.getGridProducts(), new LabelComparator());
			}
		} catch (Exception e) {
			WEBUtilities.handleException("Error loading labels list", e, FacesContext.getCurrentInstance());
		}
	}

	public void loadClientDeliveryNotes(ProxyAppServer proxyAppServer) {
		clientDeliveryNotesForm.setList(new ArrayList<>());
		try {
			if (form.getClient() != null) {
				// Replaces the empty list set above only when the server call returns.
				clientDeliveryNotesForm.setList(proxyAppServer.getPWBMgr().getClientDeliveryNotes(form.getClient().getID()));
			}
		} catch (Exception e) {
			WEBUtilities.handleException("Error loading Client Delivery Notes", e, FacesContext.getCurrentInstance());
		}
	}
	
	/**
	 * Asks the server whether the client has invoices at all. On any exception it reports the
	 * error and answers true.
	 */
	public boolean clientHasInvoices(long clientID) {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		try {
			return proxyAppServer.getPWBMgr().clientHasInvoices(clientID);
		} catch (Exception ex) {
			WEBUtilities.handleException("Error checking if client has invoices", ex, FacesContext.getCurrentInstance());
			return true;
		}
		
	}

	/**
	 * Reads the customer from the session only for its currency decimals. A null list from the
	 * server is stored as it is, without computing dummyDouble.
	 */
	public void loadClientInvoices(ProxyAppServer proxyAppServer) {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");

		clientInvoicesForm.setList(new ArrayList<InvoiceHeader>());
		try {
			if (form.getClient() != null) {

				ArrayList<InvoiceHeader> list = proxyAppServer.getPWBMgr().getClientInvoices(form.getClient().getID());

				if (list != null) {
					for (InvoiceHeader inv : list) {
						// dummyDouble holds pay-this amount minus the amount excluding VAT,
						// rounded to the currency's decimals. Example: 121.00 minus 100.00 with 2
						// decimals gives 21.00.
						inv.setDummyDouble(ABSUtil.round(inv.getPayThisAmount() - inv.getTotalAmountExclVAT(),
								customer.getCurrency().getDecimals()));
					}
				}
				clientInvoicesForm.setList(list);
			}
		} catch (Exception e) {
			WEBUtilities.handleException("Error loading Client Invoices", e, FacesContext.getCurrentInstance());
		}
	}

	/**
	 * Prints the invoice selected in the invoices grid. Errors are logged and shown as a message.
	 * Returning null keeps JSF on the current view.
	 */
	public String printInvoice() {
		try {
			InvoiceHeader inv = clientInvoicesForm.getSelectedObject();
			PrintInvoiceReport.printInvoice(inv.getID(), inv.getInvoiceNumber(), -1, -1, false, false);
		} catch (Exception t) {
			MainServlet.LogStackTrace(t);
			WEBUtilities.handleException("Error printing invoice report", t, FacesContext.getCurrentInstance());
		}
		return null;
	}

	/**
	 * Prints the delivery note selected in the delivery notes grid. Errors are handled as in
	 * printInvoice, and returning null keeps the current view.
	 */
	public String printClientDeliveryNote() {
		try {
			PrintClientDeliveryNoteReport.printClientDeliveryNote(clientDeliveryNotesForm.getSelectedObject().getID());
		} catch (Exception t) {
			MainServlet.LogStackTrace(t);
			WEBUtilities.handleException("Error printing client delivery note report", t,
					FacesContext.getCurrentInstance());
		}
		return null;
	}

	/**
	 * Uses the same server call as loadGarmentsPerClient but with the boolean argument true, then
	 * sorts with ResidentialItemProductComparator. The sort runs on the list held by the form.
	 */
	public void loadDelayedPieces(ProxyAppServer proxyAppServer) {
		clientDelayedPiecesForm.setList(new ArrayList<>());

		try {
			if (form.getClient() != null) {
				long languageID = Utils.currentWebUserLanguage().getID();
				clientDelayedPiecesForm.setList(proxyAppServer.getPWBMgr().getGarmentsPerClient(form.getClient().getID(),
						true, languageID));
				Collections.sort(clientDelayedPiecesForm.getList(), new ResidentialItemProductComparator());
			}
		} catch (Exception t) {
			WEBUtilities.handleException("Error loading delayed pieces", t, FacesContext.getCurrentInstance());
		}
	}

	/**
	 * The client and the print icon are handed to the garments form before loading, so they are
	 * set even when the load fails or no client exists.
	 */
	public void loadGarmentsPerClient(ProxyAppServer proxyAppServer) {
		clientGarmentsForm.setList(new ArrayList<>());
		clientGarmentsForm.setClient(form.getClient());
		clientGarmentsForm.setPrintReportIcon(true);
		try {
			if (form.getClient() != null) {
				long languageID = Utils.currentWebUserLanguage().getID();
				clientGarmentsForm.setList(proxyAppServer.getPWBMgr().getGarmentsPerClient(form.getClient().getID(),
						false, languageID));
				Collections.sort(clientGarmentsForm.getList(), new ResidentialItemProductComparator());
			}
		} catch (Exception t) {
			WEBUtilities.handleException("Error loading garments per client", t, FacesContext.getCurrentInstance());
		}
	}

	public ViewClientForm getForm() {
		return form;
	}

	public void setForm(ViewClientForm form) {
		this.form = form;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	/**
	 * Called when the user changes tab. The client ID is put in the flash again so that a
	 * following request's loadLists reloads the same client. A loaded client is required, since
	 * its ID is read without a check.
	 */
	public void setTabIndex(int tabIndex) {
		Faces.setFlashAttribute("client", form.getClient().getID());
		this.tabIndex = tabIndex;
		loadDataForTab(tabIndex);
	}

	public int getTabGarments() {
		return TAB_GARMENT;
	}

	public int getTabClientDetails() {
		return TAB_CLIENT_DETAILS;
	}

	public int getTabContactPersons() {
		return TAB_CONTACT_PERSONS;
	}

	public int getTabLabels() {
		return TAB_LABELS;
	}

	public int getTabDeliveryNotes() {
		return TAB_DELIVERY_NOTES;
	}

	/**
	 * Returns the computed position, which is -1 when the tab is hidden.
	 */
	public int getTabDelayedPieces() {
		return indexDelayedPiecesTab;
	}

	/**
	 * Returns the computed position, which is -1 when the client has no invoices.
	 */
	public int getTabInvoices() {
		return indexInvoicesTab;
	}

	@Override
	public void navigateToPreviousPage() {
		UtilsController.navigateFromPage("/pages/pwbresidential/client/client");
	}

	public ArrayList<ClientContactPerson> getContactsList() {
		return contactsList;
	}

	public void setContactsList(ArrayList<ClientContactPerson> contactsList) {
		this.contactsList = contactsList;
	}

	public ClientContactPerson getSelectedContactPerson() {
		return selectedContactPerson;
	}

	public void setSelectedContactPerson(ClientContactPerson selectedContactPerson) {
		this.selectedContactPerson = selectedContactPerson;
	}

	public boolean isShowAddContactPersonPage() {
		return showAddContactPersonPage;
	}

	public void setShowAddContactPersonPage(boolean showAddContactPersonPage) {
		this.showAddContactPersonPage = showAddContactPersonPage;
	}

	public MoveClientForm getMoveClientForm() {
		return moveClientForm;
	}
	
	public void setMoveClientForm(MoveClientForm moveClientForm) {
		this.moveClientForm = moveClientForm;
	}

	/**
	 * Shows or hides the contact dialog and always reloads the contacts, so closing it after a
	 * save shows the saved data.
	 */
	public void setShowAddContactPersonPageAndReload(boolean showAddContactPersonPage) {
		this.setShowAddContactPersonPage(showAddContactPersonPage);
		ServletContext servletContext = (ServletContext) FacesContext.getCurrentInstance().getExternalContext()
				.getContext();
		loadContactList((ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER"));
	}

	/**
	 * True only when the customer's webPortalBilling setting equals 1.
	 */
	public boolean isWebPortalBilling() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		return customer.getCustomerResidentialSettings().getWebPortalBilling() == 1;
	}

	public AssignLabelsForm getLabelsForm() {
		return labelsForm;
	}

	public void setLabelsForm(AssignLabelsForm labelsForm) {
		this.labelsForm = labelsForm;
	}

	public boolean isShowAssignLabelsPage() {
		return showAssignLabelsPage;
	}

	/**
	 * Also preselects the viewed client in the label form, so a client must be loaded.
	 */
	public void setShowAssignLabelsPage(boolean showAssignLabelsPage) {
		this.showAssignLabelsPage = showAssignLabelsPage;
		this.labelsForm.setSelectedClientID(form.getClient().getID());
	}

	/**
	 * Loads the customer's residential settings fresh from the server. When customerClients is 1,
	 * the test is the inactive date (isClientInactive); otherwise it is the deceased date
	 * (isResidentActive). A load error is reported and counts as not movable.
	 */
	private boolean isClientActiveForMove(Customer customer) {
		try {
			CustomerResidentialSettings crs = ProxyAppServer.getInstance().getPWBMgr()
					.genericLoad(customer.getID(), CustomerResidentialSettings.class);
			if (crs.getCustomerClients() == 1) {
				return !isClientInactive();
			} else {
				return isResidentActive();
			}
		} catch (Exception t) {
			WEBUtilities.handleException("Error loading CustomerResidentialSettings", t,
					FacesContext.getCurrentInstance());
			return false;
		}
	}

	/**
	 * Active when no deceased date is set or that date compares as later than today. A deceased
	 * date equal to today therefore counts as not active.
	 */
	private boolean isResidentActive() {
		return this.form.getClient().getDeceseadDate() == null || ABSUtil.compareSQLDates(
				this.form.getClient().getDeceseadDate(), new java.sql.Date(System.currentTimeMillis())) > 0;
	}

	/**
	 * Orders rows by their product's first description. Rows without a product or a description
	 * sort first and tie with each other. Others compare with String.compareTo, which is
	 * case-sensitive.
	 */
	private class LabelComparator implements Comparator<CustomerProdSizeFM> {
		@Override
		public int compare(CustomerProdSizeFM o1, CustomerProdSizeFM o2) {
			String objDesc1;
			String objDesc2;
			DescriptionObject obj1Desc = o1.getProduct() == null ? null : o1.getProduct().getFirstDescription();
			objDesc1 = obj1Desc != null ? obj1Desc.getDescription() : null;
			DescriptionObject obj2Desc = o2.getProduct() == null ? null : o2.getProduct().getFirstDescription();
			objDesc2 = obj2Desc != null ? obj2Desc.getDescription() : null;
			if (objDesc1 == null && objDesc2 != null)
				return -1;
			if (objDesc1 != null && objDesc2 == null)
				return 1;
			if (objDesc1 != null && objDesc2 != null)
				return objDesc1.compareTo(objDesc2);
			return 0;
		}
	}

	/**
	 * Adds a global message and marks the request's validation as failed.
	 */
	private void displayMessage(String mess) {
		FacesMessage message = new FacesMessage(mess);
		FacesContext.getCurrentInstance().addMessage(null, message);
		FacesContext.getCurrentInstance().validationFailed();
	}

	/**
	 * Reprints the label of the existing item whose ID code is primaryID. Before the server calls,
	 * the proxy's current business unit is switched to the unit chosen for printing. The finally
	 * block restores the unit from the servlet context attribute businessUnit on every path. Only
	 * after full success is the returned queue item encoded into the session.
	 */
	public void reprintLabel(String primaryID) {
		Logger.debug("Reprint Label: " + primaryID);

		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		boolean ok = false;
		PrintQueueResidentialItem item = null;
		try {

			// Without a label printer it shows the translated error and returns. The finally block
			// still runs and resets the business unit.
			if (customer.getCustomerResidentialSettings().getLabelPrinter() == null) {
				displayMessage(Utils.getMessageResourceString(
						FacesContext.getCurrentInstance().getApplication().getMessageBundle(),
						"error.printLabels.labelprinter", null,
						FacesContext.getCurrentInstance().getViewRoot().getLocale()));
				return;
			}
			BusinessUnit buForPrintingLabels = calculateBusinessUnitForPrintingLabels(proxyAppServer, customer);
			proxyAppServer.setCurrentBusinessUnit(buForPrintingLabels);

			UniqueResidentialItemProduct urip = (UniqueResidentialItemProduct) proxyAppServer.getPWBMgr()
					.getUniqueResidentialItem(primaryID);
			// An unknown ID code gives a translated message naming that code, and nothing is
			// printed.
			if (urip == null) {
				displayMessage(Utils.translate("message.idcode.noFound", new String[] { primaryID }));
				return;
			}

			// Login names longer than 12 characters are cut to their first 12. Example: a
			// 15-character name loses its last 3 characters.
			String userName = webUser.getLoginName().length() <= 12 ? webUser.getLoginName()
					: webUser.getLoginName().substring(0, 12);
			item = proxyAppServer.getPWBMgr().reprintLabelWEB(urip.getID(), userName);

			// The logged text is the client number, a space and the current product's code. When
			// no product is current, it is just the number and the space.
			Utils.logWebUserAction(WebEventType.PRINT_LABELS, this.form.getClient().getClientNumber() + " "
					+ ((this.labelsForm.getCurrentProduct() != null && this.labelsForm.getCurrentProduct().getProduct() != null) ? this.labelsForm.getCurrentProduct().getProduct().getCode() : ""));

			loadLabels(proxyAppServer); // refresh grid

			ok = true;
		} catch (Exception t) {
			MainServlet.LogStackTrace(t);
			t.printStackTrace();
			FacesMessage message = new FacesMessage(t.getMessage());
			FacesContext.getCurrentInstance().addMessage(null, message);
		} finally {
			try {
				// Undoes the switch made above by restoring the unit kept in the servlet context.
				BusinessUnit bu = (BusinessUnit) servletContext.getAttribute("businessUnit");
				proxyAppServer.setCurrentBusinessUnit(bu);

				if (ok && item != null) {
					ArrayList<IPrintQueue> labelsToPrint = new ArrayList<IPrintQueue>();
					labelsToPrint.add(item);
					createBytesForPrintLabelServlet(labelsToPrint);
				}
			} catch (Exception ioe) {
				MainServlet.LogStackTrace(ioe);
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * With a current grid row that has a product, the unit comes from the product-group lookup.
	 * Otherwise it comes from the plant of the customer's label printer. If either lookup returns
	 * null, the customer's default unit is used. The printer branch needs a label printer, which
	 * both callers check before calling.
	 */
	private BusinessUnit calculateBusinessUnitForPrintingLabels(ProxyAppServer proxyAppServer, Customer customer)
			throws ServerArchipelException {
		BusinessUnit buForPrintingLabels = null;
		if (labelsForm.getCurrentProduct() != null && labelsForm.getCurrentProduct().getProduct() != null) {
			buForPrintingLabels = proxyAppServer.getProductMgr().getProcessingBUByProductGroup(
					this.labelsForm.getCurrentProduct().getProduct().getID(), customer.getID());
		} else {
			buForPrintingLabels = proxyAppServer.getCustomerMgr().getProcessingBUFOrWebLabelPrinter(
					customer.getCustomerResidentialSettings().getLabelPrinter().getPlant().getID(), customer.getID());
		}
		if (buForPrintingLabels == null) {
			buForPrintingLabels = customer.getDefaultBU();
		}
		return buForPrintingLabels;
	}

	/**
	 * Creates the requested number of new items for the client in one server call, built from one
	 * template item, then logs the action, reloads the labels and encodes the returned label text.
	 * A missing label printer or no matching unique ID configuration stops the action with a
	 * message before anything is created.
	 */
	public void printLabels() {
		Logger.debug("Print Labels");

		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		// The date is used for the print, change and assign dates; the timestamp is used for the
		// status and stay change times.
		Timestamp todayTimestamp = new Timestamp(System.currentTimeMillis());
		Date todayDate = new Date(System.currentTimeMillis());
		boolean ok = false;
		ArrayList<IPrintQueue> posToPrint = null;

		try {

			if (customer.getCustomerResidentialSettings().getLabelPrinter() == null) {
				FacesMessage message = new FacesMessage(Utils.getMessageResourceString(
						FacesContext.getCurrentInstance().getApplication().getMessageBundle(),
						"error.printLabels.labelprinter", null,
						FacesContext.getCurrentInstance().getViewRoot().getLocale()));
				FacesContext.getCurrentInstance().addMessage(null, message);
				FacesContext.getCurrentInstance().validationFailed();
				return;
			}

			BusinessUnit buForPrintingLabels = calculateBusinessUnitForPrintingLabels(proxyAppServer, customer);
			ArrayList<UniqueIdConfiguration> list;
			SelectionCriteria scUIG = new SelectionCriteria();
			// A configuration counts only if it matches all three conditions, including the chosen
			// business unit and generateIDCodes true.
			scUIG.addCondition("packageType", SelectionCriteria.EQUAL, 5, 9);
			scUIG.addCondition("businessUnit", SelectionCriteria.EQUAL, buForPrintingLabels.getID(), 9);
			scUIG.addCondition("generateIDCodes", SelectionCriteria.EQUAL, Boolean.TRUE, 9);
			list = proxyAppServer.getConfigurationMgr().getAllUniqueIdConfigurations(scUIG);

			// Without a matching configuration no ID codes can be generated, so the action stops
			// with a translated message and validation failed.
			if (list == null || list.size() == 0) {
				FacesMessage message = new FacesMessage(Utils.getMessageResourceString(
						FacesContext.getCurrentInstance().getApplication().getMessageBundle(),
						"error.printLabels.configs", null,
						FacesContext.getCurrentInstance().getViewRoot().getLocale()));
				FacesContext.getCurrentInstance().addMessage(null, message);
				FacesContext.getCurrentInstance().validationFailed();
				return;
			}

			// Statuses are looked up by fixed code pairs and stays by fixed stay numbers. get(0)
			// throws on an empty result, and the catch below turns that into a message.
			Status inCirculationStatus = ProxyAppServer.getInstance().getDeliveryMgr().getStatus("UR", "10");
			Status unassignedStatus = ProxyAppServer.getInstance().getDeliveryMgr().getStatus("UR", "20");

			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("stayType", SelectionCriteria.EQUAL, 5, 9);
			sc.addCondition("stayNr", SelectionCriteria.EQUAL, 20, 9);
			ArrayList<Stay> data = ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(sc, Stay.class);
			Stay atCustomerStay = data.get(0);
			// Clears the first stay's conditions so the same criteria object can be reused for the
			// second lookup.
			sc.resetConditions();
			sc.addCondition("stayType", SelectionCriteria.EQUAL, 5, 9);
			sc.addCondition("stayNr", SelectionCriteria.EQUAL, 90, 9);
			data = ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(sc, Stay.class);
			Stay notScannedStay = data.get(0);

			UniqueResidentialItemProduct urip = new UniqueResidentialItemProduct();

			urip.setSequenceNumber(1);

			urip.setClient(this.form.getClient());

			urip.setPrintDate(todayDate);
			// Status and stay depend only on assign-later being off and a current row existing.
			// The product fields below also need that row to carry a product.
			if (!this.labelsForm.isPrintLabelsAssignLater() && labelsForm.getCurrentProduct() != null) {
				urip.setStatus(inCirculationStatus);
				urip.setStay(atCustomerStay);
			} else {
				urip.setStatus(unassignedStatus);
				urip.setStay(notScannedStay);
			}
			urip.setStatusChangeDate(todayTimestamp);
			urip.setLastStatus(null);
			urip.setLastStayDate(todayTimestamp);
			urip.setLastStay(null);
			urip.setLastChangeDate(todayDate);
			if (!this.labelsForm.isPrintLabelsAssignLater() && labelsForm.getCurrentProduct() != null
					&& labelsForm.getCurrentProduct().getProduct() != null) {
				urip.setProduct(labelsForm.getCurrentProduct().getProduct());
				
				// A result of -1 falls back to the product's first size. Any other value is used
				// as the size definition ID.
				long plpcSize = proxyAppServer.getProductMgr().getFirstSizeNotStar(customer.getID(), labelsForm.getCurrentProduct().getID(), 
						labelsForm.getCurrentProduct().getFinishingMethod().getID());
				if (plpcSize == -1) {
					SizeDefinition size = proxyAppServer.getProductMgr().getFirstSize(labelsForm.getCurrentProduct().getProduct().getID());
					urip.setSizeDefinition(size);
				} else {
					urip.setSizeDefinition(new SizeDefinition(plpcSize));
				}
				
				urip.setFinishingMethod(labelsForm.getCurrentProduct().getFinishingMethod());
				urip.setSpecificColor(null);
				urip.setSpecificWashingProcess(null);
				urip.setAssignDate(todayDate);
				Color color = null;
				// IDs of 0 or less mean no choice, leaving the specific colour and washing process
				// null.
				if(labelsForm.getColorID() > 0) {
					color = new Color(labelsForm.getColorID());
				}
				WashingProcess wp = null;
				if(labelsForm.getWashingProcessID() > 0) {
					wp = new WashingProcess(labelsForm.getWashingProcessID());
				}
				urip.setSpecificColor(color);
				urip.setSpecificWashingProcess(wp);
				urip.setPrice(labelsForm.getPrice());
				urip.setRemark(labelsForm.getRemark());

			}
			urip.setBusinessunit(buForPrintingLabels);

			// The same 12-character limit as in reprintLabel.
			String userName = webUser.getLoginName().length() <= 12 ? webUser.getLoginName()
					: webUser.getLoginName().substring(0, 12);
			// The layout ID is -1 when the customer has no label layout. The returned queue items
			// are kept for encoding in finally.
			posToPrint = proxyAppServer.getPWBMgr().createUniqueResidentialItemsForWeb(urip, labelsForm.getPrintQuantity(),
					false, customer.getCustomerResidentialSettings().getLabelPrinter().getID(), 
					customer.getCustomerResidentialSettings().getLabelLayout() == null ? -1 : customer.getCustomerResidentialSettings().getLabelLayout().getID(),
					userName);
			
			Utils.logWebUserAction(WebEventType.PRINT_LABELS, this.form.getClient().getClientNumber() + " "
					+ ((this.labelsForm.getCurrentProduct() != null && this.labelsForm.getCurrentProduct().getProduct() != null) ? this.labelsForm.getCurrentProduct().getProduct().getCode() : ""));
			
			loadLabels(proxyAppServer); // refresh grid
			
			// Set last, so a failure anywhere above skips the encoding in finally.
			ok = true;

		} catch (Exception t) {
			MainServlet.LogStackTrace(t);
			t.printStackTrace();
			FacesMessage message = new FacesMessage(t.getMessage());
			FacesContext.getCurrentInstance().addMessage(null, message);
		} finally {
			try {
				if (ok && posToPrint != null) {
					createBytesForPrintLabelServlet(posToPrint);
				}
			} catch (IOException ioe) {
				MainServlet.LogStackTrace(ioe);
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Joins each queue item's print text, skipping null ones, and encodes it in the charset given
	 * by the plant's EXPORTCHARSET setting. The bytes are stored in the session as labelsAsBytes.
	 * A null or empty list sends a 404 error instead. synchronized serialises calls on this bean
	 * instance.
	 */
	private synchronized void createBytesForPrintLabelServlet(ArrayList<IPrintQueue> posToPrint) throws IOException {
		final FacesContext facesContext = FacesContext.getCurrentInstance();
		final ExternalContext externalContext = facesContext.getExternalContext();
		final HttpServletRequest request = (HttpServletRequest) externalContext.getRequest();
		final HttpServletResponse response = (HttpServletResponse) externalContext.getResponse();

		HttpSession session = request.getSession();
		if (posToPrint == null || posToPrint.size() == 0) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "Error generating label file!");
			return;
		}
		try {
			Plant plant = (Plant) session.getAttribute("plant");
			int chset = 0;
			try {
				// Any failure reading the setting is logged and falls back to setting value 0.
				chset = (Integer) ProxyAppServer.getInstance().getSettingValueNoMsg(plant, "EXPORTCHARSET");
			} catch (Exception ex) {
				MainServlet.LogStackTrace(ex);
				ex.printStackTrace();
				chset = 0;
			}
			final String charsetName = ABSUtil.getCharsetForSystemSetting(chset);
			final Charset charset = Charset.forName(charsetName);
			Iterator<IPrintQueue> it = posToPrint.iterator();
			StringBuffer all = new StringBuffer();
			StringBuffer sb = null;
			while (it.hasNext()) {
				sb = it.next().getStringBufferToPrint();
				if(sb!=null) {
					all.append(sb);
				}
					
			}
			
			byte[] bytes = all.toString().getBytes(charset);
			session.setAttribute("labelsAsBytes", bytes);
		} catch (Exception e) {
			MainServlet.LogStackTrace(e);
			session.removeAttribute("labelsAsBytes");
			facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, e.getMessage(), null));
		}
	}


	public ClientDeliveryNotesForm getClientDeliveryNotesForm() {
		return clientDeliveryNotesForm;
	}

	public void setClientDeliveryNotesForm(ClientDeliveryNotesForm clientDeliveryNotesForm) {
		this.clientDeliveryNotesForm = clientDeliveryNotesForm;
	}

	public ClientInvoicesForm getClientInvoicesForm() {
		return clientInvoicesForm;
	}

	public void setClientInvoicesForm(ClientInvoicesForm clientInvoicesForm) {
		this.clientInvoicesForm = clientInvoicesForm;
	}

	public ClientDelayedPiecesForm getClientDelayedPiecesForm() {
		return clientDelayedPiecesForm;
	}

	public void setClientDelayedPiecesForm(ClientDelayedPiecesForm clientDelayedPiecesForm) {
		this.clientDelayedPiecesForm = clientDelayedPiecesForm;
	}

	public ClientGarmentsForm getClientGarmentsForm() {
		return clientGarmentsForm;
	}

	public void setClientGarmentsForm(ClientGarmentsForm clientGarmentsForm) {
		this.clientGarmentsForm = clientGarmentsForm;
	}

	/**
	 * Copies the client's name and number onto the selected garment DTO. It then passes the
	 * garment, the back page, the client ID and the current tab through the flash, so that coming
	 * back reopens this client on the same tab through loadLists.
	 */
	public void forwardToViewResidentialGarment(GenericForm<PersistentObject> obj) {
		DTOUniqueResidentialItemWeb garment = (DTOUniqueResidentialItemWeb) obj.getSelectedObject();
		garment.setClientName(this.form.getClient().getName());
		garment.setClientNumber(this.form.getClient().getClientNumber());
		Faces.setFlashAttribute("ClientGarmentsForm.garment", garment);
		Faces.setFlashAttribute("viewResidentialGarment.backPage", "/pages/pwbresidential/client/viewClient");
		Faces.setFlashAttribute("client", this.form.getClient().getID());
		Faces.setFlashAttribute("client.tab", this.tabIndex);
		UtilsController.navigateFromPage("/pages/pwbresidential/viewResidentialGarmentClient");
	}

	/**
	 * Builds a new list sorted by label on each call, so changes to the returned list do not touch
	 * the stored one.
	 */
	public ArrayList<SelectItem> getFlagsList() {
		return flagsList == null ? null : flagsList.stream()
                .sorted((e1, e2) -> e1.getLabel().compareTo(e2.getLabel()))
                .collect(Collectors.toCollection(ArrayList::new));
	}

	public void setFlagsList(ArrayList<SelectItem> flagsList) {
		this.flagsList = flagsList;
	}

	public void moveClientAction() {
	}

	/**
	 * Deactivates the client from the quit dialog. If the client's active date is after the chosen
	 * inactive date, it fails validation with an error on messagesDetails and saves nothing.
	 * Otherwise it sets the inactive date, may derive a deceased date, attaches the chosen flag
	 * and sends the client to the server.
	 */
	public void quitClientAction() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");

		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		WEBUser webUser = (WEBUser) request.getSession().getAttribute("webuser");

		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		if (ABSUtil.compareSQLDates(this.form.getClient().getDateActive(), this.form.getClientInactiveDate()) > 0) {
			FacesContext.getCurrentInstance().validationFailed();
			FacesMessage messages = Utils.getMessageFromResourceFile("prompt.clientForm.dateInactiveBigger");
			messages.setSeverity(FacesMessage.SEVERITY_ERROR);
			FacesContext.getCurrentInstance().addMessage("messagesDetails", messages);
			return;
		}
		try {
			if (this.form.getClientInactiveDate() != null) {
				java.sql.Date date = new java.sql.Date(this.form.getClientInactiveDate().getTime());
				this.form.getClient().setDateInactive(date);
				// A date equal to ABSUtil.getABSMaxDate() leaves the deceased date as it was. Any
				// other date gets a deceased date that many service days later; for example, with
				// 30 service days it is 30 days after the inactive date.
				if (date != null
						&& 0 != ABSUtil.compareSQLDates(ABSUtil.getABSMaxDate(), date))
					this.form.getClient().setDeceseadDate(ABSUtil.getDatePlusDays(date, customer
							.getCustomerResidentialSettings().getInactiveClientsServiceDays()));
			}
			// Only flag IDs above 0 are applied. The matching choice is found by comparing each
			// item value as a Long, and its label becomes the flag's description in the web user's
			// language.
			if (this.form.getFlagID() > 0) {
				Optional<SelectItem> flagSI = flagsList.stream().filter(o -> Long.valueOf((o.getValue()).toString()).equals(this.form.getFlagID())).findFirst();
				Flag f = new Flag(Long.parseLong(flagSI.get().getValue().toString()));
				f.setDescription(flagSI.get().getLabel());
				f.setAllDescriptions(webUser.getLanguage(), flagSI.get().getLabel());
				this.form.getClient().setFlag(f);
			}
			proxyAppServer.getPWBMgr().updateClientResidentInfoForWeb(this.form.getClient());
			Utils.logWebUserAction(WebEventType.CLIENT_RESIDENT_QUIT, this.form.getClient().getClientNumber() + " " + this.form.getClient().getSearchName());
		} catch (ServerArchipelException e) {
			WEBUtilities.handleException("Error in Quit Client dialog", e,
					FacesContext.getCurrentInstance());
		}
	}

	public Boolean isEditDetails() {
		return editDetails;
	}

	public void setEditDetails(Boolean editDetails) {
		this.editDetails = editDetails;
	}

	/**
	 * Saves the edited details in this order: email check, optional public service number check,
	 * deceased date, department and room, server update, reload of the update user and timestamp,
	 * then the details tab out of edit mode. A failed check adds a message, fails validation and
	 * returns before anything is saved.
	 */
	public void updateClient() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		Customer customer = (Customer) session.getAttribute("customer");
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");

		boolean fixedPublicServiceNoValidation = false;
		int publicServiceNoValidation = 0;
		// A nonzero INACTIVECLIENTDATES enables deriving the deceased date below.
		boolean isInactiveClientDates = ProxyAppServer.getInstance().getIntegerSettingValue("INACTIVECLIENTDATES") != 0
				? true
				: false;

		if (!EmailValidator.isValidEmailAddress(this.form.getClient().getEmail())) {
			FacesContext.getCurrentInstance().addMessage("messages",
					new FacesMessage(Utils.translate("error.emailValidator.emailAddress.invalid")));
			FacesContext.getCurrentInstance().validationFailed();
			return;
		}

		try {
			publicServiceNoValidation = proxyAppServer.getIntegerSettingValue("PUBLICSERVICENOVALIDATION");
			// fixed is true when the setting has its own value rather than the default. If reading
			// the setting fails, validation stays 0 and the check is skipped.
			fixedPublicServiceNoValidation = !ProxyAppServer.getInstance().isSettingUsedAsDefault("PUBLICSERVICENOVALIDATION") ? true
					: false;
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, "Error retrieving system setting: " + "PUBLICSERVICENOVALIDATION");
		}

		if (publicServiceNoValidation > 0) {
			boolean isOkValidated = true;

			// A null or empty number skips the check. isCorrectDanishCpr must return exactly 1 to
			// pass. A wrong number blocks the save only when the setting is fixed; otherwise it is
			// accepted without a message.
			if (this.form.getClient().getPublicServiceNumber() != null && !this.form.getClient().getPublicServiceNumber().isEmpty()) {
				isOkValidated = (AddClientAction.isCorrectDanishCpr(this.form.getClient().getPublicServiceNumber()) == 1 ? true
						: false);
				if (!isOkValidated) {
					if (fixedPublicServiceNoValidation) {
						FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(
								Utils.translate("prompt.clientForm.wrongPublicServiceNumberWarning")));
						FacesContext.getCurrentInstance().validationFailed();
						return;
					}
				}
			}
		}
		try {
			this.form.getClient().setCustomer(customer);
			this.form.getClient().setSystemUserID(webUser.getSystemUserID());
			java.sql.Date deceasedDate = null;
			// The deceased date is the inactive date plus the service days only when the inactive
			// date is not the max date and INACTIVECLIENTDATES is on. In every other case it is
			// set to null, clearing any earlier value.
			if (0 != ABSUtil.compareSQLDates(this.form.getClient().getDateInactive(),
					ABSUtil.getABSMaxDate()) && isInactiveClientDates) {
				if (this.form.getClient().getCustomer().getCustomerResidentialSettings() != null) {
					deceasedDate = ABSUtil.getDatePlusDays(this.form.getClient().getDateInactive(),
							this.form.getClient().getCustomer().getCustomerResidentialSettings()
									.getInactiveClientsServiceDays());
				}
			}
			this.form.getClient().setDeceseadDate(deceasedDate);
			// The IDs are written into the client's existing department-room and department
			// objects, which must therefore be non-null.
			this.form.getClient().getDepartmentRoom().getDepartment().setID(this.form.getSelectedDepartmentId());
			this.form.getClient().getDepartmentRoom().setID(this.form.getSelectedRoomId());
			// The form takes the client returned by the server, so the following steps work on the
			// saved state.
			this.form.setClient(proxyAppServer.getPWBMgr().updateClientResidentForWeb(this.form.getClient()));
			Utils.logWebUserAction(WebEventType.CLIENT_RESIDENT_EDIT, this.form.getClient().getClientNumber() + " " + this.form.getClient().getSearchName());
			// Runs after the save. An error here is reported by the catch below even though the
			// update has already been stored.
			refreshSystemUserAndTimestamp();
			// Besides putting the client ID in the flash, this loads nothing, because the details
			// tab has no branch in loadDataForTab.
			setTabIndex(getTabClientDetails());
			setEditDetails(false);
		} catch (Exception t) {
			WEBUtilities.handleException("Edit Client", t, FacesContext.getCurrentInstance(), Utils.translate("prompt.clients.client"));
		}
	}

	/*
	 * Reloads the system user and timestamp of the current client and, if present,
	 * of its billing info.
	 */
	private void refreshSystemUserAndTimestamp() throws ServerArchipelException {
		// The client row is read by its own ID. Billing info is read through its CLIENT_ID column
		// and only when the client has billing info.
		POUpdateInfo po = ProxyAppServer.getInstance().getConfigurationMgr().getPOUpdateInfo("CLIENT",
				this.form.getClient().getID());
		this.form.getClient().setSystemUserID(po.getSystemUserID());
		this.form.getClient().setTimestamp(po.getTimestamp());
		if (this.form.getClient().getBillingInfo() != null) {
			POUpdateInfo poCBI = ProxyAppServer.getInstance().getConfigurationMgr().getPOUpdateInfo("CLIENTBILLINGINFO",
					"CLIENT_ID", this.form.getClient().getID());
			this.form.getClient().getBillingInfo().setSystemUserID(poCBI.getSystemUserID());
			this.form.getClient().getBillingInfo().setTimestamp(poCBI.getTimestamp());
		}
	}

	/**
	 * Values 0, 1 and 2 in fixed order, each labelled with its translated option key.
	 */
	private void loadSendInvoiceTolist() {
		ArrayList<SelectItem> sendInvTo = new ArrayList<SelectItem>(3);
		sendInvTo.add(new SelectItem(0, Utils.translate("option.clientForm.sendInvTo1")));
		sendInvTo.add(new SelectItem(1, Utils.translate("option.clientForm.sendInvTo2")));
		sendInvTo.add(new SelectItem(2, Utils.translate("option.clientForm.sendInvTo3")));
		setSendInvoiceToList(sendInvTo);
	}

	public List<SelectItem> getSendInvoiceToList() {
		return sendInvoiceToList;
	}

	public void setSendInvoiceToList(List<SelectItem> sendInvoiceToList) {
		this.sendInvoiceToList = sendInvoiceToList;
	}

	/**
	 * Visible when the customer's residential settings allow client invoice emailing.
	 */
	public boolean isInvoiceByMailVisible() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		return customer.getCustomerResidentialSettings().isAllowClientInvoiceEmailing();
	}

	public List<SelectItem> getDepartmentList() {
		return departmentList;
	}

	public void setDepartmentList(List<SelectItem> departmentList) {
		this.departmentList = departmentList;
	}
	
	/**
	 * The first entry has a null value and the translated search-only label. Each department
	 * follows, labelled with its number passed through rightPadAndTrim to width 12 with spaces,
	 * then a space and its description. Any error leaves departmentList unchanged and shows a
	 * message.
	 */
	private void loadDepartmentList(long customerID) {
		List<Department> departments;
		try {
			departments = ProxyAppServer.getInstance().getCustomerMgr().getDepartmentsWithActiveRooms(customerID, true);
			List<SelectItem> depts = new ArrayList<>();
			depts.add(new SelectItem(null, Utils.translate("prompt.searchonly")));
			for (int i = 0; i < departments.size(); i++) {
				Department dep = departments.get(i);
				depts.add(new SelectItem(
						dep.getID(), (ABSUtil.rightPadAndTrim(String.valueOf(dep.getNumber()), 12, ' ')) + " " + dep.getDescription()));
			}
			setDepartmentList(depts);

		} catch (Exception e) {
			WEBUtilities.handleException("Error loading contacts list", e, FacesContext.getCurrentInstance());
		}
	}
	
	/**
	 * True only when residential settings exist and webPortalLabels equals 1.
	 */
	public boolean showPrintLabels() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		return customer.getCustomerResidentialSettings() != null && customer.getCustomerResidentialSettings().getWebPortalLabels() == 1;
	}
	
	/**
	 * Opens the print dialog for the grid's selected row with quantity 1 and assign-later off.
	 * Nothing happens when label printing is disabled.
	 */
	public void processPrintLabelFromGrid() {
		if(showPrintLabels()) {
			labelsForm.setPrintQuantity(1);
			labelsForm.setPrintLabelsAssignLater(false);
			labelsForm.setCurrentProduct(labelsForm.getSelectedObject());
			PrimeFaces.current().executeScript("PF('printLabelsDetailDlg').show()");
		}
	}

	public boolean isClientHasInvoices() {
		return clientHasInvoices;
	}

	public void setClientHasInvoices(boolean clientHasInvoices) {
		this.clientHasInvoices = clientHasInvoices;
	}
	
	/**
	 * When the contact is marked as invoice contact now but was not when the form was loaded, a
	 * warning dialog is shown and nothing is saved here. Otherwise the contact is saved directly.
	 */
	public void validateOrUpdateContactPerson() {
		if(addClientAction.getContactForm().getContact().isInvoiceContactPerson() && 
				!addClientAction.getContactForm().isInvoiceContactPersonInitialValue()) {
			PrimeFaces.current().executeScript("PF('warningPersonInvoiceUpdateDlg').show()");
		} else {
			updateContactPerson();
		}
	}
	
	/**
	 * An address whose text fields are all empty is replaced by null before saving. After saving,
	 * the dialog is closed, the contact list is reloaded and the change is logged with the client
	 * and contact numbers.
	 */
	public void updateContactPerson() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		try {
			if (isAddressADummyObject(addClientAction.getContactForm().getContact().getAddress())) {
				addClientAction.getContactForm().getContact().setAddress(null);
			}
			proxyAppServer.getPWBMgr().genericUpdate(addClientAction.getContactForm().getContact());
			setShowAddContactPersonPageAndReload(false);
			Utils.logWebUserAction(WebEventType.CONTACT_PERSON_EDIT, this.form.getClient().getClientNumber() + " " + addClientAction.getContactForm().getContact().getNumber());
		} catch (Exception ex) {
			WEBUtilities.handleException("AddContactPerson action", ex, FacesContext.getCurrentInstance());
		}
	}
	
	/**
	 * True only when city, street, street 2, zip code and state are all empty strings.
	 */
	private boolean isAddressADummyObject(Address address) {
		return address.getCity().isEmpty()
				&& address.getStreet().isEmpty() && address.getZipCode().isEmpty()
				&& address.getState().isEmpty() && address.getStreet2().isEmpty();
	}
	
	@Override
	public boolean isBackButtonVisible() {
		// Shown only when the current page is this view.
		return getCurrentPage().equals("/pages/pwbresidential/client/viewClient");
	}
	
	@Override
	public String getPageTitle() {
		return Utils.translate("prompt.clients.client");
	}
	
	/**
	 * For an inactive client a warning dialog is shown and the add page stays hidden.
	 */
	public void validateAndShowAddContactPersonPage() {
		boolean showAddContactPersonPage = true;
		if (isClientInactive()) {
			PrimeFaces.current().executeScript("PF('warningInactiveClientContactPersonDlg').show()");
			showAddContactPersonPage = false;
		}
		setShowAddContactPersonPage(showAddContactPersonPage);
	}
	
	/**
	 * checks if the current client is inactive based on the inactive date. The client is inactive if the inactive date is before
	 * today's date
	 * @return - true if the client is inactive and false otherwise
	 */
	public boolean isClientInactive() {
		// The max date counts as having no inactive date, so such a client is never inactive. An
		// inactive date of today does not yet make the client inactive.
		return ABSUtil.compareSQLDates(form.getClient().getDateInactive(), ABSUtil.getABSMaxDate()) != 0
				&& ABSUtil.compareSQLDates(form.getClient().getDateInactive(),
						new java.sql.Date(System.currentTimeMillis())) < 0;
	}
	
	/**
	 * Reads the user's customer links from the server on each call. The button shows only when
	 * allowMoveClient is 1 and the user has more than one linked customer. A load error hides it.
	 */
	public boolean isMoveButtonVisible() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		try {
			List<WEBUserCustomer> customers = ProxyAppServer.getInstance().getPWBMgr().genericLoadAll(webUser.getID(),
					WEBUserCustomer.class);
			return webUser.getAllowMoveClient() == 1 && customers.size() > 1;
		} catch (Exception t) {
			WEBUtilities.handleException("Error loading WEBUserCustomer", t, FacesContext.getCurrentInstance());
			return false;
		}
	}
	
	/**
	 * Enabled for users who are not read-only when the client passes isClientActiveForMove.
	 */
	public boolean isMoveButtonEnabled() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		return !webUser.isReadOnly() && isClientActiveForMove(customer);
	}
	
	public boolean isAssignedRowSelected() {
		return assignedRowSelected;
	}

	public void setAssignedRowSelected(boolean assignedRowSelected) {
		this.assignedRowSelected = assignedRowSelected;
	}

	
	/**
	 * Makes the clicked row current and copies its product and finishing-method IDs into the form.
	 * The row must carry both, since neither is checked for null.
	 */
	public void onRowSelect(SelectEvent event) {
		assignedRowSelected = true;
		labelsForm.setCurrentProduct(labelsForm.getSelectedObject());
		labelsForm.setSelectedProductID(labelsForm.getSelectedObject().getProduct().getID());
		labelsForm.setFinishingMethodID(labelsForm.getSelectedObject().getFinishingMethod().getID());
	}
	
	/**
	 * Rebuilds the labels dialog's choice lists: the customer's clients, products, finishing
	 * methods for the selected product and client, washing processes for the product, and colours.
	 * A client ID from the to-be-set flash attribute client is preselected when present. Any error
	 * stops the rebuild partway and shows a message.
	 */
	public void refreshObjects() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		try {
			ArrayList<Client> clients = ProxyAppServer.getInstance().getPWBMgr()
					.getAllClientsForCustomer(customer.getID());
			ArrayList<SelectItem> clientsList = new ArrayList<SelectItem>();
			for (Client cl : clients) {
				clientsList.add(new SelectItem(Long.valueOf(cl.getID()), cl.getClientNumber() + " " + cl.getName()));
			}
			this.labelsForm.setClients(clientsList);
			Long clientID = (Long) Utils.getToSetFlashAttribute("client");
			if (clientID != null && clientID > -1) {
				this.labelsForm.setSelectedClientID(clientID);
			}
			// refresh product list
			ArrayList<Product> originalProductList = ProxyAppServer.getInstance().getWebPortalMgr()
					.getResidentialItemsForWeb(customer.getID(), webUser.getLanguage().getID());
			labelsForm.setOriginalProductList(originalProductList);
			if (originalProductList == null) {
				labelsForm.setProducts(null);
			} else {
				ArrayList<SelectItem> prod = new ArrayList<SelectItem>();

				for (int i = 0; i < originalProductList.size(); i++) {
					Product p = originalProductList.get(i);
					// The label is the description alone or the code plus the description,
					// depending on the web user's product-description-only preference.
					prod.add(new SelectItem(Long.valueOf(p.getID()),
							webUser.isProductDescriptionOnly() ? p.getStrDescription()
									: p.getCode() + " " + p.getStrDescription()));
				}
				labelsForm.setProducts(prod);
			}
			
			ArrayList<FinishingMethod> list = proxyAppServer.getProductMgr()
					.getFinishingMethodsPerProductForClientFilter(customer.getID(), labelsForm.getSelectedProductID(), 
					webUser.getLanguage().getID(), this.labelsForm.getSelectedClientID());
			if (list == null) {
				labelsForm.setFinishingMethods(null);
			} else {
				ArrayList<SelectItem> finMeths = new ArrayList<SelectItem>();
				for (FinishingMethod p : list) {
					// When exactly one finishing method exists, it is preselected in the form.
					if(list.size() == 1) {
						labelsForm.setFinishingMethodID(p.getID());
					}
					finMeths.add(new SelectItem(Long.valueOf(p.getID()), p.getFirstDescription().getDescription()));
				}
				labelsForm.setFinishingMethods(finMeths);
			}
			ArrayList<WashingProcess> washProcess = proxyAppServer.getProductMgr()
					.getAllWashingProcesForWeb(webUser.getLanguage().getID(), this.labelsForm.getSelectedProductID());
			if (washProcess == null) {
				labelsForm.setWashingProcess(null);
			} else {
				ArrayList<SelectItem> washPro = new ArrayList<SelectItem>();
				for (WashingProcess p : washProcess) {
					DescriptionObject o = p.getFirstDescription();
					// Falls back to the washing process's code when it has no description.
					String description = o == null ? p.getCode() : o.getDescription();
					washPro.add(new SelectItem(Long.valueOf(p.getID()), description));
				}
				labelsForm.setWashingProcess(washPro);
			}
			ArrayList<Color> colors = ProxyAppServer.getInstance().getProductMgr()
					.getAllColorsForWeb(webUser.getLanguage().getID(), true);
			if (colors == null) {
				labelsForm.setColors(null);
			} else {
				ArrayList<SelectItem> color = new ArrayList<SelectItem>();
				for (int i = 0; i < colors.size(); i++) {
					Color p = colors.get(i);
					color.add(new SelectItem(Long.valueOf(p.getID()), p.getFirstDescription().getDescription()));
				}
				labelsForm.setColors(color);
			}
		} catch (Exception t) {
			WEBUtilities.handleException("Action refresh finishing methods", t, FacesContext.getCurrentInstance());
		}
	}
	
	public void resetScanId() {
		labelsForm.setScanID(null);
	}
	
	public void resetMoveClientInputValues() {
		// Sets the target customer to 0 before the form resets its remaining inputs.
		moveClientForm.setSelectedCustomerToId(0L);
		moveClientForm.resetInputValues();
	}
	
	
	public String getMessMoveClientWarning() {
		return messMoveClientWarning;
	}
	
	public void setMessMoveClientWarning(String messMoveClientWarning) {
		this.messMoveClientWarning = messMoveClientWarning;
	}
}
