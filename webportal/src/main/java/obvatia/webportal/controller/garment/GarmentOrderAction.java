/*
 * Runs the work order search for the customer stored in the session and backs its
 * customer-approval checkboxes. searchAction builds SelectionCriteria from a customer condition,
 * one field condition and any ticked status filters. It first asks the garment manager only for a
 * count, then fetches the records when the count is between 1 and 1000. The rows are reduced to a
 * single reason-code description in the user's language, sorted, stored in the form, and their
 * approval checkboxes are computed. approveForCustomer sends the ticked orders to the server and
 * recomputes the checkboxes; selectWorkOrderAction opens the details page for the chosen order.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerInternetOptions;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.WorkOrder;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSArrayList;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractSearchController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.garment.GarmentOrderForm;
import obvatia.webportal.util.BackButtonReloadSearchListController;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.stream.Collectors;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;

@Named
@ViewScoped
@AbsMainPage("/pages/garment/searchworkorder")
public class GarmentOrderAction extends AbstractSearchController {

    @Inject
    private GarmentOrderForm form;

    public GarmentOrderForm getForm() {
        return form;
    }

    public void setForm(GarmentOrderForm form) {
        this.form = form;
    }

    @Override
    public String searchAction() {
        // Clears the results first, so a search that is rejected or fails shows no rows from the
        // previous search.
        form.setWorkOrders(new ArrayList<>());
        FacesContext facesCtx = FacesContext.getCurrentInstance();
        ExternalContext extCtx = facesCtx.getExternalContext();
        HttpServletRequest request = (HttpServletRequest) extCtx.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) extCtx.getContext();
        // The server proxy comes from a servlet context attribute here, not from
        // ProxyAppServer.getInstance().
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        Customer customer = (Customer) session.getAttribute("customer");
        try {

            SelectionCriteria sc = new SelectionCriteria();
            //always search for selected customer
            sc.addCondition("customer", SelectionCriteria.EQUAL, customer.getID(), 9);
            // searchFor picks the one field to match, searchType is passed through as the
            // operator, and value or searchDate is the operand; for example, searchFor 2 with
            // value "100" adds a wearerNumber condition. Any other code adds no field condition,
            // so only the customer and status filters apply.
            switch (form.getSearchModel().getSearchFor()) {
                case 1:
                    sc.addCondition("workOrderNumber", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(),
                            9);
                    break;
                case 2:
                    sc.addCondition("wearerNumber", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(),
                            9);
                    break;
                case 3:
                    sc.addCondition("searchName", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
                    break;
                case 4:
                    sc.addCondition("customerEmployeeNumber", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
                    break;
                case 5:
                    sc.addCondition("referenceNumber", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
                    break;
                case 6:
                    // The chosen date's milliseconds are wrapped in a java.sql.Date for the
                    // condition; the same is done for the needed date.
                    sc.addCondition("entryDate", form.getSearchModel().getSearchType(), new Date(form.getSearchModel().getSearchDate().getTime()), 9);
                    break;
                case 7:
                    sc.addCondition("neededDate", form.getSearchModel().getSearchType(), new Date(form.getSearchModel().getSearchDate().getTime()), 9);
                    break;
                case 8:
                    sc.addCondition("webSearchProduct", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
                    break;
                default:
                    break;
            }
            // Each ticked status box adds its own condition set to "Y"; unticked boxes add
            // nothing.
            if (form.isWaitingForApproval()) {
                sc.addCondition("status_waitForApprove", SelectionCriteria.EQUAL, "Y", 9);
            }
            if (form.isNewWorkOrder()) {
                sc.addCondition("status_new", SelectionCriteria.EQUAL, "Y", 9);
            }
            if (form.isOnlyInProgress()) {
                sc.addCondition("status_inprogress", SelectionCriteria.EQUAL, "Y", 9);
            }
            if (form.isCompleted()) {
                sc.addCondition("status_completed", SelectionCriteria.EQUAL, "Y", 9);
            }
            if (form.isCanceled()) {
                sc.addCondition("status_cancelled", SelectionCriteria.EQUAL, "Y", 9);
            }
            if (form.isWaitingForCustomerApproval()) {
                sc.addCondition("status_waitForCustomerApprove", SelectionCriteria.EQUAL, "Y", 9);
            }
            // With the last argument true, the result is read as a count: a one-element list
            // holding an int.
            ArrayList<?> workOrders = proxyAppServer.getGarmentMgr().getCollectionForWeb(sc, false, webUser.getLanguage().getID(), true);
            int count = 0;
            //get number of records
            if (workOrders != null && workOrders.size() == 1) {
                count = (int) workOrders.get(0);
            }
            // For example, a count of 1500 shows the error message with the parameters "1000" and
            // "1500" and returns without fetching any records.
            if (count > 1000) {
                Object[] resParams = new Object[2];
                resParams[0] = String.valueOf(1000);
                resParams[1] = String.valueOf(count);
                FacesContext.getCurrentInstance().addMessage(null, Utils.getMessageFromResourceFile("error.search.noofrecords", resParams));
                return null;
            } else if (count > 0) {
                // Second call, with false, fetches the actual work orders using the same criteria.
                workOrders = proxyAppServer.getGarmentMgr().getCollectionForWeb(sc, false, webUser.getLanguage().getID(), false);
                // An incomplete ABSArrayList means the server returned only part of the matches,
                // so a warning is shown while the partial rows are still displayed.
                if (workOrders instanceof ABSArrayList && ((ABSArrayList) workOrders).isIncomplete()) {
                    FacesContext.getCurrentInstance().addMessage(null, Utils.getMessageFromResourceFile("warning.searchgarmentorderForm.moreRecords"));
                }
            } else {
                return null;
            }

            WEBUtilities.sortCollection(workOrders, "workOrderNumber");
            //Select proper description for language
            for (Iterator it = workOrders.iterator(); it.hasNext();) {
                WorkOrder wo = (WorkOrder) it.next();
                DescriptionObject dObj = wo.getReasonCode().getDescription(webUser.getLanguage());
                if (dObj == null) {
                    dObj = new DescriptionObject('X', null, "");
                } else {
                    dObj.setLanguage(null);
                }
                wo.getReasonCode().setAllDescriptions(new ArrayList<>());
                wo.getReasonCode().addDescription(dObj);
            }
            WEBUtilities.sortCollection(workOrders, "workOrderNumber");
            // The unchecked cast relies on the second fetch returning WorkOrder elements.
            form.setWorkOrders((ArrayList<WorkOrder>) workOrders);
            // Must run after the list is stored, because it reads the orders back from the form.
            calculateMarkForApproveEnabled();
        } catch (Exception ex) {
            WEBUtilities.handleException(ex.getMessage(), ex, Faces.getContext());
        }
        return null;
    }

    /**
     * Only when the customer's internet options enable the wearer web portal and the session
     * "wearerWeb" flag is true. Each row's box is then ticked if the order is already approved by
     * the customer, and enabled only if it is unapproved with status code "05". For example, an
     * unapproved "05" order is unticked and enabled, while an approved one is ticked and disabled.
     * An exception here, such as a missing session flag, is reported through handleException.
     */
    private void calculateMarkForApproveEnabled(){
        ArrayList<WorkOrder> workOrders = form.getWorkOrders();
        FacesContext facesCtx = FacesContext.getCurrentInstance();
        ExternalContext extCtx = facesCtx.getExternalContext();
        HttpServletRequest request = (HttpServletRequest) extCtx.getRequest();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        Customer customer = (Customer) session.getAttribute("customer");
        CustomerInternetOptions cio = customer.getCustomerInternetOptions();
        try{
            if (cio.isWearerWebPortal() && ((Boolean) session.getAttribute("wearerWeb"))){
                for (WorkOrder wo: workOrders){
                    wo.setSelected(wo.isApprovedByCustomer());
                    wo.setWebCheckBoxEnabled(!wo.isApprovedByCustomer() && wo.getStatus().getCode().equals("05"));
                }
            }
            
        } catch (Exception ex) {
            WEBUtilities.handleException(ex.getMessage(), ex, Faces.getContext());
        }
    }

    /**
     * Uses the same condition as the checkbox calculation, so the customer-approval filter is
     * offered only when those checkboxes can be active.
     */
    public boolean isWaitingForCustomerApprovalVisible(){
        FacesContext facesCtx = FacesContext.getCurrentInstance();
        ExternalContext extCtx = facesCtx.getExternalContext();
        HttpServletRequest request = (HttpServletRequest) extCtx.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer) session.getAttribute("customer");
        CustomerInternetOptions cio = customer.getCustomerInternetOptions();
        return cio.isWearerWebPortal() && ((Boolean) session.getAttribute("wearerWeb"));
    }

    public void approveForCustomer(){
        FacesContext facesCtx = FacesContext.getCurrentInstance();
        ExternalContext extCtx = facesCtx.getExternalContext();
        ServletContext servletContext = (ServletContext) extCtx.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        try{
            // Collects the distinct IDs of rows that are both ticked and enabled, so orders that
            // were already approved are not sent again.
            ArrayList<Long> workOrderIDs = form.getWorkOrders()
                    .stream()
                    .filter(wo -> wo.isSelected())
                    .filter(wo -> wo.isWebCheckBoxEnabled())
                    .map(wo -> wo.getID())
                    .distinct()
                    .collect(Collectors.toCollection(ArrayList::new));
            proxyAppServer.getGarmentMgr().updateApprovedByCustomer(workOrderIDs);
            // The approval is mirrored onto the loaded rows instead of searching again, and the
            // recalculation then ticks and disables them. Only ServerArchipelException is caught.
            form.getWorkOrders().stream().filter(wo -> workOrderIDs.contains(wo.getID())).forEach(wo -> wo.setApprovedByCustomer(true));
            calculateMarkForApproveEnabled();
        } catch(ServerArchipelException ex){
            WEBUtilities.handleException(ex.getMessage(), ex, Faces.getContext());
        }
    }

    public void selectWorkOrderAction() {
        // Registers this page for reloading on back navigation, then passes the chosen order and a
        // marker that the details page was opened from the order search through the flash scope to
        // the next request.
        BackButtonReloadSearchListController.getInstance().addPage(getClass());
        Faces.setFlashAttribute("selectedObject", form.getSelectedObject());
        Faces.setFlashAttribute("searchOrdersPage", "true");
        UtilsController.navigateFromPage("/pages/garment/garmentOrdersDetails");
    }

}
