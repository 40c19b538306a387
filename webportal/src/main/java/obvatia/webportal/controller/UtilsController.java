/*
 * Application-scoped helper bean that pages and other controllers use for locale-dependent date
 * and time patterns, grid and paginator settings, table filter predicates, redirects, version
 * display, page-access checks and flags read from the HTTP session. The bean holds no fields of
 * its own. Every method that touches FacesContext reads the current instance on each call, so
 * those methods work only inside a JSF request. Session attributes such as "customers",
 * "accessiblePages" and the system-setting keys are only read in this class, never written. The
 * static helpers (navigateFromPage, checkPageAccessibility, isDevelopmentEnvironment) let other
 * controllers use them without an instance.
 */
package obvatia.webportal.controller;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerCode;
import obvatia.exceptions.WebAccessibilityException;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.annotations.AbsUtilityController;
import obvatia.webportal.converter.DateFormatConverter;
import obvatia.webportal.model.ServletInitParams;
import obvatia.webportal.util.ABSRowsPerPageDropdownRenderer;
import obvatia.webportal.util.Constants;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.enterprise.context.ApplicationScoped;
import javax.faces.application.ProjectStage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.primefaces.renderkit.DataRenderer;

@Named
@ApplicationScoped
@AbsUtilityController
public class UtilsController extends AbstractController{
    
    /**
     * Static so that code outside the bean can get the pattern; the locale comes from
     * DateFormatConverter for the current FacesContext.
     */
    public static String getDatePatternForCurrentLocale(){
        return WEBUtilities.getDateFormat(DateFormatConverter.getLocale(FacesContext.getCurrentInstance())).toPattern();
    }
    public static String getTimePatternForCurrentLocale(){
        return WEBUtilities.getTimeFormat(DateFormatConverter.getLocale(FacesContext.getCurrentInstance())).toPattern();
    }
    
    public String getDatePattern(){
        return getDatePatternForCurrentLocale();
    }
    public String getTimePattern(){
        return getTimePatternForCurrentLocale();
    }
    public String getDateTimePattern(){
        return WEBUtilities.getDateTimeFormat(DateFormatConverter.getLocale(FacesContext.getCurrentInstance())).toPattern();
    }
    
    public boolean isDemoLogin(){
        return Utils.isDemoLogin();        
    }
    
    /**
     * Besides counting, this re-registers the PrimeFaces "{RowsPerPageDropdown}" paginator element
     * with ABSRowsPerPageDropdownRenderer on every call, removing the old one first. The test is
     * strictly greater than 12, so exactly 12 customers gives false, and a missing "customers"
     * attribute also gives false.
     */
    public boolean isAtLeastTwelveCustomers() {
        DataRenderer.removePaginatorElement("{RowsPerPageDropdown}");
        DataRenderer.addPaginatorElement("{RowsPerPageDropdown}", new ABSRowsPerPageDropdownRenderer());

        final ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        final HttpServletRequest request = (HttpServletRequest) context.getRequest();
        final HttpSession session = request.getSession();
        ArrayList<Customer> customers = (ArrayList<Customer>) session.getAttribute("customers");
        return (customers != null && customers.size() > 12);
    }

    public  boolean isDevelopmentMode(){
        return isDevelopmentEnvironment();
    }
    /**
     * True only when the JSF project stage is Development and the servlet-context attribute
     * "dbcode" equals the ABS customer code; equals is called on the known code, so a missing
     * attribute yields false rather than an exception.
     */
    public static boolean isDevelopmentEnvironment(){
        FacesContext fc = FacesContext.getCurrentInstance();
        return fc.isProjectStage(ProjectStage.Development)
                && CustomerCode.ABS.getCode().equals(((ServletContext) fc.getExternalContext().getContext()).getAttribute("dbcode"));
    }
    
    public long getFilterDelay(){
    	return 1000L;
    }

    public String getFilterMatchMode(){
    	return "contains";
    }
    
