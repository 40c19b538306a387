/*
 * Backs a JSF wearer details page whose tabs cover inventory, wearer details, garments, orders and
 * budget, and whose sub-views are chosen by integer codes. At construction it reads flash
 * attributes, loads the wearer and one of its employments through the application server proxy,
 * and primes the garment, order and inventory lists. The injected helper actions do the editing,
 * saving and ordering; this bean hands them the current wearer and employment before each switch
 * of sub-view. State shared across calls is the details form, the inventory form with its selected
 * row, the current sequence number and the settings read in init. Mutating actions call the
 * garment manager, log a web user event and report failures through WEBUtilities.handleException.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.LockerAlreadyExistsException;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Product;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.garment.AddWearerConfirmOrderForm;
import obvatia.webportal.model.garment.AddWearerForm;
import obvatia.webportal.model.garment.AddWearerInventoryForm;
import obvatia.webportal.model.garment.ViewWearerInventoryForm;
import obvatia.webportal.model.garment.WearerDetailsForm;
import obvatia.webportal.model.garment.WearerForm;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.primefaces.PrimeFaces;

/**
 * View-scoped, so every field below lives as long as the page view and is shared by all its
 * requests. The search page named in the annotation is also the fallback target of
 * navigateToPreviousPage.
 */
@Named
@ViewScoped
@AbsMainPage("/pages/garment/searchWearer")
public class ViewWearerDetailsAction extends AbstractController {

    /**
     * Top-level tab index. loadLists may set it from the flash "tab" value, and
     * shouldDetailsTabBeVisible compares it against the details codes.
     */
    private int tabIndex;

    /**
     * Codes 0 to 4 are top-level tab indices. Codes 101 to 105 are inventory sub-views kept in
     * currentAddWearerInventoryTabView, and the same numbers are also stored as the edit mode of
     * the inventory form.
     */
    public static final int TAB_INVENTORY = 0;
    public static final int TAB_INVENTORY_VIEW_ADDPRODUCT = 101;
    public static final int TAB_INVENTORY_VIEW_EDITPRODUCT = 102;
    public static final int TAB_INVENTORY_VIEW_CHANGESTYLE = 103;
    public static final int TAB_INVENTORY_VIEW_CHANGESIZE = 104;
    public static final int TAB_INVENTORY_VIEW_WORKORDER = 105;

    /**
     * Codes 111 to 113 are details sub-views held in currentWearerDetailsTabView, next to the
     * plain details view 1.
     */
    public static final int TAB_WEARER_DETAILS = 1;
    public static final int TAB_WEARER_DETAILS_ADD = 111;
    public static final int TAB_WEARER_DETAILS_ADDEMPLOYMENT = 112;
    public static final int TAB_WEARER_DETAILS_MOVE = 113;


    public static final int TAB_GARMENTS = 2;
    public static final int TAB_GARMENT_ORDERS = 3;
    public static final int TAB_BUDGET = 4;

    public static final int WEARER_USES_BANKLOCKER = 1;
    public static final int WEARER_USES_DELIVERYPOINT = 2;
    public static final int WEARER_USES_GARMENTDISPENSER = 3;
    public static final int WEARER_USES_EXTERNAL_LOCKER = 4;

    /**
     * Flash "page" value captured at construction. navigateToPreviousPage gives it precedence over
     * any later flash value.
     */
    private String previousPage;

    /**
     * Remembered from saveWearerInventoryValidation so that a later saveWearerInventory call,
     * including one made through savePhaseOutWearerInventory, knows whether to switch to the
     * work-order view afterwards.
     */
    private boolean createWorkOrder;

    @Inject
    private WearerDetailsForm form;

    /**
     * Helper actions injected into the same view. This bean copies the current wearer, employment
     * and inventory rows into them before asking them to load, check or save.
     */
    @Inject
    private AddWearerInformationAction addWearerInformationAction;

    @Inject
    private ViewWearerInventoryForm inventoryForm;

    @Inject
    private AddWearerInventoryAction addWearerInventoryAction;

    @Inject
    private AddWearerConfirmOrderAction addWearerConfirmOrderAction;

    @Inject
    private WearerGarmentsAction wearerGarmentsAction;

    @Inject
    private WearerOrdersAction wearerOrdersAction;

    @Inject
    private MoveWearerAction moveWearerAction;

    /**
     * The current code is recorded only after setCurrentAddWearerInventoryTabView has prepared the
     * helpers for it. The previous code is set from outside through its setter; when it is
     * non-zero, the work-order view copies the selected product and size.
     */
    private int currentAddWearerInventoryTabView;
    private int previousAddWearerInventoryTabView;

    private int currentWearerDetailsTabView = TAB_WEARER_DETAILS;

    /**
     * Starts at 1. init with an employment id sets it to the 1-based list position of the match,
     * and init with a sequence number uses it as that position. getSequenceNumber may overwrite it
     * with the first employment's own sequence number.
     */
    private short currentSequenceNumber = 1;

    /**
     * Holds the message of the last failing precondition found by initMoveWearer. A non-empty
     * value opens the move dialog instead of the move view.
     */
    private String moveEmploymentMsg;

    /**
     * Both are filled by init from the plant's settings, or from the global settings when the
     * plant cannot be loaded. settingAllowMoveWearer gates showMoveWearerButton, and
     * settingWebPortalQuitWearer presets the locker release flags on the form.
     */
    private int settingAllowMoveWearer;
    private int settingWebPortalQuitWearer;

    /**
     * Runs once after injection. The flash keys are read first, then init selects the employment,
     * which the garment, order and inventory loads below all depend on. The "selectedObject"
     * attribute is read here, but its value is not kept.
     */
    @PostConstruct
    public void loadLists() {
        final Long wearerID = (Long) Utils.getToSetFlashAttribute("wearer");
        final Long wearerEmploymentId = (Long) Utils.getToSetFlashAttribute("wearerEmployment_id");
        Utils.getToSetFlashAttribute("selectedObject");

        // Without a wearer id in the flash, the form wearer is null and init skips all wearer and
        // employment loading.
        form.setWearer(wearerID != null ? new Wearer(wearerID) : null);

        // A missing employment id becomes 0, which like -1 takes the sequence-number branch of
        // init. With currentSequenceNumber still at 1, that selects index 0, the first employment.
        init(currentSequenceNumber, wearerEmploymentId != null ? wearerEmploymentId : 0);

        // The garments and orders helpers receive the same wearer instance. Their "not search"
        // flags are set before each initialize call.
        wearerGarmentsAction.getForm().setWearer(form.getWearer());
        wearerGarmentsAction.getForm().setNotSearchForGarments(true);
        wearerGarmentsAction.initializeGarments();

        wearerOrdersAction.getForm().setWearer(form.getWearer());
        wearerOrdersAction.getForm().setNotSearchForOrders(true);
        wearerOrdersAction.initializeOrders();

        // loadWearerInventories reads the current employment's id, so it must run after init has
        // chosen that employment.
        loadWearerInventories();
        // Only a positive tab value overrides tabIndex. A missing value or 0 leaves the default 0,
        // which is TAB_INVENTORY.
        Integer tabIndexGarmentOrders = (Integer) Utils.getToSetFlashAttribute("tab");
        if (tabIndexGarmentOrders != null && tabIndexGarmentOrders > 0) {
            setTabIndex((Integer) Utils.getToSetFlashAttribute("tab"));
        }

        previousPage = (String) Utils.getToSetFlashAttribute("page");
    }

