/*
 * Backs a JSF page where a scanned residential item code is checked and then linked to a product,
 * finishing method, washing process and color for a client. verifyIDCode validates the scan, reads
 * the item id stored in the session under "FOUND_UNIQUEITEM_ID", and fills the form's client,
 * product and color lists. refreshFinishingMethods then fills the finishing method and washing
 * process lists for the chosen product and client. assignLabels builds a
 * UniqueResidentialItemProduct from the form, updates the found item or creates a new one
 * depending on a customer setting, writes a ResidentialItemScan, and reloads the client's grid
 * through loadLabels. The steps share the injected form, the validation state field and the
 * session attributes "scanOK", "FOUND_UNIQUEITEM_ID" and "URI_BUSINESSUNIT_ID".
 */
package obvatia.webportal.controller.pwbresidential;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerProdSizeFM;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Color;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WashingProcess;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.ResidentialItemScan;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.bl.scan.TransactionType;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.model.pwbresidential.AssignLabelsForm;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;
import obvatia.webportal.validator.IDCodeResidentialValidator;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@Named
@ViewScoped
@AbsMainPage("/pages/pwbresidential/assignLabels")
public class AssignItemsAction extends AbstractMenuItemController {

	@Inject
	private AssignLabelsForm form;

	/**
	 * Holds one of the three VALIDATION_STATE constants. verifyIDCode sets it to OK or CANCEL, and
	 * a successful assignLabels or resetFields puts it back to NOT_SCANNED. isOkImageVisible and
	 * isErrorImageVisible read it to pick the status image.
	 */
	private int validIdCodeState = VALIDATION_STATE_NOT_SCANNED;

	private static final int VALIDATION_STATE_NOT_SCANNED = 0;
	private static final int VALIDATION_STATE_OK = 1;
	private static final int VALIDATION_STATE_CANCEL = 2;

	@PostConstruct
	public void init() {
		// Runs once per view instance, so verifyIDCode ignores the form's selected client unless
		// the flag is set to true after this point.
		form.setShowFromClientScreen(false);
	}

