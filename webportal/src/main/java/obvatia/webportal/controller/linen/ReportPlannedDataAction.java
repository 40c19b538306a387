/*
 * Builds the planned-data report page for the linen web portal. It validates a delivery date
 * range, turns the picked customers, cost centers, departments, distribution points, activities,
 * products and product groups into a report request, and then prints it or exports it as XLS or
 * CSV. On page creation the form is filled from the session user and customer. A change to the
 * customer pick list reloads the product, product group and activity lists. Every export path runs
 * the shared static report builder first and then downloads the rendered result from a URL.
 */
package obvatia.webportal.controller.linen;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Activity;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.controller.IReportController;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.model.linen.ReportPlannedDataForm;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.AbsSelectItem;
import obvatia.webportal.util.ReportUtils;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.poi.util.IOUtils;

/**
 * View-scoped JSF bean, so the injected form and its pick lists keep their selections across the
 * ajax requests of one page view.
 */
@Named
@ViewScoped
@AbsMainPage("/pages/linen/reportPlannedData")
public class ReportPlannedDataAction extends AbstractMenuItemController implements PropertyChangeListener, IReportController {

    /**
     * Holds all user input and pick-list state; every method here reads or writes the report
     * criteria through it.
     */
    @Inject
    private ReportPlannedDataForm form;

    /**
     * Entry point for the submit button: the report runs only if the date checks pass, and
     * otherwise the queued FacesMessages explain why.
     */
    @Override
    public void submitReport() {
        FacesContext facescontext = FacesContext.getCurrentInstance();
        // Stops here so that a missing or reversed date range never reaches the report builder,
        // which formats both dates without null checks.
        if (!validateForm(facescontext)) {
            return;
        }
        reportExportWebPlannedDataAction();
    }

    /**
     * Runs once when the view bean is created and needs the "webuser" and "customer" session
     * attributes to be present, since both are dereferenced without checks.
     */
    @PostConstruct
    public void prepareReport() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        FacesContext facesContext = FacesContext.getCurrentInstance();

        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        Customer customer = (Customer) session.getAttribute("customer");

        // The user's customer-selection setting decides later whether customer IDs come from the
        // pick list (non-zero) or from the session customer (zero).
        form.setWebReportCustomerSelection(webUser.getWebReportCustomerSelection());
        form.setWebUserLanguageId(webUser.getLanguage().getID());

