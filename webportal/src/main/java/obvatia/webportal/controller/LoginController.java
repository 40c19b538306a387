/*
 * Runs the web portal's sign-in lifecycle as a JSF view-scoped bean. actionLogin checks the
 * entered credentials against the app server, loads plant settings and licensed-module flags into
 * the HTTP session, records a WebUserSession row under a renewed session id, and sends the user to
 * a password change, the dashboard or customer selection. selectCustomerAction then binds one of
 * the user's customers, replaces the session plant and fills in customer-specific settings and the
 * menu. These steps pass state to each other through named HttpSession attributes such as
 * "webuser", "customers", "webUserSessionId" and "allWebMenuGroups", so login must run before
 * customer selection. tryToLogoffAction reports customers with unconfirmed counted orders, and
 * logoffAction closes the server-side session record and invalidates the HTTP session.
 */
package obvatia.webportal.controller;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.applicationaccess.WebMenuGroup;
import obvatia.bl.applicationaccess.WebUserSession;
import obvatia.bl.billing.CustomerInvoiceAppendix;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.Flag;
import obvatia.bl.plant.Plant;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsUtilityController;
import obvatia.webportal.model.LoginBean;
import obvatia.webportal.model.MenuBean;
import obvatia.webportal.model.ServletInitParams;
import obvatia.webportal.model.garment.CountOrderModel;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.LicensedModuleEnum;
import obvatia.webportal.util.LicensedModuleManagement;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.application.ProjectStage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * View scoped, so these fields last for one JSF view only; data that must last longer, such as the
 * logged-in user, is kept in the HTTP session instead.
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
@AbsUtilityController
public class LoginController extends AbstractController
{
   public static final long DEFAULT_LICENSE_CHECK_INTERVAL = 300;
   
   @Inject
   private LoginBean loginBean;
   
   @Inject
   private MenuBean menuBean;
   
   @Inject
   private LicensedModuleManagement licensedModuleManagement;
   
   /**
    * Dialog names returned by MenuBean.buildMenuModel for the selected customer, also stored in
    * the session as "visibleDialogs"; tryToLogoffAction reads the session copy, not this field.
    */
   private ArrayList<String> visibleDialogs;
   /**
    * Comma-separated names of customers with counted but unconfirmed orders, or null when there
    * are none; tryToLogoffAction recomputes it each time its getter is called.
    */
   private String customersStillToProcess;

   /**
    * Stays true until a login; actionLogin then sets it from the user's flag, and only the value 1
    * gives true.
    */
   private boolean userAllowChangePassword = true;
   /**
    * Same rule as the password flag: true by default, then true after login only when the user's
    * flag equals 1.
    */
   private boolean userAllowChangeEmail = true;

   /**
    * @return the userAllowChangePassword
    */
   public boolean isUserAllowChangePassword()
   {
      return userAllowChangePassword;
   }

   /**
    * @return the userAllowChangeEmail
    */
   public boolean isUserAllowChangeEmail()
   {
      return userAllowChangeEmail;
   }

   /**
    * @return the loginBean
    */
   public LoginBean getLoginBean()
   {
      return loginBean;
   }
   
   /**
    * @param loginBean to set
    */
   public void setLoginBean(LoginBean loginBean)
   {
      this.loginBean = loginBean;
   }

   /**
    * @return the menuBean
    */
   public MenuBean getMenuBean()
   {
      return menuBean;
   }

   public void setMenuBean(MenuBean menuBean)
   {
      this.menuBean = menuBean;
   }

