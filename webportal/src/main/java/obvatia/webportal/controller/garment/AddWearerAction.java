/*
 * A view-scoped wizard that adds a wearer in three steps: wearer information, inventory, then
 * order confirmation. stepIndex records the current step, and the isStep methods let the page
 * render the matching panel. Each step is handled by an injected action whose form is exposed
 * through this class. saveWearer hands the saved wearer and employment to the inventory action and
 * advances. saveWearerInventory, when a work order is wanted, passes wearer, employment and
 * inventory on to the confirm-order action. saveWorkOrder returns to the wearer search page once
 * the order is created.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.garment.WearerInventory;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.garment.AddWearerConfirmOrderForm;
import obvatia.webportal.model.garment.AddWearerForm;
import obvatia.webportal.model.garment.AddWearerInventoryForm;
import obvatia.webportal.util.Utils;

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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@Named
@ViewScoped
@AbsMainPage("/pages/garment/searchWearer")
public class AddWearerAction extends AbstractController {

    private final static int STEP_WEARER_INFORMATION = 0;
    private final static int STEP_INVENTORY = 1;
    private final static int STEP_CONFIRM_ORDER = 2;

    /**
     * Holds one of the STEP constants. The next and previous methods add or subtract one, and
     * navigateToStep accepts any int, but the isStep methods recognise only 0, 1 and 2.
     */
    private int stepIndex;

    @Inject
    private AddWearerInformationAction addWearerInformationAction;

    @Inject
    private AddWearerInventoryAction addWearerInventoryAction;

    @Inject
    private AddWearerConfirmOrderAction addWearerConfirmOrderAction;

    /**
     * Set only through its setter here; getFutureDate reads it, while the confirm step takes its
     * list from the inventory action instead.
     */
    private ArrayList<WearerInventory> wearerInventoryList;

    public AddWearerAction() {

    }

    /**
     * Runs after injection: it resets to the first step, loads the wearer into the information
     * action, and puts the inventory form into its add-product mode.
     */
    @PostConstruct
    public void loadLists() {
        loadSteps();
        addWearerInformationAction.loadWearer();
        addWearerInventoryAction.getAddWearerInventoryForm().setEditMode(ViewWearerDetailsAction.TAB_INVENTORY_VIEW_ADDPRODUCT);
    }

    private void loadSteps() {
        stepIndex = STEP_WEARER_INFORMATION;
    }

    public void navigateToNextStep() {
        stepIndex++;
    }

    public void navigateToPreviousStep() {
        stepIndex--;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    private <T> String getLbl(T id, List<SelectItem> items) {
        for (SelectItem si : items) {
            if (si.getValue() != null && si.getValue().equals(id)) {
                return si.getLabel();
            }
        }
        return "";
    }


    public void navigateToWearersPage() {
        UtilsController.navigateFromPage("/pages/garment/searchWearer");
    }


    //----
    // Functions related with UI
    //---

    public boolean isStepWearerInformation() {
        return stepIndex == STEP_WEARER_INFORMATION;
    }

    public boolean isStepInventory() {
        return stepIndex == STEP_INVENTORY;
    }

    public boolean isStepConfirmOrder() {
        return  stepIndex == STEP_CONFIRM_ORDER;
    }

    public void navigateToStep(int step) {
        stepIndex = step;
    }



    //----
    // Wearer Information Form
    //----
    public AddWearerForm getAddWearerForm() {
      return addWearerInformationAction.getAddWearerForm();
    }

    public void setAddWearerForm(AddWearerForm addWearerForm) {
        addWearerInformationAction.setAddWearerForm(addWearerForm);
    }

    //----
    // Wearer Inventory Form
    //----
    public AddWearerInventoryForm getAddWearerInventoryForm() {
        return addWearerInventoryAction.getAddWearerInventoryForm();
    }

    public void setAddWearerInventoryForm(AddWearerInventoryForm addWearerInventoryForm) {
        addWearerInventoryAction.setAddWearerInventoryForm(addWearerInventoryForm);
    }


    @Override
    public void navigateToPreviousPage() {
        // Navigates back to the search page only from the add-wearer page; on any other page it
        // does nothing.
        if(getCurrentPage().equals("/pages/garment/addWearer")) {
            UtilsController.navigateFromPage("/pages/garment/searchWearer");
        }
    }

    public boolean isWearerGarmentBudget() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        // The attribute is cast and unboxed, so it must already be in the session; a missing value
        // fails with a NullPointerException.
        return (Boolean) session.getAttribute("wearerGarmentsBudget");
    }

    /**
     * Finds the earliest active date strictly after today. With today the 10th and dates on the
     * 8th, 15th and 12th, the 8th is skipped, the 15th is taken first, and the 12th then replaces
     * it.
     */
    public Date getFutureDate() {
        WearerInventory wearerInv = null;
        Date today = ABSUtil.getTruncSysdate();
        Date date = null;
        // Returns null when the list is null or no date lies after today.
        if (wearerInventoryList != null) {
            for (int i = 0; i < wearerInventoryList.size(); i++) {
                wearerInv = wearerInventoryList.get(i);
                // Only consider dates after today; keep the earliest one.
                if (ABSUtil.compareSQLDates(wearerInv.getDateActive(),today)>0) {
                    if (date==null) {
                        date = wearerInv.getDateActive();
                    } else if (ABSUtil.compareSQLDates(wearerInv.getDateActive(),date) < 0) {
                        date = wearerInv.getDateActive();
                    }
                }
            }
        }
        return date;
    }

    public void saveWearerInventory(boolean createWorkOrder, boolean resetInventory) {
        // Nothing happens if the save fails. When it succeeds without a work order, the wizard
        // stays on the inventory step.
        if (addWearerInventoryAction.saveWearerInventory(createWorkOrder, 0, false)) {
            if (createWorkOrder) {
                // Wearer, employment and inventory list are handed over before the confirm action
                // loads its lists, and only then does the wizard move on to the confirm step.
                addWearerConfirmOrderAction.setWearer(addWearerInventoryAction.getWearer());
                addWearerConfirmOrderAction.setWearerEmployment(addWearerInventoryAction.getWearerEmployment());
                addWearerConfirmOrderAction.setWearerInventoryList(addWearerInventoryAction.getWearerInventoryList());
                addWearerConfirmOrderAction.loadCreateWorkOrderLists();
                navigateToNextStep();
            }
        }
    }

    public void saveWearer(boolean addInventory) {
        // A failed save leaves the wizard on the information step. On success it either continues
        // to inventory or returns to the search page.
        if (addWearerInformationAction.saveWearer()) {
            if (addInventory) {
                // The wearer and employment are read from the information form after saving, so
                // the inventory step works on the saved records.
                addWearerInventoryAction.setWearer(addWearerInformationAction.getAddWearerForm().getWearer());
                addWearerInventoryAction.setWearerEmployment(addWearerInformationAction.getAddWearerForm().getWearerEmployment());
                // The inventory is loaded only after the wearer and employment are set, and then
                // the step advances from information to inventory.
                addWearerInventoryAction.loadWearerInventory();
                navigateToNextStep();
            } else {
                navigateToWearersPage();
            }
        }
    }


    //----
    // Confirm Order Form
    //----
    public AddWearerConfirmOrderForm getAddWearerConfirmOrderForm() {
        return addWearerConfirmOrderAction.getAddWearerConfirmOrderForm();
    }

    public void setAddWearerConfirmOrderForm(AddWearerConfirmOrderForm addWearerConfirmOrderForm) {
        addWearerConfirmOrderAction.setAddWearerConfirmOrderForm(addWearerConfirmOrderForm);
    }

    public ArrayList<WearerInventory> getWearerInventoryList() {
        return wearerInventoryList;
    }

    public void setWearerInventoryList(ArrayList<WearerInventory> wearerInventoryList) {
        this.wearerInventoryList = wearerInventoryList;
    }

    public void saveWorkOrder() {
        // The wizard leaves only when the order is created; otherwise it stays on the confirm
        // step.
        if (addWearerConfirmOrderAction.createWorkOrder()) {
            navigateToWearersPage();
        }
    }

    @Override
    public String getPageTitle() {
        return Utils.translate("appmenu.garment.addWearer");
    }

}