        try {
            // Must run before the listener is added and before customerSelectionChanged, because
            // that method reads the customer selection and the customer pick list that this call
            // sets up.
            form.initCustomerSelection(session, webUser);
            // From now on, value changes in the customer pick list call propertyChange, which
            // reloads the dependent lists.
            addCustomerPickListListener();
            initCostCenter(customer.getID());
            initDepartments(session);
            initDistributionPoints(customer.getID());
            // Called once directly so that the product, group and activity lists are filled for
            // the first display; the listener only reacts to later changes.
            customerSelectionChanged();
            // Both range ends default to the current moment, which validateForm counts as a
            // one-day range.
            form.setMinDate(new Date(System.currentTimeMillis()));
            form.setMaxDate(new Date (System.currentTimeMillis()));
            // Default output is the printed report with both exports switched off;
            // reportExportWebPlannedDataAction combines these flags with the print option.
            form.setPrintReport(true);
            form.setExportToCSV(false);
            form.setExportToXLS(false);
        } catch (Exception t) {
            // Any setup failure is logged and turned into a page message, so the page can still
            // render with whatever lists were filled before the error.
            MainServlet.LogStackTrace(t);
            WEBUtilities.handleException("Display Web Planned Data form", t, facesContext);
        }

    }

    /**
     * Ajax hook for the date fields; it reruns validation only to show messages at once, and the
     * boolean result is ignored.
     */
    public void dateChanged() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        validateForm(facesContext);
    }

    /**
     * Checks for empty dates, a reversed range and a span over a year. It queues one FacesMessage
     * per problem under the "errMessage" client ID and returns false if any check fails.
     */
    private boolean validateForm(FacesContext facescontext) {
        boolean validationAccepted = true;
        // Cleared first so that the span error from an earlier call does not survive into this run
        // and get queued again.
        form.setErrorMessage("");
        if (form.getMinDate() == null) {
            validationAccepted = false;
            facescontext.addMessage("errMessage", new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.startDateEmpty"), null));
        }
        if (form.getMaxDate() == null) {
            validationAccepted = false;
            facescontext.addMessage("errMessage", new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.endDateEmpty"), null));
        }
        if (form.getMinDate() != null && form.getMaxDate() != null) {
            // Compares via ABSUtil.compareSQLDates, so a start later than the end is rejected even
            // though the span check below takes an absolute value.
            if (ABSUtil.compareSQLDates(form.getMinDate(), form.getMaxDate()) > 0) {
                facescontext.addMessage("errMessage", new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.endDateSmallerThanStartDate"), null));
                validationAccepted = false;
            }
        }
        if (form.getMinDate() != null && form.getMaxDate() != null) {
            // Adds one day to the end so the span counts both ends inclusively; Math.round then
            // absorbs differences of a few hours, such as a daylight-saving shift, between the two
            // times.
            long timeInBetween = Math.abs(form.getMaxDate().getTime() + 24 * 60 * 60 * 1000 - form.getMinDate().getTime());
            int noOfDays = (int) Math.round(timeInBetween / (double) (1000 * 60 * 60 * 24));
            // Allows up to 366 inclusive days so that a leap year fits: a same-day range gives 1,
            // a 366-day range passes and a 367-day range fails.
            if ((noOfDays > 365) && (noOfDays != 366)) {
                form.setErrorMessage(Utils.translate("error.morethan12months"));
                validationAccepted = false;
            }
        }
        // Only the span check fills errorMessage, so this adds its message once; the other checks
        // have already queued their own.
        if (!form.getErrorMessage().isEmpty()) {
            facescontext.addMessage("errMessage", new FacesMessage(FacesMessage.SEVERITY_ERROR, form.getErrorMessage(), null));
        }
        return validationAccepted;
    }

    /**
     * Renders the report via the CSV report file, downloads the result and, depending on the two
     * flags, saves it to the plant's export directory and/or streams it to the browser as an .xls
     * attachment.
     */
    public void exportToXLSWebPlannedDataAction(boolean isPrintReportChecked, boolean isExportToXLSChecked) {
        String url =null;
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletResponse response = (HttpServletResponse) context.getResponse();
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        // Both export methods use the same report file; viewOption 5 here and 4 in the CSV method
        // are what tell the two calls apart.
        String reportName = "WebPlannedDataCSV.rpt";

        Date date = new Date();
        String dateFormat = new SimpleDateFormat("yy-MM-dd_HH-mm-ss").format(new java.sql.Timestamp(date.getTime()));
        // Cutting 7 characters from the 21-character report name leaves "WebPlannedData", so the
        // file is named WebPlannedData_ followed by a yy-MM-dd_HH-mm-ss timestamp and .xls.
        String xlsFileName = reportName.substring(0, reportName.length() - 7) + "_" + dateFormat + ".xls";
        // The directory comes from the plant setting WEBCSVEXPORTDIR and is joined without a
        // separator, so the setting value must already end with one.
        String xlsFileNameAndPath = (String) ProxyAppServer.getInstance().getSettingValue(webUser.getPlant(), "WEBCSVEXPORTDIR") + xlsFileName;

        java.sql.Date fromDeliveryDate = (form.getMinDate() == null) ? null : new java.sql.Date(form.getMinDate().getTime());
        java.sql.Date toDeliveryDate = (form.getMaxDate() == null) ? null : new java.sql.Date(form.getMaxDate().getTime());
        // Download headers are set only when the print option is off, because only then are bytes
        // written to the HTTP response below.
        if (!isPrintReportChecked) {
            response.setContentType("application/force-download");
            response.setHeader("Content-Disposition", "attachment; filename=" + xlsFileName);
        }
        try {
            // The boolean result is ignored; if the preview check fails, the code still goes on to
            // read the request attribute "url".
            printWebPlannedDataActionReport(reportName, fromDeliveryDate, toDeliveryDate, form.getCustomerSelection(),
                    form.getCustomerPickListModel(), form.getCostCenterPickListModel(), form.getDepartmentPickListModel(), form.getDistributionPointPickListModel(),
                    form.getActivityPickListModel(),form.getProductPickListModel(), form.getProductGroupPickListModel(), 5);
            // Reads the report location from the "url" request attribute; if it is absent, new URL
            // throws and the outer catch reports the error.
            url = (String)request.getAttribute("url");
            URL u;
            u = new URL(url);
            URLConnection conn = u.openConnection();
            conn.connect();
            java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
            // The whole rendered document is buffered in memory so that it can be inspected and
            // then written to both a file and the response.
            try (java.io.InputStream in = conn.getInputStream()) {
                IOUtils.copy(in, baos);
            }
            byte[] output= baos.toByteArray();
            // Decodes with the platform default charset; only the leading text matters, for the
            // HTML check below.
            String firstCharactersInStringReturnedByURL = new String (output);
            String emptyString="";
            // The server-side copy is written whenever printing or the XLS export is ticked.
            if (isPrintReportChecked || isExportToXLSChecked) {
                java.io.File file = null;
                java.io.FileOutputStream fos = null;
                try {
                    file = new java.io.File(xlsFileNameAndPath);
                    fos = new java.io.FileOutputStream(file);
                    // if report is empty write empty string else write report from url stream
                    if (firstCharactersInStringReturnedByURL.startsWith("<HTML>")){
                        fos.write(emptyString.getBytes());
                    } else {
                        fos.write(output);
                    }
                } catch (Exception e) {
                    // A failed file write is only handled here, so the outer flow, and streaming
                    // to the browser, still continue.
                    ExceptionHandler.handle(e);
                } finally {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                }
            }
            // The browser gets the bytes only for a pure XLS export; with printing ticked the
            // response is left for JSF to render.
            if (isExportToXLSChecked && !isPrintReportChecked) {
                ServletOutputStream os = null;
                try {
                    os = response.getOutputStream();
                    // if report is empty write empty string else write report from url stream
                    if (firstCharactersInStringReturnedByURL.startsWith("<HTML>")){
                        os.write(emptyString.getBytes());
                    } else {
                        os.write(output);
                    }
                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                } finally {
                    os.flush();
                    os.close();
                    // Tells JSF the response is finished so it does not render the page over the
                    // streamed attachment.
                    facesContext.responseComplete();
                }
            }
        } catch (Exception t) {
            // Covers report building, the URL download and the setup of both outputs; failures
            // become a page message instead of an error page.
            MainServlet.LogStackTrace(t);
            WEBUtilities.handleException("Report Web Planned Data", t, facesContext);
        }
    }

    /**
     * Plain print path: builds the report from the form with viewOption -1, which makes the
     * builder call ReportUtils.printReport without a view option.
     */
    public void reportWebPlannedDataAction() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        java.sql.Date fromDeliveryDate = (form.getMinDate() == null) ? null : new java.sql.Date(form.getMinDate().getTime());
        java.sql.Date toDeliveryDate = (form.getMaxDate() == null) ? null : new java.sql.Date(form.getMaxDate().getTime());
        try {
            // The dates may be null here only if validation was skipped; in that case the
            // builder's date formatting throws, and the error is reported below.
            printWebPlannedDataActionReport("WebPlannedData.rpt", fromDeliveryDate, toDeliveryDate, form.getCustomerSelection(),
                    form.getCustomerPickListModel(), form.getCostCenterPickListModel(), form.getDepartmentPickListModel(), form.getDistributionPointPickListModel(),
                    form.getActivityPickListModel(), form.getProductPickListModel(), form.getProductGroupPickListModel(), -1);
        } catch (Exception t) {
            MainServlet.LogStackTrace(t);
            WEBUtilities.handleException("Report Web Planned Data", t, facesContext);
        }
    }

    /**
     * Dispatches on the form's print option: 2 goes to the XLS export, 3 to the CSV export and any
     * other value to the plain print.
     */
    public void reportExportWebPlannedDataAction() {
        switch (form.getPrintOption()) {
            case 2:
                exportToXLSWebPlannedDataAction(form.isPrintReport(), form.isExportToXLS());
                break;
            case 3:
                // The CSV path receives the XLS checkbox as its second flag, so that box also
                // decides whether the CSV is saved and streamed.
                exportToCSVWebPlannedDataAction(form.isPrintReport(), form.isExportToXLS());
                break;
            default:
                reportWebPlannedDataAction();
                break;
        }
    }

    /**
     * Shared static builder: it collects the IDs of the selected filters and asks the server for
     * the matching product list per distribution point. It stores one ReportParam row per entry
     * under a new report run ID and then sets up ReportEngineNew with the run ID, dates and filter
     * parameters. It returns false when the preview check refuses, otherwise true after printing.
     * It reads the session and the current FacesContext, so it only works inside a JSF request.
     */
    public final static boolean printWebPlannedDataActionReport(String reportName, java.sql.Date fromDelDate, java.sql.Date toDelDate,
            int customerSelection, PickListModel<Customer> customerPickListModel,
            PickListModel<CostCenter> costCenterPickListModel, PickListModel<Department> departmentPickListModel,
            PickListModel<DistributionPoint> distributionPointPickListModel,
            PickListModel<Activity> activityPickListModel,
            PickListModel<Product> productPickListModel, PickListModel<ProductGroup> productGroupPickListModel,
            int viewOption) throws Exception {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        FacesContext facesContext = FacesContext.getCurrentInstance();

        FacesMessage message = new FacesMessage();
        Locale locale = request.getLocale();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String fromDeliveryDate =  sdf.format(fromDelDate);
        String toDeliveryDate =  sdf.format(toDelDate);
        // A zero day count becomes 1, so the pro-rated quantities below never collapse to zero
        // just because of a short range.
        int noOfDays = ((ABSUtil.getNoDaysInBetween(fromDelDate, toDelDate))==0) ?  1:ABSUtil.getNoDaysInBetween(fromDelDate, toDelDate);

        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        Customer customer = getCustomerForWebWearer();
        Plant plant = (Plant) session.getAttribute("plant");
        ArrayList<Long> customerIds = new ArrayList<Long>();
        // Users with a non-zero selection setting report on the customers picked in the list;
        // otherwise only the wearer's or session customer is used.
        if (webUser.getWebReportCustomerSelection() != 0) {
            customerIds = customerPickListModel.getSelectedPOIds().stream().collect(Collectors.toCollection(ArrayList::new));
        } else {
            customerIds.add(customer.getID());
        }
        // if customerSelection != 2, then get from selected items
        ArrayList<Long> costCenterIds = null;
        ArrayList<Long> departmentIds = null;
        ArrayList<Long> distributionPointIds = null;

        // When customerSelection is 2, these three lists stay null and go to the server call as
        // null; for any other value, the picked IDs are passed.
        if (customerSelection !=2){
            costCenterIds = costCenterPickListModel.getSelectedPOIds().stream().collect(Collectors.toCollection(ArrayList::new));
            departmentIds = departmentPickListModel.getSelectedPOIds().stream().collect(Collectors.toCollection(ArrayList::new));
            distributionPointIds = distributionPointPickListModel.getSelectedPOIds().stream().collect(Collectors.toCollection(ArrayList::new));
        }
        // Product group, product and activity filters always come from their pick lists, whatever
        // the customer selection mode.
        ArrayList<Long> productGroupsIds = productGroupPickListModel.getSelectedPOIds().stream().collect(Collectors.toCollection(ArrayList::new));
        ArrayList<Long> productIds = productPickListModel.getSelectedPOIds().stream().collect(Collectors.toCollection(ArrayList::new));
        ArrayList<Long> activityIds = activityPickListModel.getSelectedPOIds().stream().collect(Collectors.toCollection(ArrayList::new));
        // The server returns the product-list-per-distribution-point records that match the user,
        // customers, date range and filters; dates are passed as longs via ABSUtil.fromDateToLong.
        ArrayList<ProductListPerDistributionPoint> plpdList = ProxyAppServer.getInstance().getWebPortalMgr().getPLPDForReportWebPlannedData(webUser.getID(),
                customerIds,
                ABSUtil.fromDateToLong(fromDelDate),
                ABSUtil.fromDateToLong(toDelDate),
                costCenterIds,
                departmentIds,
                distributionPointIds,
                productGroupsIds,
                productIds,
                activityIds);
        // One ReportParam per record carries its ID, the session ID, the language code, the user
        // ID, both dates and a pro-rated quantity, all stored together as one report run.
        ArrayList<ReportParam> params = new ArrayList<ReportParam>();
        for (ProductListPerDistributionPoint plpd: plpdList) {
            ReportParam rp= new ReportParam(0);
            rp.setNumberValue(plpd.getID());
            rp.setStringValue(session.getId());
            rp.setStringValue1(webUser.getLanguage().getCode());
            rp.setNumber1Value(webUser.getID());
            rp.setDateValue1(fromDelDate);
            rp.setDateValue2(toDelDate);
            // Picks the quantity basis from the year of the start date: the record's previous year
            // uses last year's delivered quantity, and the current calendar year uses this year's
            // planned quantity.
            if (ABSUtil.getYearNumber(fromDelDate) ==plpd.getPrevYear()) {
                // Pro-rates a yearly quantity to the range: 730 per year over a 30-day range gives
                // 730 / 365 × 30 = 60 after rounding.
                float delQtyPrevYear =(float) plpd.getDelQtyPrevYear()/365.0f;
                rp.setNumber2Value(Math.round(delQtyPrevYear * noOfDays));
            } else if (ABSUtil.getYearNumber(fromDelDate) ==ABSUtil.getYearNumber(new Date())) {
                float plannedDelQtyCurrentYear =(float) plpd.getPlannedDelQtyCurrentYear()/365.0f;
                rp.setNumber2Value(Math.round(plannedDelQtyCurrentYear * noOfDays));
            } else {  // fromDate is neither in the previous nor in the current year
                rp.setNumber2Value(0);
            }
            params.add(rp);

        }
        // A single call stores all rows and returns the run ID that the report uses to find them.
        long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr().createReportParams(params);

        // The report parameters link the output to this user, session, language, plant and run,
        // and show the range as yyyy-MM-dd strings.
        ReportEngineNew ren = new ReportEngineNew(reportName);
        ren.setParameter("{?PARAM_WEBUSERID}", String.valueOf(webUser.getID()));
        ren.setParameter("{?PARAM_WEBSESSION_ID}", session.getId());
        ren.setParameter("{?PARAM_LANGUAGECODE}", webUser.getLanguage().getCode());
        ren.setParameter("{?PARAM_PLANT}", plant.getCode() + " " + plant.getName());
        ren.setParameter("{?PARAM_REPORT_RUN_ID}", "" + reportRunID);
        ren.setParameter("{?PARAM_FROMDATE}", "" + fromDeliveryDate);
        ren.setParameter("{?PARAM_TODATE}", "" + toDeliveryDate);
        // Mode 1 fixes the customer to the single wearer or session customer and takes cost
        // center, department and distribution point filters from their pick lists, or uses
        // defaults if a list is null.
        if (customerSelection==1){
            ren.setParameter("{?PARAM_CUSTOMER_ALL}", String.valueOf(false));
            ren.setParameter("{?PARAM_CUSTOMER_LIST}", String.valueOf(customer.getID()));
            if (costCenterPickListModel!=null) {
                costCenterPickListModel.fillReportParameters(ren, "{?PARAM_COSTCENTER_ALL}", "{?PARAM_COSTCENTER_LIST}");
            } else  {
                PickListModel.fillDefaultReportParameters(ren, "{?PARAM_COSTCENTER_ALL}", "{?PARAM_COSTCENTER_LIST}");
            }
            if (departmentPickListModel!=null){
                departmentPickListModel.fillReportParameters(ren, "{?PARAM_DEPARTMENT_ALL}", "{?PARAM_DEPARTMENT_LIST}");
            } else {
                PickListModel.fillDefaultReportParameters(ren, "{?PARAM_DEPARTMENT_ALL}", "{?PARAM_DEPARTMENT_LIST}");
            }
            if (distributionPointPickListModel!=null) {
                distributionPointPickListModel.fillReportParameters(ren, "{?PARAM_CONSPOINT_ALL}", "{?PARAM_CONSPOINT_LIST}");
            } else {
                PickListModel.fillDefaultReportParameters(ren, "{?PARAM_CONSPOINT_ALL}", "{?PARAM_CONSPOINT_LIST}");
            }
        } else {
            // Every other mode filters on the customer pick list and sets cost center, department
            // and distribution point to the defaults, because those lists belong to one customer.
            if (customerPickListModel !=null) {
                customerPickListModel.fillReportParameters (ren, "{?PARAM_CUSTOMER_ALL}", "{?PARAM_CUSTOMER_LIST}");
            } else {
                PickListModel.fillDefaultReportParameters(ren, "{?PARAM_CUSTOMER_ALL}", "{?PARAM_CUSTOMER_LIST}");
            }
            PickListModel.fillDefaultReportParameters(ren, "{?PARAM_COSTCENTER_ALL}", "{?PARAM_COSTCENTER_LIST}");
            PickListModel.fillDefaultReportParameters(ren, "{?PARAM_DEPARTMENT_ALL}", "{?PARAM_DEPARTMENT_LIST}");
            PickListModel.fillDefaultReportParameters(ren, "{?PARAM_CONSPOINT_ALL}", "{?PARAM_CONSPOINT_LIST}");
        }

        // Unlike the customer-related lists, these three pick lists have no null fallback and must
        // exist.
        activityPickListModel.fillReportParameters(ren,"{?PARAM_ACTIVITY_ALL}", "{?PARAM_ACTIVITY_LIST}");
        
        productPickListModel.fillReportParameters(ren,"{?PARAM_PRODUCT_ALL}", "{?PARAM_PRODUCT_LIST}");

        productGroupPickListModel.fillReportParameters(ren, "{?PARAM_PRODUCTGR_ALL}","{?PARAM_PRODUCTGR_LIST}");

        // Only viewOption 4, the CSV export, switches the report to its CSV layout; 5 and -1 keep
        // the normal layout.
        ren.setParameter("{?PARAM_ISCSVLAYOUT}", String.valueOf((viewOption==4) ? "true":"false"));
        WEBUtilities.debugReportPrinting(ren);
        // WEBUtilities.allowReportPreview can veto the output, for example through the message and
        // the range strings it is given; then nothing is printed and false is returned.
        if (!WEBUtilities.allowReportPreview(facesContext, fromDeliveryDate, toDeliveryDate, locale, message, ren)) {
            return false;
        }

        // -1 marks the plain print call, which uses the printReport overload without a view
        // option.
        if (viewOption != -1) {
            ReportUtils.printReport(ren, viewOption);
        } else {
            ReportUtils.printReport(ren);
        }
        return true;


    }

    /**
     * CSV twin of the XLS export: it uses viewOption 4 for the CSV layout and a .csv file name,
     * and streams to the browser only when neither flag is set.
     */
    public void exportToCSVWebPlannedDataAction(boolean isPrintReportChecked, boolean isExportToXLSChecked) {
        String url =null;
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletResponse response = (HttpServletResponse) context.getResponse();
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        String reportName = "WebPlannedDataCSV.rpt";

        Date date = new Date();
        String dateFormat = new SimpleDateFormat("yy-MM-dd_HH-mm-ss").format(new java.sql.Timestamp(date.getTime()));
        // Same name rule as the XLS path: WebPlannedData_ plus the timestamp, ending in .csv.
        String csvFileName = reportName.substring(0, reportName.length() - 7) + "_" + dateFormat + ".csv";
        String csvFileNameAndPath = (String) ProxyAppServer.getInstance().getSettingValue(webUser.getPlant(), "WEBCSVEXPORTDIR") + csvFileName;

        java.sql.Date fromDeliveryDate = (form.getMinDate() == null) ? null : new java.sql.Date(form.getMinDate().getTime());
        java.sql.Date toDeliveryDate = (form.getMaxDate() == null) ? null : new java.sql.Date(form.getMaxDate().getTime());

        // Headers are prepared when print is off; they only take effect when both flags are off,
        // because that is the only case that writes the response.
        if (!isPrintReportChecked) {
            response.setContentType("application/force-download");
            response.setHeader("Content-Disposition", "attachment; filename=" + csvFileName);
        }
        try {
            // The stored ReportParam rows and the printed output come from the same builder as the
            // print and XLS paths, so both exports use one set of filter rules.
            printWebPlannedDataActionReport(reportName, fromDeliveryDate, toDeliveryDate, form.getCustomerSelection(),
                    form.getCustomerPickListModel(), form.getCostCenterPickListModel(), form.getDepartmentPickListModel(), form.getDistributionPointPickListModel(),
                    form.getActivityPickListModel(), form.getProductPickListModel(), form.getProductGroupPickListModel(), 4);
            url = (String)request.getAttribute("url");
            URL u;
            u = new URL(url);
            URLConnection conn = u.openConnection();
            conn.connect();
            java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
            try (java.io.InputStream in = conn.getInputStream()) {
                IOUtils.copy(in, baos);
            }
            byte[] output= baos.toByteArray();
            String firstCharactersInStringReturnedByURL = new String (output);
            String emptyString="";
            // A server-side copy is written when either flag is set, so the file is kept but the
            // browser gets nothing in that case.
            if (isPrintReportChecked || isExportToXLSChecked) {
                java.io.File file = null;
                java.io.FileOutputStream fos = null;
                try {
                    file = new java.io.File(csvFileNameAndPath);
                    fos = new java.io.FileOutputStream(file);
                    // if report is empty write empty string else write report from url stream
                    if (firstCharactersInStringReturnedByURL.startsWith("<HTML>")){
                        fos.write(emptyString.getBytes());
                    } else {
                        fos.write(output);
                    }
                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                } finally {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                }
            }
            // With both flags off, the CSV goes straight to the browser as an attachment and the
            // server copy is skipped.
            if (!isPrintReportChecked && !isExportToXLSChecked){
                ServletOutputStream os = null;
                try {
                    os = response.getOutputStream();
                    // if report is empty write empty string else write report from url stream
                    if (firstCharactersInStringReturnedByURL.startsWith("<HTML>")){
                        os.write(emptyString.getBytes());
                    } else {
                        os.write(output);
                    }
                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                } finally {
                    os.flush();
                    os.close();
                    // Ends the JSF lifecycle so that the page markup is not added to the CSV
                    // download.
                    facesContext.responseComplete();
                }
            }

        } catch (Exception t) {
            MainServlet.LogStackTrace(t);
            WEBUtilities.handleException("Report Web Planned Data", t, facesContext);
        }
    }


    /**
     * Recomputes which customers drive the product, product group and activity lists and reloads
     * those three pick lists. It is called at setup and on every "valueChanged" event from the
     * customer pick list.
     */
    public void customerSelectionChanged() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");

        ArrayList<Long> customerIds = new ArrayList<Long>();
        ArrayList<Customer> customers = new ArrayList<Customer>();
        Customer customer = (Customer) session.getAttribute("customer");
        try {
            // If this lookup fails, the error is logged and the list stays empty, which gives no
            // IDs when the target list is empty and ignores every picked customer when it is not.
            customers = ProxyAppServer.getInstance().getWebPortalMgr().getAllCustomersWithWebPlannedData(webUser.getID());
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }
        // The pick list only counts for users with a non-zero selection setting in mode 2; all
        // other cases use the session customer.
        if (webUser.getWebReportCustomerSelection() != 0) {
            switch (form.getCustomerSelection()) {
                case 2:
                    Long cust=null;
                    // Without a dual list model, customerIds stays empty and the dependent lists
                    // are initialized from no customers.
                    if (form.getCustomerPickListModel().getDualListModel() != null) {
                        Iterator<AbsSelectItem> iter = form.getCustomerPickListModel().getDualListModel().getTarget().iterator();
                        // An empty target list means no explicit choice, so all customers with
                        // planned data are used.
                        if (!iter.hasNext()) {
                            customers.forEach((c) -> {
                                customerIds.add(c.getID());
                            });
                        } else {
                            while (iter.hasNext()) {
                                AbsSelectItem item = iter.next();
                                cust = (Long) item.getPersistentObjectId();
                                for (Customer c : customers) {
                                    // Each picked ID is added at most once, and only if it is
                                    // among the fetched customers and that customer's
                                    // getAllowRecalcPlannedData() is 1.
                                    if (!customerIds.contains(cust)) {
                                        if (cust.longValue() == c.getID() && c.getAllowRecalcPlannedData() == 1) {
                                            customerIds.add(cust);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Other modes use the session customer only, even when customers are picked in the
                // list.
                default:
                    customerIds.add(customer.getID());
                    break;
            }
        } else {
            customerIds.add(customer.getID());
        }
        try {
            // All three lists reload from the same IDs; an exception is only logged, so a list
            // whose reload failed keeps its earlier contents.
            initProducts(customerIds,form.getWebUserLanguageId());
            initProductGroups(customerIds, form.getWebUserLanguageId(),webUser.getPlant().getLanguage().getID());
            initActivities(customerIds,form.getWebUserLanguageId(),webUser.getPlant().getLanguage().getID());
        } catch (Exception e) {
            MainServlet.LogStackTrace(e);
        }
    }

    /**
     * Registers this bean, whose propertyChange reacts to the pick list's "valueChanged" events.
     */
    protected void addCustomerPickListListener() throws Exception {
        form.getCustomerPickListModel().addPropertyChangeListener(this);
    }

    /**
     * Product groups for all given customers, with names resolved through the user's language and
     * the plant's language.
     */
    protected void initProductGroups(ArrayList <Long> customerIds, long webUserLanguageId,long plantLanguageId) throws Exception {
        List<ProductGroup> productGroups = ProxyAppServer.getInstance().getGarmentMgr().getProductGropusForMultipleCustomers(
                customerIds,webUserLanguageId,plantLanguageId);
        form.getProductGroupPickListModel().initialize(productGroups);
    }

    /**
     * Active activities for the given customers, using the same two language IDs as the product
     * groups.
     */
    protected void initActivities(ArrayList<Long> customerIDs, long webUserLanguageId, long plantLanguageId) throws Exception {
        List<Activity> customerActivities = ProxyAppServer.getInstance().getGarmentMgr().getAllActiveActivitiesPerCustomers(customerIDs,webUserLanguageId,plantLanguageId);
        form.getActivityPickListModel().initialize(customerActivities);
    }
    
    /**
     * Loads the products that can be reported on for the given customers, in the given language,
     * into the product pick list.
     */
    public void initProducts(ArrayList<Long> customerIds, long languageID) throws Exception {
        ArrayList<Product> data = ProxyAppServer.getInstance().getWebPortalMgr().getAllProductsForWebReport(customerIds, languageID);
        form.getProductPickListModel().initialize(data);
    }

    /**
     * Cost centers belong to the single session customer passed in at setup and are not reloaded
     * when the customer pick list changes.
     */
    protected void initCostCenter(long customerId) throws Exception {
        List<CostCenter> costCenters = ProxyAppServer.getInstance().getCustomerMgr().getAllCostCentersPerCustomer(customerId);
        form.getCostCenterPickListModel().initialize(costCenters);
    }

    /**
     * Departments come from the "departments" session attribute rather than a server call, so they
     * reflect whatever the session stored.
     */
    protected void initDepartments(HttpSession session) {
        List<Department> departments = (ArrayList<Department>) session.getAttribute("departments");
        form.getDepartmentPickListModel().initialize(departments);
    }

    /**
     * Fills the delivery point pick list from the server for one customer, with the query
     * arguments "Y" and false.
     */
    protected void initDeliveryPoints(long customerId) throws Exception {
        List<DeliveryPoint> deliveryPoints = ProxyAppServer.getInstance().getCustomerMgr().getAllDeliveryPointsPerCustomer(customerId, "Y", false);
        form.getDeliveryPointPickListModel().initialize(deliveryPoints);
    }

    /**
     * Distribution points are loaded once for the session customer, like the cost centers.
     */
    private void initDistributionPoints(long customerId) throws Exception {
        ArrayList<DistributionPoint> data = ProxyAppServer.getInstance().getCustomerMgr().getAllDistributionPointsForCustomer(customerId);
        form.getDistributionPointPickListModel().initialize(data);
    }

    /**
     * Fills the function pick list with the WearerFunction records whose customer equals the given
     * ID, using a generic SelectionCriteria query.
     */
    protected void initFunction(long customerId) throws Exception {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("customer", SelectionCriteria.EQUAL, customerId, 9);
        List<WearerFunction> wearerFunctions = ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(sc, WearerFunction.class);
        form.getFunctionPickListModel().initialize(wearerFunctions);
    }


    /**
     * Resolves the customer for reports: the "customerWearer" session attribute wins, and the
     * plain "customer" attribute is the fallback; it returns null only if neither is set.
     */
    public final static Customer getCustomerForWebWearer() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer) session.getAttribute("customerWearer");
        if (customer == null) {
            customer = (Customer) session.getAttribute("customer");
        }
        return customer;
    }

    /**
     * Exposes the form to the page bindings.
     */
    public ReportPlannedDataForm getForm() {
        return form;
    }

    public void setForm(ReportPlannedDataForm form) {
        this.form = form;
    }

    /**
     * Reacts only to the customer pick list's "valueChanged" events; any other property, or a null
     * event, is ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt == null) {
            return;
        }
        if (!"valueChanged".equals(evt.getPropertyName())) {
            return;
        }
        // Rebuilds the dependent lists, so the products, groups and activities offered always
        // match the current customer choice.
        customerSelectionChanged();
    }

}
