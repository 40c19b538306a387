/*
 * Searches the residential garments of the customer stored in the session and opens a chosen
 * garment's detail page. searchAction turns the form's search model into selection criteria plus
 * an optional filter list. It counts the matches first and only loads and sorts the garments when
 * the count is between 1 and 1000. The injected ClientGarmentsForm holds the search model, the
 * result list and the selected garment, and forwardToViewResidentialGarment passes that selection
 * to the detail page through flash attributes.
 */
package obvatia.webportal.controller.pwbresidential;

import obvatia.bl.customer.Customer;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractSearchController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.pwbresidential.ClientGarmentsForm;
import obvatia.webportal.model.pwbresidential.ResidentialItemProductComparator;
import obvatia.webportal.util.AbsSelectItem;
import obvatia.webportal.util.BackButtonReloadSearchListController;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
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
@AbsMainPage("/pages/pwbresidential/residentialGarments")
public class ResidentialGarmentsAction extends AbstractSearchController {

    /**
     * View-scoped form shared with the page; it holds the search input, the results and the
     * current selection.
     */
    @Inject
    private ClientGarmentsForm form;

    /**
     * Runs once after injection, so the form is already present; it starts with an empty no-data
     * label and marks the form as used by a search screen.
     */
    @PostConstruct
    public void initFilters() {
        form.setNoDataLabel("");
        form.setForSearchScreen(true); 
    }
    

    @Override
    public Object searchAction() {
        ExternalContext extcontext = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) extcontext.getRequest();
        HttpSession session = request.getSession();
        ServletContext context = (ServletContext) extcontext.getContext();
        
        // Every search is restricted to this session customer, so the session must hold the
        // customer attribute.
        Customer customer = (Customer )session.getAttribute("customer");
        
        // The proxy is read from the servlet context attribute here, not from
        // ProxyAppServer.getInstance().
        ProxyAppServer proxyAppServer = (ProxyAppServer) context.getAttribute("KEY_PROXYAPPSERVER");
        FacesContext facesContext = FacesContext.getCurrentInstance();
        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("customer", SelectionCriteria.EQUAL, customer.getID(),
                            9);
            // A text condition is added only for non-blank input. searchFor picks the field: 1
            // primaryid, 2 code, 3 description, 4 clientResidentNumber, 5 searchName, 6 name, 7
            // adminNumber, 8 departmentRoomNo. Any other value adds no text condition, and
            // searchType is passed as the comparison.
            if (form.getSearchModel().getValue() != null &&
                            form.getSearchModel().getValue().trim().length() > 0) {
                
                switch (form.getSearchModel().getSearchFor()) {
                    case 1:
                        sc.addCondition("primaryid", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(),
                                        9);
                        break;
                    case 2:
                        sc.addCondition("code", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(),
                                        9);
                        break;
                    case 3:
                       sc.addCondition("description", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(),
                                        9);
                        break;
                    case 4:
                        sc.addCondition("clientResidentNumber", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(),
                                        9);
                        break;
                    case 5:
                        sc.addCondition("searchName", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(),
                                        9);
                            break;
                    case 6:
                        sc.addCondition("name", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(),
                                        9);
                        break;
                    case 7:
                       sc.addCondition("adminNumber", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(),
                                        9);
                       break;
                    case 8:
                        sc.addCondition("departmentRoomNo", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(),
                                        9);
                        break;
                }
            }
            // Items moved to the target side of the pick list become a two-entry filter list:
            // filterOn first, then the items' persistent IDs joined by commas. For example, IDs 12
            // and 40 give "12,40". With no chosen items, filters stays null.
            List<AbsSelectItem> selectedList = form.getSearchModel().getFilterPickListModel().getDualListModel().getTarget();
            ArrayList<Comparable<?>> filters = null;
            
            if (selectedList != null && !selectedList.isEmpty()) {
               StringBuilder sb = new StringBuilder();
               for (int i=0; i < selectedList.size(); i++) {
                   AbsSelectItem item = selectedList.get(i);
                   if (i > 0) {
                       sb.append(",");
                   }   
                   sb.append(item.getPersistentObjectId());
               }
               filters = new ArrayList<>(2);
               filters.add(form.getSearchModel().getFilterOn());
               filters.add(sb.toString());
           }     
           // Separately from the pick list, filterOn 2 compares the last in-scan date and 3 the
           // last out-scan date with the chosen filter date, using filterType as the comparison.
           // The date is converted to java.sql.Date for the criteria.
           if (form.getSearchModel().getFilterOn() == 2) {
               sc.addCondition("lastInScanDate", form.getSearchModel().getFilterType(), new java.sql.Date(form.getSearchModel().getSearchFilterDate().getTime()), 9);
           } else if (form.getSearchModel().getFilterOn() == 3) {
               sc.addCondition("lastOutScanDate", form.getSearchModel().getFilterType(), new java.sql.Date(form.getSearchModel().getSearchFilterDate().getTime()), 9);
           }

           // Counting first means a result set that would be rejected is never loaded.
           int count = proxyAppServer.getWebPortalMgr().countUniqueGarmentsForWeb(sc, filters);
            // Above 1000 matches, for example 1500, a warning is given the values 1000 and 1500,
            // and the selection is cleared without loading any results.
            if (count > 1000) {
                Object[] resParams = new Object[]{String.valueOf(1000), String.valueOf(count)};
                Utils.addGlobalWarningMessage("error.search.noofrecords", resParams);
                form.resetAllSelected();
                return null;
            }else if (count <= 0) {
                form.resetAllSelected();
                Utils.addGlobalErrorMessage("residentialgarment.search.noGarmentsFound");
                form.setNoDataLabel(Utils.translate("residentialgarment.search.noGarmentsFound"));
                return null;
            }
            form.setList(
                            proxyAppServer.getWebPortalMgr().getUniqueGarmentsForWeb(sc, filters));
            // The loaded results are sorted in memory with ResidentialItemProductComparator.
            Collections.sort(form.getList(), new ResidentialItemProductComparator());
        } catch (Exception e) {
          // Any failure inside the try block, including a missing session customer, is reported as
          // a faces message.
          WEBUtilities.handleException("Error searching residential garments", e, facesContext);
        }
        // Returning null keeps the user on the same view.
        return null;
    }

    public ClientGarmentsForm getForm() {
        return form;
    }

    public void setForm(ClientGarmentsForm form) {
        this.form = form;
    }
    
    public void forwardToViewResidentialGarment(Object obj) {
        BackButtonReloadSearchListController.getInstance().addPage(
                        this.getClass());
            // Flash attributes survive into the next request, so the detail page receives the
            // selected garment, the page to return to and the garment's client ID. A garment must
            // be selected before this is called.
            Faces.setFlashAttribute(
                            "ClientGarmentsForm.garment",
                            form.getSelectedObject());
            Faces.setFlashAttribute("viewResidentialGarment.backPage",
                            "/pages/pwbresidential/residentialGarments");
            Faces.setFlashAttribute(
                            "client",
                            form.getSelectedObject().getClientID());
            UtilsController.navigateFromPage("/pages/pwbresidential/viewResidentialGarment");
    }
    
}
