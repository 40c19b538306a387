/*
 * Runs the view-scoped controller that moves a wearer employment to another customer, cost center,
 * department, consumption point and delivery point. The page first calls loadListForCustomers or
 * renderCostCenterByCustomer. That fills the shared WearerForm step by step: cost centers, then
 * departments, distribution points and delivery points, then banks, lockers and dispensers. Each
 * level clears the levels below it and picks the only option by itself when exactly one exists.
 * When the user confirms, actionMoveWearer runs validateMoveWearerForm, then moveWearer, then logs
 * a web event. Validation can also store matching inventory in inventoryDontMatchFm, which
 * moveWearer hands to the garment manager.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.GarmentDispenser;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.AutomaticFlag;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.garment.WearerForm;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.AbsSelectItem;
import obvatia.webportal.util.LockerUtility;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;

/**
 * A CDI-named, view-scoped bean, so one instance lives for as long as the page's view does. The
 * form and inventoryDontMatchFm fields therefore keep their values across the separate AJAX calls
 * that drive the cascading selections and the final move.
 */
@Named
@ViewScoped
@AbsMainPage(value = "/pages/garment/searchWearer")
public class MoveWearerAction extends AbstractController {

    /**
     * The page model that every method reads and writes. It holds the chosen target IDs and the
     * option lists, and all cascade steps and validation work on this one instance.
     */
    private WearerForm form;
    /**
     * Filled by validateMoveWearerForm only when the inventory check returns items and none of
     * them has circInvLease equal to 1. It stays null otherwise, and moveWearer passes it
     * unchanged to the server move call.
     */
    private ArrayList inventoryDontMatchFm;

    /**
     * Key of the flash attribute set after a successful move, just before navigating to the search
     * page, so the value survives that navigation.
     */
    public static final String MOVE_SUCCESSFUL = "move_successfull";

    /**
     * Entry point for the move button. It builds an audit text from the target customer,
     * department and consumption point, validates the form, and only when validation passes
     * performs the move and logs a MOVEWEAREREMPLOYMENT web event with that text.
     */
    public void actionMoveWearer() throws Exception {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        // The proxy is read from the servlet context attribute "KEY_PROXYAPPSERVER". If it is
        // absent, the lookups below throw and are caught, and the audit text falls back to its
        // placeholder words.
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");

        Customer customer = null;
        Department department = null ;
        DistributionPoint dp = null ;

        // Each lookup has its own try block, so a failed customer load does not stop the
        // department and consumption point loads. Any entity that fails to load stays null and is
        // shown by its fallback text below.
        try {
            customer = proxyAppServer.getCustomerMgr().getCustomerInfo(form.getCustomerId());
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }

        try {
            department = proxyAppServer.getCustomerMgr().genericLoad(form.getDepartmentID(), Department.class);
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }

        try {

            dp = proxyAppServer.getCustomerMgr().genericLoad(form.getDistributionPointID(), DistributionPoint.class);

        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }

        // Example: wearer 17 "A" moved to customer 300, department 5, consumption point 2 gives
        // "17 A moved to customer 300, department: 5, Consump. Point 2". If the department failed
        // to load, "No department" takes its place.
        String details = form.getNumber() + " " + form.getName() + " moved to customer " + ((customer != null) ? customer.getNumber() : "No customer") + ", department: " +
                ( (department != null) ? department.getNumber() : "No department" ) + ", Consump. Point " + ( (dp != null) ? dp.getDistributionPointNumber() : "No consumption point");

        // The audit entry is written only after validation passes. moveWearer catches its own
        // exceptions, so the log line runs once moveWearer returns, whether or not the server call
        // inside it succeeded.
        boolean isFormOk = validateMoveWearerForm();
        if(isFormOk) {
            moveWearer();

            Utils.logWebUserAction(WebEventType.MOVEWEAREREMPLOYMENT, details);
        }


    }

