/*
 * View-scoped controller for the allocate-deliveries page that hands the chosen date, stock count
 * and selected row to the reallocation page through flash attributes and a redirect. Before
 * redirecting, it derives the source department and distribution point from the form's dips list.
 * If that source equals the selected destination, it opens a warning dialog and puts the localized
 * warning into the flash. Back navigation returns to the allocate-deliveries page, and the back
 * button shows only on the reallocation page.
 */
package obvatia.webportal.controller.costinfo;

import obvatia.bl.customer.Department;
import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.bl.customer.DistributionPoint;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.costinfo.AllocateDeliveriesForm;
import obvatia.webportal.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;

import org.omnifaces.util.Faces;
import org.primefaces.PrimeFaces;

@Named
@ViewScoped
@AbsMainPage("/pages/costinfo/allocateDeliveries")
public class AllocateDeliveriesAction extends AbstractMenuItemController {

    @Inject 
    private AllocateDeliveriesForm allocateDeliveriesForm;
    private String sourceEqualToDestinationWarning;

    public AllocateDeliveriesForm getAllocateDeliveriesForm() {
        return allocateDeliveriesForm;
    }

    public void setAllocateDeliveriesForm(AllocateDeliveriesForm allocateDeliveriesForm) {
        this.allocateDeliveriesForm = allocateDeliveriesForm;
    }
    
    /**
     * The form's selected object must be set, or the ID lookups throw. Flash attributes are used
     * because they survive the redirect made at the end; the warning attribute is set here only
     * when the source-destination check returns true.
     */
    public void showQtysToAllocate() {
        Date allocationDate = allocateDeliveriesForm.getDate();
        long stockCountId = allocateDeliveriesForm.getStockCountID();
        Faces.setFlashAttribute("allocationDate", allocationDate);
        Faces.setFlashAttribute("allocateDeliveriesForm", allocateDeliveriesForm);
        Faces.setFlashAttribute("distribPointID", allocateDeliveriesForm.getSelectedObject().getDistributionPointID());
        Faces.setFlashAttribute("departmentID", allocateDeliveriesForm.getSelectedObject().getDepartmentID());
        Faces.setFlashAttribute("allocationSchedule", stockCountId);
        boolean isSame = checkIfSameSourceAndDestinationDepCP(allocateDeliveriesForm.getSelectedObject().getDistributionPointID(), allocateDeliveriesForm.getSelectedObject().getDepartmentID());
        if(isSame){
        	Faces.setFlashAttribute("sourceEqualToDestinationWarning", sourceEqualToDestinationWarning);
        }
        UtilsController.navigateFromPage("/pages/costinfo/reallocateDistributionPoint");
    }

    /**
     * The source is the first dips entry flagged as the bulk-deliveries department. Its
     * distribution point is the entry's own when that department has one point, otherwise the
     * first after sorting with the DistributionPoint comparator. With no flagged entry, the first
     * dips entry is the source. For example, bulk department 5 with points 11 and 12 sorting to
     * 11, then selecting department 5 and point 11, returns true. A null or empty list returns
     * false without a warning.
     */
    public boolean checkIfSameSourceAndDestinationDepCP(long distribPointID, long depID) {

        long fromDepID = -1;
        long fromDistribPointID = -1;
        if (allocateDeliveriesForm.getDips() != null && !allocateDeliveriesForm.getDips().isEmpty()) {
            boolean found = false;
            for (int i = 0; i < allocateDeliveriesForm.getDips().size(); i++) {
                DepartmentStockForWeb dsw = allocateDeliveriesForm.getDips().get(i);
                if (dsw.isBulkDeliveriesDept()) {
                    fromDepID = dsw.getDepartmentID();
                    ArrayList<DistributionPoint> distribPointsForSourceDepart = fetchDistribPointsForDepartment(fromDepID);
                    // The list cannot be empty here, since the flagged entry itself carries this
                    // department ID.
                    if (distribPointsForSourceDepart.size() == 1) {
                        fromDistribPointID = dsw.getDistributionPointID();
                    } else {
                        Collections.sort(distribPointsForSourceDepart, new DistributionPoint());
                        fromDistribPointID = distribPointsForSourceDepart.get(0).getID();;
                    }
                    found = true;
                    break;
                }
            }
            if (!found) {
                fromDepID = allocateDeliveriesForm.getDips().get(0).getDepartmentID();
                fromDistribPointID = allocateDeliveriesForm.getDips().get(0).getDistributionPointID();
            }
            if (fromDepID == depID && fromDistribPointID == distribPointID) {
            	// The warning text is read from the application message bundle in the view's
            	// locale, stored in the field for the getter, then the client-side widget
            	// changeDepCPWarningDlg is opened.
            	this.setSourceEqualToDestinationWarning(Utils.getMessageResourceString(FacesContext.getCurrentInstance().getApplication().getMessageBundle(),   "column.allocatedeliveries.changeDepCP", null, FacesContext.getCurrentInstance().getViewRoot().getLocale()));
                PrimeFaces.current().executeScript("PF('changeDepCPWarningDlg').show()");
                Faces.setFlashAttribute("sourceEqualToDestinationWarning", sourceEqualToDestinationWarning);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds a minimal DistributionPoint, with number, description and department, for each dips
     * row of the given department; rows repeating a point give duplicates. getDips must not be
     * null here, or the loop throws.
     */
    public ArrayList<DistributionPoint> fetchDistribPointsForDepartment(long departmentId) {
        ArrayList<DistributionPoint> tempDP = new ArrayList<DistributionPoint>();
        for (DepartmentStockForWeb dsw : allocateDeliveriesForm.getDips()) {
            if (dsw.getDepartmentID() == departmentId) {
                DistributionPoint dip = new DistributionPoint(dsw.getDistributionPointID());
                dip.setDistributionPointNumber(dsw.getDistributionNumber());
                dip.setDescription(dsw.getDistributionDescription());
                dip.setDepartment(new Department(dsw.getDepartmentID()));
                tempDP.add(dip);
            }
        }
        return tempDP;
    }
	public String getSourceEqualToDestinationWarning() {
		return sourceEqualToDestinationWarning;
	}
	public void setSourceEqualToDestinationWarning(String sourceEqualToDestinationWarning) {
		this.sourceEqualToDestinationWarning = sourceEqualToDestinationWarning;
	}
	@Override
	public void navigateToPreviousPage() {
		UtilsController.navigateFromPage("/pages/costinfo/allocateDeliveries");
	}

	@Override
	public boolean isBackButtonVisible() {
		// Exact string comparison against the reallocation page path.
		return getCurrentPage().equals("/pages/costinfo/reallocateDistributionPoint");
	}
}
