/*
 * Backs the delivery-note search page, which finds packing notes by date, note number, invoice
 * number or consignment note number. searchAction fetches the session customer's notes through the
 * application-server proxy. Before storing them on the injected form, it rewrites each note's
 * reference number and remark for display. Both printReport, which prints the note picked from the
 * last search, and printSelectedDelNotes, which prints every checked note, go through the static
 * printDeliveryNoteReport. That method registers report parameters to get a run ID. It uses origin
 * 3 to choose between the correction-ticket and delivery-note templates and to decide how the
 * parameter rows are built.
 */
package obvatia.webportal.controller.delivery;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.plant.Plant;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractSearchController;
import obvatia.webportal.model.delivery.DeliveryNotesForm;
import obvatia.webportal.util.ReportUtils;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.ArrayList;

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
@AbsMainPage("/pages/delivery/searchDeliveryNotes")
public class DeliveryNotesAction extends AbstractSearchController {
    
    /**
     * The view-scoped form holds the search model, the results, the single selection and the
     * multi-selection that the print actions read.
     */
    @Inject
    private DeliveryNotesForm form;
    
    @Override
    public Object searchAction() {        
        // Resets the table before querying, so a failed search shows no stale rows.
        form.setDeliveryNotes(new ArrayList<PackingNote>());
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();        
        ServletContext servletContext = (ServletContext) context.getContext();
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        Customer customer = (Customer) session.getAttribute("customer");
        
        try {
            SelectionCriteria sc = new SelectionCriteria();
            
            // Each case filters one field through the same search type. Values outside 1 to 4 add
            // no condition.
            switch (form.getSearchModel().getSearchFor()) {
                case (1)://Delivery date                    
                    sc.addCondition("deliveryDate", form.getSearchModel().getSearchType(), new java.sql.Date(form.getSearchModel().getSearchDate().getTime()), 9);
                    break;
                case (2)://Delivery number                                   
                    sc.addCondition("noteNumber", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
                    break;
                case (3)://Invoice number
                    sc.addCondition("invoiceNumber", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
                    break;
                case (4)://Consignment note number
                    sc.addCondition("consignmentNoteNumber", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
                    break;
                
            }
            
            ArrayList<PackingNote> deliveryNotes = proxyAppServer.getWebPortalMgr().getPackingNotesForWeb(sc, customer.getID());
            
            // Each note is changed in place before the list is handed to the form, so the table
            // only ever shows the translated texts.
            for (PackingNote pn : deliveryNotes) {
                // The literal "<Multiple>" is replaced with a translated label that has no
                // brackets.
                if(pn.getReferenceNumber().equals("<Multiple>")){
                   pn.setReferenceNumber(Utils.translate("option.multipleNoBrackets")); 
                }
                // Origin 3 is labelled as a correction ticket and every other origin as a delivery
                // note. printDeliveryNoteReport uses the same test to choose its template.
                if(pn.getOrigin() == 3) {
                    pn.setRemark(Utils.translate("column.searchdelnotes.typeCorrectionTicket"));
                } else {
                    pn.setRemark(Utils.translate("column.searchdelnotes.typeDeliveryNote"));
                }
            }
            form.setDeliveryNotes(deliveryNotes);
            if ((deliveryNotes == null) || (deliveryNotes.size() == 0)) {
                Utils.addGlobalErrorMessage("table.message.noinformationfound");
                form.setNoDataLabel(Utils.translate("table.message.noinformationfound"));
            }
            
        } catch (Exception e) {
            WEBUtilities.handleException("", e, facesContext);
        }        
        
        return null;
    }
    
    public String printReport() {
        
        FacesContext facesContext = FacesContext.getCurrentInstance();
        
        // -1 marks a selection that could not be read. Unless a note actually has that number,
        // nothing is printed.
        long delNoteNumber = -1;
        try {
            String delNote = String.valueOf(form.getSelectedObject().getNoteNumber());
            if (delNote != null) {
                delNoteNumber = Long.parseLong(delNote);
            }
        } catch (Exception e) {
            WEBUtilities.handleException("Report Delivery Notes", e, facesContext);
        }
        // Only the first note whose number matches is printed. If nothing matches, the method
        // returns without a message.
        if (form.getDeliveryNotes() != null) {
            for (PackingNote deliveryNote : form.getDeliveryNotes()) {
                if (deliveryNote.getNoteNumber() == delNoteNumber) {
                    printDeliveryNoteReport(deliveryNote);
                    break;
                }
            }
        }
        return null;
    }
    
    /**
     * Static so that other callers can print any PackingNote. It still reads the current
     * FacesContext and session, so it only works during a JSF request.
     */
    public static void printDeliveryNoteReport(PackingNote pn) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ExternalContext context = facesContext.getExternalContext();
        
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        Plant plant = (Plant) session.getAttribute("plant");
        
        try {
            
            ArrayList<ReportParam> parameters = new ArrayList<ReportParam>();
            // A correction ticket gets a single parameter row that carries only the note number.
            if(pn.getOrigin() == 3) {
                ReportParam rp = new ReportParam(pn.getNoteNumber());
                parameters.add(rp);
            } else {
                int noOfContainers = 0;
                // noOfContainers stays 0 unless the PRINTDELNOTEPERCONTAINER setting is on, and
                // then it comes from the delivery manager for this note.
                boolean printOneContainerPerDelNote = ProxyAppServer.getInstance().getBooleanSettingValue("PRINTDELNOTEPERCONTAINER");

                if (printOneContainerPerDelNote){
                        noOfContainers = ProxyAppServer.getInstance().getDeliveryMgr().getNumberOfContainersPerDeliveryNote(pn.getID());
                }
                // The session's point-of-sale flag is unboxed here and passed to the template as
                // "Y" or "N" in string value 1.
                boolean hasPointOfSaleModule = (Boolean) session.getAttribute("pointOfSale");
                
                // With more than one container, one row is added per container with sequence 1 to
                // n. For example, 3 containers give rows 1, 2 and 3 for the same note number. A
                // count of 0 or 1 gives a single row with sequence 1.
                if (noOfContainers > 1) {
                    for (int k = 1; k <= noOfContainers; k++) {
                        ReportParam rp = new ReportParam(pn.getNoteNumber(), k, webUser.getLanguage().getCode());
                        rp.setStringValue1(hasPointOfSaleModule?"Y":"N");
                        rp.setNumber1Value( 0L);
                        parameters.add(rp);
                    }
                } else {
                    ReportParam rp = new ReportParam(pn.getNoteNumber(), 1, webUser.getLanguage().getCode());
                    rp.setStringValue1(hasPointOfSaleModule?"Y":"N");
                    rp.setNumber1Value( 0L);
                    parameters.add(rp);
                }
            }
            // All rows are registered together under one run ID, which the chosen template
            // receives as PARAM_REPORT_RUN_ID.
            long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr().createReportParams(parameters);
            
            ReportEngineNew ren = null;
            // Both templates get the same four parameters, with REPRINT and the customer-language
            // filter fixed to false. Only the template file differs.
            if (pn.getOrigin() == 3) {
                ren = new ReportEngineNew("CorrectionTicket.rpt"); //TEMPLATE
                //formula parameters
                ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
                ren.setParameter("{?REPRINT}", "false");
                ren.setParameter("{?PARAM_FILTER_ON_CUST_LANGUAGECODE}", "false");
                ren.setParameter("{?PARAM_LANGUAGECODE}", webUser.getLanguage().getCode());
                
            } else {
                ren = new ReportEngineNew("DeliveryNote.rpt"); //TEMPLATE
                //formula parameters
                ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
                ren.setParameter("{?REPRINT}", "false");
                ren.setParameter("{?PARAM_FILTER_ON_CUST_LANGUAGECODE}", "false");
                ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(webUser.getLanguage().getCode()));
            }
            // Any exception from the lookups, the registration or printing is reported under the
            // "Report Delivery Notes" label.
            ReportUtils.printReport(ren, 2);
        } catch (Exception t) {
            WEBUtilities.handleException("Report Delivery Notes", t, facesContext);
        }
    }
    
    /**
     * @return the form
     */
    public DeliveryNotesForm getForm() {
        return form;
    }
    
    /**
     * @param form the form to set
     */
    public void setForm(DeliveryNotesForm form) {
        this.form = form;
    }

    public String printSelectedDelNotes() {
        // Prints each checked note with its own call, in selection order. A null selection prints
        // nothing.
        if(form.getSelectedDeliveryNotes() != null) {
            for(PackingNote deliveryNote : form.getSelectedDeliveryNotes()) {
                printDeliveryNoteReport(deliveryNote);
            }
        }
        return null;
    }
    
    public String exportDeliveryNoteNr(Long noteNr) {
        // Concatenation turns a null Long into the text "null" instead of throwing.
        return noteNr+"";
    }
    
}
