/*
 * Backs a view-scoped JSF page that moves a residential client from the session's customer to
 * another customer. On construction it reads the client id from the flash scope, loads that
 * client, asks whether the plant has the "FAKT" module, and fills the list of target customers.
 * Choosing a customer resets the inputs and refills departments, the proposed client number and,
 * when the module is present, invoice categories; choosing a department refills rooms.
 * validateClientAndMove asks the server for a warning and, depending on a plant setting, moves at
 * once, opens a confirmation dialog or shows an error; move does the change and sets the client
 * shown on the client page inactive as of today.
 */
package obvatia.webportal.controller.pwbresidential;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.Flag;
import obvatia.bl.plant.Plant;
import obvatia.bl.pwb.ClientInvoiceCategory;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.DepartmentRoom;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.pwbresidential.MoveClientForm;
import obvatia.webportal.model.pwbresidential.ViewClientForm;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;

import org.omnifaces.util.Faces;
import org.primefaces.PrimeFaces;

@Named
@ViewScoped
@AbsMainPage(value = "/pages/pwbresidential/client/client")
public class MoveClientAction extends AbstractController {

	@Inject
	private MoveClientForm form;
	@Inject
	private ViewClientForm clientForm;
	@Inject
	private ViewClientAction clientAction; 
	
	/**
	 * Set only in populateForm from the plant's module check and left false if that check throws.
	 * It decides whether customerSelected loads invoice categories and whether isMoveButtonEnabled
	 * requires one.
	 */
	private boolean invoiceCategoryVisible;
	
	/**
	 * Target customers kept so validateClientAndMove and move can find the selected customer's
	 * number by id. Stays null if loadCustomersList fails, so those lookups then throw and end in
	 * their own catch blocks.
	 */
	private List<Customer> customers;

