/*
 * Builds the session's side menu and answers lookups against it. buildMenuModel walks the given
 * menu groups and turns each dialog into a PrimeFaces item, or into a BI report item for
 * WebBIContent. It drops groups that end up empty and returns the code of every dialog it met.
 * Visibility comes from isDialogVisible, which reads flags already stored in the HTTP session, and
 * getDialogAction finds each item's controller class by reflection while recording reachable pages
 * in accessiblePages. searchMenuAutoComplete (for a non-blank query) and getWebMenuDialogById read
 * the built menu, so buildMenuModel must have run earlier in the session.
 */
package obvatia.webportal.model;

import obvatia.bl.applicationaccess.WebMenuDialog;
import obvatia.bl.applicationaccess.WebMenuGroup;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerInternetOptions;
import obvatia.bl.customer.Debtor;
import obvatia.bl.customer.MasterAccount;
import obvatia.bl.customer.WEBUser;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.listener.MenuActionListener;
import obvatia.webportal.model.garment.CountOrderModel;
import obvatia.webportal.model.search.SearchedMenuItem;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.enterprise.context.SessionScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;
import org.primefaces.model.menu.DefaultMenuItem;
import org.primefaces.model.menu.DefaultMenuModel;
import org.primefaces.model.menu.DefaultSeparator;
import org.primefaces.model.menu.DefaultSubMenu;
import org.primefaces.model.menu.MenuElement;
import org.primefaces.model.menu.MenuItem;
import org.primefaces.spark.component.menu.SparkMenu;

@Named
@SessionScoped
public class MenuBean extends AbstractBean {

	/**
	 * Parameter names put on every built item and read back by createSearchedMenuItem and
	 * getWebMenuDialogById; two of them also serve as flash and session attribute keys.
	 */
	public static final String KEY_WEB_MENU_DIALOG_CODE = "webMenuDialogCode",
						KEY_WEB_MENU_DIALOG_ID = "webMenuDialogId", KEY_DIALOG_ACTION = "dialogAction",
						KEY_BI_URL = "biUrl";

	/**
	 * Transient, so it is not written out if the session is serialized; each buildMenuModel call
	 * replaces it with a new instance.
	 */
	private transient SparkMenu menu;
	/**
	 * Keys are page paths, optionally followed by a comma and a web menu dialog id; values are
	 * dialog descriptions, or empty or null when no dialog applies. Entries are added during menu
	 * building and never removed, so they build up across rebuilds.
	 */
	private HashMap<String, String> accessiblePages = new HashMap<>();

	@PostConstruct
	public void postConstruct() {
		Logger.log("MenuBean.initDefault");

		// add the labels to map for defaults...
		accessiblePages.put("/pages/changeemail", "");
		accessiblePages.put("/pages/changepassword", "");

	}