    /**
     * Turns the chosen uses type into the locker or dispenser arguments and calls the garment
     * manager's moveWearer with the employment, target customer and all selections. On success it
     * sets the flash flag and goes to the search page; on failure it shows the exception text as a
     * fatal message.
     */
    private void moveWearer() {

        DistributionPoint dp = new DistributionPoint(form.getDistributionPointID());
        GarmentDispenser gd = null;
        // The new wearer ID and cupboard locker ID are passed as 0 in every case; only the
        // external locker slot and the dispenser vary with the uses type.
        long newWearerID = 0;
        long newCupBoardLockerId = 0;
        long newExternalLockerId = 0;
        // Both the external-locker and the bank-locker uses types put the selected locker ID into
        // the external locker argument. Any other uses type leaves it at 0.
        if (form.getUsesType() == ViewWearerDetailsAction.WEARER_USES_EXTERNAL_LOCKER) {
            newExternalLockerId = form.getLockerID();
        }
        if (form.getUsesType() == ViewWearerDetailsAction.WEARER_USES_BANKLOCKER) {
            newExternalLockerId = form.getLockerID();
        }
        // A dispenser object is built only for the dispenser uses type. Its presence later
        // switches the delivery point argument to -1.
        if (form.getUsesType() == ViewWearerDetailsAction.WEARER_USES_GARMENTDISPENSER) {
            gd = new GarmentDispenser(form.getGarmentDispenserId());
        }

        try {
            // The function argument is null when no function is chosen (ID -1), and the delivery
            // point becomes -1 whenever a dispenser is set. Example: uses type dispenser with
            // dispenser 8 and delivery point 4 sends dispenser 8 and delivery point -1.
            ProxyAppServer.getInstance().getGarmentMgr().moveWearer(form.getId(), form.getCurrentWearer().getID(), form.getCustomerId(), form.getMoveToWearerNumber(), form.getAdminNumber(), newWearerID, dp, (form.getFunctionID() != -1 ? new WearerFunction(form.getFunctionID()) : null),
                    newCupBoardLockerId, newExternalLockerId, gd, (gd != null ? -1 : form.getDeliveryPointID()), Long.valueOf(form.getReasonCodeId()), form.getFlagID(), inventoryDontMatchFm, -1, new ArrayList());
            // The flash flag is set before navigation so that it reaches the search page after the
            // redirect. Navigation is skipped when moveWearer throws, so the user stays on this
            // page to see the error.
            Faces.setFlashAttribute(MOVE_SUCCESSFUL, true);
            UtilsController.navigateFromPage("/pages/garment/searchWearer");

        } catch (Exception e) {
            MainServlet.LogStackTrace(e);

            // Every error on this page goes to the client ID "moveWearerErrorMessage", so the page
            // shows them in one message area.
            FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_FATAL, e.getMessage(), null);
            FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage",messages);
        }
    }

    /**
     * Returns true only when every check passes. The first phase compares form fields against
     * their option lists and collects one summary. The second phase calls the server for
     * inventory, wearer number, budget, customer-owned items, emblems, product conversion, flags
     * and garments in circulation, and returns false at the first one that fails.
     */
    private boolean validateMoveWearerForm() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        ServletContext servletContext = (ServletContext) context.getContext();
        ABSResourceBundle res = ABSResourceBundle.getBundle("Wearer_Res");
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        HttpSession session = request.getSession();

        // One message object is shared by all checks. An empty summary means no failure so far,
        // and a non-empty summary at the end of the first phase means the form is rejected.
        FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_ERROR, "", null);

        // If loading the target customer fails, a bare Customer holding only the ID is kept. Later
        // checks such as isUsesGarmentDispenser and isWearerGarmentsBudget then read that object's
        // default values.
        Customer customer = new Customer(form.getCustomerId());
        try {
            customer = proxyAppServer.getCustomerMgr().getCustomerInfo(form.getCustomerId());
        } catch (Exception e1) {
            MainServlet.LogStackTrace(e1);
        }

        // This setting picks both how strict the inventory check is (0 passes true to the server)
        // and whether the finishing method code is added to the listed products.
        int settingMoveWearerProductCheck = proxyAppServer.getIntegerSettingValue("MOVEWEARERPRODUCTCHECK");

        // The result stays -1 when no wearer with the requested number exists at the target
        // customer or when the lookup throws. Any other value means the number is already in use
        // there.
        long destinationCustomerWearerID = -1;
        try {
            destinationCustomerWearerID = proxyAppServer.getGarmentMgr().getWearerByNumber(customer.getID(), form.getMoveToWearerNumber());
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }

        // Each check in this first phase overwrites the same summary, so only the last failing
        // check here is shown. Example: a missing cost center plus a missing reason code shows
        // only the reason code message.
        if (String.valueOf(form.getCustomerId()).equals("")) {
            messages.setSummary(Utils.translate("error.moveEmployment.NoCustomer"));

        }

        if (String.valueOf(form.getMoveToWearerNumber()).equals("") || form.getMoveToWearerNumber() == null) {
            messages.setSummary(Utils.translate("error.moveEmployment.NoWearerNo"));
        }

        if (destinationCustomerWearerID != -1) {
            messages.setSummary(Utils.translate("error.moveEmployment.WearerAlreadyExists"));

        }

        // An empty destination customer list means there is nowhere to move the wearer.
        if (form.getCustomers().size() == 0) {
            messages.setSummary(Utils.translate("error.moveEmployment.NoDestinationCustomers"));

        }

        // An admin number is required only when the form flags it as required for the target
        // customer.
        if ((form.isMoveToAdminNumberRequired()) && (String.valueOf(form.getMoveToAdminNumber()).equals("") || form.getMoveToAdminNumber() == null)) {
            messages.setSummary(Utils.translate("error.moveEmployment.NoAdminNumber"));

        }

        // A choice is demanded only when more than one cost center is offered. With a single
        // option the cascade has already selected it, and 0 or -1 both mean nothing is selected.
        if (form.getMoveToCostcenters().size() > 1) {
            if ((form.getMoveToCostCenterID() == 0) || (form.getMoveToCostCenterID() == -1) || (String.valueOf(form.getMoveToCostCenterID()).equals(""))) {
                messages.setSummary(Utils.translate("error.moveEmployment.NoCostCenter"));

            }
        }

        if (form.getDepartments().size() > 1) {
            if ((form.getDepartmentID() == 0) || (form.getDepartmentID() == -1) || (String.valueOf(form.getDepartmentID()).equals(""))) {
                messages.setSummary(Utils.translate("error.moveEmployment.NoDepartmentNo"));

            }
        }

        // The distribution point list is null until a department is rendered, hence the null guard
        // before the size check.
        if ((form.getDistributionPoints() != null) && form.getDistributionPoints().size() > 1) {
            if ((form.getDistributionPointID() == 0) || (form.getDistributionPointID() == -1) || (String.valueOf(form.getDistributionPointID()).equals(""))) {
                messages.setSummary(Utils.translate("error.moveEmployment.NoDistributionPointNo"));

            }
        }

        // A dispenser is required only when the target customer uses dispensers and the user
        // picked the dispenser uses type.
        if ((customer.isUsesGarmentDispenser()) && (form.getUsesType() == ViewWearerDetailsAction.WEARER_USES_GARMENTDISPENSER)) {
            if ((form.getGarmentDispenserId() == 0) || (form.getGarmentDispenserId() == -1) || (String.valueOf(form.getGarmentDispenserId()).equals(""))) {
                messages.setSummary(Utils.translate("error.moveEmployment.NoGarmentDispenserId"));

            }
        }

        // Uses type 0 or -1 means the user made no choice; a real uses type is required in every
        // case.
        if ((form.getUsesType() == 0) || (form.getUsesType() == -1) || (String.valueOf(form.getUsesType()).equals(""))) {
            messages.setSummary(Utils.translate("error.moveEmployment.setNoUsesType"));

        }


        // The delivery point check is skipped when the list is null, which happens when the
        // customer makes dispensers or lockers obligatory.
        if (form.getDeliveryPoints() != null && form.getDeliveryPoints().size() > 1) {
            if ((form.getDeliveryPointID() == 0) || (form.getDeliveryPointID() == -1) || (String.valueOf(form.getDeliveryPointID()).equals(""))) {
                messages.setSummary(Utils.translate("error.moveEmployment.NoDeliveryPoint"));

            }
        }

        // Bank and locker choices matter only for the two locker uses types, and each is forced
        // only when more than one option exists.
        if (form.getUsesType() == ViewWearerDetailsAction.WEARER_USES_BANKLOCKER || form.getUsesType() == ViewWearerDetailsAction.WEARER_USES_EXTERNAL_LOCKER) {
            if (form.getBankList().size() > 1) {
                if ((form.getBank() == null) || (String.valueOf(form.getBank()).equals(""))) {
                    messages.setSummary(Utils.translate("error.moveEmployment.NoBank"));

                }
            }
            if (form.getLockers().size() > 1) {
                if ((form.getLockerID() == 0) || (form.getLockerID() == -1) || (String.valueOf(form.getLockerID()).equals(""))) {
                    messages.setSummary(Utils.translate("error.moveEmployment.NoLockerId"));

                }
            }
        }

        // Functions are checked only when the list exists and offers more than one entry.
        if (form.getFunctions()!=null && form.getFunctions().size()>1) {
            if ((form.getFunctionID() == 0) || (form.getFunctionID() == -1) || (String.valueOf(form.getFunctionID()).equals(""))) {
                messages.setSummary(Utils.translate("error.moveEmployment.NoFunctionID"));

            }

        }
        if (form.getReasonCodes().size() > 1) {
            if ((form.getReasonCodeId() == 0) || (form.getReasonCodeId() == -1) || (String.valueOf(form.getReasonCodeId()).equals(""))) {
                messages.setSummary(Utils.translate("error.moveEmployment.NoReasonCodeId"));

            }

        }

        // Stops after the form checks, because the server checks below need a complete form.
        // reformulateMessage adds the "move not possible" prefix to the collected summary.
        if(messages.getSummary().length()>0){
            FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage", reformulateMessage(messages));
            return false; //if validation already failed, no need to perform further checks
        }

        WearerEmployment we = form.getCurrentWearer();

        // The wearer's current customer, read from the session attribute "customer". It is
        // compared below with the target customer for the budget and customer-owned item checks.
        Customer oldCustomer = (Customer) session.getAttribute("customer");
        ArrayList inventories = null;
        try {
            // A null result, whether from a failed call or none returned, skips the inventory
            // block entirely, and inventoryDontMatchFm keeps its previous value.
            inventories = proxyAppServer.getGarmentMgr().checkWearerInventoriesForMoveWearer(we.getID(), form.getCustomerId(), settingMoveWearerProductCheck == 0);
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }

        if (inventories != null && inventories.size() > 0) {
            String list = "";
            int listLength = 0;
            Iterator it = inventories.iterator();
            while (it.hasNext()) {
                WearerInventory wi = (WearerInventory) it.next();
                // Only inventory lines whose circInvLease is 1 are listed and block the move;
                // other returned lines are tolerated.
                if (wi.getCircInvLease() == 1) {
                    // The separator goes before each item after the first, and after every fifth
                    // item a line break follows it. Example: the sixth item is preceded by " , "
                    // and then "\r\n", because listLength is 5 at that point.
                    if (!list.equals("")) {
                        list = list + " , ";

                        if (listLength % 5 == 0) {
                            list = list + "\r\n";
                        }
                    }
                    list = list + wi.getProduct().getCode() + "/" + wi.getSizeDefinition().getCode()
                            + (settingMoveWearerProductCheck == 0 ? "/" + wi.getFinishingMethod().getCode() : "");
                    listLength++;
                }
            }
            // Any listed line blocks the move. When nothing was listed, the whole returned
            // inventory is kept for moveWearer to pass on.
            if (!list.equals("")) {
                messages.setSummary(Utils.translate("error.moveEmployment.Plpc") + "\r\n" + list);
                FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage", reformulateMessage(messages));
                return false;
            } else {
                inventoryDontMatchFm = inventories;
            }

        }

        // A second lookup of the target number with the form's customer ID; a positive ID means
        // the number is taken. This message comes from the Wearer_Res resource bundle, not from
        // Utils.translate.
        long wearernr = form.getMoveToWearerNumber();
        long id = -1;
        try {
            id = proxyAppServer.getGarmentMgr().getWearerByNumber(form.getCustomerId(), wearernr);
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }

        if (id > 0) {
            messages.setSummary(res.getString("msgWearerNr"));
            FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage", reformulateMessage(messages));
            return false;
        }


        // Stays -1 if the count fails. -1 is neither greater than 0 nor equal to 0, so both budget
        // checks below then pass.
        int budgetTransactions = -1;
        try {
            budgetTransactions = proxyAppServer.getGarmentMgr().getNumberWearerBudgetTransRecords(we.getID());
        } catch (Exception ex) {
            MainServlet.LogStackTrace(ex);
        }

        // A wearer with budget transactions cannot leave a customer that uses wearer garment
        // budgets.
        if (budgetTransactions > 0 && oldCustomer.isWearerGarmentsBudget()) {
            messages.setSummary(Utils.translate("error.msgBudget_for_wearer"));
            FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage", reformulateMessage(messages));
            return false;
        }

        // A target customer that uses wearer garment budgets accepts the wearer only when the
        // employment has budget transactions. Together with the previous check, a count of 3 is
        // rejected when the current customer uses budgets and accepted when only the target does.
        if (customer.isWearerGarmentsBudget() && budgetTransactions == 0) {
            messages.setSummary(Utils.translate("error.msgEmployment_does_not_have_budget"));
            FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage", reformulateMessage(messages));
            return false;
        }

        // Customer-owned garments matter only when the wearer changes customer; moves within the
        // same customer skip this lookup.
        if (oldCustomer.getID() != form.getCustomerId()) {

            boolean existCustomerOwnedItems = false;
            try {
                // Customer-owned garments are found by the wearer ID plus the employment's
                // sequence number, not by the employment ID used in the other checks.
                existCustomerOwnedItems = proxyAppServer.getGarmentMgr().existsCustomerOwnedGarmentsPerWearer(we.getWearer().getID(), we.getSequenceNumber());
            } catch (Exception e) {
                MainServlet.LogStackTrace(e);
            }

            if (existCustomerOwnedItems) {
                messages.setSummary(Utils.translate("error.moveEmploymentExistCustomerOwnedItems"));
                FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage", reformulateMessage(messages));
                return false;
            }
        }

        ArrayList emblems = null;
        try {

            // Selects the employment's inventory lines whose emblem template is not 0, that is,
            // items that carry an emblem template.
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("weareremployment_id", SelectionCriteria.EQUAL, we.getID(), 9);
            sc.addCondition("emblemTemplate", SelectionCriteria.NOT_EQUAL, 0L, 9);

            emblems = proxyAppServer.getGarmentMgr().getAllWearerInventorys(sc);
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }
        // Any item with an emblem template blocks the move. The product/size/finishing/emblem
        // codes are joined with " , " and put in the request attribute "productList" for the page
        // to show next to the message.
        if (emblems != null && emblems.size() > 0) {
            StringBuilder list = new StringBuilder();
            Iterator it = emblems.iterator();
            while (it.hasNext()) {
                WearerInventory wi = (WearerInventory) it.next();
                if (!list.toString().equals("")) {
                    list.append(" , ");
                }
                list.append(wi.getProduct().getCode() + "/" +wi.getSizeDefinition().getCode() + "/" +
                        wi.getFinishingMethod().getCode() + "/" + wi.getEmblemTemplate().getCode());
            }
            request.setAttribute("productList", list);
            messages.setSummary(Utils.translate("moveEmploymentEmblemTemplateDefined"));
            FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage", reformulateMessage(messages));
            return false;
        }


        // A true result from the product manager means products would have to be converted for the
        // target customer, and that blocks the move.
        boolean checkProductConversionForMoveWearerEmployment = false;
        try {
            checkProductConversionForMoveWearerEmployment = proxyAppServer.getProductMgr().checkProductConversionForMoveWearerEmployment(form.getCustomerId(), we.getID());
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }

        if (checkProductConversionForMoveWearerEmployment) {
            messages.setSummary(Utils.translate("productConversionForMoveWearerEmployment"));
            FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage", reformulateMessage(messages));
            return false;
        }



        // Runs only when the employment carries a flag. Both the automatic flag and the flag
        // entity are loaded in one try block, so if the first call throws, the flag stays null.
        if (we.getFlag() != null) {
            AutomaticFlag automaticFlag = null;
            Flag flag = null;

            try {
                automaticFlag = proxyAppServer.getScanMgr().getAutomaticFlagForFlagID(we.getFlag().getID());
                flag = proxyAppServer.getGarmentMgr().genericLoad(we.getFlag().getID(), Flag.class);
            } catch (Exception e) {
                MainServlet.LogStackTrace(e);
            }

            if (automaticFlag != null) {
                // A non-transferable automatic flag always blocks the move.
                if (!automaticFlag.isTransferable()) {
                    messages.setSummary(Utils.translate("moveEmploymentAutomaticFlagError"));
                    FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage", reformulateMessage(messages));
                    return false;
                } else if (flag != null && automaticFlag.isTransferable() && (flag.getTransfer() == 0 || flag.getTransfer() == 3)) {
                    messages.setSummary(Utils.translate("moveEmploymentAutomaticFlagError"));
                    FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage", reformulateMessage(messages));
                    return false;
                }
            }
            // Without an automatic flag, the flag's own transfer value 0 or 3 blocks the move,
            // just as in the transferable case above.
            if ((flag != null) && (automaticFlag == null) && (flag.getTransfer() == 0 || flag.getTransfer() == 3)) {
                messages.setSummary(Utils.translate("moveEmploymentAutomaticFlagError"));
                FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage", reformulateMessage(messages));
                return false;
            }

        }

        // Any garment of this employment still in circulation blocks the move; a null result from
        // a failed call lets the check pass.
        ArrayList garmentsInCirc = null;
        try {
            garmentsInCirc = proxyAppServer.getGarmentMgr().getGarmentsInCirc(we.getID());
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }
        if (garmentsInCirc != null && garmentsInCirc.size() > 0) {
            messages.setSummary(Utils.translate("moveEmploymentFlagInGarmentInCirc"));
            FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage", reformulateMessage(messages));
            return false;
        }

        // Reached only after every check passes, and actionMoveWearer then performs the move.
        return true;
    }

    /**
     * Fills the department list for the chosen cost center, with the form's customer and the
     * session web user, keeping only the first entry for each department ID. It returns that
     * department's ID when exactly one distinct department remains, else -1.
     */
    private long loadDepartmentsByCostCenterMove(long costCenterID, long customerID) {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        // The web user comes from the session attribute "webuser"; the department list is limited
        // to what that user may see.
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");


        long ID = -1;
        try {
            ArrayList<Department> departmentsAjax = proxyAppServer.getCustomerMgr().getDepartmentsByCostCenterForWeb(form.getCustomerId(), webUser.getID(), costCenterID);
            WEBUtilities.sortCollection(departmentsAjax, "number");
            if (departmentsAjax == null) {
                departmentsAjax = new ArrayList<Department>();
            }
            ArrayList<SelectItem> departments = new ArrayList<SelectItem>();
            StringBuilder labels = new StringBuilder();
            for (int i = 0; i < departmentsAjax.size(); i++) {
                Department department = departmentsAjax.get(i);
                // Seen IDs are kept as "___id" pieces, and both ends of the test are wrapped in
                // "___" so that one ID never matches inside another. Example: labels "___12" gives
                // "___12___", which does not contain "___2___", so department 2 is still added.
                if(!(labels + "___").contains("___" + department.getID() + "___")) {
                    SelectItem selectItem = new SelectItem(String.valueOf(department.getID()), department.getDescription());
                    departments.add(selectItem);
                    labels.append("___").append(department.getID());
                }
                // Sets the ID only at the last row and only when one distinct department was kept.
                // Example: rows 7, 7 give one item and return 7, while rows 7, 9 return -1.
                if (departments.size() == 1 && i == departmentsAjax.size() - 1) {
                    ID = department.getID();
                }
            }
            MainServlet.LogInfo("Wearer Departments Count per cost center: " + departments.size());
            form.setDepartments(departments);
        } catch (Exception e) {
            // On failure the error is logged and -1 is returned, and the department list keeps
            // whatever value the caller had set.
            MainServlet.LogInfo("error in renderDepartmentsForCostCenter:" + e);
        }

        return ID;
    }

    /**
     * Rebuilds banks, lockers and dispensers for the selected delivery point. The order matters:
     * getBankListForCombobox sets the form's bank to the first bank found, and refreshLockers then
     * filters lockers by that bank.
     */
    public void refreshBanksAndDispensersMoveTo() {

        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();

        Customer customer = form.getCustomer();
        WearerEmployment wEmp = null;
        try {
            wEmp = form.getCurrentWearer();
            ArrayList<SelectItem> wearerBanks = getBankListForCombobox(servletContext, customer, true, form.getDeliveryPointID(), wEmp);
            form.setBankList(wearerBanks);
            MainServlet.LogInfo("Refreshed Bank Count : " + wearerBanks.size());

            // Must run after the bank list is built, because lockers are filtered by the bank just
            // selected.
            refreshLockers();

            ArrayList<SelectItem> garmentDispenser = getDispenserListForCombobox(servletContext, customer, form.getDeliveryPointID());
            form.setDispensers(garmentDispenser);
            MainServlet.LogInfo("Refreshed Dispensers Count : " + garmentDispenser.size());
        } catch (Exception ex) {
            System.err.println("Error In WearerDetail.refreshLockersAndDispensers()" + ex.getMessage());
        }
    }

    /**
     * Rebuilds the locker list for the current customer, delivery point and bank, asking for
     * locker status 1. Errors are printed and leave the previous locker list in place.
     */
    public void refreshLockers() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        try {
            ArrayList<SelectItem> wearerLockers = getLockerListForCombobox(servletContext, form.getCustomer(), 1, form.getDeliveryPointID(), form.getBank(), form.getCurrentWearer());
            form.setLockers(wearerLockers);
            MainServlet.LogInfo("Refreshed Lockers Count : " + form.getLockers().size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads lockers from the garment manager and keeps those matching the selected bank, returning
     * ID/locker-number items. It returns null if the lookup throws, because the list is created
     * only after the server call succeeds.
     */
    public ArrayList<SelectItem> getLockerListForCombobox(ServletContext servletContext, Customer customer, int lockerStatus, Long deliveryPointId, String bank, WearerEmployment wEmp) {
        ArrayList<Locker> lockers;
        ArrayList<SelectItem> wearerLockers = null;
        boolean existWearer = false;
        // A wearer counts as existing only when the employment has a wearer with a positive ID.
        // Only then are the customer and wearer IDs used to narrow the external locker lookup;
        // otherwise -1 is passed for both.
        if(wEmp != null && wEmp.getWearer() != null && wEmp.getWearer().getID() > 0) {
            existWearer = true;
        }
        try {
            if (deliveryPointId != -1) {
                // With a real delivery point, a customer of main type 3 with locker management
                // reads external lockers of its sort customer. Every other case reads lockers of
                // the customer itself, also when the delivery point is -1.
                if (customer.getMainCustomerType() == 3 && customer.isLockerManagement()) {
                    lockers = ProxyAppServer.getInstance().getGarmentMgr().getAllExternalLockersForDeliveryPointAndCustomer(customer.getSortCustomer().getID(), deliveryPointId, existWearer? customer.getID() : -1, lockerStatus, existWearer? wEmp.getWearer().getID() : -1);
                } else {
                    lockers = ProxyAppServer.getInstance().getGarmentMgr().getAllLockersForDeliveryPointAndCustomer(customer.getID(), deliveryPointId, lockerStatus);
                }
            } else {
                lockers = ProxyAppServer.getInstance().getGarmentMgr().getAllLockersForDeliveryPointAndCustomer(customer.getID(), deliveryPointId, lockerStatus);
            }

            wearerLockers = new ArrayList<SelectItem>();
            for (Locker locker : lockers) {
                // A locker is kept when its bank equals the selected bank. A locker without a bank
                // is kept only when no bank is selected (null or "-1"). Example: bank "B" keeps
                // bank-B lockers and drops bankless ones.
                if (locker != null && bank != null && locker.getBank() != null && locker.getBank().equals(bank)) {
                    String id = String.valueOf(locker.getID());
                    wearerLockers.add(new SelectItem(id, locker.getLocker() + ""));

                } else if (locker != null && locker.getBank() == null && (bank == null || bank.equals("-1"))) {
                    String id = String.valueOf(locker.getID());
                    wearerLockers.add(new SelectItem(id, locker.getLocker() + ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wearerLockers;
    }

    /**
     * Loads the bank names for the customer and delivery point, drops blank names, and adds the
     * employment's current locker bank if it is missing. As a side effect it preselects the first
     * bank in the form.
     */
    public ArrayList<SelectItem> getBankListForCombobox(ServletContext servletContext, Customer customer, boolean lockerStatus, Long deliveryPointId, WearerEmployment wEmp) {

        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        List<String> banks = new ArrayList<String>();
        ArrayList<SelectItem> wearerBanks = new ArrayList<SelectItem>();
        try {
            if (deliveryPointId != -1) {
                // For a main-type-3 customer with locker management, banks are read for the sort
                // customer and for the main customer delivery point linked to the chosen delivery
                // point. The else branch handles a delivery point without that link.
                DeliveryPoint dp = form.findDeliveryPointByID(deliveryPointId);
                if (customer.getMainCustomerType() == 3 && customer.isLockerManagement() && dp.getMainCustomerDeliveryPoint() != null) {
                    banks = proxyAppServer.getGarmentMgr().getAllBanksForCustomer(customer.getSortCustomer().getID(), false, dp.getMainCustomerDeliveryPoint().getID());
                } else {
                    banks = proxyAppServer.getGarmentMgr().getAllBanksForCustomer(customer.getID(), false, deliveryPointId);
                }
            } else {
                banks = proxyAppServer.getGarmentMgr().getAllBanksForCustomer(customer.getID(), false, deliveryPointId);
            }

            wearerBanks = new ArrayList<SelectItem>();

            for (Iterator<String> bankIter = banks.iterator(); bankIter.hasNext();) {
                String bank = bankIter.next();
                // Null or blank bank names are skipped, so they never appear as options.
                if (bank != null && !bank.trim().equals("")) {
                    wearerBanks.add(new SelectItem(bank, bank + ""));
                }
            }

            // Keeps the wearer's current locker bank selectable when the server list lacks it, but
            // only if that locker belongs to the same delivery point.
            if (wEmp != null && wEmp.getLocker() != null) {
                Locker locker = proxyAppServer.getGarmentMgr().getLocker(wEmp.getLocker().getID());
                if (locker != null && locker.getBank() != null && !banks.contains(locker.getBank()) && locker.getDeliveryPoint().getID() == deliveryPointId) {
                    wearerBanks.add(new SelectItem(locker.getBank(), locker.getBank() + ""));
                }
            }

            // Always preselects the first bank, which decides which lockers the next locker lookup
            // keeps; an empty list leaves the form's bank unchanged.
            if (!wearerBanks.isEmpty()) {
                form.setBank(wearerBanks.get(0).getLabel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wearerBanks;
    }

    /**
     * Lists the garment dispensers of the customer at the delivery point as ID/description items.
     * It returns null when no delivery point is chosen (-1), when the lookup gives null, or when
     * it throws.
     */
    public ArrayList<SelectItem> getDispenserListForCombobox(ServletContext servletContext, Customer customer, Long deliveryPointId) {
        ArrayList<SelectItem> wdispensers = null;

        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");

        try {
            if (deliveryPointId == -1) {
                return wdispensers;
            }

            // Filters dispensers by customer and delivery point.
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("customer_id", SelectionCriteria.EQUAL, customer.getID(), 9);
            sc.addCondition("deliveryPoint", SelectionCriteria.EQUAL, deliveryPointId, 9);
            List<GarmentDispenser> dispensers = proxyAppServer.getGarmentMgr().genericGetAll(sc, GarmentDispenser.class);

            if (dispensers != null) {
                wdispensers = new ArrayList<SelectItem>();
                for (int i = 0; i < dispensers.size(); i++) {
                    GarmentDispenser gd = dispensers.get(i);
                    String ID = String.valueOf(gd.getID());
                    // The form's dispenser ID is overwritten on each pass, so the last dispenser
                    // in the list ends up selected. Example: dispensers 4 and 9 leave 9 selected.
                    form.setGarmentDispenserId(Long.parseLong(ID));
                    wdispensers.add(new SelectItem(ID, gd.getDescription() + ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wdispensers;
    }

    /**
     * Builds the reason code options for move-to-employment in the web user's language, each value
     * being the code ID as text. Errors are printed and give back the items built so far.
     */
    public ArrayList<SelectItem> getReasonCodesForComboBox(ServletContext servletContext, HttpSession session) {
        ArrayList reasonCodes = new ArrayList();

        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        WEBUser webuser = (WEBUser) session.getAttribute("webuser");

        try {
            ArrayList reasonCodesAll = proxyAppServer.getCustomerMgr().getReasonCodesForWebMoveToEmployment(webuser.getLanguage().getID());

            for (int i = 0; i < reasonCodesAll.size(); i++) {

                ReasonCode rc = (ReasonCode) reasonCodesAll.get(i);

                // The plain description is preferred; the language-specific one is used only when
                // it is null, and the label stays null if both are missing.
                String description = rc.getDescription();

                if (description == null) //fall back to the description in the user's language
                {
                    if (rc.getDescription(webuser.getLanguage()) != null) {
                        description = rc.getDescription(webuser.getLanguage()).getDescription();

                    }
                }

                String ID = String.valueOf(rc.getID());
                reasonCodes.add(new SelectItem(ID, description));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reasonCodes;
    }



    /**
     * Called when the target customer changes. It resets every cost center, department,
     * distribution point and delivery point choice, reloads the customer and its cost centers,
     * auto-selects a single cost center, then loads the lists that depend only on the customer.
     */
    public void renderCostCenterByCustomer() {

        // The dependent choices are cleared first, so values from the previous customer never
        // remain selected for the new one.
        form.setMoveToCostCenterID(-1L);
        form.setMoveToCostcenters(null);
        form.setMoveToCostCentersCount(-1);

        form.setCostcenterID(-1L);
        form.setCostcenters(null);
        form.setDepartmentID(-1L);
        form.setDepartments(null);
        form.setDistributionPointID(-1L);
        form.setDistributionPoints(null);
        form.setDeliveryPoints(null);
        form.setDeliveryPointID(-1L);

        try {


            // The full customer is loaded for later use in the locker, dispenser, function and
            // wearer-number logic. If this throws, form.getCustomer keeps its previous value.
            form.setCustomer(ProxyAppServer.getInstance().getWebPortalMgr().loadCustomerForMoveWearer(form.getCustomerId()));

        } catch (ServerArchipelException e) {
            e.printStackTrace();
        }
        // With exactly one cost center its ID is selected and the department cascade starts at
        // once, so the user does not have to pick the only option.
        long ID = loadCostCenterByCustomer(form.getCustomerId());
        if (form.getMoveToCostcenters().size() == 1) {
            form.setMoveToCostCenterID(ID);
            renderDepartmentsForCostCenterMove();
        }

        loadListsforMoveToWearer();
    }


    /**
     * Loads the customer-wide lists: the obligatory locker or dispenser setup, uses types,
     * functions, flags, the proposed wearer number, reason codes and the count of departments the
     * web user may use.
     */
    private void loadListsforMoveToWearer() {

        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();

        HttpSession session = request.getSession();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");

        int moveToDepartmentsCount = -1;



        // When the customer makes dispensers or lockers obligatory, the deliver-garments option is
        // hidden and the delivery point is cleared to -1.
        if (form.getCustomer().isUseDispenserObligated() || (form.getCustomer().getCustomerLockerManagement() != null && form.getCustomer().getCustomerLockerManagement().isUseLockerObligated())) {
            form.setDeliverGarmentsVisible(false);
            form.setDeliveryPointID(-1l);
            form.setDeliveryPoints(null);
            if(form.getCustomer().getCustomerLockerManagement() != null && form.getCustomer().getCustomerLockerManagement().isUseLockerObligated()) {
                form.setUsesTypes(new ArrayList<SelectItem>(1));
                WearerEmployment wEmp = form.getCurrentWearer();
                // With the delivery point -1 and bank "-1", only lockers without a bank are kept,
                // read through the plain customer locker lookup.
                ArrayList<SelectItem> wearerLockers = getLockerListForCombobox(servletContext, form.getCustomer(), 1, form.getDeliveryPointID(), "-1", wEmp);
                form.setLockers(wearerLockers);
                MainServlet.LogInfo("Refreshed Lockers Count : " + wearerLockers.size());

                ArrayList<SelectItem> wearerBanks = getBankListForCombobox(servletContext, form.getCustomer(), true, form.getDeliveryPointID(), wEmp);
                form.setBankList(wearerBanks);
            }

            // Dispenser obligation affects the uses types only when the current employment has no
            // dispenser yet.
            if(form.getCustomer().isUseDispenserObligated() && form.getCurrentWearer().getGarmentDispenser() == null) {
                form.setUsesTypes(new ArrayList<SelectItem>(3));
            }

        }

        // Uses types are loaded after the obligation block, so this list is what the form keeps.
        loadUsesTypesForNewCustomer(form.getCustomer(), proxyAppServer);
        loadFunctionsForNewCustomer(form.getCustomer(), proxyAppServer);

        Plant plant = null;
        try {
            // The plant comes from the session web user and drives both the flag list and the
            // DEFAULTWEARERNR setting; if it fails to load, null is passed on.
            plant = proxyAppServer.getPlantMgr().genericLoad(webUser.getPlant().getID(), Plant.class);
        } catch (Exception e) {
                MainServlet.LogStackTrace(e);
        }

        populateMoveToFlags(plant);
        calculateWearerNumber(proxyAppServer, plant, form.getCustomer());
        ArrayList<SelectItem> reasonCodes = getReasonCodesForComboBox(servletContext, session);
        form.setReasonCodes(reasonCodes);

        try {
            // Stays -1 if the count fails, and that value is stored in the form anyway.
            moveToDepartmentsCount = proxyAppServer.getCustomerMgr().countDepartmentsForWebMoveEmployment(webUser.getID(), form.getCustomerId());

        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }
        form.setMoveToDepartmentsCount(moveToDepartmentsCount);
    }

    /**
     * Proposes the target wearer number from the plant setting DEFAULTWEARERNR, and sets whether
     * the user may edit it. Settings other than 0, 1 and 2 leave the form unchanged.
     */
    public void calculateWearerNumber(ProxyAppServer proxyAppServer, Plant plant, Customer customer) {
        int systemSettingForWearerNumber = (Integer) proxyAppServer.getSettingValue(plant, "DEFAULTWEARERNR");
        long destinationCustomerWearerID;
        long wearerNumber = -1;
        // Setting 0 keeps the current number when the target customer has no wearer with it, and
        // locks the field. Example: number 1234 free at the target gives 1234, not editable. If it
        // is taken, the field is blanked and opened for input.
        if (systemSettingForWearerNumber == 0) {
            destinationCustomerWearerID = -1;
            try {
                destinationCustomerWearerID = proxyAppServer.getGarmentMgr().getWearerByNumber(customer.getID(), form.getNumber());
            } catch (Exception e) {
                MainServlet.LogStackTrace(e);
            }
            if (destinationCustomerWearerID == -1) {
                form.setMoveToWearerNumber(form.getNumber());
                form.setMoveToWearerNumberEnabled(false);
            } else {
                form.setMoveToWearerNumber(null);
                form.setMoveToWearerNumberEnabled(true);
            }
        } else if (systemSettingForWearerNumber == 1) {
            try {
                wearerNumber = proxyAppServer.getGarmentMgr().getFirstFreeWearerNumber(customer.getID());
                form.setMoveToWearerNumber(wearerNumber);
                form.setMoveToWearerNumberEnabled(true);
            } catch (Exception e) {
                MainServlet.LogStackTrace(e);
            }
        } else if (systemSettingForWearerNumber == 2) {
            try {
                wearerNumber = proxyAppServer.getGarmentMgr().getMaxWearerNumber(customer.getID());
                form.setMoveToWearerNumber(wearerNumber);
                form.setMoveToWearerNumberEnabled(false);

            } catch (Exception e) {
                MainServlet.LogStackTrace(e);
            }
        }
    }

    /**
     * Loads the target customer's wearer functions sorted by code, decides whether a function is
     * obligatory, and preselects the only function when exactly one exists and it is obligatory.
     */
    public void loadFunctionsForNewCustomer(Customer customer, ProxyAppServer proxyAppServer) {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("customer", SelectionCriteria.EQUAL, customer.getID(), 9);
        ArrayList<WearerFunction> wearerFunctions = null;
        try {
            wearerFunctions = proxyAppServer.getGarmentMgr().genericGetAll(sc, WearerFunction.class);

        } catch (Exception e) {
                       e.printStackTrace();
        }

        if (wearerFunctions == null) {
            wearerFunctions = new ArrayList<WearerFunction>();
        }

        WEBUtilities.sortCollection(wearerFunctions, "code");
        ArrayList<SelectItem> functions = new ArrayList<SelectItem>();
        // A function is obligatory when the customer uses functions or its garment rent
        // specification is 6. With a dispenser on the employment, a dispenser with a positive ID
        // and interface type 6 also makes it obligatory.
        if (form.getCurrentWearer().getGarmentDispenser() != null) {
            form.setFunctionObligated(customer.getCustomerInternetOptions().isGarmentsUseFunctions() || customer.getGarmentRentSpecification() == 6 || (form.getCurrentWearer().getGarmentDispenser().getID() > 0 && form.getCurrentWearer().getGarmentDispenser().getInterfaceType() == 6));
        } else {
            form.setFunctionObligated((customer.getCustomerInternetOptions().isGarmentsUseFunctions() || customer.getGarmentRentSpecification() == 6));
        }
        if (wearerFunctions.size() > 0) {
            for (int i = 0; i < wearerFunctions.size(); i++) {
                WearerFunction function = wearerFunctions.get(i);
                String ID = String.valueOf(function.getID());
                functions.add(new SelectItem(ID, function.getDescription() + ""));
                // Preselection happens only at the last row and only when one function was listed;
                // with two or more, the user must choose.
                if (i == wearerFunctions.size() - 1 && functions.size() == 1) {
                    if (form.isFunctionObligated()) {
                        form.setFunctionID(function.getID());
                    }
                }
            }
        } else {
            form.setFunctionID(-1L);
            form.setFunctions(null);
        }


        form.setFunctions(functions);
        MainServlet.LogInfo("Wearer Functions Count : " + functions.size());
    }

    /**
     * Fills the uses-type combo for the customer and then lets LockerUtility pick the selected
     * uses type. Errors are printed and leave the previous values.
     */
    public void loadUsesTypesForNewCustomer(Customer customer, ProxyAppServer proxyAppServer) {

        try {
            ArrayList<SelectItem> usesTypeList = LockerUtility.fillUsesTypeCombo(customer, form);
            form.setUsesTypes(usesTypeList);
            LockerUtility.setSelectedUsesType(customer, form, proxyAppServer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the target cost center changes. It clears every lower level and the department
     * count, reloads departments for the cost center, and when one department remains selects it
     * and moves on to consumption points.
     */
    public void renderDepartmentsForCostCenterMove() {

        form.setDepartmentID(-1L);
        form.setDepartments(null);
        form.setDistributionPointID(-1L);
        form.setDistributionPoints(null);
        form.setDeliveryPoints(null);
        form.setDeliveryPointID(-1L);
        form.setMoveToDepartmentsCount(-1);

        long ID = loadDepartmentsByCostCenterMove(form.getMoveToCostCenterID(), form.getCustomerId());
        if (form.getDepartments().size() == 1) {
            form.setDepartmentID(ID);
            renderConsumptionPointsForDeptMoveTo();
        }

    }

    /**
     * Called when the department changes. It clears the distribution and delivery point choices,
     * reloads consumption points for the department, cost center, customer and web user, and
     * auto-selects and continues when only one exists.
     */
    public void renderConsumptionPointsForDeptMoveTo() {
        form.setDistributionPointID(-1l);
        form.setDeliveryPointID(-1l);

        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");


        // The helper also writes the selected distribution point into the form: the single point's
        // ID or -1.
        long ID = loadDistributionPointsForDepartmentMoveTo(form.getDepartmentID(), webUser.getID(), form.getCustomerId(), form.getMoveToCostCenterID());
        if (form.getDistributionPoints().size() == 1) {
            form.setDistributionPointID(ID);
            renderDeliveryPointsForDistributionPointMoveTo();
        }
    }

    /**
     * Called when the consumption point changes. It clears the bank, dispenser and locker choices,
     * reloads the delivery points, and then picks a delivery point before refreshing banks and
     * dispensers.
     */
    public void renderDeliveryPointsForDistributionPointMoveTo() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        form.setDeliveryPointID(-1L);
        form.setBank("");
        form.setGarmentDispenserId(-1L);
        form.setLockerID(-1L);
        form.setLocker("");
        long ID = loadDeliveryPointsMoveTo(form.getCustomerId());
        // A single delivery point is selected directly.
        if (form.getDeliveryPoints().size() == 1) {
            form.setDeliveryPointID(ID);
            refreshBanksAndDispensersMoveTo();
        } else if (form.getDeliveryPoints().size() > 1 && form.getDistributionPointID() > 0l) {
            DeliveryPoint dp = null;
            try {
                dp = proxyAppServer.getCustomerMgr().getDeliveryPointForDistribPoint(form.getDistributionPointID());
                form.setDeliveryPointID(dp.getID());
            } catch (Exception e) {
                MainServlet.LogStackTrace(e);
            }
            refreshBanksAndDispensersMoveTo();
        }
    }

    /**
     * Loads the delivery points the web user may use for the customer, sorted by description, and
     * returns the ID when exactly one exists. It also builds the bank, locker and dispenser lists
     * for that point or for the form's current one.
     */
    private long loadDeliveryPointsMoveTo(long customerId) {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        WearerEmployment wEmp = null;


        ArrayList<DeliveryPoint> deliveryPoints = new ArrayList<DeliveryPoint>();
        long ID = -1;
        Customer customer = new Customer();
        // With no customer chosen (-1), an empty Customer is used for the bank, locker and
        // dispenser lookups below.
        if (form.getCustomerId() != -1) {
            try {
                customer = proxyAppServer.getCustomerMgr().getCustomerInfo(form.getCustomerId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            deliveryPoints = proxyAppServer.getCustomerMgr().getDeliveryPointForWebCustomer(customerId, webUser.getID());
            form.setDetailedDeliveryPoints(deliveryPoints);
        } catch (Exception e) {
            // On failure the size of the list still held (empty at this point) is logged instead
            // of the exception, and the detailed delivery points are not updated.
            MainServlet.LogInfo(" Exception generated: " + deliveryPoints.size());
        }

        if (deliveryPoints == null) {
            deliveryPoints = new ArrayList<DeliveryPoint>();
        }

        WEBUtilities.sortCollection(deliveryPoints, "description");
        ArrayList<SelectItem> deliverypoints = new ArrayList<SelectItem>();
        for (Iterator<DeliveryPoint> iter = deliveryPoints.iterator(); iter.hasNext();) {
            DeliveryPoint deliverypoint = iter.next();
            deliverypoints.add(new SelectItem(String.valueOf(deliverypoint.getID()), deliverypoint.getDescription()));

            // The ID is taken only when the list has exactly one delivery point, and it is
            // otherwise -1.
            if (deliveryPoints.size() == 1) {
                ID = deliverypoint.getID();
            }
        }

        form.setDeliveryPoints(deliverypoints);

        try {

            wEmp = form.getCurrentWearer();
            // The single delivery point, when found, wins over the form's current value, because
            // the form value was just reset to -1 by the caller.
            long delivID = form.getDeliveryPointID();
            if(ID > -1) {
                delivID = ID;
            }
            // No employment is passed here, so the current locker's bank is not added. As a side
            // effect, the call sets the form's bank to the first bank found.
            ArrayList<SelectItem> wearerBanks = getBankListForCombobox(servletContext, customer, true, delivID, null);
            form.setBankList(wearerBanks);
            // Lockers use the bank just preselected, or "-1" when none is set, which keeps only
            // lockers without a bank.
            ArrayList<SelectItem> wearerLockers = getLockerListForCombobox(servletContext, customer, 1, delivID, (form.getBank() != null ? form.getBank() : "-1"), wEmp);
            form.setLockers(wearerLockers);
            ArrayList<SelectItem> garmentDispenser = getDispenserListForCombobox(servletContext, customer, delivID);
            form.setDispensers(garmentDispenser);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MainServlet.LogInfo("Wearer Delivery Points Size : " + deliveryPoints.size());
        return ID;
    }

    /**
     * Loads the distribution points for the customer, department, web user and cost center, sorted
     * by description. It writes them to the form together with the selected ID, which is the
     * single point's ID or -1, and returns that ID.
     */
    private long loadDistributionPointsForDepartmentMoveTo(long departmentID, long webUserId, long customerId, long costCenterId) {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        long ID = -1;
        try {
            ArrayList<DistributionPoint> distributionPointsFound = proxyAppServer.getCustomerMgr().getAllDistrPontsForCustomerAndDepartmentForWeb(customerId, departmentID, webUserId, costCenterId);
            WEBUtilities.sortCollection(distributionPointsFound, "description");
            if (distributionPointsFound == null) {
                distributionPointsFound = new ArrayList<DistributionPoint>();
            }
            ArrayList<AbsSelectItem> consumptionpoints = new ArrayList<AbsSelectItem>();
            for (int i = 0; i < distributionPointsFound.size(); i++) {
                DistributionPoint distPoint = distributionPointsFound.get(i);
                consumptionpoints.add(new AbsSelectItem(distPoint.getID(), distPoint.getID(), distPoint.getDescription()));
                // The ID is taken only at the last row of a one-element list.
                if (i == distributionPointsFound.size() - 1 && distributionPointsFound.size() == 1) {
                    ID = distPoint.getID();
                }
            }
            form.setDistributionPointID(ID);
            form.setDistributionPoints(consumptionpoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ID;
    }

    /**
     * Loads the cost centers the web user may use for the customer, keeping the first entry per ID
     * with the same "___" marker test as the department list. It stores the items, the single
     * selected ID or -1, and the server's count, and returns the ID.
     */
    public long loadCostCenterByCustomer(long customerID) {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");

        long ID = -1;

        try {
            ArrayList<CostCenter> costCenters = proxyAppServer.getCustomerMgr().getAllCostCentersForCustomerForWeb(customerID, webUser.getID());
            // The count comes from the server rather than from the deduplicated list, so it can
            // differ from the number of items shown.
            int moveToCostCentersForCustomerWebUserCount = proxyAppServer.getCustomerMgr().countMoveToCostCentersForCustomerWebUserCount(customerID, webUser.getID());
            ArrayList<SelectItem> costCentersItems = new ArrayList<SelectItem>();
            StringBuilder labels = new StringBuilder();
            for (int i = 0; i < costCenters.size(); i++) {
                CostCenter costCenter = costCenters.get(i);
                if(!(labels + "___").contains("___" + costCenter.getID() + "___")) {
                    SelectItem selectItem = new SelectItem(String.valueOf(costCenter.getID()), costCenter.getDescription());
                    costCentersItems.add(selectItem);
                    labels.append("___").append(costCenter.getID());
                }
                // Returns an ID only when exactly one distinct cost center remains after the last
                // row.
                if (costCentersItems.size() == 1 && i == costCenters.size() - 1) {
                    ID = costCenter.getID();
                }
            }
            MainServlet.LogInfo("Wearer CostCenters Count per customer: " + costCentersItems.size());
            form.setMoveToCostCenterID(ID);
            form.setMoveToCostcenters(costCentersItems);
            form.setMoveToCostCentersCount(moveToCostCentersForCustomerWebUserCount);
        } catch (Exception e) {
            MainServlet.LogInfo("error in renderDepartmentsForCostCenter:" + e);
        }
        return ID;
    }

    /**
     * Builds the destination customer combo as "number name" labels with the customer ID as the
     * value. With exactly one customer, it selects that customer and starts the whole cascade
     * through renderCostCenterByCustomer.
     */
    public void loadListForCustomers(ArrayList<Customer> customerList) {
        form.setCustomers(null);
        ArrayList<SelectItem> customerListSelectItems = new ArrayList<SelectItem>();
        for (int i = 0; i < customerList.size(); i++) {
            final Customer c = customerList.get(i);
            customerListSelectItems.add(new SelectItem(c.getID(), c.getNumber() + " " + c.getName()));
            if (customerList.size() == 1) {
                form.setCustomerId(c.getID());
            }
        }
        form.setCustomers(customerListSelectItems);

        if (customerListSelectItems.size() == 1) {
            // The item value is the customer ID, read back with a Long cast.
            form.setCustomerId((Long) customerListSelectItems.get(0).getValue());
            renderCostCenterByCustomer();
        }
    }

    /**
     * Loads the flags available for the web in the web user's language, sorts them by
     * "strDescription", builds ID/description items for the move-to flag combo, and stores the raw
     * flag list in the session under "flags".
     */
    public void populateMoveToFlags(Plant plant) {

        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();

        HttpSession session = request.getSession();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");

        // Load the flags available for the web in the user's language
        ArrayList<Flag> flags = null;
        try {
            flags = proxyAppServer.getGarmentMgr().getAllFlagsForWeb(1, webUser.getLanguage().getID(), true);
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }

        if (flags == null) {
            flags = new ArrayList<Flag>();
        }

        WEBUtilities.sortCollection(flags, "strDescription");

        // Build the select items for the flags

        ArrayList<SelectItem> wflags = new ArrayList<SelectItem>();
        for (int i = 0; i < flags.size(); i++) {
            Flag flag = flags.get(i);
            String ID = String.valueOf(flag.getID());

            DescriptionObject descObject = flag.getDescription(webUser.getLanguage());
            String description = null;
            // Label fallback order: the non-empty description in the user's language, then the
            // flag's plain description, then its first description object.
            if (descObject != null && descObject.getDescription() != null && !descObject.getDescription().isEmpty()) {
                description = descObject.getDescription();
            }
            if (description == null && flag.getDescription() != null) {
                description = flag.getDescription();
            }
            if (description == null && flag.getFirstDescription() != null) {
                description = flag.getFirstDescription().getDescription();
            }

            // When all three descriptions are null, string concatenation turns the label into the
            // text "null".
            wflags.add(new SelectItem(ID, description + ""));
        }

        form.setMoveToFlags(wflags);
        MainServlet.LogInfo("Wearer Move To Flags Count : " + flags.size());
        // The unfiltered flag list is also kept in the session, where it stays after this page's
        // view is gone.
        session.setAttribute("flags", flags);
    }

    public WearerForm getForm() {
        return form;
    }

    public void setForm(WearerForm form) {
        this.form = form;
    }

    /**
     * Warns, without blocking, when the typed target wearer number already belongs to a wearer of
     * the selected customer. validateMoveWearerForm repeats this check as an error on submit.
     */
    public void verifyWearerNumber()
    {
        // Stops early while no customer ID of 1 or more is chosen, since there is no target
        // customer to search yet.
        if(form != null && form.getCustomerId() < 1l) { //not initialized
            return;
        }
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();

        Customer customer = form.getCustomer();

        long destinationCustomerWearerID = -1;
        try {
            destinationCustomerWearerID = proxyAppServer.getGarmentMgr().getWearerByNumber(customer.getID(), form.getMoveToWearerNumber());
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }

        // A wearer ID other than -1 means the number is taken, and a warning is added to the
        // shared message area.
        if (destinationCustomerWearerID != -1) {
            FacesContext.getCurrentInstance().addMessage("moveWearerErrorMessage", new FacesMessage(FacesMessage.SEVERITY_WARN, Utils.translate("error.moveEmployment.WearerAlreadyExists"), null));
        }
    }

    /**
     * Changes the given message in place: the translated "move not possible" text goes in front,
     * and the original summary follows it with a lower-case first letter.
     */
    private FacesMessage reformulateMessage(FacesMessage messages) {
        messages.setSummary(Utils.translate("moveWearer.moveNotPossible")  + " " + lowerCaseFirstLetter(messages.getSummary()));
        return messages;
    }

    /**
     * Lower-cases the first letter; a single leading space is dropped first. Example: "No bank"
     * gives "no bank" and " No bank" gives "no bank". Callers pass only non-empty summaries, since
     * substring needs at least one character, or two with a leading space.
     */
    private String lowerCaseFirstLetter(String phrase) {
        if(phrase.startsWith(" ")) {
            phrase = phrase.substring(1, 2).toLowerCase() + phrase.substring(2);
        }
        else {
            phrase = phrase.substring(0, 1).toLowerCase() + phrase.substring(1);
        }
        return phrase;
    }
}