	@PostConstruct
	public void populateForm() {
		// A missing or negative id loads no client, leaving whatever client the form already
		// holds.
		final Long clientID = (Long) Faces.getFlashAttribute("client");
		loadClient(clientID);
		ExternalContext extContext = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) extContext.getRequest();
		final WEBUser webUser = (WEBUser) request.getSession().getAttribute("webuser");
		Customer customer = (Customer) request.getSession().getAttribute("customer");
		Plant plant = (Plant) request.getSession().getAttribute("plant");
		try {
			// Any failure here, including a missing plant in the session, is reported and leaves
			// invoice categories hidden.
			this.invoiceCategoryVisible = ProxyAppServer.getInstance().hasModule(plant.getCode(), "FAKT");
		} catch (Exception e) {
			WEBUtilities.handleException("Error retrieving module", e, FacesContext.getCurrentInstance());
		}		
		this.form.setCurrentCustomer(customer);
		// The session customer's id goes in as the excluded id. A missing customer or web user in
		// the session throws here, outside any catch.
		loadCustomersList(customer.getID(), webUser.getID());
	}

	private void loadClient(final Long clientID) {
		try {
			if (clientID != null && clientID > -1L) {
				this.form.setCurrentClient((ClientResident) ProxyAppServer.getInstance().getPWBMgr().getClient(clientID));
			}
		} catch (ServerArchipelException e) {
			WEBUtilities.handleException("Error in loading client", e, FacesContext.getCurrentInstance());
		} 
	}
	
	
	public void loadFlags() {
		// Flags are only needed when the user chose to put a flag on the client.
		if (!this.form.isPutFlag()) {
			return;
		}
		ExternalContext extContext = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) extContext.getRequest();
		final WEBUser webUser = (WEBUser) request.getSession().getAttribute("webuser");
		try {
			ArrayList<Flag> list = ProxyAppServer.getInstance().getGarmentMgr().getAllFlagsForWeb(4, webUser.getLanguage().getID(), false);
			// A null result clears the choices; otherwise the first item is a prompt whose value
			// is null.
			if (list == null) {
				this.form.setFlagsList(null);
			} else {
				ArrayList<SelectItem> flags = new ArrayList<SelectItem>();
				flags.add(new SelectItem(null, Utils.translate("prompt.searchonly")));
				for (Flag f : list) {
					flags.add(new SelectItem(f.getID(), f.getFirstDescription().getDescription()));
				}
				this.form.setFlagsList(flags);
			}
		} catch (ServerArchipelException e) {
			WEBUtilities.handleException("Error loading flags list", e, FacesContext.getCurrentInstance());
		}
	}

	@Override
	public void navigateToPreviousPage() {
		UtilsController.navigateFromPage("/pages/pwbresidential/client/client");

	}

	public MoveClientForm getForm() {
		return form;
	}

	public void setForm(MoveClientForm form) {
		this.form = form;
	}
	
	public void validateClientAndMove() {
		try {			
			// findFirst().getAsLong() throws NoSuchElementException when the selected id is not in
			// customers, for example while only the prompt is selected; the catch below turns that
			// into an error message.
			long customerNumber = customers.stream().filter(cust -> cust.getID() == this.form.getSelectedCustomerToId()).mapToLong(Customer::getNumber).findFirst().getAsLong();
			String msgMoveClientWarning = ProxyAppServer.getInstance().getPWBMgr().validateClientMoveOnWeb(this.form.getCurrentClient().getID(), this.form.getCurrentCustomer().getID(), this.form.getSelectedCustomerToId(), customerNumber);
			// A null or blank warning means nothing to confirm, so control leaves the try and
			// reaches move().
			if (msgMoveClientWarning != null && !"".equals(msgMoveClientWarning.trim()) && !msgMoveClientWarning.isEmpty()) {				
				ExternalContext extContext = FacesContext.getCurrentInstance().getExternalContext();
				HttpServletRequest request = (HttpServletRequest) extContext.getRequest();
				Plant plant = (Plant) request.getSession().getAttribute("plant");
				// Settings 1 and 3 let the user confirm the move despite the warning; any other
				// value blocks it. With setting 2 the warning becomes an error under
				// "validationMessage" and move() is not called. A null setting fails on unboxing
				// and lands in the catch.
				int missingProductsClientMove = ((Integer) ProxyAppServer.getInstance().getSettingValue(plant, "MISSINGPRODUCTSCLIENTMOVE"));
				if (missingProductsClientMove == 1 || missingProductsClientMove == 3){
					// The warning plus a translated confirmation text is stored on the client page
					// bean for the dialog; this request does not move the client.
					this.clientAction.setMessMoveClientWarning(msgMoveClientWarning+" "+Utils.translate("client.clientDetails.moveClient.msgConfirmMove"));
					PrimeFaces.current().executeScript("PF('moveClientConfirmMoveDlg').show()");
					return;	
				}else{
					FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_ERROR, msgMoveClientWarning, null);
					FacesContext.getCurrentInstance().addMessage("validationMessage",messages);
					return;					
				}												
			}  
		} catch (Exception ex) {
			// Falls back to a fixed text when the exception carries no message.
			String displayMessage = ex == null || ex.getMessage() == null ? "Error in validate/process move client" : ex.getMessage();
			FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_ERROR, displayMessage, null);
			FacesContext.getCurrentInstance().addMessage(null, messages);
			return;
		}
		// Reached only when the server returned no warning.
		move();
	}
	
	public void move() {		
		try {
			// This number is used only in the log entry below.
			long customerNumber = customers.stream().filter(cust -> cust.getID() == this.form.getSelectedCustomerToId()).mapToLong(Customer::getNumber).findFirst().getAsLong();
			// Long.parseLong throws NumberFormatException on a blank or non-numeric client number;
			// the move button requires a non-blank one, and any failure is shown by the catch
			// below.
			String processingMessage = ProxyAppServer.getInstance().getPWBMgr().moveClientOnWeb(this.form.getCurrentClient().getID(), this.form.getSelectedCustomerToId(),
								 this.form.getSelectedRoomId(), this.form.getSelectedInvoiceCategoryId(), Long.parseLong(this.form.getSelectedClientNumber()),
								 this.form.getSelectedFlagId(), this.form.getSelectedAdminNumber());
			if (processingMessage !=null && !"".equals(processingMessage.trim()) && !processingMessage.isEmpty()) {				
				FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_INFO, processingMessage, null);
				FacesContext.getCurrentInstance().addMessage(null, messages);						
			}  
			// Updates the client held by the client page so it shows as inactive from today.
			this.clientForm.getClient().setDateInactive(Date.valueOf(LocalDate.now()));
			Utils.logWebUserAction(WebEventType.MOVE_CLIENT, this.form.getSelectedClientNumber() + " " + this.form.getCurrentClient().getName() + " was moved to customer " + customerNumber);
			// The dialog is closed only on success; after a failure it stays open with the
			// message.
			PrimeFaces.current().executeScript("PF('moveClientDetailDlg').hide()");
		} catch (Exception ex) {
			String displayMessage = ex == null || ex.getMessage() == null ? "Error in validate/process move client" : ex.getMessage();
			FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_INFO, displayMessage, null);
			FacesContext.getCurrentInstance().addMessage(null, messages);
		}
	}


	/**
	 * Resetting first drops department, room and other choices tied to the previous customer
	 * before the lists are rebuilt for the new one.
	 */
	public void customerSelected() {
		this.form.resetInputValues();
		loadDepartmentList();		
		checkClientNumber();
		if(this.invoiceCategoryVisible){
			loadInvoiceCategory();
		}
	}

	public void departmentSelected() {
		loadDepartmentRoomList();
	}

	/**
	 * The default category is the first one marked as default, else the first in the list, else
	 * none. For [A, B(default)] B is chosen; for [A, B] A is chosen; for an empty list the id
	 * becomes 0L, which keeps the move button disabled while categories are visible.
	 */
	private void loadInvoiceCategory() {
		try {	
			ArrayList<ClientInvoiceCategory> invoiceCategoryList = ProxyAppServer.getInstance().getPWBMgr().getAllClientInvoiceCategoryForWeb(this.form.getSelectedCustomerToId(), false); 				
			ClientInvoiceCategory defaultCategory = invoiceCategoryList.stream().filter( clientInvoiceCategory -> clientInvoiceCategory.isDefaultCategory()).findFirst().orElse(null);
			if (invoiceCategoryList != null && invoiceCategoryList.size() > 0 && defaultCategory == null ) {
				defaultCategory = invoiceCategoryList.stream().findFirst().get();
			}
			List<SelectItem> clientInvoiceCategoryList = new ArrayList<>();
			clientInvoiceCategoryList.add(new SelectItem(null, Utils.translate("prompt.searchonly")));
			for (int i = 0; i < invoiceCategoryList.size(); i++) {
				ClientInvoiceCategory category = invoiceCategoryList.get(i);
				// The code is formatted to width 12 before the description so labels line up in
				// the dropdown.
				clientInvoiceCategoryList.add(new SelectItem(category.getID(), ABSUtil.rightPadAndTrim(String.valueOf(category.getCode()), 12, ' ') + " " + category.getDescription()));
			}			
			this.form.setClientInvoiceCategoryList(clientInvoiceCategoryList);
			this.form.setSelectedInvoiceCategoryId(defaultCategory != null ? defaultCategory.getID() : 0L); 
		} catch (Exception ex) {
			WEBUtilities.handleException("Eror loading InvoiceCategoryList", ex, FacesContext.getCurrentInstance());
		}		
	}

	private void loadDepartmentList() {
		// An id of zero or less means only the prompt is selected, so the list is left as reset.
		if (this.form.getSelectedCustomerToId() <= 0) {
			return;
		}

		try {
			List<Department> departments = ProxyAppServer.getInstance().getCustomerMgr().getDepartmentsWithActiveRooms(this.form.getSelectedCustomerToId(), true);
			List<SelectItem> depts = new ArrayList<>();
			depts.add(new SelectItem(null, Utils.translate("prompt.searchonly")));
			for (int i = 0; i < departments.size(); i++) {
				Department dep = departments.get(i);
				depts.add(new SelectItem(dep.getID(), ABSUtil.rightPadAndTrim(String.valueOf(dep.getNumber()), 12, ' ') + " " + dep.getDescription()));
			}
			this.form.setDepartmentList(depts);
		} catch (Exception e) {
			WEBUtilities.handleException("Error loading department list", e, FacesContext.getCurrentInstance());
		}

	}
	
	private void loadCustomersList(long excludedCustomerId, long webUserId) {
		try {
			// The result also fills the customers field, which the move methods search by id.
			this.customers = ProxyAppServer.getInstance().getPWBMgr().getAllCustomerForMoveClientOnWeb(excludedCustomerId, webUserId);
			List<SelectItem> custs = new ArrayList<>();
			custs.add(new SelectItem(null, Utils.translate("prompt.searchonly")));
			for (int i = 0; i < customers.size(); i++) {
				Customer cust = customers.get(i);
				custs.add(new SelectItem(cust.getID(), ABSUtil.rightPadAndTrim(String.valueOf(cust.getNumber()), 12, ' ') + " " + cust.getName()));
			}
			this.form.setCustomerList(custs);
		} catch (Exception e) {
			WEBUtilities.handleException("Error loading customer list", e, FacesContext.getCurrentInstance());
		}

	}

	private void loadDepartmentRoomList() {
		// With no department chosen the room list is left as it is.
		if (this.form.getSelectedDepartmentId() <= 0) {
			return;
		}
		
		try {
			List<DepartmentRoom> departmentRooms = ProxyAppServer.getInstance().getPWBMgr().getAllActiveDepartmentRooms(this.form.getSelectedDepartmentId());
			List<SelectItem> rooms = new ArrayList<>();
			rooms.add(new SelectItem(null, Utils.translate("prompt.searchonly")));
			for (int i = 0; i < departmentRooms.size(); i++) {
				DepartmentRoom room = departmentRooms.get(i);
				rooms.add(new SelectItem(room.getID(), String.valueOf(room.getRoomNumber())));
			}
			this.form.setRoomList(rooms);
		} catch (Exception e) {
			WEBUtilities.handleException("Error loading rooms list", e, FacesContext.getCurrentInstance());
		}
	}

	@Override
	public String getPageTitle() {
		return Utils.translate("prompt.clients.client");
	}
	
	/**
	 * True only when an inactive date is set to something other than the max-date marker and lies
	 * before today. A date of yesterday gives true; the max date or a future date gives false.
	 */
	public boolean isClientInactive() {
		return ABSUtil.compareSQLDates(this.form.getCurrentClient().getDateInactive(), ABSUtil.getABSMaxDate()) != 0
				&& ABSUtil.compareSQLDates(this.form.getCurrentClient().getDateInactive(), new java.sql.Date(System.currentTimeMillis())) < 0;
	}

	/**
	 * The number is editable only when it is blank, which checkClientNumber does when the client's
	 * current number is already used at the target customer.
	 */
	public boolean isClientNumberEnabled() {
		return "".equals(this.form.getSelectedClientNumber().trim()) || this.form.getSelectedClientNumber().isEmpty();
	}

	private void checkClientNumber() {
		try {
			// Keeps the client's current number when the target customer does not have it yet;
			// otherwise the field is blanked so the user must enter a new one.
			boolean clientNumberExists = ProxyAppServer.getInstance().getPWBMgr().existsClientNoForCustomer(this.form.getSelectedCustomerToId(), this.form.getCurrentClient().getClientNumber());
		if (clientNumberExists) {
			this.form.setSelectedClientNumber("");
		} else {
			this.form.setSelectedClientNumber(String.valueOf(this.form.getCurrentClient().getClientNumber()));
		}
		} catch (Exception e) {
			WEBUtilities.handleException("Error loading ckecking client number", e, FacesContext.getCurrentInstance());
		}
	}

	public boolean isInvoiceCategoryVisible() {
		return invoiceCategoryVisible;
	}

	public void setInvoiceCategoryVisible(boolean invoiceCategoryVisible) {
		this.invoiceCategoryVisible = invoiceCategoryVisible;
	}
	
	/**
	 * Every condition must hold: a target customer, a non-blank client number, a department and a
	 * room; an invoice category only when categories are visible, and a flag only when putFlag is
	 * set. With categories visible and id 0L, the button stays disabled.
	 */
	public boolean isMoveButtonEnabled() {		
		return this.form.getSelectedCustomerToId() > 0
				&& !"".equals(this.form.getSelectedClientNumber().trim())
				&& !this.form.getSelectedClientNumber().isEmpty()
				&& this.form.getSelectedDepartmentId() > 0
				&& this.form.getSelectedRoomId() > 0
				&& (this.invoiceCategoryVisible && this.form.getSelectedInvoiceCategoryId() > 0 || !this.invoiceCategoryVisible) 
				&& (this.form.isPutFlag() && this.form.getSelectedFlagId() > 0 || !this.form.isPutFlag()); 
	}
	
}