   /**
    * Returns a navigation outcome. It goes back to /login with a message on blank input (null or
    * whitespace only), on an inactive user or on any app-server failure; otherwise it redirects to
    * the target chosen at the end.
    */
   public String actionLogin()
   {
      ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
      HttpServletRequest request = (HttpServletRequest)context.getRequest();
      HttpSession session = request.getSession();

      String loginName = loginBean.getLoginName();
      String password = loginBean.getPassword();
      loginName = loginName == null ? null : loginName.toUpperCase(); // user names are handled in upper case
      
      if (loginName == null || loginName.trim().equals("")) {
         FacesMessage message = Utils.getMessageFromResourceFile("error.login.userName.required");
         FacesContext.getCurrentInstance().addMessage("loginForm", message);
         return MainServlet.navigate("/login");
      }

      if (password == null || password.trim().equals("")) {
         FacesMessage message = Utils.getMessageFromResourceFile("error.login.password.required");
         FacesContext.getCurrentInstance().addMessage("loginForm", message);
         return MainServlet.navigate("/login");
      }
      
      ServletContext servletContext = (ServletContext)context.getContext();
      FacesContext facesContext = FacesContext.getCurrentInstance();
      
      // This flag lives on the ServletContext and is shared by every session; a login that passes
      // the input checks resets it, so isLoggedOffDueToLicenseChange returns false afterwards.
      servletContext.setAttribute("loggedOffDueToLicenseChange", false) ;
      
      // Clears the previous user's customer, plant and related keys in case this browser session
      // was already logged in.
      removeSessionAttributesAtLogOff(session);
      
      WEBUser webUser = null;
      ArrayList<Customer> customers = null;
      
      // The plant configured for the web server itself; its settings are loaded first, and the
      // user's own plant settings after them.
      Plant webServerPlant =   (Plant)servletContext.getAttribute("web_server_plant");
      try
      {
         // check for a converted password of this user
         ProxyAppServer.getInstance().getWebPortalMgr().checkForConvertedPassword(loginName, password);

         // Check if user authorized to access ABS Group web.
         if ("ABSWEBTEST".equals(loginName)) {
            // Both branches look the user up the same way and differ only in the isdemologin
            // session flag.
            webUser = ProxyAppServer.getInstance().getWebPortalMgr().getWEBUserByLoginInfo(loginName, password);
            session.setAttribute("isdemologin", true);
         }
         else {
            webUser = ProxyAppServer.getInstance().getWebPortalMgr().getWEBUserByLoginInfo(loginName, password);
            session.setAttribute("isdemologin", false);
         }
         if ( webUser != null )
         {
            userAllowChangePassword = ( webUser.getAllowChangePassword() == 1 ) ? true : false;
            userAllowChangeEmail = ( webUser.getAllowChangeEmail() == 1 ) ? true : false;
         }
         
         // Menu groups and both settings loads run before the active check at the end of this
         // block, so an inactive user is rejected only after them.
         ArrayList<WebMenuGroup> webMenuGroups =  ProxyAppServer.getInstance().getWebPortalMgr().getWebMenuDialogs( webUser.getID() );
         // put all menu's in case of development
         if (FacesContext.getCurrentInstance().isProjectStage(ProjectStage.Development)) 
         {
            // In the JSF Development project stage, every dialog group is appended to the user's
            // own list, so a group can appear twice.
            List<WebMenuGroup> webMenuGroupsDevelopment = ProxyAppServer.getInstance().getWebPortalMgr().getAllWebDialogsForDevelopemnt();
            if (webMenuGroupsDevelopment != null) 
               webMenuGroups.addAll( webMenuGroupsDevelopment );
         }
         session.setAttribute( "allWebMenuGroups", webMenuGroups );
         
         loadSystemSettings(session, webServerPlant);
         
         // Runs after the web server plant load, so any session key that both calls write keeps
         // the value from the user's plant.
         loadSystemSettingsForWebUserPlant(session, webUser.getPlant());
         
         if ( !webUser.isActive() )
         {
            FacesMessage message = Utils.getMessageFromResourceFile("error.login.invalid");
            facesContext.addMessage("loginForm", message);
            return  MainServlet.navigate("/login");
         }
         
         // For a normal user, the login timestamp is set on the object and the app server is told
         // of the login; the demo user skips both and is made read-only below.
         if ( !Utils.isDemoLogin() )
         {
            Timestamp timestamp = new Timestamp( new Date().getTime() );
            webUser.setLastinLogTimestamp( timestamp );
            ProxyAppServer.getInstance().getWebPortalMgr().webUserLoggedIn(webUser.getID());
         }

         // demo user is read only
         if (Utils.isDemoLogin())
         {
            webUser.setReadOnly(true);
            webUser.setLoginName("ABSWEBTEST");
            webUser.setChangePasswordNextLogin(false);
         }
         
         // Retrieve all associated customers.
         customers = ProxyAppServer.getInstance().getWebPortalMgr().getAllCustomersForWEBPortalUser(webUser.getID(),true);
         // The same list is stored in the session as "customers" after the try block, and
         // selectCustomerAction reads it from there.
         loginBean.setCustomers(customers);
         
         // Save the user session, under a new session id.
         request.changeSessionId();
         // The session id was renewed just above, so the WebUserSession row records the new id,
         // the one that logoffAction later passes to cleanUpWEBSession.
         WebUserSession wus = new WebUserSession();
         wus.setWebSessionID(session.getId());
         // No customer yet; webUserCustomerSelected links one later through the stored
         // webUserSessionId.
         wus.setCustomer(null);
         wus.setWebUser(webUser);
         long webUserSessionId = ProxyAppServer.getInstance().getWebPortalMgr().genericCreate(wus);
         session.setAttribute("webUserSessionId", webUserSessionId);
         
         // Store the plant of the web user into session.
         Plant webUserPlant = (Plant)ProxyAppServer.getInstance().getWebPortalMgr().genericLoad(webUser.getPlant().getID(), Plant.class);
         session.setAttribute("plant", webUserPlant);
         
         Flag repairPointerFlag = ProxyAppServer.getInstance().getAutoFlag(3, webUserPlant.getID());

         // show the repair pointer only if the flag exists and the user is not read only
         if (repairPointerFlag != null && !webUser.isReadOnly())
            session.setAttribute("showRepairPointer", Boolean.TRUE);
         else
            session.setAttribute("showRepairPointer", Boolean.FALSE);
         
         // Set license version when not using file based licensing
         if (!ProxyAppServer.getInstance().getApplicationAccessMgr().isFileLicenseMechanism())
         {
             session.setAttribute("licenseVersion", ProxyAppServer.getInstance().getApplicationAccessMgr().getLatestLicenseVersion());
             Logger.log("Set license version to " + session.getAttribute("licenseVersion")); 
         }
      
      }
      catch(ExhaustedResultSetException erse) {
         Logger.log("", erse);
         FacesMessage message = Utils.getMessageFromResourceFile("error.login.invalid");
         message.setSeverity(FacesMessage.SEVERITY_ERROR);
         facesContext.addMessage("loginForm", message);
         return MainServlet.navigate("/login");
      }
      catch(Exception ex) {
         Logger.log("", ex);
         FacesMessage message = Utils.getMessageFromResourceFile("error.appserver.fatalerror");
         facesContext.addMessage("loginForm", message);
         return MainServlet.navigate("/login");
      }

      Logger.log("USER : " +webUser.getLoginName()+", ID : "+ webUser.getID() +" has logged in successfully.");
      
      session.setAttribute("webuser", webUser);
      session.setAttribute("customers", customers);
            
      // The language code is split by position: the first two characters, lower-cased, give the
      // language, and everything from index 3, upper-cased, gives the country, so "en_us" becomes
      // en_US. A code shorter than three characters throws StringIndexOutOfBoundsException, and
      // this line is outside the try blocks.
      Locale locale = new Locale(webUser.getLanguage().getCode().substring(0,2).toLowerCase(), webUser.getLanguage().getCode().substring(3).toUpperCase());
      Logger.log("locale=" + locale);
      
      ProxyAppServer.getInstance().setSystemSettingList();

              //WEBUser Welcome message
      String welcomeMessageWebUser = webUser.getWelcomeMessage(); 
      // A missing welcome text becomes a single space instead of null, so the split below always
      // has a string to work on.
      if ( welcomeMessageWebUser == null)
      {
         welcomeMessageWebUser = " ";
      }
             //Plant Welcome message             
             
      String welcomeMessagePlant = (String)ProxyAppServer.getInstance().getSettingValueNoMsg(webServerPlant,"MSG_INTERNET_LOGIN");
      if ( welcomeMessagePlant == null)
      {
         welcomeMessagePlant = " ";
      }

      // Splits on newline characters, so the text "a\nb" becomes the list ["a", "b"].
      List<String> welcomeMessageWebUserLines = Arrays.asList(welcomeMessageWebUser.split("\\n")); 
      session.setAttribute("welcomeMessageWebUser",welcomeMessageWebUserLines );
      session.setAttribute("welcomeMessagePlant", welcomeMessagePlant);
      
      try
      {
         // Removed first, so a policy link from an earlier login in this session does not remain
         // when no PDF exists now.
         session.removeAttribute("deliverypolicy");
         URL url = servletContext.getResource("/config/Delivery.pdf");
         if (url != null)
         {
            // Takes the file part of the resource URL, removes the first occurrence of the server
            // name plus a slash (replaceFirst treats this text as a regular expression), and
            // rebuilds a plain http URL on the host and port of the current request.
            String file = url.getFile();
            file = file.replaceFirst(request.getServerName() + "/", "");
            url = new URL("http", request.getServerName(), request.getServerPort(), file);
            session.setAttribute("deliverypolicy", url.toString());

            // A language-specific PDF, such as Delivery_nl.pdf for the code nl_BE, replaces the
            // generic link, but it is looked for only when the generic Delivery.pdf exists.
            URL url1 = servletContext.getResource("/config/Delivery_"+webUser.getLanguage().getCode().substring(0,2).toLowerCase()+".pdf");
            if (url1 != null)
            {
               file = url1.getFile();
               file = file.replaceFirst(request.getServerName() + "/", "");
               url1 = new URL("http", request.getServerName(), request.getServerPort(), file);
               session.setAttribute("deliverypolicy", url1.toString());
            }
         }
      }
      catch(Exception ex) {Logger.log("", ex);}
      
      // English is the fallback when the user has no language.
      Locale customerLanguage = Locale.ENGLISH;
      if ( webUser.getLanguage() != null )
         customerLanguage = webUser.getLanguage().getLocale();
      
      session.setAttribute("customerLanguage", customerLanguage);
      
      Logger.log("************************************************");
      Logger.log("session " +  session.getId());
      Logger.log("locale " + customerLanguage);
      Logger.log("date pattern " + UtilsController.getDatePatternForCurrentLocale());
      Logger.log("date " + ABSUtil.getCurrentDateTimeToString());
      Logger.log("************************************************");
      
      Utils.logWebUserAction(WebEventType.LOGON, null);
      
      String page = null;
      // A forced password change takes priority over the customer count; with exactly one
      // customer, that customer is selected at once, so the selection page is skipped.
      if ( webUser.isChangePasswordNextLogin() )
      {
         Logger.log("Web user needs to change his/her password! Redirect to force change password web page.");

         //redirect to the force change password page
         page = "/forcechangepassword";
      }
      // Single customer: select it and go to the dashboard.
      else if (customers.size() == 1)
      {
         // selectCustomerAction ends by calling UtilsController.navigateFromPage itself, with
         // /error/error when selection fails; this method still returns the dashboard redirect
         // afterwards.
         selectCustomerAction();
         page = "/dashboard";
      }
      else  
      {
         //redirect to the customer selection page
         page = "/customerselection";
      }
      return MainServlet.navigateRedirect( page );
   }

