/*
 * Backs the cost specification per client report page: it checks the form's selection and then
 * fills and prints a report from it. The form's selection type decides which check applies. Type 1
 * needs a valid invoice number for the session customer, type 2 needs a complete date range whose
 * start is not after its end, and other types skip both checks. submitReport runs the date check
 * before the invoice check, stops at the first that fails, and then hands every form value to
 * printCostSpecificationPerClientReport. That static method reads the web user, customer, plant
 * and department scope from the session and sets each report parameter before printing.
 */
package obvatia.webportal.controller.pwbresidential;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.pwb.Client;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.controller.IReportController;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.model.pwbresidential.RptCostSpecPerClientForm;
import obvatia.webportal.util.ReportUtils;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;
import obvatia.webportal.validator.InvoiceNumberValidator;

import java.sql.Date;

import javax.enterprise.context.RequestScoped;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.validator.ValidatorException;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@Named
@RequestScoped
@AbsMainPage("/pages/pwbresidential/reportCostSpecificationPerClient")
public class RptCostSpecPerClientAction extends AbstractMenuItemController implements
                IReportController {

    @Inject
    private RptCostSpecPerClientForm form;

    public RptCostSpecPerClientForm getForm() {
        return form;
    }

    public void setForm(RptCostSpecPerClientForm form) {
        this.form = form;
    }

    /**
     * Runs the date checks as soon as a date changes, so errors appear before submission; the
     * boolean result is not needed here.
     */
    public void dateChanged() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        validateForm(facesContext);
    }

    private boolean validateForm(FacesContext facesContext) {
        // Only date-range selection (type 2) needs dates, so any other type passes at once.
        if (form.getSelectionType() != 2) {
            return true;
        }

        // Each failing check adds its own message to errMessage, so an empty start date and an
        // empty end date give two messages in one pass.
        boolean ok = true;
        if (form.getMinDate() == null) {
            ok = false;
            facesContext.addMessage("errMessage", new FacesMessage(
                            FacesMessage.SEVERITY_ERROR,
                            Utils.translate("error.startDateEmpty"), null));
        }
        if (form.getMaxDate() == null) {
            ok = false;
            facesContext.addMessage("errMessage", new FacesMessage(
                            FacesMessage.SEVERITY_ERROR,
                            Utils.translate("error.endDateEmpty"), null));
        }
        if (form.getMinDate() != null && form.getMaxDate() != null) {
            // A compareSQLDates result above zero is treated as the start date lying after the end
            // date; zero or less passes.
            if (ABSUtil.
                compareSQLDates(form.getMinDate(),
                                                 form.getMaxDate()) > 0) {
                facesContext.addMessage("errMessage", new FacesMessage(
                                FacesMessage.SEVERITY_ERROR,
                                Utils.
                                translate("error.endDateSmallerThanStartDate"), null));
                ok = false;

            }
        }
        return ok;
    }

    /**
     * Action-listener form of the invoice check; the result is dropped and only the queued message
     * remains.
     */
    public void validateInvoiceNumber(ActionEvent e) {
        validateInvoiceNumber();
    }

    public boolean validateInvoiceNumber() {
        // The invoice number matters only for selection type 1.
        if (form.getSelectionType() != 1) {
            return true;
        }
        ExternalContext extcontext = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) extcontext.getRequest();
        HttpSession session = request.getSession();
        FacesContext facesContext = FacesContext.getCurrentInstance();

        Customer customer = (Customer) session.getAttribute("customer");

        long invoiceNumber = form.getInvoiceNumber();

        // InvoiceNumberValidator checks the number against the session customer's ID and gives
        // null when it is acceptable; any message it returns goes to errMessageInvNumber.
        FacesMessage message =
                        InvoiceNumberValidator.validateInvoiceNumber(invoiceNumber, customer.
                                        getID());
        if (message != null) {
            facesContext.addMessage("errMessageInvNumber", message);
            return false;
        }
        return true;
    }

    @Override
    public void submitReport() {
        FacesContext facesContext = FacesContext.getCurrentInstance();

        try {
            // New java.sql.Date values are built from the form dates, and an empty date stays
            // null.
            Date fromDeliveryDate =
                            form.getMinDate() == null ?
                                            null : new Date(form.getMinDate().getTime());
            Date toDeliveryDate =
                            form.getMaxDate() == null ?
                                            null : new Date(form.getMaxDate().getTime());
            // Dates are checked before the invoice number, and the method stops at the first
            // failing check, whose messages are already queued.
            if (!validateForm(facesContext)) {
                return;
            }
            if (!validateInvoiceNumber()) {
                return;
            }
            // Passing -1 as clientID forces no single client, so the client pick list decides
            // which clients are included.
            printCostSpecificationPerClientReport(form.getSelectionType(), form.getInvoiceNumber(),
                            fromDeliveryDate, toDeliveryDate, form.getDepartmentPickListModel(),
                            form.getClientPickListModel(), form.getClientSelection(),
                            form.isShowInvoicedToClient(), form.isShowNotInvoiced(), form.getProductPickListModel(),
                            form.getFinishingMethodPickListModel(), form.getLevel(), form.getSortOrder(), -1L);

        } catch (ValidatorException v) {
            // A ValidatorException from the static method's own invoice check is shown as a global
            // message.
            facesContext.addMessage(null, v.getFacesMessage());
        } catch (Exception t) {
            WEBUtilities.handleException("Report cost specification per client", t, facesContext);
        }
    }

    /**
     * Builds and prints the report from explicit arguments instead of the form. A clientID other
     * than -1 replaces the client pick list selection with that one client, but only when a client
     * pick list is given. The session must hold webuser, customer, plant and allDepartments, and
     * allDepartments is unboxed, so it cannot be null.
     */
    public static final void printCostSpecificationPerClientReport(int selectionType,
                    Long invoiceNumber, Date fromDeliveryDate, Date toDeliveryDate,
                    PickListModel<Department> departmentPickListModel,
                    PickListModel<Client> clientPickListModel, int clientSelection,
                    boolean showInvoicedToClient, boolean showNotInvoiced,
                    PickListModel<Product> productPickListModel,
                    PickListModel<FinishingMethod> finishingMethodPickListModel, int level,
                    int sortOrder, long clientID) throws
                    Exception {

        // For invoice selection the number is checked again with the JSF validator, which throws
        // ValidatorException when it is invalid, before any parameter is set.
        if (selectionType == 1) {
            InvoiceNumberValidator validator = new InvoiceNumberValidator();
            validator.validate(FacesContext.getCurrentInstance(), null, invoiceNumber);
        }

        ExternalContext extcontext = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) extcontext.getRequest();
        HttpSession session = request.getSession();

        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        Customer customer = (Customer) session.getAttribute("customer");
        Plant plant = (Plant) session.getAttribute("plant");
        boolean allDepartments = (Boolean) session.getAttribute("allDepartments");

        ReportEngineNew ren = new ReportEngineNew("WebCostsSpecificationPerClient.rpt");
        ren.setParameter("{?PARAM_LANGUAGECODE}", webUser.getLanguage().getCode());
        // The plant's code and name are joined with no separator.
        ren.setParameter("{?PARAM_PLANT}", plant.getCode() + plant.getName());
        ren.setParameter("{?PARAM_WEBUSERID}", Long.toString(webUser.getID()));
        ren.setParameter("{?PARAM_WEBSESSION_ID}", session.getId());
        ren.setParameter("{?PARAM_WEBUSER_ALLDEPARTMENTS}", String.valueOf(allDepartments));
        ren.setParameter("{?PARAM_CUSTOMER_ID}", Long.toString(customer.getID()));
        ren.setParameter("{?PARAM_CUSTOMER_NAME}", customer.getName());
        ren.setParameter("{?PARAM_CUSTOMER_NUMBER}", Long.toString(customer.getNumber()));
        ren.setParameter("{?PARAM_SELECTION_TYPE}", Integer.toString(selectionType));
        // A null invoice number is sent as 0.
        ren.setParameter("{?PARAM_INVOICE_NUMBER}",
                         Long.
                         toString(invoiceNumber == null ? 0L : invoiceNumber.longValue()));
        // A null date reaches the report as the text null, since String.valueOf writes null for a
        // null reference.
        ren.setParameter("{?PARAM_MIN_DELIVERY_DATE}", String.valueOf(fromDeliveryDate));
        ren.setParameter("{?PARAM_MAX_DELIVERY_DATE}", String.valueOf(toDeliveryDate));

        // Each pick list fills an ALL flag and a LIST parameter, and a null model falls back to
        // PickListModel.fillDefaultReportParameters.
        if (departmentPickListModel == null) {
            PickListModel.fillDefaultReportParameters(ren,
                                                      "{?PARAM_DEPARTMENT_ALL}",
                                                      "{?PARAM_DEPARTMENT_LIST}");
        } else {
            departmentPickListModel.fillReportParameters(ren,
                                                         "{?PARAM_DEPARTMENT_ALL}",
                                                         "{?PARAM_DEPARTMENT_LIST}");
        }
        if (clientPickListModel == null) {
            PickListModel.fillDefaultReportParameters(ren,
                                                      "{?PARAM_CLIENT_ALL}",
                                                      "{?PARAM_CLIENT_LIST}");
        } else {
            // Example: clientID 57 sets CLIENT_ALL to false and CLIENT_LIST to 57 and ignores the
            // pick list, while clientID -1 uses the pick list.
            if (clientID != -1L) {
                /* A specific client was given - only that client is used for selection */
                ren.setParameter("{?PARAM_CLIENT_ALL}", String.valueOf(false));
                ren.setParameter("{?PARAM_CLIENT_LIST}", String.valueOf(clientID));
            } else {
                clientPickListModel.fillReportParameters(ren,
                                "{?PARAM_CLIENT_ALL}",
                                "{?PARAM_CLIENT_LIST}");
            }
        }
        ren.setParameter("{?PARAM_CLIENT_SELECTION_TYPE}", Integer.toString(clientSelection));
        ren.setParameter("{?PARAM_SHOW_INVOICED_TO_CLIENT}", Boolean.toString(showInvoicedToClient));
        ren.setParameter("{?PARAM_SHOW_NOT_INVOICED}", Boolean.toString(showNotInvoiced));
        if (productPickListModel == null) {
            PickListModel.fillDefaultReportParameters(ren,
                                                      "{?PARAM_PRODUCT_ALL}",
                                                      "{?PARAM_PRODUCT_LIST}");
        } else {
            productPickListModel.fillReportParameters(ren,
                                                      "{?PARAM_PRODUCT_ALL}",
                                                      "{?PARAM_PRODUCT_LIST}");
        }
        if (finishingMethodPickListModel == null) {
            PickListModel.fillDefaultReportParameters(ren,
                                                      "{?PARAM_FINISHINGMETHOD_ALL}",
                                                      "{?PARAM_FINISHINGMETHOD_LIST}");
        } else {
            finishingMethodPickListModel.fillReportParameters(ren,
                                                              "{?PARAM_FINISHINGMETHOD_ALL}",
                                                              "{?PARAM_FINISHINGMETHOD_LIST}");
        }
        ren.setParameter("{?PARAM_SHOW_LEVEL}", Integer.toString(level));
        ren.setParameter("{?PARAM_SORT_ORDER}", Integer.toString(sortOrder));

        // The debug output covers the fully filled engine, just before printing.
        WEBUtilities.debugReportPrinting(ren);

        ReportUtils.printReport(ren);
    }

}
