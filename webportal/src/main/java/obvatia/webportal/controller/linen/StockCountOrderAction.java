/*
 * JSF view-scoped controller that drives a customer's web stock count from the schedule list,
 * through the department list, to the order lines of one department. On the schedule page,
 * showDepartmentsForStock checks ordering deadlines and clears stale orders, possibly through the
 * two warning dialogs answered by continueToDepartmentFromQ1/Q2, then has the server generate the
 * orders and department list. showStockLevels and showStockLevelsNext load one department's order,
 * and the save, confirm and close actions write counts back and may confirm the order through
 * processCountOrders. State is shared through the three injected forms, Faces flash attributes
 * that carry values to the next page, and session attributes holding the customer, the web user
 * and system settings. The validationOK flag, cleared by checkOrderedQuantity and restored by
 * resetStockCountLines, gates every save and navigation action.
 */
package obvatia.webportal.controller.linen;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.delivery.InternetOrder;
import obvatia.bl.delivery.InternetOrderLine;
import obvatia.bl.delivery.StockCountScheduleWeb;
import obvatia.bl.plant.Plant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.linen.StockCountDepartmentsForm;
import obvatia.webportal.model.linen.StockCountForm;
import obvatia.webportal.model.linen.StockCountInternetOrderLinesForm;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;
import org.primefaces.PrimeFaces;
import org.primefaces.component.datatable.DataTable;
import org.primefaces.component.inputnumber.InputNumber;

/**
 * View-scoped, so these fields survive the ajax requests of one view but not a navigation, which
 * is why values needed on the next page are also pushed into the flash.
 */
@Named
@ViewScoped
@AbsMainPage("/pages/linen/stockcountschedule")
public class StockCountOrderAction extends AbstractMenuItemController {

    /**
     * Holds the selected schedule line, the flag that shows the schedule list, and levelsSavedOK,
     * which saveStockLevels sets and the confirm paths read.
     */
    @Inject
    private StockCountForm form;
    
    /**
     * Holds the department list, the selected department, the next-not-counted key and the texts
     * shown in the two warning dialogs.
     */
    @Inject
    private StockCountDepartmentsForm departmentsForm;
    
    /**
     * Holds the loaded order, the autoConfirm and sendEmail flags, the save-button state and the
     * mark/unmark button state.
     */
    @Inject
    private StockCountInternetOrderLinesForm internetOrderLinesForm;
    
    /**
     * Set to false by checkOrderedQuantity when a quantity goes over the line maximum.
     */
    private boolean showQtyMessage;

    /**
     * Code plus first description of the line whose quantity went over its maximum, for the
     * warning dialog.
     */
    private String productDescriptionMaxQty;
    /**
     * Maximum order quantity of that same line, shown beside the description.
     */
    private int productMaxQty;

    /**
     * Line remembered by checkOrderedQuantity so that resetStockCountLines knows which quantity to
     * overwrite after the dialog.
     */
    private InternetOrderLine internetOrderLineToBeReset;
    
    /**
     * Read once at construction and used only for the input minimum; saveStockLevels reads the
     * customer flag again itself.
     */
    private boolean allowNegativeStockCount;

    /**
     * Starts true; false while an over-maximum quantity is waiting for the user's answer, and
     * every save or navigation action returns early while it is false.
     */
    private boolean validationOK = true;

    /**
     * Requires the "customer" and "webuser" session attributes and the AUTOCONFIRMWEBORDER
     * setting; autoConfirm is set here so the first stock-levels page already has a value.
     */
    @PostConstruct
	public void initialize() {
            ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
            HttpServletRequest request = (HttpServletRequest) ec.getRequest();
            HttpSession session = request.getSession();
            Customer customer = (Customer) session.getAttribute("customer");

            // Cached so getMinValueForInputField needs no session lookup on each render.
            allowNegativeStockCount = customer.isAllowNegativeStockCount();
            
            setAutoConfirm();
	}
    
    public StockCountForm getForm() {
        return form;
    }
    public void setForm(StockCountForm form) {
        this.form = form;
    }
    
    public StockCountDepartmentsForm getDepartmentsForm() {
        return departmentsForm;
    }
    
    public void setDepartmentsForm(StockCountDepartmentsForm departmentsForm) {
        this.departmentsForm = departmentsForm;
    }
    
     public StockCountInternetOrderLinesForm getInternetOrderLinesForm() {
        return internetOrderLinesForm;
    }
    
    public void setInternetOrderLinesForm(StockCountInternetOrderLinesForm internetOrderLinesForm) {
        this.internetOrderLinesForm = internetOrderLinesForm;
    }

    /**
     * Only counts dated today or earlier can be past the deadline. A count dated yesterday gives
     * true whatever the time. One dated today gives true when compareTimes(deadline, now) is
     * negative. A future count date or a null deadline gives false.
     */
    public boolean isDeadlineTimeInThePast(Time orderingDeadlineTime, Date countDate) {
       if (orderingDeadlineTime != null && ABSUtil.compareSQLDates(countDate, new Date(System.currentTimeMillis())) <= 0) {       
              int result = ABSUtil.compareTimes(orderingDeadlineTime, new Time(System.currentTimeMillis()));
              return result  < 0 || ABSUtil.compareSQLDates(countDate, new Date(System.currentTimeMillis())) < 0;
       } 
       return false;
    }

    /**
     * Action from the schedule page: stores the chosen line, runs the deadline checks, cleans up
     * obsolete orders, then generates orders and opens the departments page.
     */
    public void showDepartmentsForStock() {
		ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) ec.getRequest();
		HttpSession session = request.getSession();
                Customer customer = (Customer) session.getAttribute("customer");
		FacesContext context = FacesContext.getCurrentInstance();
		WEBUser webUser = (WEBUser) request.getSession().getAttribute("webuser");

                // The table row only carries the IDs, so the full line is looked up and stored
                // both in the form and in the flash for the departments page.
                long selectedLineID = form.getSelectedObject().getScheduleID();
                long selectedDayID = form.getSelectedObject().getDayID();
		form.setSelectedStockLine(form.getSelectedStockCountLine(selectedLineID, selectedDayID));
		Faces.setFlashAttribute("selectedStockLine", form.getSelectedStockCountLine(selectedLineID, selectedDayID));	
                // stockID and countDay come from request parameters and go to the flash so the
                // departments page can rebuild its context.
                Faces.setFlashAttribute("stockID",  request.getParameter("stockID"));
                Faces.setFlashAttribute("countDay",  request.getParameter("countDay"));
                