   /**
    * Binds the chosen customer to the session and loads its settings, then navigates to
    * /dashboard, or to /error/error on any failure. It needs the "customers", "webuser",
    * "webUserSessionId" and "allWebMenuGroups" attributes that actionLogin sets.
    */
   public void selectCustomerAction()
   {
      ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
      HttpServletRequest request = (HttpServletRequest)context.getRequest();
      HttpSession session = request.getSession();

      // Search and detail state from the previous customer is dropped, so none of it carries over
      // to the new one.
      if( session.getAttribute("SearchWearer") != null)
      {
          session.removeAttribute("SearchWearer");
      }
      
      if(session.getAttribute("SearchGarments") != null)
      {
          session.removeAttribute("SearchGarments");
      }
      
      if(session.getAttribute("SearchWorkOrder") != null)
      {
          session.removeAttribute("SearchWorkOrder");
      }
      if( session.getAttribute("WearerDetail") != null)
      {
          session.removeAttribute("WearerDetail");
      }
      
      ArrayList<Customer> customers = (ArrayList)session.getAttribute("customers");
      WEBUser webUser = (WEBUser)session.getAttribute("webuser");
      
      boolean _error = false;
      
      long customerID = -1L;
      try 
      { 
         // With exactly one customer, that customer is used whatever the bean selection holds;
         // otherwise the ID comes from loginBean's selected object. A null list or a missing
         // selection throws, and the catch turns that into an error.
         String selectedCustomerID = customers.size()==1? String.valueOf(customers.get(0).getID()) : String.valueOf(loginBean.getSelectedObject().getID());
         
       if (selectedCustomerID != null) 
                  customerID = Long.parseLong(selectedCustomerID); 
      }
      catch(Throwable thr) { _error = true; }

      // Fall back to the only customer when none was selected.
      if (!_error) 
      {
         // An ID of -1 counts as no selection and is accepted only when the list holds a single
         // customer.
         if (customerID == -1l) 
         {
                 if (customers != null && customers.size()==1) 
                    customerID = customers.get(0).getID();
                 else 
                    _error = true;
         }
      }

      // check that the selected customer belongs to this web user.
      if (!_error) 
      {
         // The ID must belong to one of the customers loaded for this user at login, or selection
         // fails; the scan stops at the first match.
         Iterator<Customer> it = customers.iterator();
         boolean found = false;
         while(it.hasNext() && !found) 
         {
            Customer customer = it.next();
            found = (customer.getID() == customerID);
         }
         if (!found) 
         {
            _error = true;
         }
      }

      if (!_error) 
      {
         try 
         {
            Customer customer = ProxyAppServer.getInstance().getWebPortalMgr().loadCustomerForWebLogin(customerID);
                     
                 session.setAttribute("customer", customer);
            Utils.logWebUserAction(WebEventType.SELECT_CUSTOMER,customer.getNumber()+" "+customer.getName());
            
            // Define Plant
            Plant plant = customer.getDefaultBU().getPlant();       
            // Replaces the user's plant stored at login; the license and setting lookups below
            // read from this customer plant.
            session.setAttribute("plant", plant);
            
            // Same position-based parsing as the user locale in actionLogin.
            Locale customerLocale = new Locale(customer.getLanguage().getCode().substring(0,2).toLowerCase(), customer.getLanguage().getCode().substring(3).toUpperCase());
            Logger.log("customer locale=" + customerLocale);
            session.setAttribute("customerlocale", customerLocale);
            
            if (ServletInitParams.getInstance().isAutoCreateCustomInformationFolders()) ShowDocumentsAction.autoCreateDocumentsFolderStructure(ServletInitParams.getInstance().getDocumentFilePath(), customer.getNumber(), webUser.isLaundryRepresent(), webUser.getLoginName());
            
            ArrayList<CustomerInvoiceAppendix> custInvoiceAppendixes = ProxyAppServer.getInstance().getWebPortalMgr().loadAllCustomerInvoiceAppendixes(customer.getID());
            session.setAttribute("CUSTOMER_INVOICE_APPENDIXES", custInvoiceAppendixes);

            ArrayList<Day> countDays = ProxyAppServer.getInstance().getWebPortalMgr().getAllCountDaysForCustomer(customer.getID());
            session.setAttribute("countordermodel", new CountOrderModel(countDays));
            
                    // Define departments
            ArrayList<Department> departments = ProxyAppServer.getInstance().getWebPortalMgr().getAllDepartmentsPerWEBCustomer(webUser.getID(), customer.getID());
            session.setAttribute("departments", departments);
            // True when the user has no department restriction for this customer, the negation of
            // hasWEBUserDepartments.
            session.setAttribute("allDepartments", !ProxyAppServer.getInstance().getCustomerMgr().hasWEBUserDepartments(webUser.getID(), customer.getID()));
                    
            // These start as false; the budget licenses checked below may switch some of them on.
            session.setAttribute("usepatientdaysweekly", Boolean.FALSE);
            session.setAttribute("usebudgetweekly", Boolean.FALSE);
            session.setAttribute("usemonthdefinition", Boolean.FALSE);
                    
            ArrayList<LicensedModuleEnum> licensedModuleEnums = 
                    new ArrayList<LicensedModuleEnum>( Arrays.asList(new LicensedModuleEnum[]{LicensedModuleEnum.BUDGETCONTROL, LicensedModuleEnum.BUDGETCONTROLREALLOCATE, LicensedModuleEnum.WEBWEARERPRICESREPORT, LicensedModuleEnum.WEBLINENASSISTANTWEEKREPORT,LicensedModuleEnum.WEARERGARMENTSBUDGET, LicensedModuleEnum.POINTOFSALE}));

            licensedModuleManagement.storeLicensedModuleInfoIntoSessionAttributes(plant, licensedModuleEnums, true, false);
            
            // These keys are read as written by the licensed-module call above; a missing key
            // unboxes null and throws, which ends on the error page.
            boolean useBudgetControl = (boolean)session.getAttribute("budgetcontrol");
            boolean useBudgetControlReallocate = (boolean)session.getAttribute("budgetcontrolrealloc");
            if (useBudgetControl)
            {
               // Invoice frequency IDs below 100 turn on both weekly modes: ID 52 gives true and
               // 100 gives false. Reallocation applies only when plain budget control is off.
               session.setAttribute("usepatientdaysweekly", customer.getInvoiceFrequency().getID() < 100L);
               session.setAttribute("usebudgetweekly", customer.getInvoiceFrequency().getID() < 100L);
            }
            else if(useBudgetControlReallocate)
            {
               session.setAttribute("usemonthdefinition", Boolean.TRUE);
            }
                    
            WEBUtilities.sortCollection(departments, "number");
                
            // The id of the WebUserSession row created at login links this HTTP session to the
            // chosen customer on the app server.
            long sessionNumber = (Long)session.getAttribute("webUserSessionId");
            ProxyAppServer.getInstance().getCustomerMgr().webUserCustomerSelected(sessionNumber, customer.getID());
            
             ArrayList<WebMenuGroup> webMenuGroups =   (ArrayList<WebMenuGroup>)session.getAttribute( "allWebMenuGroups" );

             // The menu is rebuilt for each customer from the groups stored at login; the dialog
             // names it returns also decide which orders tryToLogoffAction checks.
             visibleDialogs = menuBean.buildMenuModel( webMenuGroups, customer );
             session.setAttribute("visibleDialogs", visibleDialogs );
             session.setAttribute("accessiblePages", menuBean.getAccessiblePages());
             
             boolean useWearerGarmentBudget = false;
             // True only when the customer has the flag and the session already holds true under
             // this key; the combined result overwrites that key.
             if (!customer.isWearerGarmentsBudget())
                useWearerGarmentBudget = false;
             else
                useWearerGarmentBudget = (boolean)session.getAttribute("wearerGarmentsBudget");
             session.setAttribute("wearerGarmentsBudget", useWearerGarmentBudget);
             
             // Each of these settings is cast and unboxed, so a missing value throws and sends the
             // user to the error page.
             int ssMinMaxQtyToDeliver = ((Integer)ProxyAppServer.getInstance().getSettingValue(plant,"MINMAXQTYTODELIVER")).intValue();
             session.setAttribute("MINMAXQTYTODELIVER", ssMinMaxQtyToDeliver);
             
             int ssMaxOrderQtyWebPda = ((Integer)ProxyAppServer.getInstance().getSettingValue(plant,"MAXORDERQTYWEBPDA")).intValue();
             session.setAttribute("MAXORDERQTYWEBPDA", ssMaxOrderQtyWebPda);

             int ssWebMaxOrderWarning = ((Integer)ProxyAppServer.getInstance().getSettingValue(plant,"WEBMAXORDERWARNING")).intValue();
             session.setAttribute("WEBMAXORDERWARNING", ssWebMaxOrderWarning);
             
             // Stays 0 unless one of the two budget licenses is on.
             int ssWEBPRODUCTSMONTHLYUSAGE = 0;
             if (useBudgetControl || useBudgetControlReallocate)
                 ssWEBPRODUCTSMONTHLYUSAGE = ((Integer)ProxyAppServer.getInstance().getSettingValue(plant,"WEBPRODUCTSMONTHLYUSAGE")).intValue();
             session.setAttribute("webproductsmonthlyusage", ssWEBPRODUCTSMONTHLYUSAGE);
             
             // Login also stores these two texts from the web server plant under keys starting
             // with systemSetting; these keys hold the customer plant's values.
             String LATEWEBORDERERRORMSG = (String)ProxyAppServer.getInstance().getSettingValue(plant,"LATEWEBORDERERRORMSG");
             String LATEWEBORDERWARNING = (String)ProxyAppServer.getInstance().getSettingValue(plant,"LATEWEBORDERWARNING");
             
             session.setAttribute("lateWebOrderErrorMsg", LATEWEBORDERERRORMSG);
             session.setAttribute("lateWebOrderWarning", LATEWEBORDERWARNING);

             int ssStockCountSkipOrder = ((Integer)ProxyAppServer.getInstance().getSettingValue(plant,"STOCKCOUNTSKIPORDER")).intValue();
             session.setAttribute("STOCKCOUNTSKIPORDER", ssStockCountSkipOrder);
         }
         catch(Exception ex) {
            Logger.log("select Customer", ex);
            _error = true;
         }
      }
      // Runs after both success and failure; the error flag only picks the target page.
      UtilsController.navigateFromPage(_error ? "/error/error" : "/dashboard");
   }