	/**
	 * Takes the session from the current JSF request and the proxy from the servlet context
	 * attribute "KEY_PROXYAPPSERVER", so it must run on a JSF request thread.
	 */
	public ArrayList<String> buildMenuModel(ArrayList<WebMenuGroup> webMenuGroups, Customer customer) {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext context = facesContext.getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		ServletContext servletContext =(ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");

		return buildMenuModel(webMenuGroups, customer, session, proxyAppServer);
	}

	/**
	 * Returns the codes of all dialogs in all groups in first-seen order with no duplicates,
	 * including dialogs that produced no menu item. As a side effect it replaces menu.
	 */
	public ArrayList<String> buildMenuModel(ArrayList<WebMenuGroup> webMenuGroups, Customer customer, HttpSession session, ProxyAppServer proxyAppServer) {
		ArrayList<String> visibleDialogs = new ArrayList<String>();
		boolean existsCommonCustomer = false;
		// The common-customer lookup runs only when there is a customer. On a server error it is
		// logged and stays false, so BI content mode 5 hides and mode 6 shows.
		try {
			if (customer != null) {
				existsCommonCustomer = proxyAppServer.getWebPortalMgr().existsCommonCustomer(customer.getID());
			}
		} catch (ServerArchipelException e) {
			Logger.log("", e);
		}

		System.err.println("Start building menu");
		menu = new SparkMenu();
		menu.setModel(new DefaultMenuModel());


		// One listener instance is handed to both item builders for the whole build.
		MenuActionListener menuActionListener = new MenuActionListener();
		MenuItem panelMenuItem;
		boolean firstMenuGroup = true;
		for (WebMenuGroup wmg : webMenuGroups) {

			Logger.debug("MenuGroup: " + wmg.getStrDescription());

			DefaultSubMenu panelMenuGroup = new DefaultSubMenu(wmg.getStrDescription());
			panelMenuGroup.setId("WebMenuGroup-" + wmg.getID());

			// add menu item(s) for custom items
			for (WebMenuDialog wmd : wmg.getAllMenuDialogs()) {

				// add dialog code to visibleDialogs
				if (visibleDialogs != null && !visibleDialogs.contains(wmd.getDialog().getCode())) {
					visibleDialogs.add(wmd.getDialog().getCode());
				}
				panelMenuItem = null;

				// BI items need a customer, a passing portal-type check and a passing BI content
				// mode. Every other code goes through buildHtmlPanelMenuItem, which applies its
				// own visibility and controller checks.
				if ("WebBIContent".equals(wmd.getDialog().getCode())) {

					if (customer != null && checkShowForMenuItem(wmd, customer)
						&& checkBiWebPortalContent(wmd, customer,existsCommonCustomer)) {
						panelMenuItem = buildHtmlPanelMenuItemForBiAnalysis(session, wmd, getBiEncryptedId(wmd, customer), menuActionListener);
					}

				} else {

					panelMenuItem = buildHtmlPanelMenuItem(wmd, menuActionListener);
				}

				if (panelMenuItem != null) {
					panelMenuGroup.addElement(panelMenuItem);
				}
			}

			// Groups with no items are left out. Separators go only between added groups, so
			// groups A (empty), B and C yield B, separator, C.
			if (panelMenuGroup.getElements() != null && panelMenuGroup.getElements().size() > 0) {
				// separator will be added after the first Menu Group
				if (!firstMenuGroup) {
					menu.getModel().addElement(new DefaultSeparator());
				}
				menu.getModel().addElement(panelMenuGroup);

				firstMenuGroup = false;
			}

		}

		return visibleDialogs;
	}

	/**
	 * Starts at true and ANDs in the portal flag for each restriction the dialog has. For example,
	 * a residential-only dialog for a customer with only the garment portal gives false.
	 */
	private boolean checkShowForMenuItem(WebMenuDialog wmd, Customer cust) {
		CustomerInternetOptions cio = cust.getCustomerInternetOptions();
		boolean showDialog = true;

		if (wmd.isShowForResidentialCustOnly())
			showDialog = showDialog && cio.isResidentialWebPortal();

		if (wmd.isShowForGarmentCustOnly())
			showDialog = showDialog && cio.isGarmentsWebPortal();

		return showDialog;
	}

	private boolean checkBiWebPortalContent(WebMenuDialog wmd, Customer cust,
			boolean existsCommonCustomer) {
		Debtor debtor = cust.getDebtor();
		MasterAccount master = cust.getMasterAccount();

		// Mode 0 always shows; 1 and 2 need the customer to be, or not be, its own debtor; 3 and 4
		// do the same for its master account; 5 and 6 need a common customer to exist or not. Any
		// other value hides the item.
		switch (wmd.getBiWebPortalContent()) {
		case 0:
			return true;
		case 1:
			return cust.getID() == debtor.getID();
		case 2:
			return cust.getID() != debtor.getID();
		case 3:
			return cust.getID() == master.getID();
		case 4:
			return cust.getID() != master.getID();
		case 5:
			return existsCommonCustomer;
		case 6:
			return !existsCommonCustomer;
		}

		return false;
	}

	private String getBiEncryptedId(WebMenuDialog wmd, Customer customer) {
		Customer o = null;

		// Picks whose encrypted id filters the report: the customer for 0 and 4, the debtor for 1,
		// the master account for 2 and the common customer for 3. Other values, or a missing
		// related record, give null, and then no BI item is built.
		switch (wmd.getBiFilter()) {
		case 0:
			o = customer;
			break;
		case 1:
			o = customer.getDebtor();
			break;
		case 2:
			o = customer.getMasterAccount();
			break;
		case 3:
			o = customer.getCommonCustomer();
			break;
		case 4:
			o = customer;
			break;
		default:
			break;
		}

		return o == null ? null : o.getEncryptedId();
	}

	private boolean match(String searchText, String value) {
		// A null or blank search text matches everything. Otherwise the match is a
		// case-insensitive substring test, so "inv" matches "Invoices".
		if (searchText == null || "".equals(searchText.trim()))
			return true;

		return value != null && value.toLowerCase().contains(searchText.toLowerCase());
	}

	private MenuItem buildHtmlPanelMenuItem(WebMenuDialog wmd, MenuActionListener menuActionListener) {

		// These four codes never become menu items; isDialogVisible also returns false for them.
		if (wmd.getDialog().getCode().equals("WebChangeCustomer")
				|| wmd.getDialog().getCode().equals("WebLogOff")
				|| wmd.getDialog().getCode().equals("WebChangeEmail")
				|| wmd.getDialog().getCode().equals("WebChangePassword")) {
			return null;
		}

		boolean isVisible = isDialogVisible(wmd.getDialog().getCode());
		// In a development environment, dialogs that fail the visibility rules still get an item.
		if (!isVisible && !UtilsController.isDevelopmentEnvironment()) {
			Logger.log(Utils.translate("error.login.dialog_not_visible") + " " + wmd.getDialog().getCode());

			return null;
		}

		// A null result means no suitable controller class exists, and then the item is skipped.
		String dialogAction = getDialogAction(wmd, wmd.getDialog().getCode());
		if (dialogAction == null) {
			Logger.log(Utils.translate("error.login.dialog_not_implemented") + " " + wmd.getDialog().getCode());

			return null;
		}

		DefaultMenuItem panelMenuItem = new DefaultMenuItem(wmd.getDialog().getDescription());
		// The item is a non-ajax, immediate command to menuController.processAction, which
		// receives the parameters set below.
		panelMenuItem.setCommand("#{menuController.processAction}");
		panelMenuItem.setAjax(false);

		panelMenuItem.setImmediate(true);
		panelMenuItem.setParam(KEY_WEB_MENU_DIALOG_ID, String.valueOf(wmd.getID()));
		panelMenuItem.setParam(KEY_WEB_MENU_DIALOG_CODE, wmd.getDialog().getCode());

		if (dialogAction != null) {
			panelMenuItem.setParam(KEY_DIALOG_ACTION, dialogAction);
		}

		// Every built item overwrites this flash attribute, so after a build it holds the id of
		// the last item built.
		Faces.setFlashAttribute(KEY_WEB_MENU_DIALOG_ID, String.valueOf(wmd.getID()));
		// createUniqueId needs a current view root; the id is unique only within that view.
		String id = FacesContext.getCurrentInstance().getViewRoot().createUniqueId();
		panelMenuItem.setId(id);

		return panelMenuItem;
	}

	private String[] getBiUrl(HttpSession session, WebMenuDialog wmd, String encryptedCustomerId) {
		String bi = wmd == null ? null : wmd.getBiAnalysis();
		if (bi == null || encryptedCustomerId == null) {
			return null;
		}

		String urlStr = null;

		boolean biViaSecureHttp = (boolean) session.getAttribute("BIVIASECUREHTTP");
		String biServerName = (String) session.getAttribute("BISERVERNAME");
		int biServerPort = (int) session.getAttribute("BISERVERPORT");
		String rootPath = (String) session.getAttribute("BIROOTPATH");

		// Together with the leading-slash strip below, this joins the two parts with exactly one
		// slash: rootPath "/shared" and bi "//Reports/X" give "/shared/Reports/X".
		if (!rootPath.endsWith("/")) {
			rootPath = rootPath + "/";
		}

		String biUser = (String) session.getAttribute("BIUSERNAME");
		String biPassword = (String) session.getAttribute("BIPASSWORD");

		// remove '/'
		while (bi.startsWith("/")) {
			bi = bi.substring(1, bi.length());
		}

		String urlStrBase = null;
		URI uri = null;
		URL url = null;

		try {
			String path = "/analytics/saw.dll";
			// >table<.'Web Portal ID'
			String p2Str = "\"Ship To Main Info\".\"Web Portal ID\"";

			// The P2 column follows the same BiFilter values that getBiEncryptedId uses to pick
			// the id. Value 4 uses a different table, and 0 or any other value keeps the default
			// column.
			switch (wmd.getBiFilter()) {
			case 1:
				p2Str = "\"Ship To Main Info\".\"Bill to Web Portal ID\"";
				break;
			case 2:
				p2Str = "\"Ship To Main Info\".\"Master Account Web Portal ID\"";
				break;
			case 3:
				p2Str = "\"Ship To Main Info\".\"Common Customer Web Portal ID\"";
				break;
			case 4:
				p2Str = "\"Main Info\".\"Related Customer Web Portal ID\"";
				break;
			default:
				break;
			}

			// The option is appended only when the dialog's print/export option is 0.
			String printExport = wmd.getOptionsPrintExport() == 0 ? "&Options=fd" : "";

			// The encrypted id goes in P3, next to the column chosen for P2.
			String query = "Go" + "&NQUser=" + biUser + "&NQPassword=" + biPassword + "&Path=" + rootPath + bi
					+ "&Action=Navigate&P0=1&P1=eq&P2=" + p2Str + "&P3=" + encryptedCustomerId + printExport
					+ "&hideMainBar=true";

			// The multi-argument URI constructors percent-encode characters that are not legal in
			// a URI, such as the spaces and quotes in the column names. The first URI has no path
			// or query and yields the base URL.
			uri = new URI(biViaSecureHttp ? "https" : "http", null, biServerName, biServerPort, null, null,
					null);
			url = uri.toURL();
			urlStrBase = url.toString();

			uri = new URI(biViaSecureHttp ? "https" : "http", null, biServerName, biServerPort, path, query,
					null);
			url = uri.toURL();
			urlStr = url.toString();
		} catch (MalformedURLException e) {
			Logger.log("", e);
			urlStr = null;
			urlStrBase = null;
		} catch (URISyntaxException e) {
			Logger.log("", e);
			urlStr = null;
			urlStrBase = null;
		}

		// the full URL carries the BI credentials, so only the base is logged
		Logger.log("BI URL: " + urlStrBase);

		// When either URI construction fails, both strings are null and no array is returned.
		if (urlStr == null) {
			return null;
		}

		String[] urlStrs = new String[2];

		urlStrs[0] = urlStr;
		urlStrs[1] = urlStrBase;

		return urlStrs;
	}

	/**
	 * Returns null when there is no encrypted id or no URL can be built. Otherwise the item's
	 * KEY_BI_URL parameter carries the full report URL.
	 */
	private DefaultMenuItem buildHtmlPanelMenuItemForBiAnalysis(HttpSession session, WebMenuDialog wmd, String encryptedCustomerId,
			MenuActionListener menuActionListener) {

		if (encryptedCustomerId == null) {
			return null;
		}

		String biUrl = null, baseUrl = null;
		String[] urls = getBiUrl(session, wmd, encryptedCustomerId);
		if (urls != null && urls.length == 2) {
			biUrl = urls[0];
			baseUrl = urls[1];
		}

		// Return no item if the url cannot be constructed
		if (biUrl == null) {
			return null;
		}

		if (!accessiblePages.containsValue("/pages/costinfo/bicontent")) {
			// Each BI dialog gets its own entry because the dialog id is part of the key.
			accessiblePages.put("/pages/costinfo/bicontent" + "," + wmd.getID(),
			wmd.getDialog() != null ? wmd.getDialog().getDescription() : "");
		}

		DefaultMenuItem panelMenuItem = new DefaultMenuItem(wmd.getDialog().getDescription());

		panelMenuItem.setCommand("#{menuController.processAction}");
		panelMenuItem.setParam(KEY_WEB_MENU_DIALOG_ID, String.valueOf(wmd.getID()));
		panelMenuItem.setParam(KEY_WEB_MENU_DIALOG_CODE, String.valueOf(wmd.getDialog().getCode()));

		// "WebBIContent" minus its first three characters gives "BIContent", so getDialogAction
		// looks for a BIContentAction class.
		panelMenuItem.setParam(KEY_DIALOG_ACTION, getDialogAction("WebBIContent"));
		panelMenuItem.setParam(KEY_BI_URL, biUrl);

		// Each BI item overwrites this session attribute, so it holds the URL of the last BI item
		// built.
		Faces.setSessionAttribute(KEY_BI_URL, biUrl);

		Faces.setFlashAttribute(KEY_WEB_MENU_DIALOG_ID, String.valueOf(wmd.getID()));
		panelMenuItem.setImmediate(true);
		panelMenuItem.setAjax(false);

		return panelMenuItem;
	}

	/**
	 * Returns false for the four account dialogs and when the session has no customer. Otherwise
	 * the boolean session attributes read below must all be present, since casting a missing one
	 * to boolean throws. Codes not listed in the switch are always visible.
	 */
	public boolean isDialogVisible(String dialogCode) {

		if (dialogCode.equals("WebChangeCustomer")
				|| dialogCode.equals("WebLogOff")
				|| dialogCode.equals("WebChangeEmail")
				|| dialogCode.equals("WebChangePassword")) {
			return false;
		}

		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();

		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		Customer customer = (Customer) session.getAttribute("customer");

		if (customer == null) {
			return false;
		}

		// Read here for every dialog code, so all of these must be set in the session before this
		// method is called with a customer present.
		boolean useBudgetControlReallocate = (boolean) session.getAttribute("budgetcontrolrealloc");
		boolean useBudgetControl = (boolean) session.getAttribute("useBudgetControl");

		CountOrderModel countOrderModel = (CountOrderModel) session.getAttribute("countordermodel");

		boolean showARInfoOnWeb = (boolean) session.getAttribute("SHOWARINFOONWEB");
		String configuredDocumentFilePath = ServletInitParams.getInstance().getDocumentFilePath();
		boolean useWebLinenAssistantWeekReport = (boolean) session.getAttribute("WEBLINENASSISTANTWEEKREPORT");
		boolean isWebCheckPointScan = (boolean) session.getAttribute("WEBSCANRESIDENTIAL");

		switch (dialogCode) {
			case "WebBudgetEntry":
			case "WebBudgetEntryPerWeek":
			case "WebBudgetEntryPerPeriod":
				return webUser.isAllowBudgetEntry()
					&& (useBudgetControl || useBudgetControlReallocate);
			case "WebRptProportionsDeliveredQty":
				return !webUser.isReadOnly() && (customer.getCustomerInternetOptions().isGarmentsWebPortal()
						|| customer.getCustomerInternetOptions().isStockCountWebPortal());
			case "WebStockCountOrder":
				return !webUser.isReadOnly() && customer.getCustomerInternetOptions().isStockCountWebPortal()
						&& customer.getCustomerInternetOptions().isCountOrderFunction();
			case "WebConfirmStockOrder":
				return !webUser.isReadOnly() && customer.getCustomerInternetOptions().isStockCountWebPortal()
						&& customer.getCustomerInternetOptions().isCountOrderFunction()
						&& countOrderModel.isUseRoute();
			case "WebMaintainDelStandards":
			case "WebEnterPlannedData":
				return customer.getCustomerInternetOptions().isMaintainStdDeliv();
			case "WebMaintainNormStockLevels":
				return customer.getCustomerInternetOptions().isMaintainStockLevels();
			case "WebRptBlankOrderForm":
			case "WebRptOrder":
			case "WebRptDeliveredProducts":
				return customer.getCustomerInternetOptions().isStockCountWebPortal();
			case "WebAllocateDeliveries":
			case "WebRptAllocationSheet":
				return customer.getAllocationMethod() != 0;
			case "WebConsignmentNotes":
				return customer.getConsignmentNoteLevel() > 0;
			case "WebLinenAssistantQtyPerWeek":
				return useWebLinenAssistantWeekReport;
			case "WebWearer":
			case "WebRptWearer":
			case "WebRptWearerInventory":
			case "WebGarmentOrder":
			case "WebRptGarmentOrders":
			case "WebGarment":
			case "WebLocker":
			case "WebRptGarmperWearer":
			case "WebRptScansperWearer":
			case "WebRptWearerInscanDate":
				return customer.getCustomerInternetOptions().isGarmentsWebPortal();
			case "WebPatientDaysAndInpatientAdmission":
				return !webUser.isReadOnly() && useBudgetControl;
			case "WebReportDeliveryQuantitiesPerDay":
				return !webUser.isReadOnly() && (customer.getCustomerInternetOptions().isGarmentsWebPortal()
						|| customer.getCustomerInternetOptions().isStockCountWebPortal());
			case "WebCheckPointScan":
				return !webUser.isReadOnly() && customer.getCustomerResidentialSettings() != null
						&& customer.getCustomerInternetOptions().isResidentialWebPortal() && isWebCheckPointScan;
			case "WebFinancialDetails":
			case "WebStatements":
			case "WebPayments":
				// The customer must be its own debtor, and AR info must be enabled for the web.
				return showARInfoOnWeb && customer.getID() == customer.getDebtor().getID();
			case "WebInvoices":
				return true;
			case "WebCustomInformation":
				return webUser.isLaundryRepresent() || webUser.isCustomInfoAccess()
						|| webUser.isUserFolderAccess() || webUser.isSecureFolderAccess();
			case "WebGenericDocuments":
				return configuredDocumentFilePath != null && !configuredDocumentFilePath.trim().isEmpty();
			case "WebConfirmOrderByDate":
			case "WebOrderByDate":
				return !webUser.isReadOnly() && customer.getCustomerInternetOptions().isOrderByDateWebPortal();
			case "WebClient":
			case "WebResidentialGarments":
			case "WebRooms":
			case "WebRptResidItemsPerClient":
			case "WebRptClientDeliveryNotes":
			case "WebRptClients":
				return customer.getCustomerResidentialSettings() != null
						&& customer.getCustomerInternetOptions().isResidentialWebPortal();
			case "WebTakeResidetialItemsOutOfCirculation":
			case "WebRptCostSpecPerClient":
			case "WebMoveItemToClient":
				return !webUser.isReadOnly() && customer.getCustomerResidentialSettings() != null
						&& customer.getCustomerInternetOptions().isResidentialWebPortal();
			case "WebRptResidentialCheckpointScans":
				return customer.getCustomerResidentialSettings() != null
						&& customer.getCustomerInternetOptions().isResidentialWebPortal() && !webUser.isReadOnly()
						&& isWebCheckPointScan;
			case "WebAssignItems":
				return customer.getCustomerResidentialSettings() != null
						&& customer.getCustomerInternetOptions().isResidentialWebPortal() && !webUser.isReadOnly();
			default:
				return true;
		}
	}

	private String getDialogAction(String code) {
		return getDialogAction(null, code);
	}

	private String getDialogAction(WebMenuDialog wmd, String code) {
		// Builds the class name from the code minus its first three characters plus "Action", so
		// "WebInvoices" becomes "InvoicesAction". The packages are tried in order, and the first
		// class found that extends AbstractMenuItemController and carries AbsMainPage wins. Codes
		// shorter than three characters make substring throw.
		String initClass = code.substring(3) + "Action";

		String basePck = "obvatia.webportal.controller";
		String[] packages = {basePck,
				basePck + ".billing",
				basePck + ".costinfo",
				basePck + ".delivery",
				basePck + ".garment",
				basePck + ".linen",
				basePck + ".pwbresidential"};

		for (int i = 0; i < packages.length; i++) {
			try {
				String dialogAction = packages[i] + "." + initClass;
				Class<?> clazz = Class.forName(dialogAction);

				// A class that is not a controller is logged and the search moves to the next
				// package. A missing class is ignored silently by the catch below.
				if (!AbstractMenuItemController.class.isAssignableFrom(clazz)) {
					Logger.log("Class " + clazz
							+ " is not a type of AbstractMenuItemController class and can't be added in the menu.");
				} else {
					AbsMainPage mainPage = clazz.getAnnotation(AbsMainPage.class);

					// A controller without the annotation is skipped, so the same name in a later
					// package can still match.
					if (mainPage == null) {
						continue;
					}

					if (!accessiblePages.containsValue(mainPage.value())) {
						// The key is the main page path, followed by a comma and the dialog id
						// when a dialog is given. The value is the dialog description, or null
						// when no dialog is given.
						accessiblePages.put(mainPage.value() + (wmd != null ? "," + wmd.getID() : ""),
								wmd != null ? wmd.getDialog().getDescription() : null);
					}

					return dialogAction;
				}
			} catch (ClassNotFoundException e) {
			}
		}

		return null;
	}

	/**
	 * @return the menu
	 */
	public SparkMenu getMenu() {
		return menu;
	}

	/**
	 * @param menu the menu to set
	 */
	public void setMenu(SparkMenu menu) {
		this.menu = menu;
	}

	/**
	 * Returns matching items sorted by label, with duplicates dropped by the LinkedHashSet
	 * according to SearchedMenuItem equality. A blank query returns an empty list before match is
	 * reached. Only items directly inside top-level submenus are searched.
	 */
	public List<SearchedMenuItem> searchMenuAutoComplete(String query) {
		Set<SearchedMenuItem> results = new LinkedHashSet<>();

		List<SearchedMenuItem> list = new ArrayList<SearchedMenuItem>();

		if (query == null || query.trim().equals("")) {
			list.addAll(results);
			return list;
		}

		ArrayList<DefaultMenuItem> listMenuItemsFound = new ArrayList<DefaultMenuItem>();

		List<MenuElement> menuElements = menu.getModel().getElements();

		if (menuElements != null) {
			for (MenuElement e : menuElements) {
				if (!(e instanceof DefaultSubMenu)) {
					continue;
				}

				DefaultSubMenu subMenu = (DefaultSubMenu) e;

				List<MenuElement> submenuElements = subMenu.getElements();
				if (submenuElements != null) {
					for (int k = 0; k < submenuElements.size(); k++) {
						MenuElement sme = submenuElements.get(k);
						if (sme instanceof DefaultMenuItem) {
							DefaultMenuItem mi = (DefaultMenuItem) sme;

							if (match(query, mi.getValue().toString())) {
								listMenuItemsFound.add(mi);
							}
						}
					}
				}
			}
		}

		// String.compareTo is case-sensitive, so "Zebra" sorts before "apple".
		Collections.sort(listMenuItemsFound,
				(mi1, mi2) -> mi1.getValue().toString().compareTo(mi2.getValue().toString()));

		SearchedMenuItem si = null;
		for (DefaultMenuItem mi : listMenuItemsFound) {
			si = createSearchedMenuItem(mi);
			if (si != null) {
				results.add(si);
			}
		}

		list.addAll(results);
		return list;
	}

	/**
	 * Returns null for items without a dialog action parameter. Only the first value of each
	 * parameter is used, and the dialog id is parsed as a long.
	 */
	public SearchedMenuItem createSearchedMenuItem(DefaultMenuItem mi) {
		Map<String, List<String>> menuItemParams = mi.getParams();
		List<String> params = menuItemParams.get(KEY_DIALOG_ACTION);

		if (params == null || params.isEmpty()) {
			return null;
		}

		List<String> dialogIds = menuItemParams.get(KEY_WEB_MENU_DIALOG_ID);
		List<String> dialogCodes = menuItemParams.get(KEY_WEB_MENU_DIALOG_CODE);
		List<String> biUrls = menuItemParams.get(KEY_BI_URL);

		SearchedMenuItem si = new SearchedMenuItem();
		si.setTitle(mi.getValue().toString());
		si.setAction(params.get(0));

		if (dialogIds != null && !dialogIds.isEmpty()) {
			si.setWebMenuDialogId(Long.parseLong(dialogIds.get(0)));
		}

		if (dialogCodes != null && !dialogCodes.isEmpty()) {
			si.setWebMenuDialogCode(dialogCodes.get(0));
		}

		if (biUrls != null && !biUrls.isEmpty()) {
			si.setUrlBI(biUrls.get(0));
		}

		return si;
	}

	/**
	 * Scans the top-level submenus in order and returns the first item whose dialog id parameter
	 * equals id, or null if none does.
	 */
	public DefaultMenuItem getWebMenuDialogById(long id)
	{
		List<MenuElement> menuElements = menu.getModel().getElements();
		if (menuElements != null) {
			for (MenuElement e : menuElements) {
				if (!(e instanceof DefaultSubMenu)) {
					continue;
				}

				DefaultSubMenu subMenu = (DefaultSubMenu) e;

				List<MenuElement> submenuElements = subMenu.getElements();
				if (submenuElements != null) {
					for (int k = 0; k < submenuElements.size(); k++) {
						MenuElement sme = submenuElements.get(k);
						if (sme instanceof DefaultMenuItem) {
							DefaultMenuItem mi = (DefaultMenuItem) sme;

							List<String> params = mi.getParams().get(KEY_WEB_MENU_DIALOG_ID);

							if (params != null && !params.isEmpty() && id == Long.parseLong(params.get(0))) {
								return mi;
							}
						}
					}
				}
			}
		}


		return null;
	}

	/**
	 * Returns the live map, so any change a caller makes also changes this bean's state.
	 */
	public HashMap<String, String> getAccessiblePages() {
		return accessiblePages;
	}
}