    /**
     * Falls back to 10 rows. For a list such as "10,25,50" the first entry wins, giving 10; a
     * single value such as "25" gives 25. Any exception, such as a non-numeric entry or a null
     * property, is only logged. Because the return sits in finally, the current value of rows is
     * returned in every case.
     */
    public int getGridRows(){
        int rows = 10;
        try {
            String webXmlProps = ServletInitParams.getInstance().getRowsPerPageForGrids();
            // Without braces, the whole if/else below belongs to this check, so an empty string
            // skips parsing and keeps 10.
            if (!webXmlProps.isEmpty())
                if(webXmlProps.contains(",")) {
                	String[] result = webXmlProps.split(",");
                	rows = Integer.parseInt(result[0]);
                }
                else {
                	rows = Integer.parseInt(webXmlProps);
                }
        } catch (Exception ex) {
            ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
        }
        finally {
        	return rows;
        }
    }
    	
    /**
     * Returns the raw init-parameter string, for example "10,25,50", unparsed.
     */
    public String getRowsPerPage(){
        return ServletInitParams.getInstance().getRowsPerPageForGrids();
    }
      
    public String getPaginatorTemplate(){
        return "{CurrentPageReport}  {FirstPageLink} {PreviousPageLink} {PageLinks} {NextPageLink} {LastPageLink} {RowsPerPageDropdown}";
    }
    public String getCurrentPageReportTemplate(){
        // Once PrimeFaces fills the placeholders this reads, for example, "(3 of 7)", with "of"
        // taken from the translated label lbl.of.
        return "(" + "{currentPage} " + Utils.translate("lbl.of") + " " + "{totalPages})";
    }
    public String getBIIFrameStyle(){
         return "border: 0;width:100%; height: " + Constants.BI_CONTENT_HEIGHT + "px;";
    }
   
    /**
     * Filter predicate that matches a Timestamp cell by calendar date. A null filter matches every
     * row, and a cell that is not a Timestamp, null included, matches none. Both values are turned
     * into java.sql.Date and ABSUtil.compareSQLDates decides equality; filterValue must be a
     * java.util.Date or the cast throws.
     */
    @SuppressWarnings("deprecation")
    public boolean filterTimestampColumnByDate(Object current, Object filterValue, Locale loc){
        if(filterValue==null){
            return true;
        }
        java.sql.Timestamp objDateTime = null;
        if (current instanceof java.sql.Timestamp) {
            objDateTime = (java.sql.Timestamp) current;
        }
        if (objDateTime == null) {
            return false;
        }
        Date uDate = (Date)filterValue;
        java.sql.Date filterDate = new java.sql.Date(uDate.getTime());
        java.sql.Date objectDate = new java.sql.Date(objDateTime.getTime());
        return 0==ABSUtil.compareSQLDates(filterDate, objectDate);
    }
    
    @SuppressWarnings("deprecation")
    public boolean filterDateColumnByDate(Object current, Object filterValue, Locale loc){
        if(filterValue==null){
            return true;
        }
        java.sql.Date objDateTime = null;
        if (current instanceof java.sql.Date) {
            objDateTime = (java.sql.Date) current;
        }
        if (objDateTime == null) {
            return false;
        }
        Date uDate = (Date)filterValue;
        java.sql.Date filterDate = new java.sql.Date(uDate.getTime());
        return 0==ABSUtil.compareSQLDates(filterDate, objDateTime);
    }
    