	/**
	 * Validates the scanned code and, on success, fills the selection lists the user needs before
	 * assignLabels can run. The customer and web user are read from the session and are
	 * dereferenced without null checks.
	 */
	public void verifyIDCode(ActionEvent e) {

		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		FacesContext facesContext = FacesContext.getCurrentInstance();
		Customer customer = (Customer) session.getAttribute("customer");
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");

		String scannedID = form.getScanID();
		long selectClientId = form.getSelectedClientID();
		// When the page was not opened from a client screen, -1 is passed to the validator in
		// place of the selected client id.
		if (!form.isShowFromClientScreen()) {
			selectClientId = -1;
		}
		// A null or empty scan skips the validator and goes straight to the CANCEL branch below.
		if (scannedID != null
				&& scannedID.length() > 0
				&& IDCodeResidentialValidator.validate(FacesContext.getCurrentInstance(), scannedID, customer
						.getDefaultBU().getID(), selectClientId, IDCodeResidentialValidator.MODE_ASSIGN)) {
			try {
				// If this attribute is absent, nothing else in the try block runs, so the lists,
				// the validation state and "scanOK" keep their earlier values.
				Object verifResult = session.getAttribute("FOUND_UNIQUEITEM_ID");

				// The combo is enabled by default and is locked again below when the item already
				// has a client or the page came from a client screen.
				form.setCmbClientDisabled(false);

				if (verifResult != null) {
					ClientResident cr = null;
					Client c = ProxyAppServer.getInstance().getPWBMgr()
							.getClientInfoForUniqueResidentialItem((Long) verifResult);
					// A linked client is copied into a ClientResident so the form can preselect
					// it.
					if (c != null) {
						cr = new ClientResident(c.getID());
						cr.setName(c.getName());
						cr.setClientNumber(c.getClientNumber());
						form.setCmbClientDisabled(true);
					}

					// client list
					ArrayList<Client> clients = ProxyAppServer.getInstance().getPWBMgr()
							.getAllClientsForCustomer(customer.getID());
					ArrayList<SelectItem> clientsList = new ArrayList<SelectItem>();

					for (Client cl : clients) {
						clientsList.add(new SelectItem(cl.getID(), cl.getClientNumber() + " " + cl.getName()));
					}
					form.setClients(clientsList);

					// Because the last clause requires !isShowFromClientScreen, the whole test
					// reduces to "the item has a client and the page is not a client screen". For
					// example, an item linked to client 7 on the normal screen makes 7 the
					// selected client.
					if (cr != null && (!form.isShowFromClientScreen() || cr.getID() == form.getSelectedClientID())
							&& !form.isShowFromClientScreen()) {
						form.setSelectedClientID(cr.getID());
						form.setCmbClientDisabled(true);
					}

					// On a client screen the combo always stays locked, which keeps the client the
					// page was opened with.
					if (form.isShowFromClientScreen()) {
						form.setCmbClientDisabled(true);
					}

					// product

					ArrayList<Product> originalProductList = ProxyAppServer.getInstance().getWebPortalMgr()
							.getResidentialItemsForWeb(customer.getID(), webUser.getLanguage().getID());
					// The full Product objects are kept on the form so getProductFromList can turn
					// the selected id back into a Product in later requests.
					form.setOriginalProductList(originalProductList);

					if (originalProductList == null) {
						form.setProducts(null);
					} else {
						ArrayList<SelectItem> prod = new ArrayList<SelectItem>();
						for (int i = 0; i < originalProductList.size(); i++) {
							Product p = originalProductList.get(i);
							// Each label is either the description alone or the code, a space and
							// the description. For example, code "P12" and description "Shirt"
							// give "P12 Shirt".
							prod.add(new SelectItem(p.getID(), webUser.isProductDescriptionOnly() ? p
									.getStrDescription() : (p.getCode() + " " + p.getStrDescription())));
						}
						form.setProducts(prod);
					}

					// colors
					ArrayList<Color> colors = ProxyAppServer.getInstance().getProductMgr()
							.getAllColorsForWeb(webUser.getLanguage().getID(), true);
					if (colors == null) {
						form.setColors(null);
					} else {
						ArrayList<SelectItem> color = new ArrayList<SelectItem>();
						for (int i = 0; i < colors.size(); i++) {
							Color p = colors.get(i);
							color.add(new SelectItem(p.getID(), p.getFirstDescription().getDescription()));
						}
						form.setColors(color);
					}

					// A product still selected from an earlier scan keeps its id, because
					// assignLabels clears only the scan id. In that case its dependent lists are
					// reloaded here.
					if (form.getSelectedProductID() > 0) {
						refreshFinishingMethods();
					}

					setValidIdCodeState(VALIDATION_STATE_OK);
					session.setAttribute("scanOK", true);
				}

			} catch (Exception t) {

				// Any exception from the manager calls marks the scan as cancelled, clears the
				// input and shows the exception message under the "scanMessage" component.
				setValidIdCodeState(VALIDATION_STATE_CANCEL);
				Logger.log("", t);
				form.setScanID("");

				FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_FATAL, t.getMessage(), null);
				facesContext.addMessage("scanMessage", messages);
				session.setAttribute("scanOK", false);
			}
		} else {
			// Failed validation clears the input and sets "scanOK" to false, but it adds no
			// message here.
			setValidIdCodeState(VALIDATION_STATE_CANCEL);
			form.setScanID("");
			session.setAttribute("scanOK", false);
		}

	}

	/**
	 * Reloads the finishing methods and washing processes for the selected product and client,
	 * then presets the washing process and color to the product's own defaults. The proxy comes
	 * from the servlet context attribute "KEY_PROXYAPPSERVER" and not from
	 * ProxyAppServer.getInstance().
	 */
	public void refreshFinishingMethods() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");

		try {
			ArrayList<FinishingMethod> list = proxyAppServer.getProductMgr()
					.getFinishingMethodsPerProductForClientFilter(customer.getID(), form.getSelectedProductID(),
							webUser.getLanguage().getID(), form.getSelectedClientID());
			if (list == null) {
				form.setFinishingMethods(null);
			} else {
				ArrayList<SelectItem> finMeths = new ArrayList<SelectItem>();
				for (FinishingMethod p : list) {
					// With exactly one finishing method it is preselected. With several, the
					// earlier finishingMethodID is left unchanged.
					if (list.size() == 1) {
						form.setFinishingMethodID(p.getID());
					}
					finMeths.add(new SelectItem(p.getID(), p.getFirstDescription().getDescription()));
				}
				form.setFinishingMethods(finMeths);
			}

			ArrayList<WashingProcess> washProcess = proxyAppServer.getProductMgr().getAllWashingProcesForWeb(
					webUser.getLanguage().getID(), form.getSelectedProductID());
			if (washProcess == null) {
				form.setWashingProcess(null);
			} else {
				ArrayList<SelectItem> washPro = new ArrayList<SelectItem>();
				for (WashingProcess p : washProcess) {
					DescriptionObject o = p.getFirstDescription();
					// A washing process with no description is labelled by its code.
					String description = (o == null ? p.getCode() : o.getDescription());
					washPro.add(new SelectItem(p.getID(), description));
				}
				form.setWashingProcess(washPro);
			}

			Product product = getProductFromList(form.getSelectedProductID());
			if (product != null) {

				// ArrayList.contains uses equals. If the product's own washing process is not
				// among those offered, it is appended so the default set below can still be shown
				// as selected.
				if (!(washProcess != null && washProcess.contains(product.getWashingProcess()))) {
					if (washProcess == null) {
						form.setWashingProcess(new ArrayList<SelectItem>());
					}
					String o = product.getWashingProcess().getStrDescription();
					String description = (o == null ? product.getWashingProcess().getCode() : o);
					form.getWashingProcess()
							.add(new SelectItem(product.getWashingProcess().getID(), description));
				}

				// Both values are overwritten on every call, so changing the product discards the
				// user's earlier washing process and color choices.
				form.setWashingProcessID(product.getWashingProcess().getID());
				form.setColorID(product.getColor().getID());
			}

		} catch (Exception t) {
			WEBUtilities.handleException("Action refresh finishing methods", t, FacesContext.getCurrentInstance());
		}
	}

	/**
	 * Saves the assignment for the validated scan, records a scan entry, resets the scan input and
	 * reloads the grid. Any exception is reported through handleException and also as a FATAL
	 * message under "scanMessage".
	 */
	public void assignLabels() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");

		FacesContext facesContext = FacesContext.getCurrentInstance();

		try {
			Status inCirculationStatus = ProxyAppServer.getInstance().getDeliveryMgr()
					.getStatus("UR", "10");

			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("stayType", SelectionCriteria.EQUAL, 5, 9);
			sc.addCondition("stayNr", SelectionCriteria.EQUAL, 20, 9);
			// Only the first matching Stay is used. An empty result makes get(0) throw, and the
			// catch below reports it.
			ArrayList<Stay> data = ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(sc, Stay.class);
			Stay atCustomerStay = data.get(0);

			Timestamp todayTimestamp = new Timestamp(System.currentTimeMillis());
			Date todayDate = new Date(System.currentTimeMillis());

			UniqueResidentialItemProduct urip = new UniqueResidentialItemProduct();

			// If no product in the stored list has the selected id, prod is null and the next
			// dereference throws into the catch.
			Product prod = getProductFromList(form.getSelectedProductID());

			SizeDefinition size;
			// Special-size products take the first size defined for the product. Other products
			// get a SizeDefinition built from the product's size type id.
			if (prod.isSpecialSize()) {
				size = proxyAppServer.getProductMgr().getFirstSize(prod.getID());
			} else {
				size = new SizeDefinition(prod.getSizeType().getID());
			}

			Color color = null;
			// A specific color is stored only when it differs from the product default. For
			// example, with a product color of 3, form color 5 gives Color(5), while 3 or -1 gives
			// null.
			if (form.getColorID() > 0 && form.getColorID() != prod.getColor().getID()) {
				color = new Color(form.getColorID());
			}
			WashingProcess wp = null;
			// The same rule as for color applies: null means the product's default washing
			// process.
			if (form.getWashingProcessID() > 0 && form.getWashingProcessID() != prod.getWashingProcess().getID()) {
				wp = new WashingProcess(form.getWashingProcessID());
			}
			urip.setProduct(prod);
			urip.setFinishingMethod(new FinishingMethod(form.getFinishingMethodID()));
			urip.setSizeDefinition(size);
			urip.setSpecificColor(color);
			urip.setSpecificWashingProcess(wp);
			urip.setAssignDate(todayDate);
			urip.setSystemUserID(webUser.getID());
			urip.setPrice(form.getPrice());
			urip.setRemark(form.getRemark());

			UniqueResidentialItem uri;
			// Any value other than 2 updates the item found during verification. A value of 2
			// creates a new item from the scanned code.
			if (customer.getCustomerResidentialSettings().getWebPortalLabels() != 2) {

				// Resolution runs in order: first the label printer plant's BU, then the product
				// group BU (passing the earlier BU id or -1), and finally the customer's default
				// BU if the result is still null.
				BusinessUnit buForPrintingLabels = proxyAppServer
						.getCustomerMgr()
						.getProcessingBUFOrWebLabelPrinter(
								customer.getCustomerResidentialSettings().getLabelPrinter().getPlant().getID(),
								customer.getID());

				if (prod != null) {
					buForPrintingLabels = proxyAppServer.getProductMgr().getProcessingBUByProductGroup(prod.getID(),
							customer.getID(), (buForPrintingLabels != null ? buForPrintingLabels.getID() : -1));

				}

				if (buForPrintingLabels == null) {
					buForPrintingLabels = customer.getDefaultBU();
				}

				// Removing the attribute means a second assignment needs a fresh verifyIDCode. If
				// the attribute is missing, the unboxing cast throws into the catch.
				long idCode = (long) session.getAttribute("FOUND_UNIQUEITEM_ID");
				session.removeAttribute("FOUND_UNIQUEITEM_ID");

				uri = proxyAppServer.getPWBMgr().genericLoad(idCode,
						UniqueResidentialItem.class);

				// Status and stay change only when they differ, so the last status and last stay
				// fields are overwritten only on a real change.
				if (uri.getStatus().getID() != inCirculationStatus.getID()) {
					uri.setLastStatus(uri.getStatus());
					uri.setStatus(inCirculationStatus);
					uri.setStatusChangeDate(todayTimestamp);
				}
				if (uri.getStay().getID() != atCustomerStay.getID()) {
					uri.setLastStay(uri.getStay());
					uri.setStay(atCustomerStay);
					uri.setLastStayDate(todayTimestamp);
				}

				uri.setBusinessunit(buForPrintingLabels);
				uri.setPrice(form.getPrice());
				uri.setRemark(form.getRemark());

				proxyAppServer.getPWBMgr().genericUpdate(uri);

				// The product record reuses the item's id and is created only after the item
				// update succeeds.
				urip.setID(uri.getID());

				proxyAppServer.getPWBMgr().genericCreate(urip);

			} else {
				// Unboxed like FOUND_UNIQUEITEM_ID above, and removed so it cannot be reused by a
				// later assignment.
				long uriBusinessUnitId = (long) session.getAttribute("URI_BUSINESSUNIT_ID");
				session.removeAttribute("URI_BUSINESSUNIT_ID");

				urip.setBusinessunit(new BusinessUnit(uriBusinessUnitId));
				urip.setPrimaryid(form.getScanID());
				urip.setSequenceNumber(1);
				urip.setClient(new ClientResident(form.getSelectedClientID()));
				urip.setPrintDate(todayDate);
				urip.setStatus(inCirculationStatus);
				urip.setStatusChangeDate(todayTimestamp);
				urip.setStay(atCustomerStay);
				urip.setLastStayDate(todayTimestamp);
				urip.setNumberOfRewashes(0);
				urip.setNumberOfRepairs(0);
				urip.setNumberOfWashes(0);
				urip.setLastChangeDate(todayDate);

				// The item is reloaded by the returned id so the scan record below reads the
				// fields as stored.
				long id = proxyAppServer.getPWBMgr().addUniqueResidentialItem(urip);

				uri = proxyAppServer.getPWBMgr().genericLoad(id, UniqueResidentialItem.class);
			}

			// save scan
			ResidentialItemScan ris = new ResidentialItemScan();
			ris.setScanTimestamp(new Timestamp(System.currentTimeMillis()));
			ris.setUniqueResidentialItem(uri);
			ris.setBusinessUnit(uri.getBusinessunit());

			ris.setPrimaryID(uri.getPrimaryid());
			ris.setCustomer(customer);
			ris.setClient(uri.getClient());

			// Only a ClientResident carries a department room, so other client types leave it
			// unset on the scan.
			if (uri.getClient() instanceof ClientResident) {
				ClientResident cr = (ClientResident) uri.getClient();
				ris.setDepartmentRoom(cr.getDepartmentRoom());
			}

			ris.setProduct(urip.getProduct());
			ris.setSizeDefinition(urip.getSizeDefinition());
			ris.setFinishingMethod(urip.getFinishingMethod());
			ris.setStatus(uri.getStatus());
			ris.setStay(uri.getStay());
			// The login name is cut to its first 12 characters for the scan station.
			ris.setScanStation(webUser.getLoginName().length() > 12 ? webUser.getLoginName().substring(0, 12) : webUser
					.getLoginName());
			ris.setRoute(null);
			java.util.Date currentDate = new java.util.Date();
			ris.setYear(ABSUtil.getYearNumber(currentDate));
			ris.setWeek(ABSUtil.getWeekNumber(currentDate));
			ris.setDayNo(ABSUtil.getABSDayOfWeek(currentDate));
			ris.setEmployeeNumber(0L);
			ris.setTransactionType(new TransactionType(34L));

			ris.setBatchNumber(null);
			ris.setClientDeliveryNoteNumber(null);
			ris.setBatch(null);
			ris.setClientDeliveryNoteLine(null);

			proxyAppServer.getPWBMgr().genericCreate(ris);

			String[] params = new String[1];
			params[0] = form.getScanID();

			FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_INFO,
					Utils.translate("assignlabels.messageok", params), null);
			facesContext.addMessage("scanMessage", messages);
			// After a successful save the page returns to the not-scanned state, which hides both
			// status images.
			validIdCodeState = VALIDATION_STATE_NOT_SCANNED;

			form.setScanID("");
			session.setAttribute("scanOK", false);

			loadLabels(proxyAppServer);
		} catch (Exception t) {
			WEBUtilities.handleException("Action assign labels", t, FacesContext.getCurrentInstance());

			FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_FATAL, t.getMessage(), null);
			facesContext.addMessage("scanMessage", messages);
		}
	}

	/**
	 * Searches the stored product list linearly by id. Returns null when the list is null or no
	 * entry matches.
	 */
	private Product getProductFromList(long prodID) {
		if (form.getOriginalProductList() == null) {
			return null;
		}
		for (int i = 0; i < form.getOriginalProductList().size(); i++) {
			Product p = form.getOriginalProductList().get(i);
			if (p.getID() == prodID) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Clears the item-level inputs to -1, 0 or empty values. The client selection, price and
	 * loaded lists stay as they are.
	 */
	public void resetFields() {
		form.setColorID(-1);
		form.setCurrentProduct(null);
		form.setFinishingMethodID(-1);
		form.setQuantity(0);
		form.setRemark("");
		form.setScanID("");
		form.setSelectedProductID(-1);
		form.setWashingProcessID(-1);
		validIdCodeState = VALIDATION_STATE_NOT_SCANNED;
	}

	// Getters and setters
	public int getValidIdCodeState() {
		return validIdCodeState;
	}

	public void setValidIdCodeState(int validIdCodeState) {
		this.validIdCodeState = validIdCodeState;
	}

	public AssignLabelsForm getForm() {
		return form;
	}

	public void setForm(AssignLabelsForm form) {
		this.form = form;
	}

	public boolean isOkImageVisible() {
		return getValidIdCodeState() == VALIDATION_STATE_OK;
	}

	public boolean isErrorImageVisible() {
		return getValidIdCodeState() == VALIDATION_STATE_CANCEL;
	}

	/**
	 * Orders grid rows by the first description of their product, compared with case-sensitive
	 * String.compareTo. Rows without a product or description sort first, and two such rows count
	 * as equal.
	 */
	private class LabelComparator implements Comparator<CustomerProdSizeFM> {

		@Override
		public int compare(CustomerProdSizeFM o1, CustomerProdSizeFM o2) {
			DescriptionObject obj1Desc = (o1.getProduct() == null ? null : o1.getProduct().getFirstDescription());
			String objDesc1 = (obj1Desc != null ? obj1Desc.getDescription() : null);
			DescriptionObject obj2Desc = (o2.getProduct() == null ? null : o2.getProduct().getFirstDescription());
			String objDesc2 = (obj2Desc != null ? obj2Desc.getDescription() : null);
			if (objDesc1 == null && objDesc2 != null) {
				return -1;
			}
			if (objDesc1 != null && objDesc2 == null) {
				return 1;
			}
			if (objDesc1 != null && objDesc2 != null) {
				return objDesc1.compareTo(objDesc2);
			}
			return 0;
		}
	}

	/**
	 * Does nothing unless a client is selected. Errors are passed to handleException and leave the
	 * previous grid in place.
	 */
	public void loadLabels(ProxyAppServer proxyAppServer) {
		try {
			ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
			HttpServletRequest request = (HttpServletRequest) context.getRequest();
			HttpSession session = request.getSession();
			WEBUser webUser = (WEBUser) session.getAttribute("webuser");

			if (form.getSelectedClientID() > 0) {
				ArrayList<CustomerProdSizeFM> list = proxyAppServer.getPWBMgr().getProductsInfoPerClient(
						form.getSelectedClientID(), webUser.getLanguage().getID());
				// separate unassigned labels
				Optional<CustomerProdSizeFM> optional = list.stream().filter(s -> s.getProduct() == null).findFirst();
				// The entry with no product carries the count of unassigned labels for the client,
				// and 0 is used when there is none.
				CustomerProdSizeFM unassignedLabels = (optional.isPresent() ? optional.get() : null);
				if (unassignedLabels != null) {
					form.setUnassignedLabels(unassignedLabels.getQty());
				} else {
					form.setUnassignedLabels(0);
				}

				// That entry is removed so the grid shows only product rows, which are then sorted
				// in place with LabelComparator.
				list.removeIf(s -> s.getProduct() == null);

				form.setGridProducts(list);

				Collections.sort(form.getGridProducts(), new LabelComparator());
			}
		} catch (Exception e) {
			WEBUtilities.handleException("Error loading labels list", e, FacesContext.getCurrentInstance());
		}
	}
}