    /**
     * Passing -1 as the employment id makes init pick the employment by list position seqNo.
     */
    public void init(short seqNo) {
        init(seqNo, -1);
    }

    /**
     * Reloads the wearer and its flag when the wearer has a stored id, then picks the current
     * employment. An id above 0 is searched for in the list; otherwise seqNo is used as a 1-based
     * position, and a value of 0 or less means the first entry. After that it loads the cost
     * center and delivery point, and finally reads the plant settings that drive the locker and
     * move options.
     */
    public void init(short seqNo, long wearerEmploymentId) {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");

        // Any id above -1 counts as stored. The id-only Wearer built in loadLists is replaced by
        // the fully loaded one here.
        if (form.getWearer() != null && form.getWearer().getID() > -1) {
            loadWearer();
            loadFlag();
        }

        if (form.getWearer() != null && form.getWearer().getWearerEmployments() != null) {
            // Example: employments with ids 40 and 57 and an id of 57 give k = 1, so the second
            // employment becomes current and currentSequenceNumber becomes 2. When no id matches,
            // both the current employment and the number stay as they were.
            if (wearerEmploymentId > 0) {
                for (short k = 0; k < form.getWearer().getWearerEmployments().size(); k++) {
                    if (wearerEmploymentId == form.getWearer().getWearerEmployments().get(k).getID()) {
                        form.setCurrentWearerEmployment(form.getWearer().getWearerEmployments().get(k));
                        currentSequenceNumber = ((short) (k + 1));
                        break;
                    }
                }
            } else {
                // seqNo is a list position here, so 2 picks index 1. A value larger than the list
                // size makes get throw IndexOutOfBoundsException.
                if (seqNo > 0) {
                    form.setCurrentWearerEmployment(form.getWearer().getWearerEmployments().get(seqNo - 1));
                } else {
                    form.setCurrentWearerEmployment(form.getWearer().getWearerEmployments().get(0));
                }
            }

            // The cost center is loaded before the form derives its uses-type text and delivery
            // point. loadDeliveryPoint then matches against whatever delivery point the form holds
            // at that moment.
            loadCostCenter();
            form.loadUsesTypeStringAndDeliveryPoint();
            loadDeliveryPoint();
        }

        // A failed plant load is only logged. plant stays null and the global setting values are
        // used instead.
        Plant plant = null;
        try {
            plant = ProxyAppServer.getInstance().getPlantMgr().genericLoad(webUser.getPlant().getID(), Plant.class);
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }
        if (plant != null) {
            settingWebPortalQuitWearer = (Integer) ProxyAppServer.getInstance().getSettingValue(plant, "WEBPORTALQUITWEARER");
            settingAllowMoveWearer = (Integer) ProxyAppServer.getInstance().getSettingValue(plant, "ALLOWMOVEWEARER");
        } else {
            settingWebPortalQuitWearer = ProxyAppServer.getInstance().getIntegerSettingValue("WEBPORTALQUITWEARER");
            settingAllowMoveWearer = ProxyAppServer.getInstance().getIntegerSettingValue("ALLOWMOVEWEARER");
        }

        // The two flags are exclusive. A setting of 2 turns on only the allow flag, 0 turns on
        // only the release flag, and any other value, such as 1, leaves both false.
        form.setAllowWebPortalReleaseLockerAtQuitWearer(settingWebPortalQuitWearer == 2);
        form.setWebPortalReleaseLockerAtQuitWearer(settingWebPortalQuitWearer == 0);

        // Edit mode 0 is not one of the sub-view codes, so reloading the details never leaves the
        // inventory helper in an edit, size or style mode.
        addWearerInventoryAction.getAddWearerInventoryForm().setEditMode(0);
    }

    /**
     * Replaces the distribution point's cost center reference with the full object loaded by its
     * id. All three links must be non-null. On a server error the reference is left as it was and
     * the error is shown on the page.
     */
    private void loadCostCenter() {
        try {
            if (form.getCurrentWearerEmployment() != null && form.getCurrentWearerEmployment().getDistributionPoint() != null &&
                    form.getCurrentWearerEmployment().getDistributionPoint().getCostCenter() != null) {
                CostCenter costCenter = ProxyAppServer.getInstance().getHelperMgr().
                        genericLoad(form.getCurrentWearerEmployment().getDistributionPoint().getCostCenter().getID(), CostCenter.class);
                form.getCurrentWearerEmployment().getDistributionPoint().setCostCenter(costCenter);
            }
        } catch (ServerArchipelException e) {
            WEBUtilities.handleException("Load Wearer", e, FacesContext.getCurrentInstance());
        }
    }

    /**
     * Refreshes the helper's delivery-point list first, then swaps the form's delivery point for
     * the list entry with the same id so that it carries the detailed data. With no match, or with
     * either value null, the form keeps its current delivery point.
     */
    private void loadDeliveryPoint() {
        addWearerInformationAction.refreshDeliveryPoints();
        if (form.getDeliveryPoint() != null && getAddWearerInformationForm().getDetailedDeliveryPoints() != null) {
            for (final DeliveryPoint dp : getAddWearerInformationForm().getDetailedDeliveryPoints()) {
                if (dp.getID() == form.getDeliveryPoint().getID()) {
                    form.setDeliveryPoint(dp);
                    break;
                }
            }
        }
    }

    /**
     * Same pattern as loadCostCenter: the wearer's flag reference is replaced by the flag loaded
     * by id, and on a server error it stays unchanged.
     */
    private void loadFlag() {
        try {
            if (form.getWearer() != null && form.getWearer().getFlag() != null) {
                Flag flag = ProxyAppServer.getInstance().getHelperMgr().genericLoad(form.getWearer().getFlag().getID(), Flag.class);
                form.getWearer().setFlag(flag);
            }
        } catch (ServerArchipelException e) {
            WEBUtilities.handleException("Load Wearer", e, FacesContext.getCurrentInstance());
        }
    }

    /**
     * Always edits the first employment in the list, not the current one. The wearer and
     * employment must be on the helper's form before loadListsforWearer runs. An empty or null
     * employment list makes this throw.
     */
    public void loadListsForEditWearer() {
        addWearerInformationAction.getAddWearerForm().setWearer(form.getWearer());
        addWearerInformationAction.getAddWearerForm().setWearerEmployment(
                form.getWearer().getWearerEmployments().get(0));
        addWearerInformationAction.loadListsforWearer();

        addWearerInformationAction.refreshAddWearer();
        addWearerInformationAction.refreshBudget();
    }

