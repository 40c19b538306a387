/*
 * Manages the flags attached to one residential garment, whose ID comes from the form's parent ID.
 * getInitialFlagCollection loads the flags in the web user's language and records whether flags
 * are available. The create, update and remove actions stamp the selected flag with that parent
 * ID, send it to the web portal manager, log the user action and reload the list through
 * refreshFlagsFromDb. addButtonPressed prepares a fresh flag in add mode, and validateDeleteAction
 * stops the deletion of flags that were set automatically.
 */
package obvatia.webportal.controller.pwbresidential;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.pwb.UniqueResidentialItemFlag;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.garment.AbstractFlagsController;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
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
@AbsMainPage("/pages/pwbresidential/residentialGarments")
public class ResidentialFlagsController extends
                AbstractFlagsController<UniqueResidentialItemFlag> {

    /**
     * Set while the initial collection loads, from the PWB manager's answer, and read by the page
     * through isFlagsAvailable.
     */
    private boolean flagsAvailable;
    
    public ResidentialFlagsController() {
        super(4);
    }
    
    @Override
    public List<UniqueResidentialItemFlag> getInitialFlagCollection(){
        List<UniqueResidentialItemFlag> initialCollection = null;
        // The parent ID identifies the garment whose flags are loaded.
        long garmentID = getForm().getParentId();
        try{
            ExternalContext extcontext = FacesContext.getCurrentInstance().getExternalContext();
            HttpServletRequest request = (HttpServletRequest) extcontext.getRequest();
            HttpSession session = request.getSession();
            // The session's web user supplies the language ID, so the flag texts come back in that
            // language; the session must hold the webuser attribute.
            WEBUser webUser = (WEBUser)session.getAttribute("webuser");
            initialCollection = 
                            ProxyAppServer.getInstance().getPWBMgr().loadResidentialFlagsForWeb(
                                            garmentID, webUser.getLanguage().getID());
            // Queried only after the flags have loaded; if loading throws, flagsAvailable keeps
            // its previous value.
            setFlagsAvailable(ProxyAppServer.getInstance().getPWBMgr().areFlagsForWebAvailable());
        }catch(Exception t){
            // On any failure the error is logged and reported, and the method returns null instead
            // of a list.
            Logger.log("", t);
            WEBUtilities.handleException("Get initial Flag collection", t, FacesContext.getCurrentInstance() );
        }
        return initialCollection;
    }
    
    @Override
    public void createAction(){
        UniqueResidentialItemFlag uif = getForm().getSelectedObject();
        // The selected flag is linked to the current garment before it is saved, so a new flag
        // from addButtonPressed, which has no parent yet, is stored against the right item.
        uif.setUniqueResidentialItemID(getForm().getParentId());
        try {
            ProxyAppServer.getInstance().getWebPortalMgr().genericCreate(uif);
            // The logged text is the garment's primary ID code, a space, then the flag's code,
            // looked up in the form's flag code map by the flag's ID.
            Utils.logWebUserAction(WebEventType.ADD_FLAG,
                            getForm().getParentPrimaryIdCode() + " " +
                            getForm().getFlagCodes().get(uif.getID()));
            // Reloading from the database after the save keeps the shown list in step with what
            // was stored.
            refreshFlagsFromDb();
        } 
        catch (Exception t) {
            // Marking validation as failed lets the page see that the save did not go through; the
            // error is shown under the translated garment.flag label.
            FacesContext.getCurrentInstance().validationFailed();
            WEBUtilities.handleException(
                            "Create RESIDENTIAL FLAG", t, FacesContext.getCurrentInstance(), Utils.translate("garment.flag"),
                            null, FacesMessage.SEVERITY_ERROR);
        }
    }
    @Override
    public void updateAction(){
        UniqueResidentialItemFlag uif = getForm().getSelectedObject();
        uif.setUniqueResidentialItemID(getForm().getParentId());
        try {
            ProxyAppServer.getInstance().getWebPortalMgr().genericUpdate(uif);
            Utils.logWebUserAction(WebEventType.EDIT_FLAG, getForm().getParentPrimaryIdCode() + " " + uif.getCode());
            refreshFlagsFromDb();
        } 
        catch (Exception t) {
            FacesContext.getCurrentInstance().validationFailed();
            WEBUtilities.handleException(
                            "Update RESIDENTIAL FLAG", t, FacesContext.getCurrentInstance(), Utils.translate("garment.flag"),
                            null, FacesMessage.SEVERITY_ERROR);
        }
    }
    @Override
    public void removeAction(){
        UniqueResidentialItemFlag uif = getForm().getSelectedObject();
        uif.setUniqueResidentialItemID(getForm().getParentId());
        try {
            ProxyAppServer.getInstance().getWebPortalMgr().genericChildDelete(uif, UniqueResidentialItemFlag.class);
            Utils.logWebUserAction(WebEventType.REMOVE_FLAG, getForm().getParentPrimaryIdCode() + " " + uif.getCode());
            // The selection is cleared before reloading because the removed flag no longer exists.
            getForm().setSelectedObject(null);
            refreshFlagsFromDb();
        } 
        catch (Exception t) {
            FacesContext.getCurrentInstance().validationFailed();
            WEBUtilities.handleException(
                            "Update RESIDENTIAL FLAG", t, FacesContext.getCurrentInstance(), Utils.translate("garment.flag"),
                            null, FacesMessage.SEVERITY_ERROR);
        }
    }
    @Override
    public void addButtonPressed(){
        UniqueResidentialItemFlag uif = new UniqueResidentialItemFlag();
        // A new flag starts today and is manual, and only manual flags pass validateDeleteAction.
        uif.setStartDate(new Date(System.currentTimeMillis()));
        uif.setAutoFlag(false);
        getForm().setSelectedObject(uif);
        // Switches the form into add mode for this new, unsaved flag.
        getForm().setAddMode(true);
    }

    @Override
    public void validateDeleteAction() {
        UniqueResidentialItemFlag uif = getForm().getSelectedObject();
        // Automatic flags may not be deleted: the request is marked as failed and an error from
        // the resource file is added to the idFlagDetailsMessages component. A manual flag or an
        // empty selection passes without a message.
        if(uif != null && uif.isAutoFlag()){
            FacesContext.getCurrentInstance().validationFailed();
            FacesContext facesContext = FacesContext.getCurrentInstance();
            FacesMessage messages = Utils.
                            getMessageFromResourceFile("residentialgarments.flags.deletemessage");
            messages.setSeverity(FacesMessage.SEVERITY_ERROR);
           
            facesContext.addMessage("idFlagDetailsMessages", messages);
            
        }
        
    }

    public boolean isFlagsAvailable() {
        return flagsAvailable;
    }

    public void setFlagsAvailable(boolean flagsAvailable) {
        this.flagsAvailable = flagsAvailable;
    }

}
