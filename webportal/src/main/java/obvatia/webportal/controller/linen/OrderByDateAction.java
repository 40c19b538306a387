/*
 * Drives a three-page flow for ordering linen by delivery date: a list of the customer's web
 * orders, a page where the delivery date and department are chosen, and a page where line
 * quantities are entered per department. State that must outlive one page sits in three injected
 * forms, and each move to another page first puts the order, dialog type and department into flash
 * attributes and then calls navigateFromPage. The dialog type is 0 when a new order is started, 1
 * when an existing one is opened, and 2 for read-only users. showOrderLines runs the date and
 * late-order checks and may open a question popup; continueAfterQ1, continueAfterQ2 or
 * createNewAfterQ2 then save the order and move to the lines page. From there saveWebOrderLines
 * persists quantities, and showWebOrderNext or saveWebOrderLinesAndClose move on.
 */
package obvatia.webportal.controller.linen;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.product.WebOrder;
import obvatia.bl.product.WebOrderLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.linen.ConfirmOrderByDateForm;
import obvatia.webportal.model.linen.OrderByDateAndDepartmentForm;
import obvatia.webportal.model.linen.OrderByDateAndDepartmentLinesForm;
import obvatia.webportal.model.linen.OrderByDateForm;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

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
import org.primefaces.PrimeFaces;

/**
 * The bean is view scoped, so its own fields (existingOrderID and the date flags) last only while
 * one page is shown; anything the next page needs is passed as flash attributes.
 */
@Named
@ViewScoped
@AbsMainPage("/pages/linen/orderByDate")
public class OrderByDateAction extends AbstractMenuItemController implements IOrderByDateAction{

	/**
	 * Backs the list page: holds the loaded web orders and the row the user selected, which
	 * showOrder reads.
	 */
	@Inject 
	private OrderByDateForm form;
	
	/**
	 * Backs the department page: holds the departments, the current department and web order, the
	 * chosen delivery date and the dialog type, plus the popup flag and error type that this bean
	 * exposes through its own getters and setters.
	 */
	@Inject 
	private OrderByDateAndDepartmentForm formByDepartment;
	
	/**
	 * Backs the lines page: holds the order lines, the current line and department, the
	 * save-button state and the next department not yet counted.
	 */
	@Inject
	private OrderByDateAndDepartmentLinesForm formByDepartmentLines;
	
	/**
	 * Set when showOrderLines or continueAfterQ1 finds an order for the same customer, user and
	 * delivery date; continueAfterQ2 loads that order, and continueAfterQ1 resets it to -1 first.
	 */
	private long existingOrderID;
	
	/**
	 * Set by deliveryDateListener when the customer is not visited on the chosen date or that
	 * check fails; passed to the lines page as "dateWarning".
	 */
	private boolean showDateWarning;
	/**
	 * Set by deliveryDateListener when the delivery date compares below today; while true,
	 * showOrderLines returns without saving or moving on.
	 */
	private boolean showDateInThePastError;

    /**
     * Values stored as the department form's error type to choose the popup text; -1 means no
     * popup is pending.
     */
    private static final int ERROR_LATEWEBORDER = 1;
    private static final int QUESTION_LATEWEBORDER = 2;
    private static final int QUESTION_CREATEORCONTINUEORDER = 3;
    
    /**
     * Both settings are unboxed from session attributes when the bean is built, so the session
     * must hold them as Integer values.
     */
    private int settingMINMAXQTYTODELIVER;
    private int settingWEBMAXORDERWARNING;
    
    /**
     * Read from the session again on every showOrderLines call and exposed by getters for the
     * popup text.
     */
    private String settingLATEWEBORDERERRORMSG;
    private String settingLATEWEBORDERWARNING;
	
	public OrderByDateForm getForm() {
		return form;
	}

	public void setForm(OrderByDateForm form) {
		this.form = form;
	}

	/**
	 * Runs once when the view is built: reads the session user and customer, then loads all web
	 * orders for that customer, language and plant into the list form.
	 */
	@PostConstruct
	public void loadOrders()
	{
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser)  session.getAttribute("webuser");
        Customer customer = (Customer)session.getAttribute("customer");
        FacesContext facesContext = FacesContext.getCurrentInstance();

        settingMINMAXQTYTODELIVER = (Integer) session.getAttribute("MINMAXQTYTODELIVER");
        settingWEBMAXORDERWARNING = (Integer) session.getAttribute("WEBMAXORDERWARNING");
        
