/*
 * Backs a view-scoped page showing one work order and its lines. On construction it takes the
 * order from a flash attribute and forwards the wearer and employment IDs as new flash attributes.
 * It then refreshes the order's employment and wearer from the application server and fetches the
 * order lines separately. Server errors are reported through WEBUtilities.handleException instead
 * of being thrown, and the two date getters hide the ABS max date by returning null.
 */
package obvatia.webportal.model.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;

/**
 * Entity Form Bean to show details of a work order
 *
 */
@Named
@ViewScoped
public class GarmentOrderDetailsForm extends GenericForm<WorkOrder> {

	/**
	 * Filled once in init; stays null when no order came through the flash, and is an immutable
	 * empty list when loading failed.
	 */
	private List<WorkOrderLine> workOrderLines;

	@PostConstruct
	public void init() {
		// Without a work order in the flash nothing is loaded and workOrderLines remains null.
		this.setSelectedObject((WorkOrder) Utils.getToSetFlashAttribute("selectedObject"));
		if (getSelectedObject() == null) {
			return;
		}
		if (getSelectedObject() != null && getSelectedObject().getWearerEmployment() != null && getSelectedObject().getWearerEmployment().getWearer() != null) {
            // Uses the IDs of the passed-in order, read before loadWorkOrder replaces its
            // employment, and places them in the flash for the next request.
            Faces.setFlashAttribute("wearer", getSelectedObject().getWearerEmployment().getWearer().getID());
            Faces.setFlashAttribute("wearerEmployment_id", getSelectedObject().getWearerEmployment().getID());
        }
		// Runs before the lines are fetched; the lines call does not depend on it, since it uses
		// only the customer and order IDs.
		loadWorkOrder();
		workOrderLines = initializeWorkOrderLines();
	}

	/**
	 * loads the lines of the selected work order from the application server
	 */
	public List<WorkOrderLine> initializeWorkOrderLines() {

		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		ServletContext servletContext = (ServletContext) context.getContext();
		FacesContext facesContext = FacesContext.getCurrentInstance();
		// The proxy comes from the servlet context attribute KEY_PROXYAPPSERVER, and the language
		// comes from the session WEBUser stored under "webuser".
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		WEBUser loggedUser = (WEBUser) session.getAttribute("webuser");
		WorkOrder workOrder;
		try {
			// Loads a fresh copy of the order by customer and order ID in the user's language and
			// returns all its lines; a ServerArchipelException is reported and yields an empty
			// list.
			workOrder = proxyAppServer.getGarmentMgr().getWorkOrderForWEB(getSelectedObject().getCustomer().getID(),
					getSelectedObject().getID(), loggedUser.getLanguage().getID());
		} catch (ServerArchipelException e) {
			WEBUtilities.handleException(e.getMessage(), e, facesContext);
			workOrder = null;
		}
		return workOrder != null ? workOrder.getAllWorkOrderLines() : Collections.<WorkOrderLine> emptyList();
	}

	/**
	 * check if the wearer has more than one wearer employment
	 * 
	 * @return boolean in case there are more than one wearer employment for wearer
	 */
	public boolean isMultipleEmployments() {
		// True only when the whole chain down to the wearer's employment list is present and that
		// list has more than one entry; e.g. 2 employments give true, while 1 or a missing wearer
		// give false.
		if( this.getSelectedObject() != null && this.getSelectedObject().getWearerEmployment() != null 
				&&this.getSelectedObject().getWearerEmployment().getWearer() != null
				&& this.getSelectedObject().getWearerEmployment().getWearer().getWearerEmployments() != null) { 
			return this.getSelectedObject().getWearerEmployment().getWearer().getWearerEmployments().size() > 1;
		}
		return false;
	}
	
	/**
	 * Expects a selected order, which init checks before calling; an order without an employment
	 * is left untouched.
	 */
	private void loadWorkOrder() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        try{
            ProxyAppServer proxyAppServer = ProxyAppServer.getInstance();
            WorkOrder wo = getSelectedObject();
            if (wo.getWearerEmployment() == null) {
                return;
            }
            // The employment is replaced first, then its wearer is loaded by ID and attached; if
            // the second call fails, the order keeps the refreshed employment with whatever wearer
            // the server returned on it.
            wo.setWearerEmployment(proxyAppServer.getGarmentMgr().getWearerEmploymentForWEB(wo.getCustomer().getID(), wo.getWearerEmployment().getID()));
            wo.getWearerEmployment().setWearer(proxyAppServer.getHelperMgr().genericLoad(wo.getWearerEmployment().getWearer().getID(), Wearer.class));
        }catch(ServerArchipelException e){
            WEBUtilities.handleException("Show Wearer Inventories", e, facesContext);
        }
    }
	
	/*
	 * Getters returning null instead of the ABS max date
	 */
	public Date getExpectedCompleteDate() {
        if(getSelectedObject() == null || getSelectedObject().getExpectedCompleteDate() == null) {
            return null;
        }
        // Compares calendar days via toLocalDate, so a stored max date with any time of day still
        // maps to null.
        if(getSelectedObject().getExpectedCompleteDate().toLocalDate().isEqual(ABSUtil.getABSMaxDate().toLocalDate())) {
            return null;
        }
        return getSelectedObject().getExpectedCompleteDate();
    }
    
    public Date getCompletionDate() {
        if(getSelectedObject() == null || getSelectedObject().getCompletionDate() == null) {
            return null;
        }
        // Uses the same day-level comparison against the ABS max date as the expected complete
        // date.
        if(getSelectedObject().getCompletionDate().toLocalDate().isEqual(ABSUtil.getABSMaxDate().toLocalDate())) {
            return null;
        }
        return getSelectedObject().getCompletionDate();
    }

	public List<WorkOrderLine> getWorkOrderLines() {
		return workOrderLines;
	}

	public void setWorkOrderLines(List<WorkOrderLine> workOrderLines) {
		this.workOrderLines = workOrderLines;
	}

	public void initSearchModel() {
	}


	public String getExportFilename() {
		return "GarmentOrderDetails";
	}
	
	public String getExportTitle() {
		return "GarmentOrderDetails";
	}	

}
