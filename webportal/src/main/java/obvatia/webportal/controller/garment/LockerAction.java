/*
 * View-scoped JSF controller for the locker list page. searchAction asks the application server
 * for the lockers of the selected delivery point and status and stores them in the injected form.
 * The methods read the signed-in customer from the session attribute "customer". deleteLocker
 * calls the server and then removes the row from the form's list. addLocker and updateLocker call
 * the server and then rerun searchAction to reload the table. showAddLocker or showEditLocker must
 * run before saveAction, because they set the dialog type and the locker that the save path works
 * on.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.garment.Locker;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractSearchController;
import obvatia.webportal.model.garment.LockerForm;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.annotation.PostConstruct;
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
 * Because the bean is view-scoped, selectedLockerForEdit and dialogType keep their values across
 * the postbacks of one view, so a locker prepared when the dialog opens is still there when it is
 * saved.
 */
@Named
@ViewScoped
@AbsMainPage("/pages/garment/lockerList")
public class LockerAction extends AbstractSearchController {

    @Inject
    private LockerForm form;

    private String selectedStatusFilter;

    /**
     * Defaults to 0, which equals DLG_TYPE_ADD, so saveAction takes the add path unless
     * showEditLocker has set the edit type.
     */
    private int dialogType;

    /**
     * Shared by the add and edit dialogs: showAddLocker sets it to a new Locker and showEditLocker
     * sets it to the selected row. While it is still null, addLocker and updateLocker throw on
     * setCustomer, and the catch block reports that.
     */
    private Locker selectedLockerForEdit;

    /**
     * Used only by addLocker, which wraps this ID in a new DeliveryPoint for the locker being
     * created.
     */
    private long selectedDeliveryPointIDToAdd;

    public static final int DLG_TYPE_ADD = 0;

    public static final int DLG_TYPE_EDIT = 1;

    public LockerAction() {
    }

    public LockerForm getForm() {
        return form;
    }

    public void setForm(LockerForm form) {
        this.form = form;
    }

    @PostConstruct
    public void initForm() {
        // An empty label and an empty list let the table render blank before the first search, and
        // they keep the loops over form.getLockers() from meeting null.
        form.setNoDataLabel("");
        form.setLockers(new ArrayList<>());
    }