                // The session must hold this Boolean; when it is false, no deadline check runs at
                // all.
                if ((Boolean) session.getAttribute("SHOWCOUNTDEADLINESTOCUST"))
                {
                       // Value 0 blocks once the ordering deadline has passed, and value 2 checks
                       // the extended deadline when one is set, otherwise the ordering deadline.
                       // Any other value skips both checks.
                       int systemsettingALLOWWEBORDERPASTDEADLINE = (Integer) session.getAttribute("ALLOWWEBORDERPASTDEADLINE");
                       // no ordering once the ordering deadline has passed
                       if (systemsettingALLOWWEBORDERPASTDEADLINE == 0)  
                       {
                           Time orderingDeadline = form.getSelectedStockLine().getOrderingDeadline();
                           if (orderingDeadline != null && isDeadlineTimeInThePast(orderingDeadline, form.getSelectedStockLine().getCountDate())) {
                               // Shows the deadline dialog and stops here, before any cleanup or
                               // order generation.
                               PrimeFaces.current().executeScript("PF('errorOrderDeadline').show()");
                               return;
                           }
                       }
                       
                       if (systemsettingALLOWWEBORDERPASTDEADLINE == 2)  
                       {
                           // When an extended deadline exists it replaces the ordering deadline
                           // entirely.
                           Time extendedOrderingDeadline = form.getSelectedStockLine().getExtendedOrderingDeadline();
                           
                           if (extendedOrderingDeadline == null) {
                               Time orderingDeadline = form.getSelectedStockLine().getOrderingDeadline();
                               if (orderingDeadline != null && isDeadlineTimeInThePast(orderingDeadline, form.getSelectedStockLine().getCountDate())) {
                                   PrimeFaces.current().executeScript("PF('errorOrderDeadline').show()");
                                   return;
                               }
                           }
                           else {
                               if (isDeadlineTimeInThePast(extendedOrderingDeadline, form.getSelectedStockLine().getCountDate())) {
                                   PrimeFaces.current().executeScript("PF('errorOrderDeadline').show()");
                                   return;
                               }
                           }
                       }
                }
                
