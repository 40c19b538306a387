/*
 * Backs a view-scoped, multi-step wizard that creates a residential client and, optionally, one
 * contact person, and also serves contact-person add, edit and remove calls. On construction,
 * loadLists reads settings and modules, fills the category, department and invoice-category lists
 * on the injected AddClientForm and starts at the first step. The stepIndex field and
 * showBillingStep drive which step the page shows; the billing step is skipped when the default
 * invoice category has an invoice-to value of 0. addClient validates the public service number,
 * fills derived client fields, saves through the PWB manager and then saves the contact held in
 * AddContactForm. The customer and web user are read from the HTTP session on each call.
 */
package obvatia.webportal.controller.pwbresidential;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.plant.Plant;
import obvatia.bl.pwb.ClientCategory;
import obvatia.bl.pwb.ClientContactPerson;
import obvatia.bl.pwb.ClientInvoiceCategory;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.DepartmentRoom;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.pwbresidential.AddClientForm;
import obvatia.webportal.model.pwbresidential.AddContactForm;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.primefaces.PrimeFaces;

@Named
@ViewScoped
@AbsMainPage("/pages/pwbresidential/client/client")
public class AddClientAction extends AbstractController {
    /**
     * Step indexes run 0 to 4 in wizard order; the navigation methods move stepIndex through them
     * and skip the billing step when it is hidden.
     */
    private final static int STEP_PERSONAL = 0;
    private final static int STEP_RESIDENTIAL = 1;
    private final static int STEP_BILLING = 2;
    private final static int STEP_CONTACTPERSONS = 3;
    private final static int STEP_CONFIRMATION = 4;

    private int stepIndex;

    /**
     * A value above 0 turns on the check-digit test in addClient; it stays 0 if reading the
     * setting fails.
     */
    private int publicServiceNoValidation;
    /**
     * True when the setting is not at its default; a failed number check then blocks saving,
     * otherwise it only warns.
     */
    private boolean fixedPublicServiceNoValidation;
    private boolean inactiveClientDates;
    private boolean requiredClientCategory;
    private boolean hasCappedClientInvoices;
    private boolean hasResidentialFlatRate;
    private boolean showContactPersonScreenFromViewClient;
    /**
     * The invoice category flagged as default. addClient always stores this one on the billing
     * info, whatever the form holds.
     */
    private ClientInvoiceCategory defaultCategory;

    @Inject
    private AddClientForm form;

    @Inject
    private AddContactForm contactForm;

    /**
     * Set from the default invoice category: true when its invoice-to value is non-zero. It
     * decides whether step 2 is shown.
     */
    private boolean showBillingStep;

    @Inject
    private ViewClientAction viewClientAction;


    public boolean isRequiredClientCategory() {
        return requiredClientCategory;
    }

    public void setRequiredClientCategory(boolean requiredClientCategory) {
        this.requiredClientCategory = requiredClientCategory;
    }

    /**
     * The order matters: checkModules and loadClientCategoryList must run before initAddClient,
     * which reads the module flags and the category list size. loadInvoiceCategory sets
     * showBillingStep before any navigation.
     */
    @PostConstruct
    public void loadLists() {
        loadSystemSettings();
        checkModules();
        loadClientCategoryList();
        initAddClient();
        loadDepartmentsList();
        loadInvoiceCategory();
        loadSteps();
    }

    private void loadSystemSettings() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");