   /**
    * Stores settings that depend on the user's own plant rather than the web server plant; any
    * exception goes back to actionLogin as a fatal error.
    */
   private void loadSystemSettingsForWebUserPlant(HttpSession session, Plant plantOfWebUser) throws Exception
   {

      String webPortalEmail = (String)ProxyAppServer.getInstance().getSettingValueNoMsg(plantOfWebUser, "WEBPORTALEMAIL");

      // A blank or invalid address stores null, which for HttpSession.setAttribute has the same
      // effect as removing the key.
      if (webPortalEmail == null || webPortalEmail.trim().length() == 0 || !ABSUtil.isValidEmail(webPortalEmail))
         session.setAttribute("WEBPORTALEMAIL", null);
      else
         session.setAttribute("WEBPORTALEMAIL", webPortalEmail);

      ArrayList<LicensedModuleEnum> licensedModuleEnums = 
              new ArrayList<LicensedModuleEnum>( Arrays.asList(
                      new LicensedModuleEnum[]{LicensedModuleEnum.WEBSCANRESIDENTIAL, LicensedModuleEnum.BUDGETCONTROL, LicensedModuleEnum.POINTOFSALE, LicensedModuleEnum.WEARERWEB, LicensedModuleEnum.RESIDENTDELNOTE}));

      licensedModuleManagement.storeLicensedModuleInfoIntoSessionAttributes(plantOfWebUser, licensedModuleEnums, false, false);
              
      // Unboxed to int, so a missing setting throws NullPointerException and aborts the login.
      int ssWEARERFUNCTIONWEBPORTAL = ((Integer)ProxyAppServer.getInstance().getSettingValue(plantOfWebUser,"WEARERFUNCTIONWEBPORTAL")).intValue();
      session.setAttribute("WEARERFUNCTIONWEBPORTAL", ssWEARERFUNCTIONWEBPORTAL);

      // Copies the budgetcontrol flag written by the licensed-module call above under a second
      // name; a missing key stores null here without throwing.
      session.setAttribute("useBudgetControl", (Boolean)session.getAttribute("budgetcontrol") );
   }
   