    /**
     * Builds context path plus page plus ".xhtml". For example,
     * "/pages/costinfo/allocateDeliveries" under context "/app" becomes
     * "/app/pages/costinfo/allocateDeliveries.xhtml". Keeping flash messages lets queued faces
     * messages survive the redirect. Failures are only logged, so callers never see an exception.
     */
    public static void navigateFromPage(String webPage) {
    	try {
    		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
    		FacesContext.getCurrentInstance().getExternalContext().getFlash().setKeepMessages(true);
    		FacesContext.getCurrentInstance().getExternalContext().redirect(request.getContextPath() + webPage + ".xhtml");
    	} catch (Exception e) {
            Logger.log("", e);
        }
    }
    
    
    public String getVersion(){
    	final ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
    	ServletContext servletContext = (ServletContext) context.getContext();
        return (String) servletContext.getAttribute("versionFull");
    }
    /**
     * Red when the full version is missing or an "invalidVersionFound" message has been stored in
     * the servlet context.
     */
    public boolean isVersionRed(){
    	final ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
    	ServletContext servletContext = (ServletContext) context.getContext();
    	String invalidVersionMsg = (String)servletContext.getAttribute("invalidVersionFound");
		return getVersion()==null || invalidVersionMsg!=null;
    }
    
    /**
     * Picks the first JVM locale whose language matches the request's and for which the
     * application message bundle really resolves to that language, otherwise returns the request
     * locale unchanged. The language check on the bundle matters because getBundle can fall back
     * to a bundle in another language; for an "fr" request with no French bundle, that fallback
     * fails the check and the request locale is returned.
     */
    public Locale getRequestLocale() {
    	Locale requestLocale = FacesContext.getCurrentInstance().getExternalContext().getRequestLocale();
    	Locale[] locales = Locale.getAvailableLocales();
    	//Check if resource bundle exists for those locales and validate whether it's the same.
    	for (Locale l : locales) {
    		if(l.getLanguage().equalsIgnoreCase(requestLocale.getLanguage())) {
    			try {
	    		    ResourceBundle bundle = ResourceBundle.getBundle(FacesContext.getCurrentInstance().getApplication().getMessageBundle(),l);
	    		    if(bundle!=null && bundle.getLocale().getLanguage().equals(requestLocale.getLanguage())) {
	    		        return l;
	    		    }
	    		} catch (MissingResourceException ignored) {
	    		    //Bundle does not exist
	    		}
    		}
    	}
        return requestLocale;
    }
    
    /**
     * The whole expression is wrapped in an optional group, so an empty string matches. A
     * non-empty value needs a local part of letters, digits, "_", "-", "+" and dotted segments, an
     * "@", domain labels, and a final label of at least two letters.
     */
    public String getEmailPattern(){
        return "(^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$)?";
    }
    
    /**
     * The annotation is looked up on the class and then only on its direct superclass; with
     * neither, the page counts as inaccessible. A page is accessible when any key in the session's
     * "accessiblePages" map contains the annotation value as a substring, for example key
     * "/pages/costinfo/allocateDeliveries.xhtml" containing "/pages/costinfo/allocateDeliveries".
     * Inaccessible pages of non-exempt classes raise a WebAccessibilityException through
     * WEBUtilities.handleException.
     */
    @SuppressWarnings("unchecked")
    public static void checkPageAccessibility(Class<? extends AbstractController> clazz){
    	AbsMainPage mainPage = clazz.getAnnotation(AbsMainPage.class);
    	if(mainPage==null) {
    		mainPage = clazz.getSuperclass().getAnnotation(AbsMainPage.class);
    	}
    	boolean isAccessible = false;
    	if(mainPage!=null) {
            String page = mainPage.value();
            final ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
            final HttpServletRequest request = (HttpServletRequest) context.getRequest();
            final HttpSession session = request.getSession();
            HashMap<String,String> accessiblePages = (HashMap<String, String>) session.getAttribute("accessiblePages");
            if(accessiblePages!=null){
            	for(String p :accessiblePages.keySet()){
            		if(p.contains(page)){
            			isAccessible = true;
            			break;
            		}
            	}
            }
    	}
    	if(!isAccessible && !isExceptionClass(clazz)){
    		WEBUtilities.handleException("",new WebAccessibilityException(),FacesContext.getCurrentInstance());
    	}
    }
    