		try 
        {
			// Statuses are filled in on the list before the form receives it, so the page never
			// sees orders without them.
			ArrayList<WebOrder> webOrders = ProxyAppServer.getInstance().getStockCountingMgr().
					getAllWebOrdersForOrderByDatePage(customer.getID(), webUser.getLanguage().getID(), webUser.getPlant().getID());
         	
            ConfirmOrderByDateForm.setStatusses(webOrders);
            form.setWebOrders(webOrders);
        } 
        catch (Exception ex) 
        {
            // On failure the error is logged and reported to the page, and the form keeps whatever
            // orders it held before.
            Logger.log("", ex);
            WEBUtilities.handleException("OrderByDate init action", ex, facesContext);
        }
	}
	
	
    /**
     * Finds the department by a linear search on ID and makes it current; an ID below zero sets an
     * empty department, and an ID that matches no entry leaves the previous current department in
     * place.
     */
    private void setCurrentDepartment(long departmentID)
    {
    	if(departmentID > -1)
    	{
    		for(int i = 0; i < formByDepartment.getDepartments().size(); i++)
    		{
    			DepartmentStockForWeb dep = formByDepartment.getDepartments().get(i);
    			if(dep.getID() == departmentID)
    			{
    				formByDepartment.setCurrentDepartment(dep);
    				break;
    			}
    		}
    	}
    	else
    		formByDepartment.setCurrentDepartment(new DepartmentStockForWeb());
    }
	
	/**
	 * Opens the selected order on the department page, read-only (type 2) for read-only users and
	 * editable (type 1) otherwise.
	 */
	public void showOrder() 
    {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        FacesContext facesContext = FacesContext.getCurrentInstance();
        WEBUser webUser = (WEBUser)  request.getSession().getAttribute("webuser");
        
        try{
        	if(webUser.isReadOnly())
        	{
                setDialogType(2);
        	}
        	else
        	{
        		setDialogType(1);
        	}
        	Faces.setFlashAttribute("orderentry.order", form.getSelectedObject());
        	// The dialog type is read back from the form after setDialogType, so the flashed value
        	// matches what both forms now hold.
        	Faces.setFlashAttribute("dlgType", formByDepartment.getDialogType());
        	// currentDepartment not set here
        	UtilsController.navigateFromPage("/pages/linen/orderByDateAndDepartment");
        } 
        catch (Exception ex) 
        {
            WEBUtilities.handleException("Show Order action", ex, facesContext);
        }
    }
	
	/**
	 * Builds a new, unsaved order with the next order number for the customer's default business
	 * unit, a first delivery date computed from today, and the plant's order deadline for that
	 * date; createNewAfterQ2 saves it later in dialog type 0.
	 */
	public void createOrder()
	{
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer)session.getAttribute("customer");
        FacesContext facesContext = FacesContext.getCurrentInstance();
        WEBUser webUser = (WEBUser)  request.getSession().getAttribute("webuser");
        
        try 
        {
        	setDialogType(0);
        	//new weborder
            WebOrder order = new WebOrder();
            order.setWebOrderNumber(ProxyAppServer.getInstance().getStockCountingMgr().
                    getNextIDForWebOrder(customer.getDefaultBU().getID()));
            // The date goes through ABSUtil's long form both ways because the contract manager
            // works on long values.
            Date firstDeliveryDate = ABSUtil.fromLongToDate(ProxyAppServer.getInstance().getContractMgr().
            							getNextDeliveryDate(ABSUtil.fromDateToLong(new Date(System.currentTimeMillis())), customer.getID(), -1L, -1, 
                                                                            true, false, 0L, -2L));
            order.setDeliveryDate(firstDeliveryDate);
            // when creating an order by date - set the deadline 
            order.setDeadline(ProxyAppServer.getInstance().getDeliveryMgr().
            		getOrderDeadLine(webUser.getPlant().getID(), ABSUtil.fromDateToLong(firstDeliveryDate)));
        	Faces.setFlashAttribute("orderentry.order", order);
        	Faces.setFlashAttribute("dlgType", 0);
        	
        	
        	// The first delivery date is flashed on its own as well as inside the order.
        	Faces.setFlashAttribute("firstDeliveryDate", firstDeliveryDate); 
        	UtilsController.navigateFromPage("/pages/linen/orderByDateAndDepartment");
        } 
        catch (Exception ex) 
        {
            WEBUtilities.handleException("Show Order action", ex, facesContext);
        }
	}
	
	/**
	 * Returns to the list page only when execute is true; false does nothing.
	 */
	public void chooseOrder(boolean execute)
	{
		if(execute)
		{
			UtilsController.navigateFromPage("/pages/linen/orderByDate");
		}
	}
    
	/**
	 * Gate from the department page to the lines page: makes the selected department current,
	 * checks the delivery date and the late-order setting, and either opens a popup for the user's
	 * answer or saves the order and moves on at once.
	 */
	public void showOrderLines() 
    {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        Customer customer = (Customer)session.getAttribute("customer");
        FacesContext facesContext = FacesContext.getCurrentInstance();
        WEBUser webUser = (WEBUser)  request.getSession().getAttribute("webuser");
        
        setShowMessagePopup(false);
                
        // The selected row's ID is used as a department ID when the current department is set
        // below.
        long selectedLineID = formByDepartment.getSelectedObject().getID();
        
        try 
        {
        	settingLATEWEBORDERERRORMSG = (String) session.getAttribute("lateWebOrderErrorMsg");
      	  	settingLATEWEBORDERWARNING = (String) session.getAttribute("lateWebOrderWarning");
        	
        	setCurrentDepartment(selectedLineID);
        	
        	// A delivery date flagged as past stops the whole step here: nothing is saved and no
        	// page change happens.
        	if(showDateInThePastError == true)
        	{
        		return;
        	}

	        // Read-only orders skip every check and fall through to createNewAfterQ2(true), which
	        // saves nothing for type 2 but still moves to the lines page.
	        if(formByDepartment.getDialogType() == 2)
	        {
	        }
	        else
	        {
	        	Date deliveryDateSQL = new Date(formByDepartment.getDeliveryDate().getTime());
	        	// Setting 1 allows late orders without any check, 0 blocks them with an error
	        	// popup and 2 asks the user; with any other value the packing-note check still
	        	// runs, but a hit opens no popup.
	        	int systemSettingALLOWLATEWEBORDERS = (Integer) session.getAttribute("systemSettingALLOWLATEWEBORDERS");
	        	if (systemSettingALLOWLATEWEBORDERS == 1) 
            	{
        		   /* do nothing, everything is normal and weborder can be created/edited */
            	}
            	else
            	{
            		boolean existsPN = ProxyAppServer.getInstance().getDeliveryMgr().
		   										existsNewPackingNoteforDistribPoint(formByDepartment.getCurrentDepartment().getDistributionPointID(), 
		   																	ABSUtil.fromDateToLong(deliveryDateSQL));        		
            		// Only when no new packing note exists does a new order (type 0) look for one
            		// already made by this customer and user for the date; with setting 1 that
            		// search never runs.
            		if (existsPN)
            		{
                		if ( systemSettingALLOWLATEWEBORDERS == 0 )
                		{
                			setShowMessagePopup( true );
                			setErrorType(ERROR_LATEWEBORDER);                			
                		}
		        		else if ( systemSettingALLOWLATEWEBORDERS == 2 )
                		{
                			setShowMessagePopup( true );
                			setErrorType(QUESTION_LATEWEBORDER);                			
                		} 
            		}
            		else
            		{
            			if(formByDepartment.getDialogType() == 0)	
            			{
            				long webOrderID = ProxyAppServer.getInstance().getStockCountingMgr().
							getWebOrderIDForDeliveryDate(customer.getID(), webUser.getID(), ABSUtil.fromDateToLong(deliveryDateSQL));
            				// Example: a user starts a new order for a date where order 4711
            				// already exists, so the popup asks whether to create another or
            				// continue 4711, whose ID is kept for continueAfterQ2.
            				if(webOrderID != -1)
            				{
			        			setShowMessagePopup(true);
			        			setErrorType(QUESTION_CREATEORCONTINUEORDER);
			        			setExistingOrderID(webOrderID);
            				}
            			}
            		}
            	}
	        }
	    	// A popup opens only when the flag is set and an error type was chosen; otherwise the
	    	// order is saved and the lines page opens directly.
	    	if (showDateInThePastError == true)
	    	{
	    		PrimeFaces.current().executeScript("PF('warningDateDlg').show()");
	    	}
	    	else if (isShowMessagePopup() == true && getErrorType() != -1)
	    	{
	    		PrimeFaces.current().executeScript("PF('questionPopupDlg').show()");
	    	}
	    	else 
	    	{
	    		createNewAfterQ2(true);
	    	}
        }
        catch (Exception ex) 
        {
            WEBUtilities.handleException("Show WebOrder Lines action", ex, facesContext);
        }
    }
	
	/**
	 * The flash attributes must be set before navigation so the lines page can read them.
	 */
	private void forwardToOrderLines()
	{
		setFlashAttributesForForwardingToOrderLines();
		UtilsController.navigateFromPage("/pages/linen/orderByDateAndDepartmentLines");  
	}
	
	/**
	 * Copies the order, current department, department list, dialog type and date warning from the
	 * department form; showWebOrderNext also calls it without moving to another page.
	 */
	private void setFlashAttributesForForwardingToOrderLines()
	{
		Faces.setFlashAttribute("orderentry.order", formByDepartment.getCurrentWebOrder());
    	Faces.setFlashAttribute("currentDepartment", formByDepartment.getCurrentDepartment());
    	Faces.setFlashAttribute("departments", formByDepartment.getDepartments());
    	Faces.setFlashAttribute("dlgType", formByDepartment.getDialogType());
    	Faces.setFlashAttribute("dateWarning", showDateWarning);
	}
	
	/**
	 * Handles the user choosing to go on after the late-order question: clears the popup state,
	 * then for a new order repeats the search for an existing order on the same date, since
	 * showOrderLines skipped it when it raised the late-order popup.
	 */
	public String continueAfterQ1() 
	{
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) context.getContext();
        FacesContext facesContext = FacesContext
                .getCurrentInstance();

        // The proxy is taken from the servlet context attribute here rather than from
        // ProxyAppServer.getInstance().
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext
                .getAttribute("KEY_PROXYAPPSERVER");
        final Customer customer = (Customer) session.getAttribute("customer");
        WEBUser webUser = (WEBUser)session.getAttribute("webuser");
        
        // The popup state is cleared first so that only a new hit below can raise it again.
        setShowMessagePopup(false);
        setErrorType(-1);
        setExistingOrderID(-1);

        try 
        {
        	if(formByDepartment.getDialogType() == 0)
        	{
	        	Date deliveryDateSQL = new Date(formByDepartment.getDeliveryDate().getTime());
	        	long webOrderID = proxyAppServer.getStockCountingMgr().
									getWebOrderIDForDeliveryDate(customer.getID(), webUser.getID(), ABSUtil.fromDateToLong(deliveryDateSQL));
    			if(webOrderID != -1)
    			{
		        	// An existing order swaps the late-order question for the create-or-continue
		        	// one and returns without saving anything.
		        	setShowMessagePopup(true);
		        	setExistingOrderID(webOrderID);
		        	setErrorType(QUESTION_CREATEORCONTINUEORDER);
		        	return null;
    			}
        	}
        	
           	createNewAfterQ2(true);        	
        	
        } 
        catch (Exception ex) 
        {
            WEBUtilities.handleException("Order By Date action", ex, facesContext);
        }
        return null;
    }


	/**
	 * Handles the user choosing to continue the existing order: loads it by existingOrderID, which
	 * must have been set earlier in the same view, puts it on both forms and opens the lines page.
	 */
	public String continueAfterQ2() 
	{
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext servletContext = (ServletContext) context.getContext();
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext
                .getAttribute("KEY_PROXYAPPSERVER");
            	
        setShowMessagePopup(false);
        setErrorType(-1);
        
        try 
        {
        	WebOrder wo = proxyAppServer.getDeliveryMgr().genericLoad(existingOrderID, WebOrder.class);
        	formByDepartment.setCurrentWebOrder(wo);
        	formByDepartmentLines.setCurrentWebOrder(wo);
        	forwardToOrderLines();
        	
        } 
        catch (Exception ex) 
        {
            WEBUtilities.handleException("Order By Date action", ex, facesContext);
        }
        return null;
    }	
	
	/**
	 * Saves or updates the order like the overload below but stays on the current page.
	 */
	public String createNewAfterQ2()
	{
		return createNewAfterQ2(false);
	}
	
	/**
	 * Saves the order for the current dialog type: type 0 fills in and creates the order, type 1
	 * updates its delivery date, user and reference on the server, and type 2 changes nothing;
	 * with forward set it then opens the lines page.
	 */
	public String createNewAfterQ2(boolean forward) 
	{
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) context.getContext();
        FacesContext facesContext = FacesContext
                .getCurrentInstance();

        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext
                .getAttribute("KEY_PROXYAPPSERVER");
        final Customer customer = (Customer) session.getAttribute("customer");
        WEBUser webUser = (WEBUser)session.getAttribute("webuser");
        
        setShowMessagePopup(false);
        setErrorType(-1);
        // The save button is enabled again before any save, so a fresh lines page starts with it
        // on.
        formByDepartmentLines.setSaveButtonDisabled(false);
        
        try 
        {
        	Date deliveryDateSQL = new Date(formByDepartment.getDeliveryDate().getTime());
        	
        	if(formByDepartment.getDialogType() == 0)
        	{
        		WebOrder wo = formByDepartment.getCurrentWebOrder();
        		wo.setDeliveryDate(deliveryDateSQL);
        		wo.setProcessingBusinessUnit(customer.getDefaultBU());
        		wo.setCustomer(customer);
        		wo.setOverruleDelStd("Y");
        		wo.setOrderEntryDate(new Date(System.currentTimeMillis()));
        		wo.setStatus(0);
        		wo.setCreationWebUser(webUser);
                wo.setWebUser(webUser);
                // The form keeps the order returned by createWebOrder instead of the local one, so
                // later steps use the order as it was stored.
                wo = proxyAppServer.getStockCountingMgr().createWebOrder(wo);
        		formByDepartment.setCurrentWebOrder(wo);
        		
                Utils.logWebUserAction(WebEventType.ADD_ORDER, (wo.getWebOrderNumber() + " " + wo.getDeliveryDate() + " " + wo.getCustomerReference()));
        	}
        	else if(formByDepartment.getDialogType() == 1)
        	{
        		WebOrder wo = formByDepartment.getCurrentWebOrder();
        		wo.setDeliveryDate(deliveryDateSQL);
        		wo.setWebUser(webUser);
        		proxyAppServer.getStockCountingMgr().updateInfoForWebOrder(wo.getID(), webUser.getID(), ABSUtil.fromDateToLong(deliveryDateSQL), wo.getCustomerReference());
                Utils.logWebUserAction(WebEventType.EDIT_ORDER, (wo.getWebOrderNumber() + " " + wo.getDeliveryDate() + " " + wo.getCustomerReference()));
        	}
        	
        	// Forwarding happens only after a save without exceptions; a failure is reported and
        	// the user stays on the page.
        	if(forward)
        		forwardToOrderLines();
        } 
        catch (Exception ex) 
        {
            WEBUtilities.handleException("Order By Date action", ex, facesContext);
        }
        return null;
    }	
	
	/**
	 * Runs when the delivery date changes: fetches the plant's deadline for the new date, sets the
	 * past-date flag and checks whether the customer is visited on that date, then opens at most
	 * one warning dialog.
	 */
	public void deliveryDateListener()
	{
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        ServletContext servletContext = (ServletContext) context.getContext();
        FacesContext facesContext = FacesContext
                .getCurrentInstance();
        
        WEBUser webUser = (WEBUser)session.getAttribute("webuser");
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext
		                .getAttribute("KEY_PROXYAPPSERVER");
        final Customer customer = (Customer) session.getAttribute("customer");

		try 
        {
			formByDepartment.getCurrentWebOrder().setDeadline(proxyAppServer.getDeliveryMgr().
					getOrderDeadLine(webUser.getPlant().getID(), ABSUtil.fromDateToLong(new Date(formByDepartment.getDeliveryDate().getTime()))));
			
			showDateInThePastError = false;
			Date today = new Date(System.currentTimeMillis());
			// A negative result from comparing the chosen date with today sets the past-date flag
			// that blocks showOrderLines.
			showDateInThePastError = (ABSUtil.compareSQLDates(formByDepartment.getDeliveryDate(),	today) < 0);

			showDateWarning = false;
			try {
				boolean ok = proxyAppServer.getContractMgr().
								isCustomerVisited(ABSUtil.fromDateToLong(new Date(formByDepartment.getDeliveryDate().getTime())), 
														customer.getID(), true);
				// Only a failure of the visit check itself is caught here and treated as a
				// warning; any other exception reaches the outer handler.
				showDateWarning = !ok; 
			}
			catch (ServerArchipelException ex) {
				// the visit check failed: show the date warning
				showDateWarning = true;
			}
        } 
		catch (Exception ex) 
        {
            WEBUtilities.handleException("Order By Date action - delivery date listener", ex, facesContext);
            // After an outer failure both flags are cleared, so no dialog opens and showOrderLines
            // is not blocked by a stale value.
            showDateWarning = false;
            showDateInThePastError = false;
        }
		
    	// The past-date dialog takes precedence; the visit warning shows only when the date is not
    	// in the past.
    	if (showDateInThePastError == true)
    	{
    		PrimeFaces.current().executeScript("PF('warningDateDlg').show()");
    	}
    	else if (showDateWarning == true)
    	{
    		PrimeFaces.current().executeScript("PF('warningDateDlg2').show()");
    	}
	}

    /**
     * Save the current lines and show the next department of this weborder
     */
    public String showWebOrderNext() 
    {
    	// Nothing below runs unless the lines were saved, so a failed save leaves the user on the
    	// same department with the error shown.
    	FacesContext facesContext = FacesContext.getCurrentInstance();
    	if(saveWebOrderLines()) //if saving succeeded
    	{	
		    try 
		    {	
		    	formByDepartmentLines.setSaveButtonDisabled(false);
		    	// The flash values come from the department form and are set before switching
		    	// department, so the departments page later sees them even though no page change
		    	// happens here.
		    	setFlashAttributesForForwardingToOrderLines();
		    	formByDepartmentLines.calculateNextNotCountedDepartment();
		    	// The save button is disabled when no department is left to count, or when the
		    	// lines form is in neither add nor edit mode.
		    	formByDepartmentLines.setSaveButtonDisabled(formByDepartmentLines.getNextNotCountedDep() == null || !(formByDepartmentLines.isAddMode() || formByDepartmentLines.isEditMode()));
		    	
		    	if(formByDepartmentLines.getNextNotCountedDep() != null)
		    	{
			    	// The department search runs a second time after the move, so the save button
			    	// reflects whether yet another department follows the new current one.
			    	formByDepartmentLines.setCurrentDepartment(formByDepartmentLines.getNextNotCountedDep());
			    	formByDepartmentLines.calculateNextNotCountedDepartment();
			    	formByDepartmentLines.setSaveButtonDisabled(formByDepartmentLines.getNextNotCountedDep() == null || !(formByDepartmentLines.isAddMode() || formByDepartmentLines.isEditMode()));
			    	formByDepartmentLines.loadLines();
		    	}
		    	else
		    	{
		    		// With every department counted, the user goes back to the departments page.
		    		forwardToDepartmentsPage(true);
		    	}
		    } 
		    catch (Exception ex) 
		    {
		        WEBUtilities.handleException("Order By Date action - show next department", ex, facesContext);
		    }
    	}
    	return null;
    }
    
    /**
     * Save the current order and close
     */
    public String saveWebOrderLinesAndClose()
    {    	
    	// The user leaves the lines page only when saving succeeded; on failure the error is shown
    	// and the page stays.
    	if(saveWebOrderLines())
    	{
    		forwardToDepartmentsPage(true);
    	}
    	return null;
    }   	
    
    /**
     * Flashes the order, dialog type and current department from the lines form, so the
     * departments page reopens on the department last worked on; false does nothing.
     */
    public void forwardToDepartmentsPage(boolean execute)
    {
    	if(execute)
    	{
			Faces.setFlashAttribute("orderentry.order", formByDepartmentLines.getCurrentWebOrder());
			Faces.setFlashAttribute("dlgType", formByDepartmentLines.getDialogType());
//			Always set the new currentDepartment to the last selected --> even if opening the page again...
			Faces.setFlashAttribute("currentDepartment", formByDepartmentLines.getCurrentDepartment());			
			UtilsController.navigateFromPage("/pages/linen/orderByDateAndDepartment");  
    	}
    }
       	
    /**
     * Sets the quantity of each line whose ID matches the current line to "0"; with no current
     * line nothing changes.
     */
    public void clearOrderedQtyForCurrentRow() 
    {
		if(formByDepartmentLines.getCurrentWebOrderLine() != null)
		{
			for(WebOrderLine wol : formByDepartmentLines.getWebOrderLines())
			{
				if(wol.getID() == formByDepartmentLines.getCurrentWebOrderLine().getID())
				{
					wol.setIntegerQuantity(String.valueOf(0));
				}
			}
		}
    }
    
	/**
	 * Save current weborderlines
	 * @return true if the lines were saved
	 */
    public boolean saveWebOrderLines()
    {         
    	
		// Stamps the session user on every line, sends all lines to the server in one call, marks
		// a department in status 1 as status 2 and logs an add or edit event by dialog type;
		// read-only type 2 logs nothing.
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        ServletContext servletContext = (ServletContext) context.getContext();
        FacesContext facesContext = FacesContext
                .getCurrentInstance();
        HttpSession session = request.getSession();
        ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext
                .getAttribute("KEY_PROXYAPPSERVER");
        WEBUser webUser = (WEBUser)session.getAttribute("webuser");

		try
		{    	
	    	ArrayList<WebOrderLine> lines = formByDepartmentLines.getWebOrderLines();
	    	for(WebOrderLine line : lines)
	    	{
	    		line.setWebUser(webUser);
	    	}
	    	// All lines of the form are sent together, not only the ones that changed.
	    	proxyAppServer.getStockCountingMgr().updateWebOrdersByDate(lines);
	    	//set the status of the department to "COUNTED"
	    	if(formByDepartmentLines.getCurrentDepartment().getStatus() == 1)
	    		formByDepartmentLines.getCurrentDepartment().setStatus(2);
	    	
	        if(formByDepartmentLines.getDialogType() == 0)
	        {
	            Utils.logWebUserAction(WebEventType.ADD_ORDER, (formByDepartmentLines.getCurrentWebOrder().getWebOrderNumber() + " " + formByDepartmentLines.getCurrentWebOrder().getDeliveryDate() + " " + 							
											formByDepartmentLines.getCurrentWebOrder().getCustomerReference()));
	        }
	        else if(formByDepartmentLines.getDialogType() == 1)
	        {
	            Utils.logWebUserAction(WebEventType.EDIT_ORDER, (formByDepartmentLines.getCurrentWebOrder().getWebOrderNumber() + " " + formByDepartmentLines.getCurrentWebOrder().getDeliveryDate() + "  " + 
											formByDepartmentLines.getCurrentWebOrder().getCustomerReference()));
	        }
        	return true;
     	}
    	catch (Exception ex) 
        {
            // Any exception is reported to the page and turns the result into false, which callers
            // use to stay on the page.
            WEBUtilities.handleException("Order By Date action - save order lines", ex, facesContext);
            return false;
        }    		
    }
	    
    /**
     * Always returns false; as a side effect it opens the quantity warning when the value is an
     * all-digit string above a positive maximum, so a maximum of 0 turns the check off.
     */
    public boolean showQtyWarning(Object value, long maxQtyToDeliver, WebOrderLine orderLine)
    {
    	// Example: maximum 10 and value "12" opens the dialog, "8" does not, and "12a" or an empty
    	// string fail the digit test; a digit string beyond int range makes parseInt throw
    	// NumberFormatException.
    	if(maxQtyToDeliver > 0 &&
    		value != null &&
	    	((String)value).matches("\\d+") &&
	    	Integer.parseInt((String)value) > maxQtyToDeliver &&
	    	orderLine != null)
    	{
	    	// The line is made current before the dialog opens, so the clear and set-to-maximum
	    	// actions know which row to change.
	    	formByDepartmentLines.setCurrentWebOrderLine(orderLine);
	        PrimeFaces.current().executeScript("PF('warningQtyDlg').show()");
    	}
    	return false;
    }
    
    /**
     * Applies a delivery date chosen by the user to both the order and the form and fetches the
     * deadline for it; the past-date and visit checks of deliveryDateListener are not run again.
     */
    public void continueWithDeliveryDate(java.util.Date deliveryDate)
    {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpSession session = request.getSession();
        WEBUser webUser = (WEBUser)session.getAttribute("webuser");
		try{
			formByDepartment.getCurrentWebOrder().setDeliveryDate(new Date(deliveryDate.getTime()));
			formByDepartment.setDeliveryDate(deliveryDate);
        	formByDepartment.getCurrentWebOrder().setDeadline(ProxyAppServer.getInstance().getDeliveryMgr().
	        			                	    getOrderDeadLine(webUser.getPlant().getID(), ABSUtil.fromDateToLong(new Date(deliveryDate.getTime()))));
			
		}
		catch (Exception ex) 
        {
            WEBUtilities.handleException("Order By Date action - continueWithDeliveryDate", ex, facesContext);
            
        }
	}
    
    /**
     * True only when the setting read from the session at start-up equals 1.
     */
    public boolean isSystemSettingWebMaxOrderWarningValueOne()
    {
    	return settingWEBMAXORDERWARNING == 1;
    }

    
	public OrderByDateAndDepartmentForm getFormByDepartment() {
		return formByDepartment;
	}

	public void setFormByDepartment(OrderByDateAndDepartmentForm formByDepartment) {
		this.formByDepartment = formByDepartment;
	}

	/**
	 * Keeps the dialog type the same on both the department and the lines form, which read it on
	 * their own.
	 */
	public void setDialogType(int dialogType) {
		this.formByDepartment.setDialogType(dialogType);
		this.formByDepartmentLines.setDialogType(dialogType);
	}
	
	public OrderByDateAndDepartmentLinesForm getFormByDepartmentLines() {
		return formByDepartmentLines;
	}

	public void setFormByDepartmentLines(
			OrderByDateAndDepartmentLinesForm formByDepartmentLines) {
		this.formByDepartmentLines = formByDepartmentLines;
	}
	
	public long getExistingOrderID() {
		return existingOrderID;
	}

	public void setExistingOrderID(long existingOrderID) {
		this.existingOrderID = existingOrderID;
	}

	/**
	 * The popup flag and error type live on the department form rather than on this bean.
	 */
	public boolean isShowMessagePopup() {
		return formByDepartment.isShowMessagePopup();
	}

	public void setShowMessagePopup(boolean showMessagePopup) {
		this.formByDepartment.setShowMessagePopup(showMessagePopup);
	}

	public int getErrorType() {
		return formByDepartment.getErrorType();
	}

	public void setErrorType(int errorType) {
		this.formByDepartment.setErrorType(errorType);
	}

	public boolean isShowDateWarning() {
		return showDateWarning;
	}

	public void setShowDateWarning(boolean showDateWarning) {
		this.showDateWarning = showDateWarning;
	}

	public boolean isShowDateInThePastError() {
		return showDateInThePastError;
	}

	public void setShowDateInThePastError(boolean showDateInThePastError) {
		this.showDateInThePastError = showDateInThePastError;
	}

	public String getSettingLATEWEBORDERERRORMSG() {
		return settingLATEWEBORDERERRORMSG;
	}

	public void setSettingLATEWEBORDERERRORMSG(String settingLATEWEBORDERERRORMSG) {
		this.settingLATEWEBORDERERRORMSG = settingLATEWEBORDERERRORMSG;
	}

	public String getSettingLATEWEBORDERWARNING() {
		return settingLATEWEBORDERWARNING;
	}

	public void setSettingLATEWEBORDERWARNING(String settingLATEWEBORDERWARNING) {
		this.settingLATEWEBORDERWARNING = settingLATEWEBORDERWARNING;
	}
	
	/**
	 * Formats a timestamp with the month first and a 24-hour clock; null gives an empty string,
	 * and a new formatter is made on each call.
	 */
	public String getDateTimeFormatted(Timestamp date)
	{
        if (date != null)
        {
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
			return dateTimeFormat.format(date);
        }
        else
        {
        	return "";
        }
	}    
	
    /**
     * From the department page goes back to the list; from the lines page goes back to the
     * departments only for read-only orders or orders in status 1, and otherwise shows a dialog
     * asking the user to choose a department; on other pages does nothing.
     */
    @Override
    public void navigateToPreviousPage() {
    	String previousPage = null;
        switch(this.getCurrentPage()) {
        
            case "/pages/linen/orderByDateAndDepartment":
            	previousPage = "/pages/linen/orderByDate";
            	UtilsController.navigateFromPage(previousPage);
                break;
            case "/pages/linen/orderByDateAndDepartmentLines":
            	if(formByDepartmentLines.getDialogType() == 2 || 
            			formByDepartmentLines.getCurrentWebOrder().getStatus() == 1)
            	{
	            	forwardToDepartmentsPage(true);
            	}
            	else
            	{
	            	PrimeFaces.current().executeScript("PF('warningChooseDepartmentDlg').show()");
            	}
            	break;
            default:
                break;
        }
    }
    
    /**
     * The back button shows only on the department and lines pages.
     */
    @Override
    public boolean isBackButtonVisible() {
        switch(this.getCurrentPage()) {
            case "/pages/linen/orderByDate":
                return false;
            case "/pages/linen/orderByDateAndDepartment":
                return true;
            case "/pages/linen/orderByDateAndDepartmentLines":
                return true;
            default:
                return false;
        }
    }

    /**
     * The list page uses the menu title from the parent class, the two follow-up pages share one
     * translated title, and any other page gets an empty title.
     */
    @Override
    public String getPageTitle() {
	String pagename = "";
        
	if(getCurrentPage().equals("/pages/linen/orderByDate"))		
		pagename =  super.getPageTitle();
	else if(getCurrentPage().equals("/pages/linen/orderByDateAndDepartment"))		
		pagename = Utils.translate("orderbydate.main.title");
	else if(getCurrentPage().equals("/pages/linen/orderByDateAndDepartmentLines"))		
		pagename = Utils.translate("orderbydate.main.title");
		
		return pagename;
    }
    
    /**
     * Sets the quantity of each line matching the current line to that line's maximum order
     * quantity, as a string; with no current line nothing changes.
     */
    public void setOrderedQtyToMaxForCurrentRow() 
    {
		if(formByDepartmentLines.getCurrentWebOrderLine() != null)
		{
			for(WebOrderLine wol : formByDepartmentLines.getWebOrderLines())
			{
				if(wol.getID() == formByDepartmentLines.getCurrentWebOrderLine().getID())
				{
					wol.setIntegerQuantity(String.valueOf(wol.getMaxOrderQty()));
				}
			}
		}
    }
}