    @Override
    public Object searchAction() {
        ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) externalContext.getRequest();
        HttpSession session = request.getSession();
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ServletContext servletContext = (ServletContext) externalContext.getContext();
        ProxyAppServer proxyServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        Customer customer = (Customer) session.getAttribute("customer");
        // The translated no-data message is set before the query, so an empty result or a failed
        // call shows it.
        form.setNoDataLabel(Utils.translate("table.message.noinformationfound"));
        ArrayList<Locker> lockers = new ArrayList<>();
        try {
            // main customer type 3 is a sub-customer
            if (customer.getMainCustomerType() == 3 && customer.isLockerManagement()) {
                // A sub-customer with locker management gets external lockers only if the chosen
                // delivery point is in the form's list and is linked to a main-customer delivery
                // point. That query uses the sort customer's ID and passes -1L for the two other
                // filters. In every other case the customer's own lockers are loaded.
                DeliveryPoint dp = findDeliveryPointByID(form.getSelectedDeliveryPointID());
                if (dp != null && dp.getMainCustomerDeliveryPoint() != null) {
                    lockers = proxyServer.getGarmentMgr()
                            .getAllExternalLockersForDeliveryPointAndCustomer(customer.getSortCustomer().getID(),
                                    form.getSelectedDeliveryPointID(),
                                    -1L, form.getSelectedLockerStatus(), -1L);
                } else {
                    lockers = proxyServer.getGarmentMgr()
                            .getAllLockersForDeliveryPointAndCustomer(customer.getID(),
                                    form.getSelectedDeliveryPointID(),
                                    form.getSelectedLockerStatus());
                }
            } else {
                lockers = proxyServer.getGarmentMgr()
                        .getAllLockersForDeliveryPointAndCustomer(customer.getID(),
                                form.getSelectedDeliveryPointID(),
                                form.getSelectedLockerStatus());
            }
            // Sorted by the "bank" property before storing, so the table opens in bank order.
            WEBUtilities.sortCollection(lockers, "bank");
            form.setLockers(lockers);
            // Guards against a null result from the server, so the later loops always have a list
            // to iterate.
            if (form.getLockers() == null) {
                form.setLockers(new ArrayList<>());
            }

            // locker status: 1 = free, 2 = in use, 3 = out of use
            boolean free = false, inUse = false, outOfUse = false;
            // The exit check runs before each element is read, so the loop stops as soon as all
            // three statuses have been seen. For example, with statuses FREE, IN_USE, OUT_OF_USE,
            // FREE it stops before the fourth locker.
            for(Iterator<Locker> it = form.getLockers().iterator();it.hasNext();){  
                if(free && inUse && outOfUse){
                    break;
                }
                Locker l = it.next();
                if(l.getLockerStatus()==Locker.FREE){
                    free=true;
                } else if(l.getLockerStatus()==Locker.IN_USE){
                    inUse=true;
                } else if(l.getLockerStatus()==Locker.OUT_OF_USE){
                    outOfUse=true;
                }
            }
        } catch (Exception ex) {
            // If an exception is thrown before setLockers, the form keeps the lockers it had
            // before the search.
            Logger.log("", ex);
            WEBUtilities.handleException("Lockers init action", ex, facesContext);
        }
        // Returning null keeps JSF on the current view.
        return null;
    }

    /**
     * Linear search of the form's delivery points. It returns null when the list is null or empty
     * or when no ID matches, and searchAction then takes the ordinary-locker branch.
     */
    private DeliveryPoint findDeliveryPointByID(long delivPointID) {
        if (form.getAllDeliveryPoints() == null || form.getAllDeliveryPoints().size() == 0) {
            return null;
        }
        for (int i = 0; i < form.getAllDeliveryPoints().size(); i++) {
            DeliveryPoint dp = form.getAllDeliveryPoints().get(i);
            if (dp.getID() == delivPointID) {
                return dp;
            }
        }
        return null;
    }

    public void deleteLocker(long lockerId) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        try {
            // The server delete runs first, so the local row is removed only if that call
            // succeeds. On failure the row stays visible.
            ProxyAppServer.getInstance().getGarmentMgr().deleteLocker(lockerId);
            for (Iterator<Locker> it = form.getLockers().iterator(); it.hasNext();) {
                Locker l = it.next();
                if (l.getID() == lockerId) {
                    it.remove();
                    // Only the first locker with a matching ID is removed.
                    return;
                }

            }
        } catch (Exception t) {
            Logger.log("", t);
            WEBUtilities.handleException("Delete locker", t, facesContext);
        }
    }

    /**
     * Returns true only if the locker is in the form's list, is not IN_USE, and the session
     * customer's main type is not 3. For example, a FREE locker gives true for a type 1 customer
     * and false for a type 3 customer. An ID that is not in the list gives false.
     */
    public boolean isPossibleToDeleteLocker(long lockerId) {
        ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) externalContext.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer) session.getAttribute("customer");
        for (Locker locker : form.getLockers()) {
            if (locker.getID() == lockerId) {
                boolean possible = locker != null && locker.getLockerStatus() != Locker.IN_USE;
                if (customer.getMainCustomerType() == 3) {
                    return false;
                }
                return possible;
            }
        }
        return false;
    }

    /**
     * Same lookup as isPossibleToDeleteLocker but without the customer check: any listed locker
     * that is not IN_USE can be changed.
     */
    public boolean isPossibleToChangeLocker(long lockerId) {
        for (Locker locker : form.getLockers()) {
            if (locker.getID() == lockerId) {
                return locker.getLockerStatus() != Locker.IN_USE;
            }
        }
        return false;
    }

    /**
     * A null filter or a null cell value matches everything. Otherwise the string forms are
     * compared, so a status 2 matches the filter value "2".
     */
    public boolean filterLockerStatusColumn(Object current, Object filterValue, Locale loc) {
        if (filterValue == null || current == null) {
            return true;
        }
        return current.toString().equals(filterValue.toString());
    }

    /**
     * Nothing happens without a selection. selectedLockerForEdit is replaced only when the
     * selected row's ID is in the current list. Even when it is not, the dialog opens and the
     * event is logged with whatever locker was set before.
     */
    public void showEditLocker() {
        if (form.getSelectedObject() != null) {
            for (Locker locker : form.getLockers()) {
                if (locker.getID() == form.getSelectedObject().getID()) {
                    selectedLockerForEdit = form.getSelectedObject();
                    break;
                }
            }
            setDialogType(DLG_TYPE_EDIT);
            Utils.logWebUserAction(WebEventType.LOCKER_EDIT, form.getSelectedObject().getID() + " was edited");
            PrimeFaces.current().executeScript("PF('addEditLockerDetailDlg').show()");
        }
    }

    public void saveAction() {
        // Any value other than DLG_TYPE_ADD is treated as an edit.
        if (dialogType == DLG_TYPE_ADD) {
            addLocker();
        } else {
            updateLocker();
        }
    }

    public void updateLocker() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) externalContext.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer) session.getAttribute("customer");
        try {
            // The session customer is attached before the update. The dialog is hidden and the
            // list reloaded only after the server call returns normally.
            selectedLockerForEdit.setCustomer(customer);
            ProxyAppServer.getInstance().getGarmentMgr().updateLocker(selectedLockerForEdit);
            PrimeFaces.current().executeScript("PF('addEditLockerDetailDlg').hide()");
            searchAction();
        } catch (Exception t) {
            Logger.log("", t);
            WEBUtilities.handleException("Delete locker", t, facesContext);
        }
    }

    public void addLocker() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) externalContext.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer) session.getAttribute("customer");
        try {
            selectedLockerForEdit.setCustomer(customer);
            // The delivery point comes from selectedDeliveryPointIDToAdd, not from the form's
            // selected delivery point used by the search.
            selectedLockerForEdit.setDeliveryPoint(new DeliveryPoint(selectedDeliveryPointIDToAdd));
            ProxyAppServer.getInstance().getGarmentMgr().addLocker(selectedLockerForEdit);
            PrimeFaces.current().executeScript("PF('addEditLockerDetailDlg').hide()"); 
            searchAction();
        } catch (Exception t) {
            Logger.log("", t);
            WEBUtilities.handleException("Delete locker", t, facesContext);
        }
    }

    public void showAddLocker() {
        // A fresh Locker gives the shared dialog blank fields in add mode. The log entry records
        // the form's currently selected delivery point.
        selectedLockerForEdit = new Locker();
        setDialogType(DLG_TYPE_ADD);
        Utils.logWebUserAction(WebEventType.LOCKER_ADD, "Selected delivery point id: " + form.getSelectedDeliveryPointID());
        PrimeFaces.current().executeScript("PF('addEditLockerDetailDlg').show()");
    }

    /**
     * @return the selectedStatusFilter
     */
    public String getSelectedStatusFilter() {
        return selectedStatusFilter;
    }

    /**
     * @param selectedStatusFilter the selectedStatusFilter to set
     */
    public void setSelectedStatusFilter(String selectedStatusFilter) {
        this.selectedStatusFilter = selectedStatusFilter;
    }

    /**
     * @return the dialogType
     */
    public int getDialogType() {
        return dialogType;
    }

    /**
     * @param dialogType the dialogType to set
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * @return the selectedLockerForEdit
     */
    public Locker getSelectedLockerForEdit() {
        return selectedLockerForEdit;
    }

    /**
     * @param selectedLockerForEdit the selectedLockerForEdit to set
     */
    public void setSelectedLockerForEdit(Locker selectedLockerForEdit) {
        this.selectedLockerForEdit = selectedLockerForEdit;
    }

    /**
     * @return the selectedDeliveryPointIDToAdd
     */
    public long getSelectedDeliveryPointIDToAdd() {
        return selectedDeliveryPointIDToAdd;
    }

    /**
     * @param selectedDeliveryPointIDToAdd the selectedDeliveryPointIDToAdd to
     * set
     */
    public void setSelectedDeliveryPointIDToAdd(long selectedDeliveryPointIDToAdd) {
        this.selectedDeliveryPointIDToAdd = selectedDeliveryPointIDToAdd;
    }
    
    /**
     * Uses the same main-customer-type 3 test as searchAction and isPossibleToDeleteLocker, read
     * from the session customer on each call.
     */
    public boolean isSubCustomer(){
        FacesContext faces = FacesContext.getCurrentInstance();
        ExternalContext externalContext = faces.getExternalContext();
        HttpServletRequest request = (HttpServletRequest) externalContext.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer) session.getAttribute("customer");
        return customer.getMainCustomerType() == 3;
    }
}