    /**
     * isAssignableFrom is true when clazz (or its superclass) is the listed controller or one of
     * its supertypes. A subclass of LoginController is therefore exempt because its superclass is
     * LoginController itself.
     */
    private static boolean isExceptionClass(Class<? extends AbstractController> clazz){
    	return clazz.isAssignableFrom(LoginController.class) || clazz.getSuperclass().isAssignableFrom(LoginController.class) 
        		|| clazz.isAssignableFrom(ForceChangePasswordController.class) || clazz.getSuperclass().isAssignableFrom(ForceChangePasswordController.class)
        		|| clazz.isAssignableFrom(ChangePasswordController.class) || clazz.getSuperclass().isAssignableFrom(ChangePasswordController.class)
        		|| clazz.isAssignableFrom(ChangeEmailController.class) || clazz.getSuperclass().isAssignableFrom(ChangeEmailController.class);
    }
    	
    public boolean isSystemSettingShowFabricOne() {
    	return getSystemSettingShowFabric()==1;
    }
    
    /**
     * Unboxing a missing attribute throws NullPointerException, so the session must hold this
     * setting before a page calls it; the same holds for the other setting getters below.
     */
    public int getSystemSettingShowFabric(){
        final ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        final HttpServletRequest request = (HttpServletRequest) context.getRequest();
        final HttpSession session = request.getSession();
        return (Integer) session.getAttribute("systemSettingShowFabric");
    }
    
    public boolean isSystemSettingShowProductRemarkOne() {
    	return getSystemSettingShowProductRemark()==1;
    }
    
    public int getSystemSettingShowProductRemark(){
        final ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        final HttpServletRequest request = (HttpServletRequest) context.getRequest();
        final HttpSession session = request.getSession();
        return (Integer) session.getAttribute("systemSettingShowProductRemark");
    }
    
    public boolean isSystemSettingShowCountDeadlinesToCust(){
        final ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        final HttpServletRequest request = (HttpServletRequest) context.getRequest();
        final HttpSession session = request.getSession();
        return (Boolean) session.getAttribute("SHOWCOUNTDEADLINESTOCUST");
    }
    /**
     * True only when deadline counts are shown to customers and ALLOWWEBORDERPASTDEADLINE equals
     * 2; both attributes must be present or unboxing throws.
     */
    public boolean isAllowWeborderPastDeadlineWithinGracePeriod(){
        final ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        final HttpServletRequest request = (HttpServletRequest) context.getRequest();
        final HttpSession session = request.getSession();
        boolean showCountDeadlinesToCust = (Boolean) session.getAttribute("SHOWCOUNTDEADLINESTOCUST");
        int allowWeborderPastDeadline = (Integer) session.getAttribute("ALLOWWEBORDERPASTDEADLINE");
        return (showCountDeadlinesToCust && (allowWeborderPastDeadline == 2));
    }
    
    public boolean isDateABSMaxDate(Date date){
        return (0==ABSUtil.compareSQLDates(ABSUtil.getABSMaxDate(), date));
    }
    
    /**
     * Past when the count date is before today, or it is today and compareTimes ranks the deadline
     * before the current time. For example, count date today, deadline 14:00 and now 15:30 gives
     * true. A future count date or a null deadline gives false.
     */
    public boolean isOrderingDeadlineTimeInThePast(Time orderingDeadlineTime, java.sql.Date countDate){
        //Check deadline
        if (orderingDeadlineTime != null) { 
            if (ABSUtil.compareSQLDates(countDate,new java.sql.Date(System.currentTimeMillis())) <= 0) {
                int result = ABSUtil.compareTimes(orderingDeadlineTime, new Time(System.currentTimeMillis()));
                return (result < 0 || ABSUtil.compareSQLDates(countDate,new java.sql.Date(System.currentTimeMillis())) < 0);
            }else{
            	return false;
            }
        }else{
        	return false;
        }
    }
}
