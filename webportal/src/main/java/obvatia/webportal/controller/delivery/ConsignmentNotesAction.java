/*
 * Backs the consignment-note search page and prints a single consignment note from the results of
 * the last search. searchAction turns the form's search model into a SelectionCriteria and asks
 * the application-server proxy, taken from the servlet context, for the session customer's notes.
 * It stores them on the injected form. printReport reads that same stored list to find the
 * selected note, so a search has to run before a note can be printed. It then fills the
 * ConsignmentNote report template's parameters and hands it to ReportUtils.
 */
package obvatia.webportal.controller.delivery;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.delivery.ConsignmentNote;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractSearchController;
import obvatia.webportal.model.delivery.ConsignmentNotesForm;
import obvatia.webportal.util.ReportUtils;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;
import java.util.Iterator;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@Named
@ViewScoped
@AbsMainPage("/pages/delivery/searchConsignmentNotes")
public class ConsignmentNotesAction extends AbstractSearchController {

    /**
     * The view-scoped form carries the search model, the result list and the selected row between
     * searchAction and printReport while the page stays open.
     */
    @Inject
    private ConsignmentNotesForm form;

    /**
     * @return the form
     */
    public ConsignmentNotesForm getForm() {
        return form;
    }

    /**
     * @param form the form to set
     */
    public void setForm(ConsignmentNotesForm form) {
        this.form = form;
    }

    @Override
    public Object searchAction() {
        // Clears the results first, so a search that throws leaves an empty table rather than the
        // rows of the previous search.
        form.setConsignmentNotes(new ArrayList<ConsignmentNote>());
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();

        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        // The customer comes from the session, and only its ID is used, as the owner filter in the
        // query below.
        Customer customer = (Customer) session.getAttribute("customer");

        try {
            SelectionCriteria sc = new SelectionCriteria();
            // Only searchFor values 1 and 2 add a condition. Any other value leaves the criteria
            // without a condition from this method.
            switch (form.getSearchModel().getSearchFor()) {
                case 1://Delivery date
                    // The java.util.Date from the form is converted to java.sql.Date through its
                    // epoch milliseconds.
                    sc.addCondition("deliveryDate", form.getSearchModel().getSearchType(), new java.sql.Date(form.getSearchModel().getSearchDate().getTime()), 9);
                    break;
                case 2://Number
                    sc.addCondition("noteNumber", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
                    break;
            }

            form.setConsignmentNotes(proxyAppServer.getWebPortalMgr().getConsignmentNotesForWeb(sc, customer.getID()));

            // A null or empty result shows a global message and also sets the table's empty-data
            // label to the same translated text.
            if ((form.getConsignmentNotes() == null) || (form.getConsignmentNotes().size() == 0)) {
                Utils.addGlobalErrorMessage("table.message.noinformationfound");
                form.setNoDataLabel(Utils.translate("table.message.noinformationfound"));
            }
        } catch (Exception e) {
            WEBUtilities.handleException("", e, FacesContext.getCurrentInstance());
        }
        // Returning null from a JSF action keeps the user on the current view.
        return null;
    }

    public void printReport() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();

        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();

        FacesContext facesContext = FacesContext.getCurrentInstance();

        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        // Stays -1 when the selected note cannot be read. The scan below then finds no match
        // unless a note really has number -1.
        long consignmentNoteNumber = -1;
        try {
            String consNote = String.valueOf(form.getSelectedObject().getNoteNumber());
            if (consNote != null) {
                consignmentNoteNumber = Long.parseLong(consNote);
            }
        } catch (Exception e) {
            WEBUtilities.handleException("Report Consignment Notes", e, facesContext);
        }
        // After the loop, cn holds the matching note, the last note in the list when none matched,
        // or null when the list is empty. That is why the check below tests the number again.
        Iterator<ConsignmentNote> it = form.getConsignmentNotes().iterator();
        ConsignmentNote cn = null;
        while (it.hasNext()) {
            cn = it.next();
            if (cn.getNoteNumber() == consignmentNoteNumber) {
                break;
            }
        }
        // nothing to print when no note matches the selection
        if (cn == null || cn.getNoteNumber() != consignmentNoteNumber) {
            return;
        }

        try {
            ReportEngineNew ren = new ReportEngineNew("ConsignmentNote.rpt"); //TEMPLATE

            //dataset parameter
            ArrayList<ReportParam> parameters = new ArrayList<ReportParam>();
            // One dataset row keyed by the note's ID. createReportParams stores the list and
            // returns the run ID that the template receives as PARAM_REPORT_RUN_ID.
            parameters.add(new ReportParam(cn.getID(), 1, webUser.getLanguage().getCode()));
            long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr().createReportParams(parameters);

            //formula parameters
            ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
            ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(webUser.getLanguage().getCode()));
            ren.setParameter("{?PARAM_CORRECTIONTICKETS}", String.valueOf(true));
            // The business-unit, department and delivery-point parameters are given fixed min/max
            // bounds here instead of values taken from the form.
            ren.setParameter("{?PARAM_MIN_BUSINESSUNIT}", " ");
            ren.setParameter("{?PARAM_MAX_BUSINESSUNIT}", "ZZZZZZZZZZZZ");
            ren.setParameter("{?PARAM_MIN_DEPARTMENT}", String.valueOf(0));
            ren.setParameter("{?PARAM_MAX_DEPARTMENT}", String.valueOf(999999));
            ren.setParameter("{?PARAM_MIN_DELIVERYPOINT}", " ");
            ren.setParameter("{?PARAM_MAX_DELIVERYPOINT}", "ZZZZZZZZZZZZ");
            ren.setParameter("{?PARAM_EXTERNAL_ORDER_NUMBER}", "");

            // A failure while building parameters or printing is reported under the same label as
            // a failure while reading the selection.
            ReportUtils.printReport(ren, 2);
        } catch (Exception t) {
            WEBUtilities.handleException("Report Consignment Notes", t, facesContext);
        }
    }

    public boolean isCustomerANG() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        // A case-insensitive match of the proxy's company short name against the ANG customer
        // code.
        return CustomerCode.ANG.getCode().equalsIgnoreCase(proxyAppServer.getCompanyShortName());
    }

}