    /**
     * Checks three preconditions. Each failing check overwrites the message, so only the last
     * failure is shown. When all checks pass, it fills a fresh move form and switches to the move
     * view. The proxy here comes from the servlet context attribute rather than
     * ProxyAppServer.getInstance().
     */
    public void initMoveWearer() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        Customer customer = (Customer) session.getAttribute("customer");
        WearerEmployment wEmp = form.getCurrentWearerEmployment();
        setMoveEmploymentMsg("");


        try {
            // First check: a wearer flagged as a pool dummy.
            if (wEmp.getWearer().isDummyForPool()) {
                setMoveEmploymentMsg(Utils.translate("error.moveEmployment1"));
            }

            // Second check: a false result from checkIfExistsPendingWorkOrders for this employment
            // blocks the move.
            boolean moveEmp = proxyAppServer.getGarmentMgr().checkIfExistsPendingWorkOrders(wEmp.getID());
            if (!moveEmp) {
                setMoveEmploymentMsg(Utils.translate("error.moveEmployment2"));
            }

            // Third check: the user can reach exactly one customer and it is the session customer,
            // so no other customer is available.
            if (webUser.getAllCustomers().size() == 1 && webUser.getAllCustomers().get(0).getCustomer().getID() == customer.getID()) {
                setMoveEmploymentMsg(Utils.translate("error.moveEmployment3"));
            }

            // Any message keeps the plain details view, opens the dialog and skips the move setup
            // below.
            if (getMoveEmploymentMsg() != null && !getMoveEmploymentMsg().isEmpty()) {
                setCurrentWearerDetailsTabView(TAB_WEARER_DETAILS);
                PrimeFaces.current().executeScript("PF('moveEmploymentDlg').show()");
                return;
            }
        } catch (Exception e) {
            WEBUtilities.handleException("Move wearer", e, FacesContext.getCurrentInstance());
            return;
        }


        // A failed plant load is only logged. If the plant is null and a flag is present,
        // plant.getLanguage() below throws and the following catch reports it.
        Plant plant = null;
        try {
            plant = proxyAppServer.getPlantMgr().genericLoad(webUser.getPlant().getID(), Plant.class);
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }


        try {
            // Prepares the multilingual descriptions of the employment's flag and the wearer's
            // flag, using the user's language and the plant's language, before they are logged and
            // shown.
            if (wEmp.getFlag() != null) {
                WEBUtilities.prepareMLDescription(wEmp.getFlag(), webUser.getLanguage(), plant.getLanguage(), null);
                MainServlet.LogInfo(" Wearer Empl Flag: " + wEmp.getFlag().getStrDescription());
            }

            if (wEmp.getWearer().getFlag() != null) {
                WEBUtilities.prepareMLDescription(wEmp.getWearer().getFlag(), webUser.getLanguage(), plant.getLanguage(), null);
                MainServlet.LogInfo(" Wearer Flag: " + wEmp.getWearer().getFlag().getStrDescription());
            }

            // A new WearerForm each time keeps no state from an earlier move. The current
            // employment receives the form's wearer before setWearerAndEmployment runs. The
            // customer list may be null if loading it failed.
            moveWearerAction.setForm(new WearerForm());
            moveWearerAction.getForm().setCurrentWearer(form.getCurrentWearerEmployment());
            moveWearerAction.getForm().getCurrentWearer().setWearer(form.getWearer());
            moveWearerAction.getForm().setWearerAndEmployment();
            moveWearerAction.loadListForCustomers(getCustomersListForMove());
            moveWearerAction.getForm().setWearerWithMultipleEmployments(form.isWearerWithMultipleEmployments());
            // The view switches last, so it only happens when every step above has succeeded.
            setCurrentWearerDetailsTabView(TAB_WEARER_DETAILS_MOVE);
        } catch (Exception e) {
            WEBUtilities.handleException("Move wearer", e, FacesContext.getCurrentInstance());
        }

    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public String getPageTitleCustom() {
        return Utils.translate("prompt.inventories.wearer");
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }

    /**
     * Target precedence is: the previousPage captured at construction, then the current flash
     * "page" value, then the search page. Example: previousPage empty and flash null give
     * "/pages/garment/searchWearer".
     */
    @Override
    public void navigateToPreviousPage() {
        String page = (String) Utils.getToSetFlashAttribute("page");
        if (previousPage != null && !previousPage.isEmpty()) {
            page = previousPage;
        } else if (page == null) {
            page = "/pages/garment/searchWearer";
        }
        UtilsController.navigateFromPage(page);
    }

    public WearerDetailsForm getForm() {
        return form;
    }

    public void setForm(WearerDetailsForm form) {
        this.form = form;
    }

    /**
     * Second pair of accessors over the same details form field as getForm and setForm.
     */
    public WearerDetailsForm getAddWearerForm() {
        return form;
    }

    public void setAddWearerForm(WearerDetailsForm form) {
        this.form = form;
    }

    public ViewWearerInventoryForm getInventoryForm() {
        return inventoryForm;
    }

    public void setInventoryForm(ViewWearerInventoryForm inventoryForm) {
        this.inventoryForm = inventoryForm;
    }

    public boolean isSystemSettingShowSupplierProductCodeOne() {
        return getSystemSettingShowSupplierProductCode() == 1;
    }