   /**
    * Stores a plant setting as a Boolean under the setting's own name, with a missing setting
    * stored as FALSE; a value of another type makes the cast throw ClassCastException.
    */
   private void setBooleanAttribute(HttpSession session, Plant plant, String settingName) {
       Boolean b = (Boolean)ProxyAppServer.getInstance().getSettingValueNoMsg(plant, settingName);
       if (b == null)
           b = Boolean.FALSE;
       session.setAttribute(settingName, b);
   }

   /**
    * Called at login with the web server plant. Values come from plant lookups through
    * getSettingValue or getSettingValueNoMsg, and from the plant-less getIntegerSettingValue and
    * getBooleanSettingValue. Any exception goes back to actionLogin, which shows the fatal-error
    * message.
    */
   private void loadSystemSettings(HttpSession session, Plant plant) throws Exception
   {
      ArrayList<LicensedModuleEnum> licensedModuleEnums = 
              new ArrayList<LicensedModuleEnum>( Arrays.asList(new LicensedModuleEnum[]{LicensedModuleEnum.BUDGETCONTROLREALLOCATE, LicensedModuleEnum.WEBWEARERPRICESREPORT, LicensedModuleEnum.WEBLINENASSISTANTWEEKREPORT, LicensedModuleEnum.ONETIMECHARGE}));

      licensedModuleManagement.storeLicensedModuleInfoIntoSessionAttributes(plant, licensedModuleEnums, false, false);

       setBooleanAttribute(session, plant, "SHOWGARMENTFREEOFCHARGE");
       setBooleanAttribute(session, plant, "SHOWGARMENTGRADE");
       setBooleanAttribute(session, plant, "SHOWGARMENTISSUEDATE");
       setBooleanAttribute(session, plant, "SHOWGARMENTREPAIRSISSUE");
       setBooleanAttribute(session, plant, "SHOWGARMENTREPAIRSTOTAL");
       setBooleanAttribute(session, plant, "SHOWGARMENTREWASHESISSUE");
       setBooleanAttribute(session, plant, "SHOWGARMENTREWASHESTOTAL");
       setBooleanAttribute(session, plant, "SHOWGARMENTSTAY");
       setBooleanAttribute(session, plant, "SHOWGARMENTWASHESISSUE");
       setBooleanAttribute(session, plant, "SHOWGARMENTWASHESTOTAL");
       setBooleanAttribute(session, plant, "SHOWGARMENTWEEKSUSEISSUE");
       setBooleanAttribute(session, plant, "SHOWGARMENTWEEKSUSETOTAL");
       setBooleanAttribute(session, plant, "SHOWWEBORDERTOTALS");
       setBooleanAttribute(session, plant, "SHOWARINFOONWEB");
       setBooleanAttribute(session, plant, "OVERRULESSTANDARDDELIVERY");
       setBooleanAttribute(session, plant, "DISPLAYSTREET2");
       setBooleanAttribute(session, plant, "BANKINSTITUTION");
       setBooleanAttribute(session, plant, "ALLOWCHANGEQTYDEFAULTINV");
       setBooleanAttribute(session, plant, "SHOWCOUNTDEADLINESTOCUST");
       
       boolean isDefaultSystemSettingOverRulsStandardDelivery = ProxyAppServer.getInstance().isSettingUsedAsDefaultNoMsg(plant, "OVERRULESSTANDARDDELIVERY");
       session.setAttribute("isDefaultSystemSettingOverRulsStandardDelivery", isDefaultSystemSettingOverRulsStandardDelivery);
       
       // Kept as Integer, so a missing value is stored as null, unlike the int values further
       // down.
       Integer systemSettingForChangesWeekRelatedtoMax = (Integer)ProxyAppServer.getInstance().getSettingValue(plant,"CHANGESWEEKRELATEDTOMAX");
       session.setAttribute("systemSettingForChangesWeekRelatedtoMax", systemSettingForChangesWeekRelatedtoMax);
       
       Integer systemSettingCHGMAXEDITABLEONWEB = (Integer)ProxyAppServer.getInstance().getSettingValue(plant,"CHGMAXEDITABLEONWEB");
       session.setAttribute("systemSettingCHGMAXEDITABLEONWEB", systemSettingCHGMAXEDITABLEONWEB);
       
       Integer systemSettingALLOWLATEWEBORDERS = (Integer)ProxyAppServer.getInstance().getSettingValue(plant,"ALLOWLATEWEBORDERS");
       session.setAttribute("systemSettingALLOWLATEWEBORDERS", systemSettingALLOWLATEWEBORDERS);
       
       Integer systemSettingShowFabric = (Integer)ProxyAppServer.getInstance().getSettingValue(plant,"SHOWFABRIC");
       session.setAttribute("systemSettingShowFabric", systemSettingShowFabric);
       
       Integer systemSettingShowProductRemark = (Integer)ProxyAppServer.getInstance().getSettingValue(plant,"SHOWPRODUCTREMARK");
       session.setAttribute("systemSettingShowProductRemark", systemSettingShowProductRemark);
       
       Integer systemSettingShowSupplierProductCode = (Integer)ProxyAppServer.getInstance().getSettingValue(plant,"SHOWSUPPLIERPRODUCTCODE");
       session.setAttribute("systemSettingShowSupplierProductCode", systemSettingShowSupplierProductCode);
       
       String LATEWEBORDERERRORMSG = (String)ProxyAppServer.getInstance().getSettingValue(plant,"LATEWEBORDERERRORMSG");
       String LATEWEBORDERWARNING = (String)ProxyAppServer.getInstance().getSettingValue(plant,"LATEWEBORDERWARNING");
       
       session.setAttribute("systemSettingLATEWEBORDERERRORMSG", LATEWEBORDERERRORMSG);
       session.setAttribute("systemSettingLATEWEBORDERWARNING", LATEWEBORDERWARNING);
       
       int systemSettingSHOWEXPECTEDFULFILLMENT = ProxyAppServer.getInstance().getIntegerSettingValue("SHOWEXPECTEDFULFILLMENT");
       session.setAttribute("SHOWEXPECTEDFULFILLMENT", systemSettingSHOWEXPECTEDFULFILLMENT);
       
       int systemSettingREPAIRFRONTBACKCOLOR = ProxyAppServer.getInstance().getIntegerSettingValue("REPAIRFRONTBACKCOLOR");
       session.setAttribute("REPAIRFRONTBACKCOLOR", systemSettingREPAIRFRONTBACKCOLOR);

       // Unboxed to int, so a missing setting throws NullPointerException and aborts the login.
       int systemSettingDELOBSOLETEINTERNETORDERS = (Integer)ProxyAppServer.getInstance().getSettingValue(plant,"DELOBSOLETEINTERNETORDERS");
       session.setAttribute("DELOBSOLETEINTERNETORDERS", systemSettingDELOBSOLETEINTERNETORDERS);
       
       int systemSettingAUTOCONFIRMWEBORDER = (Integer)ProxyAppServer.getInstance().getSettingValue(plant,"AUTOCONFIRMWEBORDER");
       session.setAttribute("AUTOCONFIRMWEBORDER", systemSettingAUTOCONFIRMWEBORDER);
       
       Integer systemSettingWEARERINVPHASEDOUTPRODUCT = (Integer)ProxyAppServer.getInstance().getSettingValue(plant,"WEARERINVPHASEDOUTPRODUCT");
       session.setAttribute("systemSettingWEARERINVPHASEDOUTPRODUCT", systemSettingWEARERINVPHASEDOUTPRODUCT);    
       // Overwrites the plant-based value that setBooleanAttribute stored under the same key above
       // with the plant-less setting.
       session.setAttribute("ALLOWCHANGEQTYDEFAULTINV", ProxyAppServer.getInstance().getBooleanSettingValue("ALLOWCHANGEQTYDEFAULTINV"));
       
      // add ALLOWWEBORDERPASTDEADLINE to session
      Integer systemSettingALLOWWEBORDERPASTDEADLINE = (Integer)ProxyAppServer.getInstance().getSettingValue(plant, "ALLOWWEBORDERPASTDEADLINE");
      session.setAttribute("ALLOWWEBORDERPASTDEADLINE", systemSettingALLOWWEBORDERPASTDEADLINE); 

      // add BI settings to session
      String BIPASSWORD = (String)ProxyAppServer.getInstance().getSettingValue(plant, "BIPASSWORD");
      session.setAttribute("BIPASSWORD", BIPASSWORD);
      
      String BIROOTPATH = (String)ProxyAppServer.getInstance().getSettingValue(plant, "BIROOTPATH");
      session.setAttribute("BIROOTPATH", BIROOTPATH);
      
      String BISERVERNAME = (String)ProxyAppServer.getInstance().getSettingValue(plant, "BISERVERNAME");
      session.setAttribute("BISERVERNAME", BISERVERNAME);
      
      String BIUSERNAME = (String)ProxyAppServer.getInstance().getSettingValue(plant, "BIUSERNAME");
      session.setAttribute("BIUSERNAME", BIUSERNAME);
      
      // Port and secure flag come from plant-less lookups, while the other BI values use the
      // plant.
      int BISERVERPORT = ProxyAppServer.getInstance().getIntegerSettingValue("BISERVERPORT");
      session.setAttribute("BISERVERPORT", BISERVERPORT);
      
      boolean BIVIASECUREHTTP = ProxyAppServer.getInstance().getBooleanSettingValue("BIVIASECUREHTTP");
      session.setAttribute("BIVIASECUREHTTP", BIVIASECUREHTTP);
   }