                // DELOBSOLETEINTERNETORDERS 
                int systemsettingDELOBSOLETEINTERNETORDERS
                   = (Integer) session.getAttribute("DELOBSOLETEINTERNETORDERS");
                // With setting 0, two deleteNotConfirmedForCustomer checks run before generation.
                // A message from the first (flags false,false) opens warningQuestion1, answered by
                // continueToDepartmentFromQ1. A message from the second (false,true) opens
                // warningQuestion2, answered by continueToDepartmentFromQ2. Any other setting
                // value goes straight to generation.
                if (systemsettingDELOBSOLETEINTERNETORDERS == 0) {
                    try {
                        String errorMessage = ProxyAppServer.getInstance().getStockCountingMgr().deleteNotConfirmedForCustomer(customer.getID(), 
                            ABSUtil.fromDateToLong(form.getSelectedStockLine().getCountDate()), false, false,  
                                form.getSelectedStockLine().getScheduleID(), webUser.getID());
                        // A non-null result means the user must answer a dialog first, so nothing
                        // more runs in this request.
                        if (errorMessage != null) {
                            departmentsForm.setError1(errorMessage);
                            PrimeFaces.current().executeScript("PF('warningQuestion1').show()");
                        } else {
                            errorMessage = ProxyAppServer.getInstance().getStockCountingMgr().deleteNotConfirmedForCustomer(customer.getID(), 
                              ABSUtil.fromDateToLong(form.getSelectedStockLine().getCountDate()), false, true,  form.getSelectedStockLine().getScheduleID(), webUser.getID());
                             if (errorMessage != null) {
                                  departmentsForm.setError2(errorMessage);
                                  PrimeFaces.current().executeScript("PF('warningQuestion2').show()");
                             } else {
                                // Reached only when both checks return null; unprocessed orders
                                // are removed before new ones are generated.
                                ProxyAppServer.getInstance().getStockCountingMgr().deleteNotProcessedForCustomer(customer.getID(),  form.getSelectedStockLine().getScheduleID(), 
                                    webUser.getID(), ABSUtil.fromDateToLong(form.getSelectedStockLine().getCountDate()));
                                // Generation must come first so the department list and its flash
                                // value exist when the departments page renders.
                                generateInternetOrdersAndGetDepartments();
                                UtilsController.navigateFromPage("/pages/linen/departmentsforstock");
                             }
                        }
                    } catch(Exception ex) {
                        // Any server failure is reported and the user stays on the schedule page.
                        WEBUtilities.handleException("Show Count Schedule action", ex, context);
                    }
                } else {
                    // Without cleanup the existing orders are kept and generation runs directly.
                    generateInternetOrdersAndGetDepartments();
                    UtilsController.navigateFromPage("/pages/linen/departmentsforstock");
                }
	}
    
    /**
     * Returns to the schedule page after the save attempt, whether or not levelsSavedOK ended up
     * true.
     */
    public void saveStockLevelsAndCloseAll() {
        if (!isValidationOK()) {
            return;
        }
        saveStockLevels();
        UtilsController.navigateFromPage("/pages/linen/stockcountschedule");
    }

    /**
     * Opens the department picked in the departments table; nothing runs while a quantity warning
     * is pending.
     */
    public void showStockLevels() {
        if (!isValidationOK()) {
            return;
        }
        
		ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) ec.getRequest();
		ServletContext servletContext = (ServletContext) ec.getContext();
		FacesContext context = FacesContext.getCurrentInstance();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		
        try { 
			// IDs are turned into strings because calculateStockLevels takes strings, matching the
			// "dep_distr" parts that showStockLevelsNext passes.
			String selectedDepIDS = String.valueOf(departmentsForm.getSelectedObject().getDepartmentID());
			String selectedDistrIDS = String.valueOf(departmentsForm.getSelectedObject().getDistributionPointID());
			
            // Runs while the previous department is still selected; calculateStockLevels
            // recomputes it once an order for the new one is found.
            calculateNextNotCountedDepartment(departmentsForm);
            
            calculateStockLevels(request, proxyAppServer, departmentsForm.getSelectedStockLine(), departmentsForm, selectedDepIDS, selectedDistrIDS);
            
            // With no further not-counted department, the flash tells the next page to disable its
            // save button.
            if (departmentsForm.getNextNotCountedDep() == null) {
                Faces.setFlashAttribute("setSaveButtonDisabled", String.valueOf(true));  
            }
            // Re-read on every opening so the order form follows the current session setting and
            // user flag.
            setAutoConfirm();
        } catch(Exception ex) {
                WEBUtilities.handleException("Show Stock Levels action", ex, context);
                return;
        }
        // Navigation happens only on success, since the catch block returns.
        UtilsController.navigateFromPage("/pages/linen/showstocklevels");
    }
    
    /**
     * Does nothing when either ID string is null; a non-numeric string makes Long.parseLong throw,
     * and the caller's catch handles it.
     */
    private void calculateStockLevels(HttpServletRequest request, ProxyAppServer proxyAppServer, StockCountScheduleWeb stock, StockCountDepartmentsForm departmentsForm, 
            String selectedDepIDS, String selectedDistrIDS) throws Exception {
        HttpSession session = request.getSession();
        Customer customer = (Customer) session.getAttribute("customer");
        WEBUser webUser = (WEBUser) request.getSession().getAttribute("webuser");
                    
        if (selectedDepIDS != null && selectedDistrIDS != null) {
            long selectedDepID = Long.parseLong(selectedDepIDS);
            long selectedDistrID = Long.parseLong(selectedDistrIDS);
            
            // The selection is resolved from the form's own department list, so the order lookup
            // below uses that object's IDs.
            departmentsForm.setSelectedDepartment(departmentsForm.getSelectedDepartmentLine(selectedDepID, selectedDistrID));
            
            // Builds a comma list of the order types the customer offers and the user may access,
            // e.g. linen and sales items give "1,3"; none gives "".
            String orderTypes = "";
            if (customer.getCustomerInternetOptions().isOrderLinen() && webUser.isAccessNonGarments()) {
                orderTypes += "1";
            }
            if (customer.getCustomerInternetOptions().isOrderGarments() && webUser.isAccessGarments()) {
                if (orderTypes.length() > 0) {
                    orderTypes += ",2";
                } else {
                   orderTypes += "2";
                }
            }    
            if (customer.getCustomerInternetOptions().isOrderSalesItems() && webUser.isAccessSalesItems()) {
               if (orderTypes.length() > 0) {
                    orderTypes += ",3";
                } else {
                   orderTypes += "3";
                }
            }  
            
            // Loads the department's order for the count date, limited to those order types and
            // the schedule line's delivery-day determination.
            InternetOrder order = proxyAppServer.getStockCountingMgr().getInternetOrderForDistributionPoint(ABSUtil.fromDateToLong(stock.getCountDate()), 
                    customer.getID(), departmentsForm.getSelectedDepartment().getDepartmentID(), 
                    departmentsForm.getSelectedDepartment().getDistributionPointID(), orderTypes, stock.getDeliveryDayDetermination());
            if (order != null) {
                internetOrderLinesForm.setOrder(order);
                // Sorts the order's own line list in place, so the page shows lines by count
                // sequence, then product code.
                Collections.sort(order.getInternetOrderLines(), new InternetOrderLineComparator());
                Faces.setFlashAttribute("order", order);
                // Flashes the next-not-counted value as it stood before the recompute two lines
                // below.
                Faces.setFlashAttribute("nextNotCountedDepartment", departmentsForm.getNextNotCountedDep());
                calculateMarkButtons();
                calculateNextNotCountedDepartment(departmentsForm);
                // When the order form says stock levels are shown, the department list is hidden;
                // otherwise the page falls back to the list with the selection cleared.
                if (internetOrderLinesForm.isShowStockLevels()) {
                    departmentsForm.setShowDepartments(false);
                } else {
                    departmentsForm.setNextNotCountedDep(null);
                    departmentsForm.setShowDepartments(true);
                    departmentsForm.setSelectedDepartment(null);
                }
            } else {
                // No order found: back to the department list with no selection and no next
                // department.
                departmentsForm.setNextNotCountedDep(null);
                departmentsForm.setShowDepartments(true);
                departmentsForm.setSelectedDepartment(null);
            }  
        }
    }
    
    /**
     * Asks the server to generate the count's orders and return its departments, then gives each a
     * status text in the view's locale.
     */
    public void generateInternetOrdersAndGetDepartments() {
            ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
            HttpServletRequest request = (HttpServletRequest) ec.getRequest();
            HttpSession session = request.getSession();
            Customer customer = (Customer) session.getAttribute("customer");
            WEBUser webUser = (WEBUser) request.getSession().getAttribute("webuser");
            Plant plant = (Plant) session.getAttribute("plant");
            FacesContext context = FacesContext.getCurrentInstance();

            // Starts empty so that a caught server exception leaves the forms unchanged; callers
            // still navigate afterwards.
            ArrayList<DepartmentStockForWeb> departments = new ArrayList<>();
            try {
                    departments = ProxyAppServer.getInstance().getStockCountingMgr().generateInternetOrdersAndGetDepartments(customer.getID(), form.getSelectedStockLine().getScheduleID(), 
                            ABSUtil.fromDateToLong(form.getSelectedStockLine().getCountDate()), 
                            webUser.getID(), customer.getLanguage().getID(), plant.getLanguage().getID());
            } catch(ServerArchipelException e) {
                    WEBUtilities.handleException("", e, context);
            }
            // An empty or null result leaves the schedule list shown and the department form
            // untouched.
            if (departments != null && departments.size() > 0) {
                    for (DepartmentStockForWeb dsfw : departments) {
                        // The status text comes from message key "internetOrderStatus_" plus the
                        // status, e.g. status 2 uses internetOrderStatus_2.
                        String statusText = Utils.getMessageResourceString(FacesContext.getCurrentInstance().getApplication().getMessageBundle(), 
                            "internetOrderStatus_" + dsfw.getStatus(), null,  FacesContext.getCurrentInstance().getViewRoot().getLocale());
                        dsfw.setStatusDescription(statusText);
                    }
                    // Hides the schedule list, then stores the departments in the form and in the
                    // flash for the departments page.
                    form.setShowStockSchedules(false);
                    departmentsForm.setDepartments(departments);
					Faces.setFlashAttribute("departments", departments);
            }
    }

    /**
     * Writes the current order's counts to the server and records the outcome in levelsSavedOK.
     */
    public void saveStockLevels() {
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) ec.getContext();
        FacesContext context = FacesContext.getCurrentInstance();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        HttpServletRequest request = (HttpServletRequest) ec.getRequest();
        Customer customer = (Customer) request.getSession().getAttribute("customer");
        WEBUser webUser = (WEBUser) request.getSession().getAttribute("webuser");
        
        // Reset first so callers that confirm afterwards see true only when this call got through
        // every step.
        form.setLevelsSavedOK(false);
        
        // Failed line checks leave the flag false and skip all server work.
        if (!internetOrderLinesForm.verifyCurrentLineQuantities()) {
            return;
        }
        
        try {
            // Without a loaded order nothing is saved, no message is added and the flag stays
            // false.
            if (internetOrderLinesForm.getOrder() != null) {
                // Only type 1 lines are checked; the first negative one adds a message and returns
                // before anything is written.
                if (!customer.isAllowNegativeStockCount()) {
                    // Reject negative counts unless the customer allows negative stock counts
                    for (InternetOrderLine orderLine : internetOrderLinesForm.getOrder().getInternetOrderLines()) {
                        if ((orderLine.getType() == 1) && (orderLine.getQuantity() < 0)) {
                            FacesContext.getCurrentInstance().addMessage("negativevalue", Utils.getMessageFromResourceFile("error.orderform.stockcountqty"));
                            return;
                        }
                    }
                }

                // The order carries the acting user into the update.
                internetOrderLinesForm.getOrder().setWebUser(webUser);
                proxyAppServer.getStockCountingMgr().updateInternetOrdersForWeb(internetOrderLinesForm.getOrder());            
                // Store department occupancy and log the user action
                proxyAppServer.getCustomerMgr().updateOccupancy(internetOrderLinesForm.getSelectedDepartment().getDepartmentID(), (short)internetOrderLinesForm.getSelectedDepartment().getOccupancy());
                // Logs the save with the department number and description.
                Utils.logWebUserAction(WebEventType.SAVE_DATA, internetOrderLinesForm.getSelectedDepartment().getDepartmentNumber()+" "+internetOrderLinesForm.getSelectedDepartment().getDepartmentDescription());
                // refresh status
                if(internetOrderLinesForm.getSelectedDepartment().getStatus() == 1){
                    InternetOrder io = proxyAppServer.getWebPortalMgr().genericLoad(internetOrderLinesForm.getOrder().getID(), InternetOrder.class);
                    if(io.getStatus() == InternetOrder.STATUS_COUNTED){
                        internetOrderLinesForm.getSelectedDepartment().setStatus(2);
                        internetOrderLinesForm.getSelectedDepartment().setStatusDescription(Utils.translate("internetOrderStatus_2"));
                        calculateNextNotCountedDepartment(departmentsForm);
                    }
                }
                // Set only after the update, the occupancy write and the status refresh have all
                // succeeded.
                form.setLevelsSavedOK(true);
                FacesContext.getCurrentInstance().addMessage("savestock", Utils.getMessageFromResourceFile("save.stockLevels.confirmation"));
            }
        } catch(Exception ex) {
            WEBUtilities.handleException("Show Stock Levels action", ex, context, null, null, null, true);
        }
    }
    
    /**
     * Saves the current department, confirms it when autoConfirm is on, then loads the next
     * not-counted department.
     */
    public void showStockLevelsNext() {
        if (!isValidationOK()) {
            return;
        }
        
	ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) ec.getRequest();
		ServletContext servletContext = (ServletContext) ec.getContext();
		FacesContext context = FacesContext.getCurrentInstance();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		// With autoConfirm, processCountOrders runs only when the save succeeded, so an unsaved
		// order is never confirmed.
		if (internetOrderLinesForm.isAutoConfirm()) {
    		saveStockLevels();
    		if (form.isLevelsSavedOK())
    			processCountOrders();
		} else {
    		saveStockLevels();
                
		}
        try { 
          if (internetOrderLinesForm.getNextNotCountedDep() != null) {
		  // The key has the form "departmentID_distributionPointID" from
		  // calculateNextNotCountedDepartment, e.g. "12_3" gives department 12 and distribution
		  // point 3.
		  String[] parts = internetOrderLinesForm.getNextNotCountedDep().split("_");
		  String selectedDepIDS = parts[0];
		  String selectedDistrIDS = parts[1];
		  
            // Recomputed while the current department is still selected, so the search starts
            // after the one just saved.
            calculateNextNotCountedDepartment(departmentsForm);

            calculateStockLevels(request, proxyAppServer, internetOrderLinesForm.getSelectedStockLine(), departmentsForm, selectedDepIDS, selectedDistrIDS);
          } else {
            // With no next department the list is shown again.
            departmentsForm.setShowDepartments(true);
          }
          // Disable saving when fewer than two departments are still not counted
          int notCountedDepartments = 0;
          for(int i=0; i<departmentsForm.getDepartments().size(); i++){
              DepartmentStockForWeb dep = departmentsForm.getDepartments().get(i);
              if(dep.getStatus() == 1){
                  notCountedDepartments++;
              }
          }
          
          if (notCountedDepartments < 2) {
            internetOrderLinesForm.setSaveButtonDisabled(true);  
          } else  {
              internetOrderLinesForm.setSaveButtonDisabled(false);
          } 
                  
        } catch(Exception ex) {
                WEBUtilities.handleException("Show Stock Levels action", ex, context);
        }
        // Navigates to the stock-levels page even after a caught exception.
        UtilsController.navigateFromPage("/pages/linen/showstocklevels");
    }
    
    /**
     * Saves, then returns to the departments page with the flash values it needs to rebuild
     * itself.
     */
    public void saveStockLevelsAndClose() {
        if (!isValidationOK()) {
            return;
        }
        saveStockLevels();
        Faces.setFlashAttribute("stockID",  departmentsForm.getSelectedIDS());
        Faces.setFlashAttribute("countDay",  departmentsForm.getSelectedDayS());
        Faces.setFlashAttribute("selectedStockLine", departmentsForm.getSelectedStockLine());
        Faces.setFlashAttribute("departments", departmentsForm.getDepartments());
        // Clearing the selected row means the departments table opens with nothing selected.
        departmentsForm.setSelectedObject(null);
        UtilsController.navigateFromPage("/pages/linen/departmentsforstock");
    }
    
    /**
     * Returns to the schedule page without touching the server or the forms.
     */
    public void resetDepartmentsAndClose() {
        UtilsController.navigateFromPage("/pages/linen/stockcountschedule");
    }
    
    /**
     * Same return to the departments page as saveStockLevelsAndClose, but without saving.
     */
    public void resetStockLevelsAndClose() {
        Faces.setFlashAttribute("stockID",  departmentsForm.getSelectedIDS());
        Faces.setFlashAttribute("countDay",  departmentsForm.getSelectedDayS());
        Faces.setFlashAttribute("selectedStockLine", departmentsForm.getSelectedStockLine());
        Faces.setFlashAttribute("departments", departmentsForm.getDepartments());
        departmentsForm.setSelectedObject(null);
        UtilsController.navigateFromPage("/pages/linen/departmentsforstock");
    }
    
    /**
     * Both forms get the same "depID_distrID" key of the first status-1 department after the
     * selected one, or null when there is none. For example, with statuses [2,1,2,1] and the
     * second entry selected, the fourth is chosen. indexOf gives -1 for a selection not in the
     * list, so the search then starts at the first entry, and departments before the selection are
     * never revisited.
     */
    private void calculateNextNotCountedDepartment(StockCountDepartmentsForm departmentsForm) {
        departmentsForm.setNextNotCountedDep(null);
        internetOrderLinesForm.setNextNotCountedDep(null);
        ArrayList<DepartmentStockForWeb> departmentList = departmentsForm.getDepartments();
        int index = departmentList.indexOf(departmentsForm.getSelectedDepartment());
        for (int i = index + 1; i < departmentList.size(); i++) {
            DepartmentStockForWeb dep = departmentList.get(i);
            if (dep.getStatus() == 1) {
                departmentsForm.setNextNotCountedDep(dep.getDepartmentID() + "_" + dep.getDistributionPointID());
                internetOrderLinesForm.setNextNotCountedDep(dep.getDepartmentID() + "_" + dep.getDistributionPointID());
                break;
            }
        }
    }
    
    /**
     * Clears one department's counts on the server and marks it as not counted locally; the IDs
     * come from the "department" and "distribution" request parameters. Returning null keeps the
     * current view.
     */
    public String clearCounts() {
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) ec.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) ec.getContext();
        FacesContext context = FacesContext.getCurrentInstance();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        Customer customer = (Customer) session.getAttribute("customer");
        try { 
        
            String selectedDepIDS = request.getParameter("department");
            String selectedDistrIDS = request.getParameter("distribution");
        
            if (selectedDepIDS != null && selectedDistrIDS != null) {
                long selectedDepID = Long.parseLong(request.getParameter("department"));
                long selectedDistrID = Long.parseLong(request.getParameter("distribution"));
                
                proxyAppServer.getStockCountingMgr().clearCountsForDepartment(customer.getID(), selectedDepID, selectedDistrID, 
                        ABSUtil.fromDateToLong(departmentsForm.getSelectedStockLine().getCountDate()));
                // The found flag stops the loop after the first matching department.
                boolean found = false;
                for (Iterator<DepartmentStockForWeb> it = departmentsForm.getDepartments().iterator(); it.hasNext() && !found; ) {
                    DepartmentStockForWeb d = it.next();
                    if (d.getDistributionPointID() == selectedDistrID && d.getDepartmentID() == selectedDepID) {
                        found = true;
                        // The local status is set to 1 so the list matches the cleared counts
                        // without a reload.
                        d.setStatus(1);
                        d.setStatusDescription(Utils.translate("internetOrderStatus_1"));
                    }
                }
            }
        } catch(NumberFormatException | ServerArchipelException ex) {
                WEBUtilities.handleException("Show Stock Levels action", ex, context);
        }
        return null;
    }
    
    /**
     * Recomputes mark-all state from the order's type 2 lines; only those lines change the fixed
     * flag or visibility. An order without type 2 lines leaves visibility as it was and mark-all
     * disabled.
     */
    public void calculateMarkButtons() {
        internetOrderLinesForm.setMarkAllEnabled(false);
        ArrayList<InternetOrderLine> lines = internetOrderLinesForm.getOrder().getInternetOrderLines();
        for (int i = 0; i < lines.size(); i++) {
            InternetOrderLine line = lines.get(i);
            // With OVERRULESSTANDARDDELIVERY on, every type 2 line is forced fixed, so the check
            // below never re-enables mark-all.
            if (line.getType() == 2 && getSystemSettingOVERRULESSTANDARDDELIVERY()) {
               line.setFixedAmount(true);
            } 
            if (line.getType() == 2 && isDefaultSystemSettingOverRulsStandardDelivery()) {
                // Mark-all is enabled as soon as one visible type 2 line is not yet fixed.
                internetOrderLinesForm.setMarkUnmarkVisible(true);
                if (!line.isFixedAmount())
                    internetOrderLinesForm.setMarkAllEnabled(true);
            }
            if (line.getType() == 2 && !isDefaultSystemSettingOverRulsStandardDelivery()) {
                internetOrderLinesForm.setMarkUnmarkVisible(false);
            }
        }
        // Flashed so the stock-levels page renders the same button state.
        Faces.setFlashAttribute("MarkAllEnabled",  internetOrderLinesForm.isMarkAllEnabled());
        Faces.setFlashAttribute("MarkUnmarkVisible",  internetOrderLinesForm.isMarkUnmarkVisible());
    }
    
    /**
     * Equals readOnly or setting off or all type 2 lines already fixed; e.g. an editable user with
     * the setting on and one unfixed line gets an enabled button.
     */
    public boolean isDisableAllFixed() {
	ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) ec.getRequest();
	HttpSession session = request.getSession(); 
        WEBUser webUser = (WEBUser)session.getAttribute("webuser");
        
        boolean webUserReadOnly = webUser.isReadOnly();
        return (!webUserReadOnly && !isDefaultSystemSettingOverRulsStandardDelivery()) || 
        (!webUserReadOnly && isDefaultSystemSettingOverRulsStandardDelivery() && areAllFixedLinesSelected()) ||
        webUserReadOnly;
        
    }
    
    /**
     * Disabled for read-only users, when the setting is off, or when no type 2 line is fixed.
     */
    public boolean isDisableUnMarkAllFixed() {
	ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) ec.getRequest();
	HttpSession session = request.getSession(); 
        WEBUser webUser = (WEBUser)session.getAttribute("webuser");
        
        boolean webUserReadOnly = webUser.isReadOnly();
        return webUserReadOnly || !isDefaultSystemSettingOverRulsStandardDelivery() || !isAtLeastOneLineFixed();
        
    }
    
    /**
     * Only type 2 lines count; fixed flags on other types are ignored.
     */
    public boolean isAtLeastOneLineFixed() {
        ArrayList<InternetOrderLine> lines = internetOrderLinesForm.getOrder().getInternetOrderLines();
        for (int i = 0; i < lines.size(); i++) {
            InternetOrderLine line = lines.get(i);
            if (line.getType() == 2 && line.isFixedAmount())
            	return true;
        }
        return false;
    }

    /**
     * Returns true for an order with no type 2 lines, which disables the mark-all button.
     */
    public boolean areAllFixedLinesSelected() {
        ArrayList<InternetOrderLine> lines = internetOrderLinesForm.getOrder().getInternetOrderLines();
        for (int i = 0; i < lines.size(); i++) {
            InternetOrderLine line = lines.get(i);
            if (line.getType() == 2 && !line.isFixedAmount())
                return false;
        }
        return true;
    }
        
    /**
     * Fixes type 2 lines only while the setting is on, but disables mark-all in every case; null
     * keeps the view.
     */
    public String selectAllFixed() {
        ArrayList<InternetOrderLine> lines = internetOrderLinesForm.getOrder().getInternetOrderLines();
        for (int i = 0; i < lines.size(); i++) {
             InternetOrderLine line = lines.get(i);
             if (line.getType() == 2 && isDefaultSystemSettingOverRulsStandardDelivery()) {
                 line.setFixedAmount(true);
             }
        }
        internetOrderLinesForm.setMarkAllEnabled(false);
        return null;
    }
    
    /**
     * Unfixes every line of every type and re-enables mark-all.
     */
    public String deselectAllFixed() {
        ArrayList<InternetOrderLine> lines = internetOrderLinesForm.getOrder().getInternetOrderLines();
        for (int i = 0; i < lines.size(); i++) {
            InternetOrderLine line = lines.get(i);
            line.setFixedAmount(false);
        }
         internetOrderLinesForm.setMarkAllEnabled(true);
         return null;
    }
       
    
    /**
     * Requires the Boolean session attribute OVERRULESSTANDARDDELIVERY.
     */
    public boolean getSystemSettingOVERRULESSTANDARDDELIVERY() {
	ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) ec.getRequest();
	HttpSession session = request.getSession(); 
	return ((Boolean) session.getAttribute("OVERRULESSTANDARDDELIVERY")).booleanValue();
    }
    
    /**
     * Continues after warningQuestion1 by deleting unprocessed orders, then running
     * deleteNotConfirmedForCustomer with flags true,false. It then repeats the false,true check,
     * which can still raise warningQuestion2.
     */
    public String continueToDepartmentFromQ1() {
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) ec.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) ec.getContext();
        FacesContext context = FacesContext.getCurrentInstance();
        WEBUser webUser = (WEBUser) request.getSession().getAttribute("webuser");
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        Customer customer = (Customer) session.getAttribute("customer");
        // Flash values are set before the server calls so the departments page has them whichever
        // way this ends.
        Faces.setFlashAttribute("stockID",  form.getSelectedStockLine().getScheduleID());
        Faces.setFlashAttribute("countDay",  form.getSelectedStockLine().getDayID());
        Faces.setFlashAttribute("selectedStockLine",  form.getSelectedStockLine());
        try {
                proxyAppServer.getStockCountingMgr().deleteNotProcessedForCustomer(customer.getID(),  form.getSelectedStockLine().getScheduleID(), webUser.getID(), ABSUtil.fromDateToLong(form.getSelectedStockLine().getCountDate()));
                proxyAppServer.getStockCountingMgr().deleteNotConfirmedForCustomer(customer.getID(), 
                    ABSUtil.fromDateToLong(form.getSelectedStockLine().getCountDate()), true, false, form.getSelectedStockLine().getScheduleID(), webUser.getID());
                String errorMessage = proxyAppServer.getStockCountingMgr().deleteNotConfirmedForCustomer(customer.getID(), 
                    ABSUtil.fromDateToLong(form.getSelectedStockLine().getCountDate()), false, true,  form.getSelectedStockLine().getScheduleID(), webUser.getID());
                // The second warning takes over and the user answers it through
                // continueToDepartmentFromQ2.
                if (errorMessage != null) {
                    departmentsForm.setError2(errorMessage);
                    PrimeFaces.current().executeScript("PF('warningQuestion2').show()");
                } else {
                    generateInternetOrdersAndGetDepartments();
                    UtilsController.navigateFromPage("/pages/linen/departmentsforstock");
                }
                    
        } catch(Exception ex) {
                WEBUtilities.handleException("Show Count Schedule action", ex, context);
        }
        return null;
    }
    
    /**
     * Continues after warningQuestion2 with the true,true deletion and no further check, then
     * generates orders and opens the departments page.
     */
    public String continueToDepartmentFromQ2() {
        FacesContext context = FacesContext.getCurrentInstance();
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) ec.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer) session.getAttribute("customer");
        WEBUser webUser = (WEBUser) request.getSession().getAttribute("webuser");
        Faces.setFlashAttribute("stockID",  form.getSelectedStockLine().getScheduleID());
        Faces.setFlashAttribute("countDay",  form.getSelectedStockLine().getDayID());
        Faces.setFlashAttribute("selectedStockLine", form.getSelectedStockLine());
        try {
                ProxyAppServer.getInstance().getStockCountingMgr().deleteNotProcessedForCustomer(customer.getID(), form.getSelectedStockLine().getScheduleID(), webUser.getID(), ABSUtil.fromDateToLong(form.getSelectedStockLine().getCountDate()));
                ProxyAppServer.getInstance().getStockCountingMgr().deleteNotConfirmedForCustomer(customer.getID(), 
                    ABSUtil.fromDateToLong(form.getSelectedStockLine().getCountDate()), true, true, form.getSelectedStockLine().getScheduleID(), webUser.getID());
                
                generateInternetOrdersAndGetDepartments();
                UtilsController.navigateFromPage("/pages/linen/departmentsforstock");
              
               
        } catch (Exception ex) {
                WEBUtilities.handleException("Show Count Schedule action", ex, context);
        }
        return null;
    }
    
    /**
     * Returns the view to the schedule list, dropping the department list, its selection and any
     * loaded order.
     */
    public void cancelFromDepartmentQuestion() {
        form.setShowStockSchedules(true);
        departmentsForm.setDepartments(null);
        departmentsForm.setSelectedDepartment(null);
        departmentsForm.setShowDepartments(false);
        internetOrderLinesForm.setOrder(null);
    }

    /**
     * Unboxes the WEBMAXORDERWARNING session Integer, which must be present.
     */
    public int getSystemsettingWEBMAXORDERWARNING() {
            ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
            HttpServletRequest request = (HttpServletRequest) ec.getRequest();
            HttpSession session = request.getSession();
            return  (Integer) session.getAttribute("WEBMAXORDERWARNING");
    } 
    
    /**
     * Unboxes the Boolean session attribute of the same name, which must be present.
     */
    public boolean isDefaultSystemSettingOverRulsStandardDelivery() {
            ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
            HttpServletRequest request = (HttpServletRequest) ec.getRequest();
            HttpSession session = request.getSession();
            
            return  (Boolean) session.getAttribute("isDefaultSystemSettingOverRulsStandardDelivery");
    }
    
    public void setShowQtyMessage(boolean showQtyMessage) {
        this.showQtyMessage = showQtyMessage;
    }

    public boolean isShowQtyMessage() {
        return showQtyMessage;
    }    
    
    /**
     * True only for the exact value 1.
     */
    public boolean isSystemsettingWEBMAXORDERWARNINGValueOne(){
       if(getSystemsettingWEBMAXORDERWARNING()==1) return true;
       return false;
    }
    
    /**
     * Orders lines by count sequence ascending, then by product code. A null line counts as
     * sequence -1 and so sorts before lines with a sequence of 0 or more, e.g. sequence 2 with
     * code "B" and sequence 2 with code "A" put "A" first.
     */
    private static class InternetOrderLineComparator implements Comparator<InternetOrderLine> {
        public int compare(InternetOrderLine line1, InternetOrderLine line2) {
            if (line1 == null && line2 == null) {
                return 0;
            }
            // Sequences are narrowed to int before comparing.
            int seq1 = (line1 == null ? -1 : (int)line1.getCountSequence());
            int seq2 = (line2 == null ? -1 : (int)line2.getCountSequence());
            if (seq1 > seq2) {
                return 1;
            } 
            if (seq1 < seq2) {
                return -1;
            }
            return line1.getProduct().getCode().compareTo(line2.getProduct().getCode());
        }
    }

    public void setProductDescriptionMaxQty(String productDescriptionMaxQty) {
        this.productDescriptionMaxQty = productDescriptionMaxQty;
    }

    public String getProductDescriptionMaxQty() {
        return productDescriptionMaxQty;
    }

    public void setProductMaxQty(int productMaxQty) {
        this.productMaxQty = productMaxQty;
    }

    public int getProductMaxQty() {
        return productMaxQty;
    }
    
    /**
     * On the departments page, back clears the schedule selection and returns to the schedule. On
     * the stock-levels page it only opens the modelPanelStLevel dialog, and on other pages it does
     * nothing.
     */
    @Override
    public void navigateToPreviousPage() {
        if (getCurrentPage().equals("/pages/linen/departmentsforstock")) {
            //reset the current stock count
            form.setSelectedObject(null);
            resetDepartmentsAndClose();
        } else if (getCurrentPage().equals("/pages/linen/showstocklevels")) {
            PrimeFaces.current().executeScript("PF('modelPanelStLevel').show()");
        }
    }

    /**
     * Back is shown only on the departments and stock-levels pages.
     */
    @Override
    public boolean isBackButtonVisible() {
        return getCurrentPage().equals("/pages/linen/departmentsforstock") 
            || getCurrentPage().equals("/pages/linen/showstocklevels");
    }
    
    public InternetOrderLine getInternetOrderLineToBeReset() {
        return this.internetOrderLineToBeReset;
    }

    public void setInternetOrderLineToBeReset(InternetOrderLine line) {
        this.internetOrderLineToBeReset = line;
    }

    /**
     * Ajax listener on a quantity input inside the order table; the row's line is read from the
     * DataTable two parents up. Validation is cleared first and restored only when the value is
     * within the limit, and a maximum of 0 or less means no limit. For example, with a maximum of
     * 50, 60 opens the dialog while 40 passes, and with a maximum of 0, 999 passes.
     */
    public void checkOrderedQuantity(AjaxBehaviorEvent event) {
        setValidationOK(false);
        InternetOrderLine internetOrderLine = (InternetOrderLine)((DataTable)((InputNumber)event.getSource()).getParent().getParent()).getRowData();
        if (internetOrderLine != null && ((InputNumber)event.getSource()).getValue() != null && 
				Integer.parseInt(((InputNumber)event.getSource()).getValue().toString()) > 
				internetOrderLine.getMaxOrderQty() && internetOrderLine.getMaxOrderQty() > 0) {
                showQtyMessage = false;
               productDescriptionMaxQty = internetOrderLine.getProduct().getCode() + " " + 
                    internetOrderLine.getProduct().getAllDescriptions().get(0);
                productMaxQty = internetOrderLine.getMaxOrderQty();
                // The dialog's answer is handled by resetStockCountLines, which relies on this
                // line being stored.
                internetOrderLineToBeReset = internetOrderLine;
                PrimeFaces.current().executeScript("PF('modelDialogWarningErrorOrderedQty').show();");
        } else {
            setValidationOK(true);
        }
    }
    
    /**
     * Overwrites the remembered line's quantity with 0 when the argument is true, otherwise with
     * the product's maxQtyToDeliver, then lifts the validation block.
     */
    public void resetStockCountLines(boolean minMaxQtyToDeliverValueOne){
        internetOrderLineToBeReset.setIntegerQuantity(String.valueOf(minMaxQtyToDeliverValueOne?0:internetOrderLineToBeReset.getProduct().getMaxQtyToDeliver()));
        setValidationOK(true);
    }

    /**
     * The departments and stock-levels pages share one translated title; any other page gets an
     * empty string.
     */
    @Override
    public String getPageTitle() {
        if (getCurrentPage().equals("/pages/linen/stockcountschedule")) {
            return super.getPageTitle();
        } else if (getCurrentPage().equals("/pages/linen/departmentsforstock")) {
            return Utils.translate("stock.levels.title");
        } else if (getCurrentPage().equals("/pages/linen/showstocklevels")) {
            return Utils.translate("stock.levels.title");
        }
        return "";
    }
    
    /**
     * Lower bound for the quantity inputs: -99999 when negative counts are allowed, otherwise 0.
     */
    public int getMinValueForInputField() {
        return allowNegativeStockCount ? -99999 : 0;
    }

    public boolean isValidationOK() {
        return validationOK;
    }

    public void setValidationOK(boolean validationOK) {
        this.validationOK = validationOK;
    }
    
	/**
	 * autoConfirm is true for setting 1, for setting 2 only when the user flag is 1, and for
	 * setting 3 when the user flag is 0 or 1. Any other combination is false, e.g. setting 3 with
	 * user flag 2.
	 */
	public void setAutoConfirm(){
		ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) ec.getRequest();
		HttpSession session = request.getSession();
		
		int ssAutoConfirm = (Integer)session.getAttribute("AUTOCONFIRMWEBORDER");
		WEBUser webUser = (WEBUser) request.getSession().getAttribute("webuser");
		
		int userAutoConfirmWebOrders = webUser.getAutoConfirmWebOrders();
        if ((ssAutoConfirm==1) ||                                                     
                (ssAutoConfirm==2 && userAutoConfirmWebOrders==1) ||                  
                (ssAutoConfirm==3 && userAutoConfirmWebOrders==0) ||                  
                (ssAutoConfirm==3 && userAutoConfirmWebOrders==1)){   
            internetOrderLinesForm.setAutoConfirm(true);
        } else {
            internetOrderLinesForm.setAutoConfirm(false);
        }
	}
	
	/**
	 * Gives statuses 1 to 5 a translated text; any other status keeps its existing text.
	 */
	public void setStatusses(ArrayList<InternetOrder> internetOrders) {
		for (Iterator<InternetOrder> it = internetOrders.iterator(); it.hasNext(); ) {
			InternetOrder io = it.next();
			switch(io.getStatus()){
				case 1: io.setStatusText(Utils.translate("internetorder.status.notcounted"));
												break;
				case 2: io.setStatusText(Utils.translate("internetorder.status.counted"));
											break;
				case 3: io.setStatusText(Utils.translate("internetorder.status.confirmed"));
											  break;
				case 4: io.setStatusText(Utils.translate("internetorder.status.packinginprogress"));
													  break;
				case 5: io.setStatusText(Utils.translate("internetorder.status.packingcompleted"));
													 break;													 
			}
		}
	}
	
	/**
	 * Saves, confirms only when the save succeeded, then returns to the schedule page.
	 */
	public void confirmStockLevelsAndClose() {
            if (!isValidationOK()) {
               return;
            }
            saveStockLevels();
            if (form.isLevelsSavedOK())
                processCountOrders();
            Faces.setFlashAttribute("stockID",  departmentsForm.getSelectedIDS());
            Faces.setFlashAttribute("countDay",  departmentsForm.getSelectedDayS());
            Faces.setFlashAttribute("selectedStockLine", departmentsForm.getSelectedStockLine());
            Faces.setFlashAttribute("departments", departmentsForm.getDepartments());
            departmentsForm.setSelectedObject(null);
            UtilsController.navigateFromPage("/pages/linen/stockcountschedule");
    }
    
    /**
     * Confirms the single loaded order through the server's generate-and-process call and returns
     * the processed orders. It then sets their texts, optionally mails them, prints the web order
     * report, and marks the local order as status 3 with the confirmed text. Nothing happens
     * without a loaded order.
     */
    public void processCountOrders() {
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) ec.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) ec.getContext();
        FacesContext context = FacesContext.getCurrentInstance();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
        WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        Customer customer = (Customer) session.getAttribute("customer");
        if (internetOrderLinesForm.getOrder() != null) {
            try {
                ArrayList<InternetOrder> ordersToConfirm = new ArrayList<>();
                // The current order is wrapped in a one-element list because the server call takes
                // a list of orders.
                ordersToConfirm.add(internetOrderLinesForm.getOrder());
                ArrayList<InternetOrder> processedOrders = proxyAppServer.getStockCountingMgr().generateAndProcessInternetOrders(ABSUtil.fromDateToLong(null), 
                        -1L, -1L, -1L, null, customer.getID(), "AUTOCONFIRM", webUser.getID(), ordersToConfirm);
                // Log the user action

                Utils.logWebUserAction(WebEventType.CONFIRM_STOCK_COUNT, null);

                setStatusses(processedOrders);
                FacesContext.getCurrentInstance().addMessage("errorprinting", Utils.getMessageFromResourceFile("prompt.confirmcountsorders.ordersprocessed"));
                
                //Send Mail feature
                if (internetOrderLinesForm.isSendEmail()) {
                   try {
                        proxyAppServer.getGarmentMgr().sendInternetOrderViaEmail(customer, processedOrders, webUser.getID(), true, true, 
                        ABSUtil.fromDateToLong(new java.sql.Date(System.currentTimeMillis())), 2, true, true, webUser.isProductDescriptionOnly());
                   } catch (Exception e) {
                        WEBUtilities.handleException("Error when sending mail", e, context);
                        FacesContext.getCurrentInstance().addMessage("cannotPrint", new FacesMessage(e.getMessage()));
                   }
                }
                
                RptOrderAction.printWebOrderReport(proxyAppServer, customer, processedOrders, true, true, 
                        new java.sql.Date(System.currentTimeMillis()), 2, true, true);
                // sendEmail is cleared after each confirmation, so mailing must be chosen again
                // for the next one.
                internetOrderLinesForm.setSendEmail(false);
                // Status 3 is set only after printing returns, so an exception in printing leaves
                // the local status unchanged.
                internetOrderLinesForm.getOrder().setStatus(3);
                internetOrderLinesForm.getOrder().setStatusText(Utils.translate("internetorder.status.confirmed"));
            } catch(Exception e) {
                WEBUtilities.handleException("No internet orders", e, context);
                FacesContext.getCurrentInstance().addMessage("cannotPrint", new FacesMessage(e.getMessage()));
            }
        }
    }

    /**
     * Skips the orders of every selected department. Each order is looked up with the same
     * order-type list as calculateStockLevels and a delivery-day determination of 0. Their IDs are
     * collected and passed to the server in one call.
     */
    public void skipOrders() {
         ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
         HttpServletRequest request = (HttpServletRequest) ec.getRequest();
         HttpSession session = request.getSession();
         ServletContext servletContext = (ServletContext) ec.getContext();
         FacesContext context = FacesContext.getCurrentInstance();
         ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");

         ArrayList<DepartmentStockForWeb> departments = departmentsForm.getDepartments();
         WEBUser webUser = (WEBUser) session.getAttribute("webuser");
         
         Customer customer = (Customer) session.getAttribute("customer");
         
         String orderTypes = "";
         if (customer.getCustomerInternetOptions().isOrderLinen() && webUser.isAccessNonGarments()) {
            orderTypes += "1";
         }
         if (customer.getCustomerInternetOptions().isOrderGarments() && webUser.isAccessGarments()) {
            if (orderTypes.length() > 0)
                orderTypes += ",2";
            else
                orderTypes += "2";
         }
         if (customer.getCustomerInternetOptions().isOrderSalesItems() && webUser.isAccessSalesItems()) {
            if (orderTypes.length() > 0)
                orderTypes += ",3";
            else
                orderTypes += "3";
         }
         
         ArrayList<Long> internetOrderIDs = new ArrayList<>();
         try {
            for(DepartmentStockForWeb dsfw : departments) {
                if(dsfw.isSelected()) {
                    InternetOrder order = proxyAppServer.getStockCountingMgr().getInternetOrderForDistributionPoint(
                            ABSUtil.fromDateToLong(departmentsForm.getSelectedStockLine().getCountDate()), customer.getID(), dsfw.getDepartmentID(), dsfw.getDistributionPointID(), orderTypes, 0);
                    // Each department's selection is cleared and its status set to 2 inside the
                    // loop, before the server's skipOrders call runs.
                    internetOrderIDs.add(order.getID());
                    dsfw.setSelected(false);
                    dsfw.setStatus(2);
                    String statusText = Utils.getMessageResourceString(FacesContext.getCurrentInstance().getApplication().getMessageBundle(), 
                            "internetOrderStatus_" + dsfw.getStatus(), null,  FacesContext.getCurrentInstance().getViewRoot().getLocale());
                    dsfw.setStatusDescription(statusText);
                }
            }
            // One server call handles all collected IDs, including an empty list when no
            // department was selected.
            proxyAppServer.getStockCountingMgr().skipOrders(internetOrderIDs);
    	} catch (Exception e) {
            WEBUtilities.handleException("Skip Orders", e, context);
            FacesContext.getCurrentInstance().addMessage("Skip Orders", new FacesMessage(e.getMessage()));
    	}
    }
}
