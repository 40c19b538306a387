/*
 * Manages the flags attached to one garment, the garment being identified by the form's parent id.
 * The flag list is loaded from the web portal manager in the session user's language. Create,
 * update and remove each send the form's selected flag to the server, record a web user event, and
 * then reload the list with refreshFlagsFromDb. Failures are reported through
 * WEBUtilities.handleException, and most handlers also mark the JSF request as failed validation.
 * Two extra actions ask the scan manager whether a log-repair auto flag is attached, and store one
 * with free text.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@Named
@ViewScoped
@AbsMainPage("/pages/garment/searchGarment")
public class GarmentFlagsController extends AbstractFlagsController<UniqueItemFlag> {

    public GarmentFlagsController() {
        super(1);
    }

    @Override
    public List<UniqueItemFlag> getInitialFlagCollection() {
        // The parent id is the garment whose flags are listed; the same id is written into every
        // flag that is created, updated or removed below.
        long parentId = getForm().getParentId();
        System.out.println("GarmentFlagsController parentId: " + parentId);
        List<UniqueItemFlag> flags = null;
        try {
            FacesContext facesCtx = FacesContext.getCurrentInstance();
            ExternalContext extCtx = facesCtx.getExternalContext();
            HttpServletRequest request = (HttpServletRequest) extCtx.getRequest();
            HttpSession session = request.getSession();
            // The user object is read from the HTTP session; if it is absent, the dereference on
            // the next line throws and is handled by the catch.
            WEBUser webUser = (WEBUser) session.getAttribute("webuser");
            flags = ProxyAppServer.getInstance().getWebPortalMgr().getAllUniqueItemFlagsForWebPortal(parentId, webUser.getLanguage().getID());
        } catch (Exception e) {
            Logger.log("", e);
            WEBUtilities.handleException("Get initial Flag collection", e, FacesContext.getCurrentInstance());
        }
        // Stays null when the fetch fails, so callers get null rather than an empty list after an
        // error.
        return flags;
    }

    @Override
    public void setEditMode() {
        // A flag must already be selected; the trace line dereferences it before the base edit
        // mode runs.
        UniqueItemFlag uif = getForm().getSelectedObject();
        System.out.println("SET EDIT MODE " + uif + " " + uif.getCode() + " " + uif.isAutoFlag());
        super.setEditMode();
    }

    /**
     * Creates the selected flag for the garment.
     */
    @Override
    public void createAction() {
        UniqueItemFlag uif = getForm().getSelectedObject();
        // Ties the flag to the garment shown on this page before it is sent to the server.
        uif.setUniqueItemID(getForm().getParentId());
        System.out.println("CREATE GARMENT FLAG " + uif + " " + getForm().getParentPrimaryIdCode() + " " + uif.getCode());
        try {
            ProxyAppServer.getInstance().getWebPortalMgr().genericCreate(uif);
            // The event text is the garment's primary id code, a space, and the flag code; for
            // example, "A1" and "F" give "A1 F".
            Utils.logWebUserAction(WebEventType.FLAG_ADD, getForm().getParentPrimaryIdCode() + " " + uif.getCode());
            // The list is reloaded only after the create and the log call succeed; on failure the
            // displayed list is left as it was.
            refreshFlagsFromDb();
        } catch (Exception ex) {
            // Marks the current request as failed validation, so the page can tell that the save
            // did not go through.
            FacesContext.getCurrentInstance().validationFailed();
            WEBUtilities.handleException("Create Garment Flag", ex, FacesContext.getCurrentInstance(), Utils.translate("garment.flag"),
                    null, FacesMessage.SEVERITY_ERROR);
        }

    }

    /**
     * Updates the selected flag of the garment.
     */
    @Override
    public void updateAction() {
        UniqueItemFlag uif = getForm().getSelectedObject();
        uif.setUniqueItemID(getForm().getParentId());
        System.out.println("UPDATE GARMENT FLAG " + uif + " " + getForm().getParentPrimaryIdCode() + " " + uif.getCode());
        try {
            ProxyAppServer.getInstance().getWebPortalMgr().genericUpdate(uif);
            Utils.logWebUserAction(WebEventType.FLAG_EDIT, getForm().getParentPrimaryIdCode() + " " + uif.getCode());
            refreshFlagsFromDb();
        } catch (Exception ex) {
            FacesContext.getCurrentInstance().validationFailed();
            WEBUtilities.handleException("Update Garment Flag", ex, FacesContext.getCurrentInstance(), Utils.translate("garment.flag"),
                    null, FacesMessage.SEVERITY_ERROR);
        }
    }

    /**
     * Removes the selected flag from the garment.
     */
    @Override
    public void removeAction() {
        UniqueItemFlag uif = getForm().getSelectedObject();
        uif.setUniqueItemID(getForm().getParentId());
        System.out.println("REMOVE GARMENT FLAG " + uif + " " + getForm().getParentPrimaryIdCode() + " " + uif.getCode());
        try {
            // Deletes the flag as a child record, passing its class so the server knows the record
            // type.
            ProxyAppServer.getInstance().getWebPortalMgr().genericChildDelete(uif, UniqueItemFlag.class);
            Utils.logWebUserAction(WebEventType.FLAG_REMOVE, getForm().getParentPrimaryIdCode() + " " + uif.getCode());
            // Clears the selection before reloading, because the removed flag no longer exists on
            // the server.
            getForm().setSelectedObject(null);
            refreshFlagsFromDb();
        } catch (Exception ex) {
            FacesContext.getCurrentInstance().validationFailed();
            WEBUtilities.handleException("Update Garment Flag", ex, FacesContext.getCurrentInstance(), Utils.translate("garment.flag"),
                    null, FacesMessage.SEVERITY_ERROR);
        }
    }

    @Override
    public void addButtonPressed() {
        // Starts from an empty flag that is marked as not automatic and puts the form into add
        // mode.
        UniqueItemFlag uif = new UniqueItemFlag();
        uif.setAutoFlag(false);
        getForm().setSelectedObject(uif);
        getForm().setAddMode(true);
        System.out.println("addButtonPressed-e GARMENT FLAG " + uif);
    }

    public boolean logRepairFlagAttached() {
        try {
            // Returns false when the call fails, so the page treats an error the same as no repair
            // flag being attached.
            return ProxyAppServer.getInstance().getScanMgr().hasAutoFlagForRepairPointerWEB(getForm().getParentId());
        } catch (Exception ex) {
            FacesContext.getCurrentInstance().validationFailed();
            WEBUtilities.handleException("Check Log Repair Flag attached", ex, FacesContext.getCurrentInstance(), Utils.translate("garment.flag"),
                    null, FacesMessage.SEVERITY_ERROR);
            return false;
        }
    }

    public void submitLogRepair() {
        try {
            // Stores the repair auto flag for the garment together with the user's free text from
            // the form. Unlike the other actions, a failure here is only reported; validation is
            // not marked failed.
            ProxyAppServer.getInstance().getScanMgr().storeAutoFlagForRepairPointerWEB(getForm().getParentId(), getForm().getLogRepairFreeText());
        } catch (Exception ex) {
            WEBUtilities.handleException("Submit Log Repair", ex, FacesContext.getCurrentInstance(), Utils.translate("garment.flag"),
                    null, FacesMessage.SEVERITY_ERROR);
        }
    }

    public boolean isFlagsAvailable() {
        // True when the form offers at least one flag that can be added.
        return !getForm().getAvailableFlags().isEmpty();
    }

}