   /**
    * ActionListener form that delegates to the no-argument version.
    */
   public void tryToLogoffAction(ActionEvent evt ) throws Exception
   {
      tryToLogoffAction();
   }
   
   /**
    * Collects the names of the user's customers that still have counted but unconfirmed orders
    * into customersStillToProcess; with no logged-in user in the session, the field stays null.
    */
   public void tryToLogoffAction() throws Exception
   {
      ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
      HttpServletRequest request = (HttpServletRequest)context.getRequest();
      HttpSession session = request.getSession();
      ServletContext servletContext = (ServletContext)context.getContext();
      
      customersStillToProcess = null;
      ProxyAppServer proxyAppServer = null;
      
      // The app server proxy is taken from the servlet context here, not from
      // ProxyAppServer.getInstance().
      if (servletContext.getAttribute("KEY_PROXYAPPSERVER") != null)
         proxyAppServer = (ProxyAppServer)servletContext.getAttribute("KEY_PROXYAPPSERVER");

      WEBUser webUser = (WEBUser)session.getAttribute("webuser");
      // A local variable that hides the field; the session copy is used, and null, as after
      // changeCustomer, means both kinds of order are checked.
      ArrayList<String> visibleDialogs = (ArrayList<String>)session.getAttribute("visibleDialogs");
      if (webUser != null)
      {
         ArrayList<String> unconfirmedInternetOrdersCustomers = null;
         ArrayList<String> unconfirmedWebOrdersCustomers = null;
         
         // Each kind of order is checked only when its dialog is in the user's menu; a failed
         // lookup navigates to the error page and leaves that list null.
         if (visibleDialogs == null || visibleDialogs.contains("WebStockCountOrder"))  
         {
            try {
               unconfirmedInternetOrdersCustomers = proxyAppServer.getStockCountingMgr().getCountedInternetOrderCustomersForLogOff(webUser.getID());
            } catch (Exception e) {
               UtilsController.navigateFromPage("/error/error");
            }
         } 
         
         if (visibleDialogs == null || visibleDialogs.contains("WebOrderByDate"))  
         {
            try {
               unconfirmedWebOrdersCustomers = proxyAppServer.getStockCountingMgr().getCountedWebOrderCustomersForLogOff(webUser.getID());
            } catch (Exception e) {
               UtilsController.navigateFromPage("/error/error");
            }
         } 
         
         // The two lists are merged through a set, so a customer listed twice appears once, in no
         // fixed order. Joining with ", " and then cutting the last two characters turns {A, B}
         // into "A, B".
         if (unconfirmedInternetOrdersCustomers != null && unconfirmedInternetOrdersCustomers.size() > 0 || unconfirmedWebOrdersCustomers != null && unconfirmedWebOrdersCustomers.size() > 0) {
            Set<String> unique = new HashSet<String>();
            if (unconfirmedInternetOrdersCustomers != null && unconfirmedInternetOrdersCustomers.size() > 0) unique.addAll(unconfirmedInternetOrdersCustomers);
            if (unconfirmedWebOrdersCustomers != null && unconfirmedWebOrdersCustomers.size() > 0) unique.addAll(unconfirmedWebOrdersCustomers);

            Iterator<String> it = unique.iterator();
            StringBuffer customers = new StringBuffer("");
            while(it.hasNext())
               customers.append(it.next() + ", ");
            customersStillToProcess = customers.toString().substring(0, customers.length() - 2);
         }
      }
   }
   