        // On failure only a log entry is written and the fields keep their defaults of 0 and
        // false, so number validation stays off.
        try{
            this.publicServiceNoValidation = proxyAppServer.getIntegerSettingValue("PUBLICSERVICENOVALIDATION");
            this.fixedPublicServiceNoValidation = !ProxyAppServer.getInstance().isSettingUsedAsDefault("PUBLICSERVICENOVALIDATION");
            this.inactiveClientDates = (ProxyAppServer.getInstance().getIntegerSettingValue("INACTIVECLIENTDATES") != 0);
        }
        catch (Exception e) {
            ExceptionHandler.handleWithLogOnly(e,"Error retrieving system setting: PUBLICSERVICENOVALIDATION");
        }
    }

    private void checkModules(){
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();

        Customer customer = (Customer) request.getSession().getAttribute("customer");
        Plant plant = customer.getDefaultBU().getPlant();

        // If the lookup fails, both flags stay false, and initAddClient then never makes the
        // client category required.
        try{
            this.hasCappedClientInvoices = ProxyAppServer.getInstance().hasModule(plant.getCode(), "CAPPEDCLIENTINVOICES");
            this.hasResidentialFlatRate = ProxyAppServer.getInstance().hasModule(plant.getCode(), "CLIENTCEILINGAMOUNT");
        } catch (Exception e) {
            WEBUtilities.handleException("Error retrieving module", e, FacesContext.getCurrentInstance());
        }
    }

    private void loadSteps() {
        stepIndex = STEP_PERSONAL;
    }

    /**
     * Method @initAddClient, generates the client number and sets whether the client category is required
     */
    private void initAddClient(){
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        Customer customer = (Customer) session.getAttribute("customer");

        try {
            long clientNumber = proxyAppServer.getPWBMgr().getNextClientNumber(customer.getID());
            form.setClientNumber(clientNumber);
            showContactPersonScreenFromViewClient = false;
            // Initialize Client Category's status
            boolean cappedClient = customer.getCustomerResidentialSettings() != null
                    && customer.getCustomerResidentialSettings().getCappedClientInvoice() == 1;
            // The category is required only when one of the two modules is present, at least one
            // real category exists (the list always starts with a prompt entry, so size 1 means
            // none) and the customer's capped-invoice setting is 1.
            requiredClientCategory = !hasCappedClientInvoices && !hasResidentialFlatRate
                    ? false : form.getClientCategoryList().size() <= 1 ? false : cappedClient;

        } catch (Exception ex) {
            WEBUtilities.handleException("LoadDepartmentsList init action", ex, FacesContext.getCurrentInstance());
        }

    }

    /**
     * Method @loadDepartmentsList loads department list for autocomplete
     */
    private void loadDepartmentsList(){
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        Customer customer = (Customer) session.getAttribute("customer");

        try {
            ArrayList<Department> departments = proxyAppServer.getCustomerMgr().getDepartmentsWithActiveRooms(customer.getID(), true);
            ArrayList<SelectItem> depts = new ArrayList<SelectItem>();
            // Index 0 is a prompt with a null value, so a size of 2 below means exactly one
            // department.
            depts.add(new SelectItem(null, Utils.translate("prompt.searchonly")));
            for(int i=0; i< departments.size(); i++){
                Department dep = departments.get(i);
                depts.add(new SelectItem(dep.getID(), getDepartmentFormattedLabel(dep)));
            }

            form.setDepartmentsList(depts);

            //Automatically select the department if customer has only one
            if(depts.size()==2) {
                // With a single department it is preselected and its rooms are loaded at once, so
                // the room list is ready without a user choice.
                form.setSelectedDepartmentId((Long) depts.get(1).getValue());
                loadDepartmentRoomList();
            }

        } catch (Exception ex) {
            WEBUtilities.handleException("LoadDepartmentsList init action", ex, FacesContext.getCurrentInstance());
        }
    }

    /**
     * Method @loadDepartmentRoomList loads department room list for autocomplete
     */
    public void loadDepartmentRoomList(){
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        try{
            // Reads the department chosen on the form. The room list is rebuilt from scratch, with
            // the same null-valued prompt entry at index 0.
            ArrayList<DepartmentRoom> departmentRooms = proxyAppServer.getCustomerMgr().getDepartmentRoomsByDepartment(form.getSelectedDepartmentId());
            ArrayList<SelectItem> depts = new ArrayList<SelectItem>();
            depts.add(new SelectItem(null, Utils.translate("prompt.searchonly")));
            for(int i=0; i< departmentRooms.size(); i++){
                DepartmentRoom room = departmentRooms.get(i);
                depts.add(new SelectItem(room.getID(), room.getRoomNumber()));
            }
            form.setDepartmentRoomList(depts);
        }
        catch (Exception ex){
            WEBUtilities.handleException("LoadDepartmentRoomList init action", ex, FacesContext.getCurrentInstance());
        }
    }

    /**
     * Method @loadClientCategoryList gets the client category list for selected customer
     */
    private void loadClientCategoryList(){
        ExternalContext context =  FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer) session.getAttribute("customer");

        try {

            SelectionCriteria sc = new SelectionCriteria();
            // Limits the fetch to categories that belong to the session customer.
            sc.addCondition("CUSTOMER", SelectionCriteria.EQUAL, customer.getID(), 9);

            ArrayList<ClientCategory> lines = ProxyAppServer.getInstance().getPWBMgr().genericGetAll(sc, ClientCategory.class);

            ArrayList<SelectItem> clientCategoryList = new ArrayList<SelectItem>();
            clientCategoryList.add(new SelectItem(null, Utils.translate("prompt.searchonly")));
            for(int i=0;i < lines.size(); i++){
                ClientCategory clientCategory = lines.get(i);
                clientCategoryList.add(new SelectItem(clientCategory.getID(), clientCategory.getDescription()));
            }
            form.setClientCategoryList(clientCategoryList);

            // As with departments, a size of 2 means one real category, which is then selected by
            // default.
            if(clientCategoryList.size() == 2)
                form.setSelectedClientCategoryId((Long)clientCategoryList.get(1).getValue());

        } catch (Exception ex ) {
            WEBUtilities.handleException("LoadClientCategoryList init action", ex, FacesContext.getCurrentInstance());
        }
    }

    /**
     * Method @loadInvoiceCategory() loads the invoice category list for the current customer,
     * and sets the system default category as the selected one.
     */
    private void loadInvoiceCategory(){
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer) session.getAttribute("customer");
        try{
            ArrayList<ClientInvoiceCategory> invoiceCategory =  ProxyAppServer.getInstance().getPWBMgr().getAllClientInvoiceCategoryForWeb(customer.getID(), false);
            //identify the default category
            for(int i=0; i< invoiceCategory.size(); i++){
                ClientInvoiceCategory cat = invoiceCategory.get(i);
                if(cat.isDefaultCategory()){
                    defaultCategory = cat;
                    showBillingStep = (cat.getInvoiceTo() != 0);
                    form.setClientInvoiceCategory(cat);
                    break;
                }
            }
            refreshSendInvoiceTo();//disable/enable comboboxs
        } catch (Exception ex ){
            WEBUtilities.handleException("LoadInvoiceCategoryList init action", ex, FacesContext.getCurrentInstance());
        }
    }

    /**
     * With invoice-to 0 the choice is locked and forced to 0. refreshSendInvoiceBy then derives
     * the send-by values from the result. It returns early while no category is set.
     */
    public void refreshSendInvoiceTo() {

        ClientInvoiceCategory cic = form.getClientInvoiceCategory();
        if (cic == null)
            return;

        form.setDisableInvoiceTo((cic.getInvoiceTo() == 0) ? true : false);
        if (cic.getInvoiceTo() == 0)
            form.setSendInvoiceTo(0);

        refreshSendInvoiceBy();
    }

    public void refreshSendInvoiceBy() {

        // When the customer does not allow invoice e-mailing, send-by is 0 on both the client and
        // the contact. Otherwise it is 1 only when send-invoice-to is 2; for example,
        // send-invoice-to 1 gives 0.
        if (!allowClientInvoiceEmailing()) {
            if(form.getClient().getBillingInfo() != null)
                form.getClient().getBillingInfo().setSendInvoiceBy(0);
            contactForm.getContact().setSendInvoiceBy(0);
        } else {
            form.setDisableInvoiceBy((form.getSendInvoiceTo() == 0) ? true : false);
            int sendInvoiceBy = (form.getSendInvoiceTo() == 2) ? 1 : 0;
            if(form.getClient().getBillingInfo() != null)
                form.getClient().getBillingInfo().setSendInvoiceBy(sendInvoiceBy);
            contactForm.getContact().setSendInvoiceBy(sendInvoiceBy);
        }

        // The contact is marked as the invoice contact exactly when send-invoice-to is 1; mode 1
        // is what setShowContactPersonScreenFromViewClient checks.
        contactForm.setMode(1);
        contactForm.getContact().setInvoiceContactPerson((form.getSendInvoiceTo() == 1) ? true : false);
    }

    public void refreshContactPersonInvoiceByEmail() {
        contactForm.getContact().setSendInvoiceBy(0);
    }

    //===========================================Getters and Setter=============================================
    public boolean allowClientInvoiceEmailing() {

        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer) session.getAttribute("customer");

        // Returns false when the customer has no residential settings.
        return customer.getCustomerResidentialSettings() != null && customer.getCustomerResidentialSettings().isAllowClientInvoiceEmailing();
    }

    public boolean isWebPortalBilling() {

        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer) session.getAttribute("customer");

        // True only when residential settings exist and the web-portal billing value is exactly 1.
        return customer.getCustomerResidentialSettings() != null && customer.getCustomerResidentialSettings().getWebPortalBilling() == 1;
    }

    public AddClientForm getForm() {
        return form;
    }

    public void setForm(AddClientForm form) {
        this.form = form;
    }

    public void navigateToNextStep() {
        int step = stepIndex;
        // With billing hidden, next from step 1 jumps to 3 and back from 3 returns to 1. Other
        // moves change the index by one without a range check.
        if(step == STEP_RESIDENTIAL && !isShowBillingStep()) {
            step = step + 2;
        }
        else {
            step++;
        }
        stepIndex = step;
    }

    public void navigateToPreviousStep() {
        int step = stepIndex;
        if(step == STEP_CONTACTPERSONS && !isShowBillingStep()) {
            step = step - 2;
        }
        else {
            step--;
        }
        stepIndex = step;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    /**
     * Maps the internal step to the index shown to the user. With billing hidden, steps above 1
     * shift down by one; for example, step 3 shows as 2 and step 4 as 3.
     */
    public int getTransfStepIndex() {
        int step = stepIndex;
        if(step  <= 1 || isShowBillingStep()) {
            return step;
        }
        else {
            return step -1;
        }
    }

    public String getDepartmentFormattedLabel(Department dep){
        // Pads the department number to a fixed width of 12 so that descriptions line up in the
        // list.
        return ABSUtil.rightPadAndTrim(String.valueOf(dep.getNumber()), 12, ' ') + " " + dep.getDescription();
    }

    public String getDepartmentLbl(long departmentId) {
        return getLbl(departmentId, form.getDepartmentsList());
    }

    public String getDepartmentRoomLbl(long departmentRoomId) {
        return getLbl(departmentRoomId, form.getDepartmentRoomList());
    }

    public String getSendInvoiceToLbl(int sendInvoiceTo) {
        return getLbl(sendInvoiceTo, form.getSendInvoiceToList());
    }

    public String getContactTypeLbl(byte contactTypeId) {
        return getLbl(contactTypeId, form.getSendInvoiceToList());
    }

    public String getClientCategoryLbl(long clientCategoryId) {
        return getLbl(clientCategoryId, form.getClientCategoryList());
    }

    /**
     * Returns the label of the first item whose value equals the id, or an empty string if none
     * does. The prompt entries with null values never match. Since equals compares boxed types, a
     * Long id only matches Long values, not Integer ones.
     */
    private <T> String getLbl(T id, List<SelectItem> items) {
        for(SelectItem si : items) {
            if(si.getValue() != null && si.getValue().equals(id)) {
                return si.getLabel();
            }
        }
        return "";
    }

    public AddContactForm getContactForm() {
        return contactForm;
    }

    public void setContactForm(AddContactForm contactForm) {
        this.contactForm = contactForm;
    }

    public boolean isShowBillingStep() {
        return showBillingStep;
    }

    public void setShowBillingStep(boolean showBillingStep) {
        this.showBillingStep = showBillingStep;
    }

    /**
     * Method @addClient adds new client customer
     */
    public void addClient(){

        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        Customer customer = (Customer) session.getAttribute("customer");
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");

        try {
            form.getClient().setCustomer(customer);
            // An id of 0 or below, which is what the prompt entry leaves, stores no category.
            form.getClient().setClientCategory((form.getSelectedClientCategoryId() <= 0) ? null : new ClientCategory(form.getSelectedClientCategoryId()));
            boolean shouldRedirect = true;

            // The check runs only when validation is on and a number was entered. If the check
            // fails under the fixed setting, an error dialog is shown and nothing is saved. If it
            // fails otherwise, a warning is shown, the client is still saved and the page stays
            // open instead of redirecting.
            if(publicServiceNoValidation > 0  && !form.getClient().getPublicServiceNumber().isEmpty()) {
                boolean isOkValidated = (isCorrectDanishCpr(form.getClient().getPublicServiceNumber())) == 1;
                if(!isOkValidated) {
                    if(fixedPublicServiceNoValidation) {
                        PrimeFaces.current().executeScript("PF('errorPublicServiceNumberDlg').show()");
                        return;
                    } else {
                        PrimeFaces.current().executeScript("PF('warningPublicServiceNumberDlg').show()");
                        shouldRedirect = false;
                    }
                }
            }

            if(customer.getCustomerResidentialSettings() != null) {
                form.getClient().getBillingInfo().setLabelsFreeOfCharge(customer.getCustomerResidentialSettings().getFirstTimeFreeOfChargeLabels());
            }

            form.getClient().setSystemUserID(webUser.getSystemUserID());
            form.getClient().setPresortNumber(0);

            Date deceasedDate = null;
            // A deceased date is set only when an inactive date other than the maximum date was
            // entered, the setting is on and residential settings exist. It is the inactive date
            // plus the configured number of service days; for example, 30 days after the inactive
            // date.
            if(ABSUtil.compareSQLDates(form.getClient().getDateInactive(), ABSUtil.getABSMaxDate()) != 0
                    && inactiveClientDates && form.getClient().getCustomer().getCustomerResidentialSettings() != null) {

                deceasedDate = ABSUtil.getDatePlusDays(form.getClient().getDateInactive(), form.getClient().getCustomer().getCustomerResidentialSettings().getInactiveClientsServiceDays()) ;

            }

            form.getClient().setDeceseadDate(deceasedDate);

            // A missing inactive date is stored as the maximum date, which the condition above
            // treats as no inactive date.
            if (form.getClient().getDateInactive() == null) {
                form.getClient().setDateInactive(ABSUtil.getABSMaxDate());
            }

            form.getClient().getBillingInfo().setInvoiceCategory(defaultCategory);

            ClientResident client = proxyAppServer.getPWBMgr().addClientResidentForWeb(form.getClient());
            Utils.logWebUserAction(WebEventType.CLIENT_RESIDENT_ADD, form.getClient().getClientNumber() + " " + form.getClient().getSearchName());
            // The form's client is replaced by the saved one, so addContactPerson reads the new
            // client's ID when it runs next.
            form.setClient(client);

            // The contact is saved only when it has a non-empty name; a contact without a name is
            // skipped silently.
            if(contactForm.getContact() != null && !(contactForm.getContact().getName().isEmpty())) {
                addContactPerson();
            }
            if(shouldRedirect) {
                navigateToClientsPage();
            }

        }
        catch (Exception ex){
            WEBUtilities.handleException("AddClient action", ex, FacesContext.getCurrentInstance());
        }
    }

    /**
     * Method addContactPerson adds contact person linked with the client. This can be done from the addClient screen
     */
    public void addContactPerson() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");

        try{

            // Contact numbers are handed out per client, so the client must already be saved and
            // have an ID.
            long nextNumber = proxyAppServer.getPWBMgr().getNextCPNumber(this.form.getClient().getID());
            ClientContactPerson contact = this.contactForm.getContact();
            contact.setNumber(nextNumber);
            contact.setClientID(form.getClient().getID());
            // An address whose street, zip code and city are all empty is stored as no address at
            // all.
            if(contact.getAddress() != null && contact.getAddress().getStreet().isEmpty() && contact.getAddress().getZipCode().isEmpty()
                    && contact.getAddress().getCity().isEmpty())
                contact.setAddress(null);
            proxyAppServer.getPWBMgr().genericCreate(contact);
            // Tells the view-client page to close its add-contact panel and reload after a save.
            this.viewClientAction.setShowAddContactPersonPageAndReload(false);
            Utils.logWebUserAction(WebEventType.CONTACT_PERSON_ADD, form.getClient().getClientNumber() + " " + contact.getNumber());

        } catch (Exception ex) {
            WEBUtilities.handleException("AddContactPerson action", ex, FacesContext.getCurrentInstance());
        }
    }
    
    @Override
    public String getPageTitle() {
        return Utils.translate("menu.clients.addClient");
    }
    
    /**
     * Navigates to the Clients page.
     */
    public void navigateToClientsPage() {
        UtilsController.navigateFromPage("/pages/pwbresidential/client/client");
    }

    /**
     * isCorrectDanishCpr validation method for a Danish public service number (CPR)
     * Returns 1 if the cpr format is correct, 0 if it isn't
     */

    public static final int isCorrectDanishCpr(String publicServiceNumber) {
        // Computes a weighted sum of the ten digits with weights 4,3,2,7,6,5,4,3,2,1 and accepts
        // it when the sum divides by 11. For example, "1000000007" gives 4*1 + 1*7 = 11 and
        // returns 1. Any length other than 10 returns 0, and a non-digit throws
        // NumberFormatException, which addClient's handler catches.
        int i = 0;

        //Check length
        if (publicServiceNumber.length() == 10) {

            //Check value
            i  = 4 * Integer.parseInt(publicServiceNumber.substring(0,1));
            i += 3 * Integer.parseInt(publicServiceNumber.substring(1,2));
            i += 2 * Integer.parseInt(publicServiceNumber.substring(2,3));
            i += 7 * Integer.parseInt(publicServiceNumber.substring(3,4));
            i += 6 * Integer.parseInt(publicServiceNumber.substring(4,5));
            i += 5 * Integer.parseInt(publicServiceNumber.substring(5,6));
            i += 4 * Integer.parseInt(publicServiceNumber.substring(6,7));
            i += 3 * Integer.parseInt(publicServiceNumber.substring(7,8));
            i += 2 * Integer.parseInt(publicServiceNumber.substring(8,9));
            i += 1 * Integer.parseInt(publicServiceNumber.substring(9,10));

            if(i % 11 == 0) {
                return 1;
            }
        }

        return 0;
    }

    public boolean isStepPersonal() {
        return stepIndex == STEP_PERSONAL;
    }

    public boolean isStepResidential() {
        return stepIndex == STEP_RESIDENTIAL;
    }

    public boolean isStepBilling() {
        return stepIndex == STEP_BILLING;
    }

    public boolean isStepContactPerson() {
        return stepIndex == STEP_CONTACTPERSONS;
    }

    public boolean isStepConfirmation() {
        return stepIndex == STEP_CONFIRMATION;
    }

    public boolean isInvoiceToContactPerson() {
        return form.getSendInvoiceTo() == 1;
    }

    /**
     * Returns true when invoicing does not go to a contact person. An ID of -1 marks a new
     * contact, as created in setShowContactPersonScreenFromViewClient; a new contact passes only
     * if no existing contact is already the invoice contact, and an edited contact passes only if
     * it is already the invoice contact.
     */
    public boolean isTheOnlyInvoicingContactPerson() {
        if(!isInvoiceToContactPerson()) {
            return true;
        }
        else {
            // If the contact being saved is a new one
            if(contactForm.getContact().getID() == -1L) {
                // If there are contact persons
                if(form.getClient().getAllContactPersons() != null && form.getClient().getAllContactPersons().size() > 0) {
                    // Returns true only if none of the contact persons is the invoicing one
                    return (form.getClient().getAllContactPersons()
                            .stream().noneMatch(ClientContactPerson::isInvoiceContactPerson));
                }
                // If there are no contacts, returns true
                return true;
            }
            else {
                // If the contact being edited is the invoicing one, returns true
                if(contactForm.getContact().isInvoiceContactPerson()) {
                    return true;
                }
                else {
                    return false;
                }
            }
        }
    }

    /**
     * Sets the step directly with no range or billing-step check.
     */
    public void navigateToStep(int step) {
        stepIndex = step;
    }

    public void addContactPersonFromViewClient(ClientResident client) {
        form.setClient(client);

        // A contact that is newly being made the invoice contact is not saved here; a warning
        // dialog is shown instead.
        if(contactForm.getContact().isInvoiceContactPerson() && !contactForm.isInvoiceContactPersonInitialValue()) {
            PrimeFaces.current().executeScript("PF('warningPersonInvoiceUpdateDlg').show()");
        } else {
            addContactPerson();
        }
    }

    public boolean isShowContactPersonScreenFromViewClient() {
        return showContactPersonScreenFromViewClient;
    }

    /**
     * Always resets the contact form to a new contact with ID -1 and an empty Address. In mode 1,
     * the new contact starts as the invoice contact only when send-invoice-to is 1 and the client
     * has no contacts yet.
     */
    public void setShowContactPersonScreenFromViewClient(boolean showAddContactPersonScreenFromViewClient) {
        // Start with a new, empty contact person
        ClientContactPerson clientContactPerson = new ClientContactPerson(-1L);
        clientContactPerson.setAddress(new Address());
        contactForm.setContact(clientContactPerson);

        if(contactForm.getMode() == 1 ) {
            // To display send invoice by we should know which is send invoice to field
            if (form.getSendInvoiceTo() == 1
                    && (form.getClient().getAllContactPersons() == null || form.getClient().getAllContactPersons().size() == 0)) {
                contactForm.getContact().setInvoiceContactPerson(true);
            } else {
                contactForm.getContact().setInvoiceContactPerson(false);
            }
        }

        this.showContactPersonScreenFromViewClient = showAddContactPersonScreenFromViewClient;
    }

    public void setShowEditContactPersonScreenFromViewClient(ClientContactPerson contact, boolean showAddContactPersonScreenFromViewClient) {

        // This resets the form first, so the contact passed in must be set after it, or it would
        // be replaced by the blank one.
        setShowContactPersonScreenFromViewClient(showAddContactPersonScreenFromViewClient);

        if(contact.getAddress() == null) {
            contact.setAddress(new Address());
        }
        contactForm.setContact(contact);
        // Keeps the starting flag so that addContactPersonFromViewClient can tell when a contact
        // is being switched to the invoice contact.
        contactForm.setInvoiceContactPersonInitialValue(contact.isInvoiceContactPerson());

    }

    public void removeContactPerson(){
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");

        try{
            // Deletes whichever contact is currently held in the contact form, by its ID.
            proxyAppServer.getPWBMgr().genericDelete(contactForm.getContact().getID(), ClientContactPerson.class);
            Utils.logWebUserAction(WebEventType.CONTACT_PERSON_REMOVE, form.getClient().getClientNumber() + " " + contactForm.getContact().getNumber());
        } catch (Exception ex ){
            WEBUtilities.handleException("RemoveContactPerson action", ex, FacesContext.getCurrentInstance());
        }
    }

    /**
     * The label name is the full name, and the search name is the last whitespace-separated word
     * in upper case; for example, "ab  cd" gives "CD". A name made only of whitespace splits to an
     * empty array, so the length guard leaves the search name unchanged.
     */
    public void setSearchNameAndNameAtLabelValue(){
        if(form.getClient() != null && form.getClient().getName() != null){
            String fullName = form.getClient().getName();
            form.getClient().setLabelName(fullName);
            String[] wordsInName = fullName.split("\\s+");
            if(wordsInName != null && wordsInName.length > 0)
                form.getClient().setSearchName(wordsInName[wordsInName.length - 1].toUpperCase());
        }
    }

    public boolean isCustomerClientInvoiceEmailingAllowed() {

        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer) session.getAttribute("customer");

        // Makes the same residential-settings check as allowClientInvoiceEmailing.
        return customer.getCustomerResidentialSettings() != null && customer.getCustomerResidentialSettings().isAllowClientInvoiceEmailing();
    }
}