    /**
     * Unboxes a session Integer. If the attribute is absent, this throws NullPointerException.
     */
    public int getSystemSettingShowSupplierProductCode() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        return ((Integer) session.getAttribute("systemSettingShowSupplierProductCode")).intValue();
    }

    /**
     * Fetches the inventories of the session customer and the current employment in the user's
     * language. A null result becomes an empty list, which is sorted by product description before
     * being stored. On failure the error is logged and shown, and the form keeps its previous
     * list.
     */
    public void loadWearerInventories() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        FacesContext facesContext = FacesContext.getCurrentInstance();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        Customer customer = (Customer) session.getAttribute("customer");

        try {
            ArrayList<WearerInventory> inventories = ProxyAppServer.getInstance().getGarmentMgr().
                    getAllWearerInventoriesForWEB(customer.getID(), form.getCurrentWearerEmployment().getID(), webUser.getLanguage().getID());
            if (inventories == null) {
                inventories = new ArrayList<WearerInventory>();
            }
            WEBUtilities.sortCollection(inventories, "product.strDescription");
            inventoryForm.setInventories(inventories);
        } catch (Exception t) {
            MainServlet.LogStackTrace(t);
            WEBUtilities.handleException("Show Wearer Inventories", t, facesContext);
        }
    }

    /**
     * Unboxes the session Boolean, so a missing attribute throws NullPointerException.
     */
    public boolean isWearerGarmentBudget() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        return ((Boolean) session.getAttribute("wearerGarmentsBudget"));
    }

    /**
     * Requires both the session budget flag and the user permission value 1.
     */
    public boolean isAllowWearerGarmentBudgetTrans() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        return ((Boolean) session.getAttribute("wearerGarmentsBudget")) && webUser.getAllowCreateBudgetTransactions() == 1;
    }

    public int getCurrentAddWearerInventoryTabView() {
        return currentAddWearerInventoryTabView;
    }

    /**
     * The one-argument form always passes false, so the replace checks for size and style changes
     * always run.
     */
    public void setCurrentAddWearerInventoryTabView(int currentAddWearerInventoryTabView) {
        setCurrentAddWearerInventoryTabView(currentAddWearerInventoryTabView, false);
    }

    /**
     * Prepares the helpers for the requested sub-view, then records it. The add, edit, size and
     * style codes load the inventory helper. Code 105 loads the confirm-order helper. Any other
     * code, such as 0, only records the view. An early return leaves the recorded view unchanged.
     */
    public void setCurrentAddWearerInventoryTabView(int currentAddWearerInventoryTabView, boolean forceExecute) {
        if (currentAddWearerInventoryTabView == TAB_INVENTORY_VIEW_ADDPRODUCT ||
                currentAddWearerInventoryTabView == TAB_INVENTORY_VIEW_EDITPRODUCT ||
                currentAddWearerInventoryTabView == TAB_INVENTORY_VIEW_CHANGESIZE ||
                currentAddWearerInventoryTabView == TAB_INVENTORY_VIEW_CHANGESTYLE) {

            addWearerInventoryAction.setWearer(form.getWearer());
            addWearerInventoryAction.setWearerEmployment(form.getCurrentWearerEmployment());
            addWearerInventoryAction.loadWearerInventory();

            // For edit, size and style, the helper's list is seeded with the selected row as
            // currently shown. Afterwards the selected row is replaced with a fresh copy from the
            // server, which then fills the edit fields. If the reload fails, the view is not
            // switched.
            if (currentAddWearerInventoryTabView != TAB_INVENTORY_VIEW_ADDPRODUCT) {
                addWearerInventoryAction.resetWearerInventory();
                ArrayList<WearerInventory> list = new ArrayList<WearerInventory>();
                list.add(inventoryForm.getSelectedObject());
                addWearerInventoryAction.setWearerInventoryList(list);

                try {
                    inventoryForm.setSelectedObject(
                            ProxyAppServer.getInstance().getGarmentMgr().getWearerInventory(inventoryForm.getSelectedObject().getID()));
                } catch (ServerArchipelException e) {
                    WEBUtilities.handleException("Load Wearer Inventorie", e, FacesContext.getCurrentInstance());
                    return;
                }

                addWearerInventoryAction.populateForEditMode(inventoryForm.getSelectedObject());
            }
            // The edit mode equals the view code, for example 104 for a size change. The
            // work-order branch reads it back later.
            addWearerInventoryAction.getAddWearerInventoryForm().setEditMode(currentAddWearerInventoryTabView);

            // A true forceExecute skips performChecksForReplace.
            if ((currentAddWearerInventoryTabView == TAB_INVENTORY_VIEW_CHANGESIZE ||
                    currentAddWearerInventoryTabView == TAB_INVENTORY_VIEW_CHANGESTYLE) && !forceExecute) {
                if (!addWearerInventoryAction.performChecksForReplace()) {
                    // Restores the edit mode to the still-recorded current view, so a failed check
                    // leaves the helper as it was before this call.
                    addWearerInventoryAction.getAddWearerInventoryForm().setEditMode(this.currentAddWearerInventoryTabView);
                    return;
                }
            }

            // Only size and style changes offer the create-order button while in edit mode.
            if (currentAddWearerInventoryTabView == TAB_INVENTORY_VIEW_CHANGESIZE ||
                    currentAddWearerInventoryTabView == TAB_INVENTORY_VIEW_CHANGESTYLE) {
                addWearerInventoryAction.getAddWearerInventoryForm().setShowCreateOrderButtonForEditMode(true);
            }
        } else if (currentAddWearerInventoryTabView == TAB_INVENTORY_VIEW_WORKORDER) {
            addWearerConfirmOrderAction.setWearer(form.getWearer());
            addWearerConfirmOrderAction.setWearerEmployment(form.getCurrentWearerEmployment());
            addWearerConfirmOrderAction.setWearerInventoryList(addWearerInventoryAction.getWearerInventoryList());
            addWearerConfirmOrderAction.loadCreateWorkOrderLists();


            // The edit mode left by the inventory step decides whether this is a replacement. For
            // codes 103 and 104, both helpers get a list holding only the selected row, and the
            // replace data and product description are built. Otherwise the replace data is
            // cleared.
            if (addWearerInventoryAction.getAddWearerInventoryForm().getEditMode() == TAB_INVENTORY_VIEW_CHANGESIZE ||
                    addWearerInventoryAction.getAddWearerInventoryForm().getEditMode() == TAB_INVENTORY_VIEW_CHANGESTYLE) {
                ArrayList<WearerInventory> selectedInventories = new ArrayList<WearerInventory>();
                selectedInventories.add(inventoryForm.getSelectedObject());
                addWearerInventoryAction.setWearerInventoryList(selectedInventories);
                addWearerConfirmOrderAction.setWearerInventoryList(selectedInventories);
                addWearerConfirmOrderAction.buildReplaceData();
                addWearerConfirmOrderAction.buildProductDescription();
            } else {
                addWearerConfirmOrderAction.getAddWearerConfirmOrderForm().setReplaceData(null);
            }

            // A non-zero previous view copies the chosen product and size into the order form. 0
            // clears them.
            if (previousAddWearerInventoryTabView != 0) {
                addWearerConfirmOrderAction.getAddWearerConfirmOrderForm().setProductForGeneratingWorkOrder(
                        addWearerInventoryAction.getAddWearerInventoryForm().getSelectedProduct());
                addWearerConfirmOrderAction.getAddWearerConfirmOrderForm().setSizeForGeneratingWorkOrder(
                        addWearerInventoryAction.getAddWearerInventoryForm().getSelectedSizeDefinition());
            } else {
                addWearerConfirmOrderAction.getAddWearerConfirmOrderForm().setProductForGeneratingWorkOrder(null);
                addWearerConfirmOrderAction.getAddWearerConfirmOrderForm().setSizeForGeneratingWorkOrder(null);
            }
        }

        // Recorded only here at the end, so every early return above keeps the old view.
        this.currentAddWearerInventoryTabView = currentAddWearerInventoryTabView;
    }

    /**
     * Saves only when the helper's validation passes, and never with reactivation.
     */
    public void saveWearerInventoryValidation(boolean createWorkOrder) {
        this.createWorkOrder = createWorkOrder;
        if (addWearerInventoryAction.saveWearerInventoryValidation()) {
            saveWearerInventory(false);
        }
    }

    /**
     * Delegates the save, passing the remembered createWorkOrder flag and the current view. On
     * success it merges the saved rows into the displayed list, reloads that list from the server
     * and selects the last saved row. When requested, it finally opens the work-order view.
     */
    public void saveWearerInventory(boolean reactivateInventory) {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        Customer customer = (Customer) session.getAttribute("customer");
        boolean saveOK = addWearerInventoryAction.saveWearerInventory(createWorkOrder, currentAddWearerInventoryTabView, reactivateInventory);

        if (saveOK) {
            // The helper's list holds the rows just saved.
            ArrayList<WearerInventory> list = addWearerInventoryAction.getWearerInventoryList();
            ArrayList<WearerInventory> existingList = inventoryForm.getInventories();
            ArrayList<WearerInventory> newInventories = new ArrayList<WearerInventory>();

            if (existingList == null) {
                existingList = new ArrayList<>();
            }

            // Saved rows whose id is already listed replace those entries in place; the rest are
            // collected as new. Example: saved ids 7 and 9 with listed ids 3 and 7 replace row 7
            // and mark 9 as new.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    boolean exists = false;
                    for (int j = 0; j < existingList.size(); j++) {
                        if (list.get(i).getID() == existingList.get(j).getID()) {
                            exists = true;
                            existingList.set(j, list.get(i));
                        }
                    }

                    if (!exists) {
                        newInventories.add(list.get(i));
                    }
                }
            }

            // The server reload replaces the merged list. If it fails, the form keeps the list
            // that was updated in place above, provided one existed.
            try {
                ArrayList<WearerInventory> inventories = ProxyAppServer.getInstance().getGarmentMgr().
                        getAllWearerInventoriesForWEB(customer.getID(), form.getCurrentWearerEmployment().getID(), webUser.getLanguage().getID());
                inventoryForm.setInventories(inventories);
            } catch (Exception e) {
                WEBUtilities.handleException("Error loading wearer inventory", e, FacesContext.getCurrentInstance());
            }

            // Saved rows absent from the reloaded list, compared with WearerInventory.equals, are
            // appended so that they still show.
            for (WearerInventory nw : newInventories) {
                if (!inventoryForm.getInventories().contains(nw)) {
                    inventoryForm.getInventories().add(nw);
                }
            }

            // The last saved row becomes the selected object, which the work-order view uses for
            // size and style replacements.
            if (list.size() > 0) {
                inventoryForm.setSelectedObject(list.get(list.size() - 1));
            }
        }

        // The work-order view is only opened after a successful save that asked for an order.
        if (saveOK && createWorkOrder) {
            setCurrentAddWearerInventoryTabView(TAB_INVENTORY_VIEW_WORKORDER);
        }
    }

    /**
     * When the question flag is set and a product is chosen, the first call only shows the
     * confirmation dialog and clears the flag, so the next call creates the order. A successful
     * creation returns to view 0, which only records the view.
     */
    public void saveWorkOrder() {
        if (addWearerConfirmOrderAction.getAddWearerConfirmOrderForm().isShowSaveWorkOrderQuestion() &&
                addWearerConfirmOrderAction.getAddWearerConfirmOrderForm().getProductForGeneratingWorkOrder() != null) {
            PrimeFaces.current().executeScript("PF('questionWearerInventoryWorkOrderDlg').show()");
            addWearerConfirmOrderAction.getAddWearerConfirmOrderForm().setShowSaveWorkOrderQuestion(false);
        } else {
            if (addWearerConfirmOrderAction.createWorkOrder()) {
                setCurrentAddWearerInventoryTabView(TAB_INVENTORY);
            }
        }
    }

    /**
     * After a successful save, init reselects the employment by the current sequence number and
     * the page returns to the plain details tab and view.
     */
    public void saveWearer() {
        if (addWearerInformationAction.saveWearer()) {
            init(currentSequenceNumber);
            setTabIndex(TAB_WEARER_DETAILS);
            setCurrentWearerDetailsTabView(TAB_WEARER_DETAILS);
        }
    }

    /**
     * These accessors expose the helpers' forms, so the page can bind to them through this bean.
     */
    public AddWearerInventoryForm getAddWearerInventoryForm() {
        return addWearerInventoryAction.getAddWearerInventoryForm();
    }

    public void setAddWearerConfirmOrderForm(AddWearerConfirmOrderForm addWearerConfirmOrderForm) {
        this.addWearerConfirmOrderAction.setAddWearerConfirmOrderForm(addWearerConfirmOrderForm);
    }

    public AddWearerConfirmOrderForm getAddWearerConfirmOrderForm() {
        return addWearerConfirmOrderAction.getAddWearerConfirmOrderForm();
    }

    public void setAddWearerInventoryForm(AddWearerInventoryForm addWearerInventoryForm) {
        addWearerInventoryAction.setAddWearerInventoryForm(addWearerInventoryForm);
    }

    public int getPreviousAddWearerInventoryTabView() {
        return previousAddWearerInventoryTabView;
    }

    public void setAddWearerInformationForm(AddWearerForm addWearerForm) {
        addWearerInformationAction.setAddWearerForm(addWearerForm);
    }

    public AddWearerForm getAddWearerInformationForm() {
        return addWearerInformationAction.getAddWearerForm();
    }

    /**
     * Replaces the form's wearer with the server copy loaded by id. On failure the id-only wearer
     * stays.
     */
    private void loadWearer() {
        try {
            form.setWearer(ProxyAppServer.getInstance().getHelperMgr().
                    genericLoad(form.getWearer().getID(), Wearer.class));
        } catch (ServerArchipelException e) {
            WEBUtilities.handleException("Load Wearer", e, FacesContext.getCurrentInstance());
        }
    }

    /**
     * Prints the wearer report for the current wearer's id. Errors are shown on the page.
     */
    public void printWearerReport() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        try {
            RptWearerAction.printWearerReport(false, null, null, null, null, 2, 0, 1,
                    true, form.getWearer().getID());
        } catch (Exception t) {
            WEBUtilities.handleException("Report wearers", t, facesContext);
        }
    }

    public void setPreviousAddWearerInventoryTabView(int previousAddWearerInventoryTabView) {
        this.previousAddWearerInventoryTabView = previousAddWearerInventoryTabView;
    }

    public WearerGarmentsAction getWearerGarmentsAction() {
        return wearerGarmentsAction;
    }

    public void setWearerGarmentsAction(WearerGarmentsAction wearerGarmentsAction) {
        this.wearerGarmentsAction = wearerGarmentsAction;
    }

    public WearerOrdersAction getWearerOrdersAction() {
        return wearerOrdersAction;
    }

    public void setWearerOrdersAction(WearerOrdersAction wearerOrdersAction) {
        this.wearerOrdersAction = wearerOrdersAction;
    }

    /**
     * Rejects an inactive date earlier than the wearer's active date and attaches the error to the
     * "errorMessageDate" component. Otherwise it optionally detaches lockers from every
     * employment, saves the wearer with the release flag, refreshes the edit lists, returns to the
     * search page and logs the quit.
     */
    public void quitWearerAction() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ProxyAppServer proxyAppServer = ProxyAppServer.getInstance();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        try {
            Wearer wearer = form.getWearer();
            // The check applies only when both dates are set, and fails when compareSQLDates ranks
            // the active date after the inactive one.
            if (form.getDateInactive() != null && form.getWearer().getDateActive() != null &&
                    ABSUtil.compareSQLDates(form.getWearer().getDateActive(), form.getDateInactive()) > 0) {
                FacesMessage messages = Utils.getMessageFromResourceFile("error.endDateSmallerThanStartDate");
                messages.setSeverity(FacesMessage.SEVERITY_ERROR);
                FacesContext.getCurrentInstance().addMessage("errorMessageDate", messages);
                return;
            }

            // The flag starts as set by init from the quit setting (true only for 0) and may have
            // been changed on the form since.
            boolean releaseLockers = form.isWebPortalReleaseLockerAtQuitWearer();

            // Each employment gets its wearer back-reference, db flag 'U' and a cleared external
            // locker. An employment that had a locker takes the locker's delivery point and drops
            // the locker. If that delivery point is null, the distribution point's delivery point
            // is used.
            if (releaseLockers && wearer.getWearerEmployments() != null) {
                wearer.getWearerEmployments().forEach(we -> {
                    we.setWearer(wearer);
                    we.setDbFlag('U');
                    we.setExternalLocker(null);

                    if (we.getLocker() != null) {
                        we.setDeliveryPoint(we.getLocker().getDeliveryPoint());
                        we.setLocker(null);
                        if (we.getDeliveryPoint() == null) {
                            we.setDeliveryPoint(we.getDistributionPoint().getDeliveryPoint());
                        }
                    }
                });
            }

            // The wearer is saved with the user id and the release flag. The edit lists are then
            // refreshed from the form's wearer before leaving the page.
            wearer.setChangeDateInactive(true);
            proxyAppServer.getGarmentMgr().updateWearer(wearer, true, webUser.getID(), releaseLockers);
            loadListsForEditWearer();
            UtilsController.navigateFromPage("/pages/garment/searchWearer");
            Utils.logWebUserAction(WebEventType.WEARER_QUIT, (wearer.getWearerNumber() + " " + wearer.getFullName()));

        } catch (Exception t) {
            MainServlet.LogStackTrace(t);
            WEBUtilities.handleException("Quit Wearer Action", t, facesContext);
        }
    }

    /**
     * Example: code "A1" and description "Shirt" give "A1 Shirt", or just "Shirt" for a user set
     * to description only.
     */
    public String getProductDescription(final Product product) {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        return webUser.isProductDescriptionOnly() ? product.getStrDescription() :
                (product.getCode() + " " + product.getStrDescription());
    }

    /**
     * Has a side effect: while the stored number is below 2, it is replaced by the first
     * employment's own sequence number. Example: a stored 1 and a first employment numbered 3
     * return "3" and leave 3 stored.
     */
    public String getSequenceNumber() {
        if (currentSequenceNumber < 2 && form.getWearer() != null && form.getWearer().getWearerEmployments() != null) {
            currentSequenceNumber = form.getWearer().getWearerEmployments().get(0).getSequenceNumber();
        }
        return String.valueOf(currentSequenceNumber);
    }

    public int getCurrentSequenceNumber() {
        return currentSequenceNumber;
    }

    /**
     * The number is stored, then used by init as a 1-based list position to reselect the
     * employment.
     */
    public void setCurrentEmploymentNo(short seqNo) {
        this.currentSequenceNumber = seqNo;
        init(currentSequenceNumber);
    }

    /**
     * Ends the current inventory row. It rejects an end date before the start date and warns
     * instead of quitting when any work-order line of the employment matches the row's product,
     * size and finishing method. Otherwise it sets the row's inactive date, logs the event and
     * reloads the list.
     */
    public void quitProduct() {
        ProxyAppServer proxyAppServer = ProxyAppServer.getInstance();
        WearerInventory wi = getAddWearerInventoryForm().getCurrentWearerInventory();

        // Checked only when an end date is given. compareSQLDates above 0 means the start date
        // lies after the end date.
        if (getAddWearerInventoryForm().getEndDate() != null &&
                ABSUtil.compareSQLDates(getAddWearerInventoryForm().getStartDate(), getAddWearerInventoryForm().getEndDate()) > 0) {
            FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.monthdefinition.dates"), null);
            FacesContext.getCurrentInstance().addMessage(null, message);
            return;
        }

        // If loading the lines fails, the error is reported, the list stays null and the matching
        // check below is skipped.
        List<WorkOrderLine> workOrderLines = null;
        try {
            workOrderLines = proxyAppServer.getGarmentMgr()
                    .getWorkOrderLinesAmounts(
                            getAddWearerInventoryForm().getCurrentWearerInventory().getWearerEmployment().getID());
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
            WEBUtilities.handleException("Quit Product Inventory", e, FacesContext.getCurrentInstance());
        }

        // Counts matching lines. Example: of three lines, one with the same finishing method,
        // product and size gives a count of 1, which shows the warning dialog and stops.
        if (workOrderLines != null && workOrderLines.size() > 0) {
            int qty = 0;
            for (int j = 0; j < workOrderLines.size(); j++) {
                WorkOrderLine wol = workOrderLines.get(j);
                if (wol != null) {
                    qty += (wol.getFinishingMethod().getID() == wi.getFinishingMethod().getID()
                            && wol.getProduct().getID() == wi.getProduct().getID()
                            && wol.getSizeDefinition().getID() == wi.getSizeDefinition().getID() ? 1 : 0);
                }
            }
            if (qty > 0) {
                PrimeFaces.current().executeScript("PF('warningWorkOrders').show()");
                return;
            }
        }

        try {
            List<Long> list = new ArrayList<>(1);
            list.add(getAddWearerInventoryForm().getCurrentWearerInventory().getID());
            // A missing end date is written back to the form as ABSUtil.getABSMaxDate() before
            // use.
            if (getAddWearerInventoryForm().getEndDate() == null) {
                getAddWearerInventoryForm().setEndDate(ABSUtil.getABSMaxDate());
            }

            // The end date is converted through java.sql.Date to the long form that the garment
            // manager takes, for a list holding this single inventory id.
            proxyAppServer.getGarmentMgr().updateWearerInventoriesDateInactive(
                    list, ABSUtil.fromDateToLong(new java.sql.Date(getAddWearerInventoryForm().getEndDate().getTime())));

            WearerEmployment wEmp = form.getCurrentWearerEmployment();
            Utils.logWebUserAction(WebEventType.INVENTORY_QUIT, (wEmp.getWearer().getWearerNumber() + " " + wEmp.getWearer().getFullName()
                    + " " + getAddWearerInventoryForm().getCurrentWearerInventory().getProduct().getCode()));
            loadWearerInventories();

        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
            WEBUtilities.handleException("Quit Product Inventory", e, FacesContext.getCurrentInstance());
        }

    }

    /**
     * Prints the inventory report for the current wearer's id. Errors are shown on the page.
     */
    public void reportWearerInventory() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        try {
            RptWearerInventoryAction.printWearerInventoryReport(
                    1, null, null, null, null, null, null, 2, 1, form.getWearer().getID());

        } catch (Exception t) {
            WEBUtilities.handleException("Report Wearer Inventory", t, facesContext);
        }
    }

    /**
     * With the session setting WEARERFUNCTIONWEBPORTAL at 0 and a function on the current
     * employment, the server must also report the function's inventory as complete. In every case
     * it needs a positive to-be-ordered total and an active wearer. A server error disables the
     * button.
     */
    public boolean isCreateGarmentOrderButtonEnabled() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        final ServletContext servletContext = (ServletContext) context.getContext();
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        int systemSettingWEARERFUNCTIONWEBPORTAL = ((Integer) session.getAttribute("WEARERFUNCTIONWEBPORTAL")).intValue();

        if (systemSettingWEARERFUNCTIONWEBPORTAL == 0 && form.getWearer() != null
                && form.getCurrentWearerEmployment() != null && form.getCurrentWearerEmployment().getWearerFunction() != null) {
            try {
                WearerEmployment wearerEmp = form.getCurrentWearerEmployment();
                long wearerEmpID = wearerEmp.getID();
                long wearerFunctionID = wearerEmp.getWearerFunction().getID();
                boolean isWearerInventoryWFComplete = proxyAppServer.getGarmentMgr().isWearerInventoryWFComplete(wearerEmpID, wearerFunctionID);
                return isWearerInventoryWFComplete && getToBeOrderedTotal() > 0 && isWearerActive();
            } catch (Exception e) {
                WEBUtilities.handleException("Create garment order button", e, facesContext);
                return false;
            }
        }
        return getToBeOrderedTotal() > 0 && isWearerActive();
    }

    /**
     * Sums the to-be-ordered amounts of rows still active today. Example: a row of 2 inactive next
     * year and a row of 3 inactive last month give 2.
     */
    private int getToBeOrderedTotal() {
        int toBeOrderedTotal = 0;
        if (inventoryForm.getInventories() != null && inventoryForm.getInventories().size() > 0) {
            java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
            for (final WearerInventory wi : inventoryForm.getInventories()) {
                if (wi.getToBeOrdered() > 0 && ABSUtil.compareSQLDates(today, wi.getDateInActive()) < 0) {
                    toBeOrderedTotal += wi.getToBeOrdered();
                }
            }
        }
        return toBeOrderedTotal;
    }

    /**
     * True only when compareSQLDates returns exactly -1 for today against the inactive date. A
     * wearer whose inactive date is today counts as inactive.
     */
    public boolean isWearerActive() {
        Wearer wearer = form.getWearer();
        if (wearer == null) {
            return false;
        }
        java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
        return ABSUtil.compareSQLDates(today, wearer.getDateInactive()) == -1;
    }

    /**
     * The inverse of the order check: when the wearer's customer uses functions and the setting is
     * 0, adding is allowed only while the function inventory is incomplete. The customer here is
     * the wearer's own, not the session customer. A server error disables the button.
     */
    public boolean isAddProductButtonEnabled() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        final ServletContext servletContext = (ServletContext) context.getContext();
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        Customer customer = form.getWearer() != null ? form.getWearer().getCustomer() : null;
        int systemSettingWEARERFUNCTIONWEBPORTAL = ((Integer) session.getAttribute("WEARERFUNCTIONWEBPORTAL")).intValue();

        if (customer != null && customer.getCustomerInternetOptions() != null &&
                customer.getCustomerInternetOptions().isGarmentsUseFunctions() &&
                systemSettingWEARERFUNCTIONWEBPORTAL == 0 &&
                form.getWearer() != null && form.getCurrentWearerEmployment() != null &&
                form.getCurrentWearerEmployment().getWearerFunction() != null) {
            try {
                WearerEmployment wearerEmp = form.getCurrentWearerEmployment();
                long wearerEmpID = wearerEmp.getID();
                long wearerFunctionID = wearerEmp.getWearerFunction().getID();
                boolean isWearerInventoryWFComplete = proxyAppServer.getGarmentMgr().isWearerInventoryWFComplete(wearerEmpID, wearerFunctionID);
                return !isWearerInventoryWFComplete && isWearerActive();
            } catch (Exception e) {
                WEBUtilities.handleException("Add product button", e, facesContext);
                return false;
            }
        }
        return isWearerActive();
    }

    /**
     * Builds a blank employment linked to the wearer, with the lowest free sequence number, before
     * the helper loads its lists and budget.
     */
    public void loadListsForAddEmployment() {
        addWearerInformationAction.getAddWearerForm().setWearer(form.getWearer());
        WearerEmployment wEmpl = new WearerEmployment();
        wEmpl.setWearer(form.getWearer());
        wEmpl.setSequenceNumber(getSequenceNumberForAddEmployment());
        addWearerInformationAction.getAddWearerForm().setWearerEmployment(wEmpl);
        addWearerInformationAction.loadListsforWearer();
        addWearerInformationAction.refreshBudget();
    }

    /**
     * Saves the new employment built on the helper's form. The id -1 marks it as new. The updated
     * employment returned by the helper is used from then on. A locker gets the session customer
     * and its stored id resolved; without a locker, the selected delivery point is set. Success
     * returns to the previous page.
     */
    public void addWearerEmployment() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        Customer customer = (Customer) session.getAttribute("customer");

        try {
            Wearer wearer = addWearerInformationAction.getAddWearerForm().getWearer();
            WearerEmployment wearerEmp = addWearerInformationAction.getAddWearerForm().getWearerEmployment();
            wearerEmp.setWearer(wearer);
            wearerEmp.setID(-1L);

            wearerEmp = addWearerInformationAction.updateEmployment();

            if (wearerEmp.getLocker() != null) {
                wearerEmp.getLocker().setCustomer(customer);
            } else {
                wearerEmp.setDeliveryPoint(
                        new DeliveryPoint(addWearerInformationAction.getAddWearerForm().getSelectedDeliveryPointID()));
            }

            // The locker is looked up by bank, locker, customer and delivery point, passing -1
            // when there is no delivery point. When no locker is found, the id is left unchanged.
            if (wearerEmp.getLocker() != null) {
                Locker loc = ProxyAppServer.getInstance().getGarmentMgr().
                        getLocker(wearerEmp.getLocker().getBank(), wearerEmp.getLocker().getLocker(), customer.getID(),
                                (wearerEmp.getDeliveryPoint() != null ? wearerEmp.getDeliveryPoint().getID() : -1L));
                if (loc != null) {
                    wearerEmp.getLocker().setID(loc.getID());
                }
            }

            // The budget change date is set to today only when the session budget flag is on.
            if (isWearerGarmentBudget()) {
                wearerEmp.setGarmentsBudgetChangeDate(new java.sql.Date(System.currentTimeMillis()));
            }
            wearerEmp.setWebUserID(webUser.getID());

            long id = ProxyAppServer.getInstance().getGarmentMgr().addWearerEmployment(wearerEmp);
            MainServlet.LogInfo("Wearer Empoyment added successfully, EMP ID : " + id);

            Utils.logWebUserAction(WebEventType.EMPLOYMENT_ADD, (wearerEmp.getWearer().getWearerNumber() + " " +
                    wearerEmp.getWearer().getFullName()));

            navigateToPreviousPage();

        } catch (LockerAlreadyExistsException le) {
            WEBUtilities.handleException(Utils.translate("error.wearer.lockerexists"), le, FacesContext.getCurrentInstance());
        } catch (Throwable thr) {
            thr.printStackTrace();
            WEBUtilities.handleException("Display wearers", thr, FacesContext.getCurrentInstance());
        }
    }


    /**
     * Returns the lowest sequence number from 1 to 5 not used by the wearer's employments.
     * Example: used numbers 1, 2 and 4 give 3. If all five are used, it returns 1.
     */
    private short getSequenceNumberForAddEmployment() {
        short sequenceNumber = 1;
        for (short i = 1; i < 6; i++) {
            boolean seqNoFound = false;
            for (final WearerEmployment we : form.getWearer().getWearerEmployments()) {
                if (we.getSequenceNumber() == i) {
                    seqNoFound = true;
                }
            }
            if (!seqNoFound) {
                sequenceNumber = i;
                break;
            }
        }
        return sequenceNumber;
    }

    public String getMoveEmploymentMsg() {
        return moveEmploymentMsg;
    }

    public void setMoveEmploymentMsg(String moveEmploymentMsg) {
        this.moveEmploymentMsg = moveEmploymentMsg;
    }

    /**
     * Compares the top-level tabIndex against the plain details code and the three details
     * sub-view codes.
     */
    public boolean shouldDetailsTabBeVisible() {
        return getTabIndex() == TAB_WEARER_DETAILS || getTabIndex() == TAB_WEARER_DETAILS_ADD ||
                getTabIndex() == TAB_WEARER_DETAILS_MOVE || getTabIndex() == TAB_WEARER_DETAILS_ADDEMPLOYMENT;
    }

    public int getCurrentWearerDetailsTabView() {
        return currentWearerDetailsTabView;
    }

    public void setCurrentWearerDetailsTabView(final int currentWearerDetailsTabView) {
        this.currentWearerDetailsTabView = currentWearerDetailsTabView;
    }

    /**
     * The button shows only for a user who is not read-only, has the move permission 1, with the
     * plant setting 1 and at least one target customer. The customer list is loaded from the
     * server on each call.
     */
    public boolean showMoveWearerButton() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");

        final int webUserAllowMoveWearer = webUser.getAllowMoveWearer();
        final boolean webUserReadOnly = webUser.isReadOnly();
        final boolean webUserHasAllowMove = webUserAllowMoveWearer == 1;
        final boolean systemSetAllowMoveWearer = settingAllowMoveWearer == 1;
        final ArrayList<Customer> customers = getCustomersListForMove();
        // the customer list is null when loading it failed
        final int numberOfCustomers = customers != null ? customers.size() : 0;

        return !webUserReadOnly && systemSetAllowMoveWearer &&
                webUserHasAllowMove &&
                numberOfCustomers > 0;
    }

    /**
     * Asks the customer manager for the customers that the session customer's employment may move
     * to for this user. On failure it logs and returns null, which showMoveWearerButton counts as
     * zero and initMoveWearer passes on unchanged.
     */
    private ArrayList<Customer> getCustomersListForMove() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) context.getContext();
        final Customer oldCustomer = ((Customer) session.getAttribute("customer"));
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        try {
            return proxyAppServer.getCustomerMgr().loadCustomersForMoveWearerEmployment(oldCustomer.getID(), webUser.getID());
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
            return null;
        }
    }

    /**
     * Reactivates only when the helper reports an existing inventory. The createWorkOrder value
     * left by the last validation call still applies.
     */
    public void savePhaseOutWearerInventory() {
        saveWearerInventory(addWearerInventoryAction.existsWearerInventory());
    }

    /**
     * Deletes the current employment after checks, logs the event and returns to the search page.
     * The last remaining employment cannot be removed. With several, a user with wearer access 1
     * is blocked when the employment has unique non-pool items, and the server must permit the
     * deletion.
     */
    public void removeEmployment() {

        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");

        WearerEmployment wearerEmployment = form.getCurrentWearerEmployment();

        try {
            // With no wearer or a null employment list, none of the checks run and the deletion
            // goes ahead.
            if (wearerEmployment.getWearer() != null && wearerEmployment.getWearer().getWearerEmployments() != null) {
                if (wearerEmployment.getWearer().getWearerEmployments().size() == 1) {
                    FacesMessage messages = Utils.getMessageFromResourceFile("error.deleteEmployment1");
                    messages.setSeverity(FacesMessage.SEVERITY_ERROR);
                    FacesContext.getCurrentInstance().addMessage(null, messages);
                    return;
                } else if (wearerEmployment.getWearer().getWearerEmployments().size() > 1) {
                    if (webUser.getWearerAccess() == 1 && wearerEmployment.isExistUniqueItemNonPool()) {
                        FacesMessage messages = Utils.getMessageFromResourceFile("error.generalErr");
                        messages.setSeverity(FacesMessage.SEVERITY_ERROR);
                        FacesContext.getCurrentInstance().addMessage(null, messages);
                        return;
                    }

                    boolean deleteWearerEmploymentPermitted = proxyAppServer.getGarmentMgr().checkIfDeleteWearerEmployment(
                            wearerEmployment.getID());
                    if (!deleteWearerEmploymentPermitted) {
                        FacesMessage messages = Utils.getMessageFromResourceFile("error.deleteEmployment2");
                        messages.setSeverity(FacesMessage.SEVERITY_ERROR);
                        FacesContext.getCurrentInstance().addMessage(null, messages);
                        return;
                    }

                }
            }

            // Logging and navigation follow only a successful deletion. Any exception is reported
            // and the page stays.
            proxyAppServer.getGarmentMgr().deleteWearerEmployment(wearerEmployment.getID());
            Utils.logWebUserAction(WebEventType.EMPLOYMENT_REMOVE, (wearerEmployment.getWearer().getWearerNumber() + " " +
                    wearerEmployment.getWearer().getFullName()));
            UtilsController.navigateFromPage("/pages/garment/searchWearer");
            MainServlet.LogInfo("Wearer Empoyment removed successfully, employee id: " + wearerEmployment.getID());
        } catch (Exception ex) {
            WEBUtilities.handleException("Remove employment", ex, FacesContext.getCurrentInstance());
        }
    }
}