   /**
    * Plain logoff, without the license-change notice.
    */
   public String logoffAction( )
   {
      return logoffAction( false );
   }

   /**
    * Ends the server-side session record, marks the user logged off, invalidates the HTTP session
    * and redirects to /login with an info message under the "loggedoff" client id.
    */
   public String logoffAction( boolean loggedOffDueToLicenseChange )
   {
      ProxyAppServer proxyAppServer = null;
      ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
      HttpServletRequest request = (HttpServletRequest)context.getRequest();
      HttpSession session = request.getSession();
      ServletContext servletContext = (ServletContext)context.getContext();
      FacesContext facesContext = FacesContext.getCurrentInstance();
      
      if( servletContext.getAttribute("KEY_PROXYAPPSERVER") != null)
         proxyAppServer = (ProxyAppServer)servletContext.getAttribute("KEY_PROXYAPPSERVER");

      session.removeAttribute("customer");
      session.removeAttribute("isWearerEmployementCalledFromGarmentOrder");
      
      Utils.logWebUserAction(WebEventType.LOGOFF,null);
      
      // Failures while closing the server-side record are only logged, so the logoff always goes
      // on.
      try {
            session.removeAttribute("webUserSessionId");
            if (session.getId() != null)
               proxyAppServer.getCustomerMgr().cleanUpWEBSession(session.getId(), true);
         }
         catch(Exception ex) {Logger.log("", ex);}
      // Read before invalidate, because HttpSession.getAttribute throws IllegalStateException on
      // an invalidated session.
      WEBUser webUser = (WEBUser)session.getAttribute("webuser");
      if (webUser != null)
      {
         
         try {
            // The demo user was never reported as logged in, so it is not reported as logged off
            // either.
            if ( !Utils.isDemoLogin() )
               proxyAppServer.getCustomerMgr().webUserLoggedOff(webUser.getID());
         }
         catch(Exception e) {
            Logger.log("", e);
         }
         Logger.log("USER : " + webUser.getLoginName() + " (" + request.getRemoteHost() + ")  has logged out successfully. " + session.getId());
      }
      
      removeSessionAttributesAtLogOff(session);
      
      // Must come after every session read and removal above.
      session.invalidate();
      
      FacesMessage message = Utils.getMessageFromResourceFile("error.login.loggoff");
      message.setSeverity(FacesMessage.SEVERITY_INFO);
      facesContext.addMessage("loggedoff", message);
      
      // Set on the ServletContext, so every session sees it until actionLogin passes its input
      // checks and resets it.
      if( loggedOffDueToLicenseChange )
         servletContext.setAttribute("loggedOffDueToLicenseChange",true) ;
      
      return MainServlet.navigateRedirect("/login");
    }
    
   /**
    * Removes only these keys; other attributes set during login stay until overwritten or until
    * the session is invalidated. Called both before a new login and at logoff.
    */
   private void removeSessionAttributesAtLogOff(HttpSession session)
   {
      session.removeAttribute("customer");
      session.removeAttribute("webuser");
      session.removeAttribute("plant");
      session.removeAttribute("countordermodel");
      session.removeAttribute("lastWebUserDialogId");
      session.removeAttribute("isdemologin");
      
      session.removeAttribute("WEBSCANRESIDENTIAL");
      session.removeAttribute("ALLOWWEBORDERPASTDEADLINE");
      session.removeAttribute("SHOWCOUNTDEADLINESTOCUST");

      session.removeAttribute("STOCKCOUNTSKIPORDER");   
   }

    /**
     * Drops the current customer and its menu before /customerselection, while the user and the
     * customer list stay in the session; setting a null attribute removes the key.
     */
    public String changeCustomer()
    {
      ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
      HttpServletRequest request = (HttpServletRequest)context.getRequest();
      HttpSession session = request.getSession();
      
      session.removeAttribute("customer");
      visibleDialogs = null;
      session.setAttribute("visibleDialogs", visibleDialogs);
      
      return MainServlet.navigateRedirect("/customerselection");
   }

   /**
    * Each read recomputes the value by calling tryToLogoffAction, so every evaluation queries the
    * app server.
    */
   public String getCustomersStillToProcess() throws Exception
   {
      tryToLogoffAction();
      return customersStillToProcess;
   }

   public void setCustomersStillToProcess(String customersStillToProcess)
   {
      this.customersStillToProcess = customersStillToProcess;
   }

    /**
     * Returns a translated title only for the change-email page, and null for every other page.
     */
    @Override
    public String getPageTitle() 
    {
        if (getCurrentPage().equals("/pages/changeemail")) 
           return Utils.translate("app.changeemail.changeEmailAddress");
        return null;
    }

   /**
    * Reads the application-wide flag set by logoffAction(true); a missing attribute counts as
    * false.
    */
   public boolean isLoggedOffDueToLicenseChange()
   {
      ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
      ServletContext servletContext = (ServletContext)context.getContext();
         
      return servletContext.getAttribute("loggedOffDueToLicenseChange") != null && (Boolean)servletContext.getAttribute("loggedOffDueToLicenseChange");
   }
}
