/*
 * Drives the view-scoped form for adding or editing one inventory line of a wearer's employment:
 * product, size, finishing method, emblem, up to three modifications, max inventory, changes per
 * week and an active date range. loadWearerInventory fills the product list and may preselect a
 * product, which sets off the chain refreshSizes, then refreshFinishingMethod, then
 * setVisibilityForMaxInventoryandChangesPerWeek; each step rebuilds the select lists and flags
 * that depend on the one before it. Saving runs saveWearerInventoryValidation first, for the
 * phase-out and reactivation dialogs, then saveWearerInventory, which checks dates and budget,
 * updates or adds the line on the server, and appends it to wearerInventoryList. The injected form
 * bean holds all shared state, and session attributes (webuser, customer, plant and several
 * integer system settings) are read afresh on each call.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.Image;
import obvatia.bl.garment.StandardInventory;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Modification;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductFinishingMethod;
import obvatia.bl.product.ProductModificationGroup;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.Supplier;
import obvatia.bl.product.SupplierProduct;
import obvatia.dto.product.DTOProductConversion;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.garment.AddWearerInventoryForm;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.HighlightedAbsSelectItem;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.primefaces.PrimeFaces;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Named and view-scoped, so the fields below survive across the AJAX requests of one view; the
 * page path given here is the same search page that navigateToWearersPage and
 * navigateToPreviousPage go to.
 */
@Named
@ViewScoped
@AbsMainPage("/pages/garment/searchWearer")
public class AddWearerInventoryAction extends AbstractController {

	/**
	 * Every selection, select-item list and visibility flag lives in this form; the methods below
	 * read and write it instead of keeping their own copies.
	 */
	@Inject
	private AddWearerInventoryForm addWearerInventoryForm;

	/**
	 * Lines saved during this view. resetWearerInventoryList drops the entry whose ID matches
	 * existingWIId and appends the saved line, and getFutureDate scans this list.
	 */
	private ArrayList<WearerInventory> wearerInventoryList;

	/**
	 * Must be set before fillDefaultName or refreshBudgetValue run; refreshBudgetValue takes the
	 * customer ID from it.
	 */
	private Wearer wearer;

	/**
	 * Must be set before loadWearerInventory. Its wearer function filters products and default
	 * emblems, and its ID keys every inventory, work-order and budget query.
	 */
	private WearerEmployment wearerEmployment;

	/**
	 * When non-null, performChecksForReplace shows its first warning without asking the server for
	 * the other replacement checks.
	 */
	private WorkOrder replaceWorkOrder;

	/**
	 * Copied from the session setting on each visibility pass. Values 1, 2 and 3 select how max
	 * inventory and changes per week are linked in changeMaxInventory and changeChangesPerWeek.
	 */
	private int changesWeekRelatedtoMax;

	/**
	 * True when the link setting is above 1, i.e. for settings 2 and 3.
	 */
	private boolean triggerDisabled;

	/**
	 * Only the setter writes this field; isBtnSaveConfirmOrderDisabled computes its result from
	 * the form instead of reading it.
	 */
	private boolean btnSaveConfirmOrderDisabled;

	/**
	 * Max inventory of the line as loaded by populateForEditMode; isBtnSaveConfirmOrderDisabled
	 * compares the edited value against it.
	 */
	private int initialMaxWearerInventory;

	/**
	 * Line with the same employment, product and size found during validation or
	 * existsWearerInventory. It is kept so that saveWearerInventory with reactivateInventory true
	 * reuses it instead of querying again. resetWearerInventory clears it.
	 */
	private WearerInventory existingWIForReactivateInventory;

	/**
	 * ID of the line being edited or reactivated. Above 0 leads to an update, 0 or below to an
	 * add, and resetWearerInventoryList uses it to find the list entry to replace.
	 */
	private long existingWIId;

	/**
	 * Holds the phase-out text for both the error message and the confirmation dialog, so the view
	 * can read it through getPhaseOutMessage.
	 */
	private String phaseOutMessage;

	// LOAD
	public void loadWearerInventory() {

		// The casts and unboxing below assume the session already holds webuser, customer and
		// WEARERFUNCTIONWEBPORTAL.
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		Customer customer = (Customer) session.getAttribute("customer");
		// Reset comes first, so the selected product is -1 while the list is built and no product
		// is skipped. It also restores default dates, edit mode and quantities.
		addWearerInventoryForm.resetWearerInventory();

		try {
			addWearerInventoryForm.setShowCreateOrderButtonForEditMode(true);
			addWearerInventoryForm.setStartDate(new Date(System.currentTimeMillis()));

			// Values 0, 1 and 2 are each tested below; any other value takes the non-zero paths.
			int systemSettingWEARERFUNCTIONWEBPORTAL = (Integer) session.getAttribute("WEARERFUNCTIONWEBPORTAL");

			// Starting value for lastProduct when functions are used; the default-product lookup
			// below may set it back to true.
			if (customer.getCustomerInternetOptions().isGarmentsUseFunctions() && systemSettingWEARERFUNCTIONWEBPORTAL != 0) {
				addWearerInventoryForm.setLastProduct(false);
			}

			// The product combo is locked only when functions are used and the setting is 0, so
			// the choice then comes from the server default picked below.
			if (customer.getCustomerInternetOptions().isGarmentsUseFunctions() && systemSettingWEARERFUNCTIONWEBPORTAL == 0) {
				addWearerInventoryForm.setProductsComboDisabled(true);
			} else {
				addWearerInventoryForm.setProductsComboDisabled(false);
			}

			// A missing function and a function ID of 0 both become -1. Setting 2 also forces -1,
			// so the function is ignored for the product query.
			long wfID = getWearerEmployment().getWearerFunction() == null ? -1 : getWearerEmployment().getWearerFunction().getID();

			if (wfID == 0) {
				wfID = -1;
			}

			if (systemSettingWEARERFUNCTIONWEBPORTAL == 2) {
				wfID = -1;
			}

			// Garments for this customer and function, with texts in the web user's language.
			ArrayList<Product> products = ProxyAppServer.getInstance().getGarmentMgr().getGarmentsForWEB(customer.getID(), wfID, webUser.getLanguage().getID());

			// Kept so updateWearerInventory can map the selected ID back to its Product object.
			addWearerInventoryForm.setOriginalProducts(products);

			String productIds = "";

			if ((products != null) && (products.size() > 0)) {

				// Sorted by code, so both the select list and the last-product check below use
				// code order.
				WEBUtilities.sortCollection(products, "code");

				addWearerInventoryForm.setProducts(new ArrayList<SelectItem>());

				StringBuilder builderProd = new StringBuilder(productIds);

				for (int i = 0; i < products.size(); i++) {
					Product product = products.get(i);

					// Leaves out the product already selected. After the reset above it is -1, so
					// on load nothing is skipped.
					if (addWearerInventoryForm.getSelectedProductID() != -1 && product.getID() == addWearerInventoryForm.getSelectedProductID())
						continue;

					String description = product.getStrDescription();

					// Label rule: "code description" unless the user wants descriptions only; the
					// code alone is the fallback when there is no description. Example: code P12
					// with description Trousers gives "P12 Trousers", description-only gives
					// "Trousers", and a null description gives "P12".
					if (!webUser.isProductDescriptionOnly()) {
						if (description != null) {
							description = product.getCode() + " " + description;
						} else {
							description = product.getCode();
						}
					} else if (description == null) {
						description = product.getCode();
					}
					addWearerInventoryForm.getProducts().add(new SelectItem(product.getID(), description));
					// Builds the comma-separated ID list sent to the server, with no separator
					// after the final index. Example: IDs 5, 9 and 12 give "5,9,12".
					ABSUtil.concatenateStringsToStringBuilder(builderProd, new String[] { "" + product.getID(), (i == products.size() - 1 ? "" : ",") });
				}

				productIds = builderProd.toString();

			} else {
				addWearerInventoryForm.setProducts(new ArrayList<SelectItem>());
			}

			// With functions in use, the server returns the first product in productIds for which
			// this employment has no inventory line yet; a value of 0 or less means there is none.
			if (customer.getCustomerInternetOptions().isGarmentsUseFunctions()) {
				if (productIds != null) {
					// An employment ID of -1 is passed when no employment is set.
					long defaultID = ProxyAppServer.getInstance().getGarmentMgr().getFirstProductWithoutInvLine(getWearerEmployment() != null ? getWearerEmployment().getID() : -1, productIds, -1);
					if (defaultID > 0) {
						// lastProduct becomes true when the default is the final product of the
						// sorted list. For settings 1 and 2 it is only ever set to true here.
						if ((systemSettingWEARERFUNCTIONWEBPORTAL == 1 || systemSettingWEARERFUNCTIONWEBPORTAL == 2)
								&& products != null && defaultID == products.get(products.size() - 1).getID())
							addWearerInventoryForm.setLastProduct(true);

						// For setting 0 the flag is set either way, overwriting any earlier value.
						if (systemSettingWEARERFUNCTIONWEBPORTAL == 0 && products != null) {
							if (defaultID == products.get(products.size() - 1).getID())
								addWearerInventoryForm.setLastProduct(true);
							else
								addWearerInventoryForm.setLastProduct(false);
						}

						// Preselecting the default and calling refreshSizes fills the size,
						// finishing-method and modification lists for it.
						addWearerInventoryForm.setSelectedProductID(defaultID);
						refreshSizes();
					} else {
						// Every product already has a line, so lastProduct is set to true.
						addWearerInventoryForm.setLastProduct(true);
					}
				}
			}

			// The maximum date stands for an open-ended line.
			addWearerInventoryForm.setEndDate(ABSUtil.getABSMaxDate());

			// Re-run because the product, size and finishing method may have just been chosen; the
			// billing-method branch needs all three.
			setVisibilityForMaxInventoryandChangesPerWeek();

		} catch (Exception e) {
			WEBUtilities.handleException("Exception in initAddWearerInventory()", e, FacesContext.getCurrentInstance());

		}
	}

	/**
	 * Called when the product changes. It rebuilds the size list for the selected product,
	 * cascades to finishing methods, then rebuilds up to three modification lists with their
	 * labels.
	 */
	public void refreshSizes() {

		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		Customer customer = (Customer) session.getAttribute("customer");
		Plant plantApp = (Plant) session.getAttribute("plant");

		try {
			// The user's size-selection setting is passed to the server and also decides the
			// highlighting below.
			ArrayList<ProductSize> sizes = ProxyAppServer.getInstance().getProductMgr().getSizeDefinitionsForWeb(addWearerInventoryForm.getSelectedProductID(), customer.getID(), webUser.getLanguage().getID(), webUser.getSizeSelection());

			addWearerInventoryForm.setOriginalSizes(sizes);

			addWearerInventoryForm.setSizes(new ArrayList<SelectItem>());

			if (sizes != null) {
				for (int i = 0; i < sizes.size(); i++) {
					ProductSize sdef = sizes.get(i);

					// Label in the user's language, falling back to the size code when no text
					// exists.
					DescriptionObject dObj = sdef.getDescription(webUser.getLanguage());
					String description = ((dObj == null) || (dObj.getDescription() == null)) ? sdef.getCode() : dObj.getDescription();

					// For size selection 1, all items are plain. Otherwise sizes marked as
					// standard length get the "option-highlighted" style item.
					if (webUser.getSizeSelection() == 1) {
						addWearerInventoryForm.getSizes().add(new SelectItem(sdef.getID(), description));
					} else {
						if (sdef.isStandardLength()) {
							addWearerInventoryForm.getSizes().add(new HighlightedAbsSelectItem("option-highlighted", sdef.getID(), sdef.getID(), description));
						} else {
							addWearerInventoryForm.getSizes().add(new SelectItem(sdef.getID(), description));
						}
					}

					// The first size is preselected so refreshFinishingMethod gets a real size ID.
					// With an empty list, the previous size ID stays selected.
					if (i == 0) {
						addWearerInventoryForm.setSelectedSizeID(sdef.getID());
					}
				}
			}

			// Must run after a size is chosen, because finishing methods, the default emblem and
			// the open-work-order check all take the size ID.
			refreshFinishingMethod();

			ArrayList<ProductModificationGroup> mgList = ProxyAppServer.getInstance().getProductMgr().getAllModificationGroupsForProduct(addWearerInventoryForm.getSelectedProductID(), false);

			// Cleared so a product with fewer groups does not keep labels from the product
			// selected before.
			addWearerInventoryForm.setModGroupLabel1Desc(null);
			addWearerInventoryForm.setModGroupLabel2Desc(null);
			addWearerInventoryForm.setModGroupLabel3Desc(null);

			Iterator<Modification> it = null;
			// Position 0, 1 and 2 in mgList fill slots 1, 2 and 3, and any group past the third is
			// ignored. Labels are looked up by sequence number rather than position, so a group's
			// label follows its sequence number.
			for (int i = 0; i < mgList.size(); i++) {
				switch (i) {
				case 0:
					addWearerInventoryForm.setModGroupLabel1Desc(getModificationGroupCode(mgList, 1, webUser.getLanguage()));
					// Modifications of sequence 1 pass through prepareMLCollection with the user's
					// and the plant's languages and "code", before being turned into select items.
					ArrayList<Modification> modifications1 = WEBUtilities.prepareMLCollection(ProxyAppServer.getInstance().getProductMgr().getModificationsOfProduct(addWearerInventoryForm.getSelectedProductID(), 1, true, -1),
							webUser.getLanguage(), plantApp.getLanguage(), "code");
					addWearerInventoryForm.setMod1(new ArrayList<SelectItem>());
					if ((modifications1 != null) && (modifications1.size() > 0)) {
						it = modifications1.iterator();
						while (it.hasNext()) {
							Modification modification = it.next();
							String ID = String.valueOf(modification.getID());
							// Items use the ID as a String value; modifications without a
							// description are left out of the list.
							if (modification.getStrDescription() != null) {
								addWearerInventoryForm.getMod1().add(new SelectItem(ID, modification.getStrDescription()));
							}
						}
					}
					break;
				case 1:
					addWearerInventoryForm.setModGroupLabel2Desc(getModificationGroupCode(mgList, 2, webUser.getLanguage()));
					ArrayList<Modification> modifications2 = WEBUtilities.prepareMLCollection(ProxyAppServer.getInstance().getProductMgr().getModificationsOfProduct(addWearerInventoryForm.getSelectedProductID(), 2, true, -1),
							webUser.getLanguage(), plantApp.getLanguage(), "code");
					addWearerInventoryForm.setMod2(new ArrayList<SelectItem>());
					if ((modifications2 != null) && (modifications2.size() > 0)) {
						it = modifications2.iterator();
						while (it.hasNext()) {
							Modification modification = it.next();
							String ID = String.valueOf(modification.getID());
							if (modification.getStrDescription() != null) {
								addWearerInventoryForm.getMod2().add(new SelectItem(ID, modification.getStrDescription()));
							}
						}
					}
					break;
				case 2:
					addWearerInventoryForm.setModGroupLabel3Desc(getModificationGroupCode(mgList, 3, webUser.getLanguage()));
					ArrayList<Modification> modifications3 = WEBUtilities.prepareMLCollection(ProxyAppServer.getInstance().getProductMgr().getModificationsOfProduct(addWearerInventoryForm.getSelectedProductID(), 3, true, -1),
							webUser.getLanguage(), plantApp.getLanguage(), "code");
					addWearerInventoryForm.setMod3(new ArrayList<SelectItem>());
					if ((modifications3 != null) && (modifications3.size() > 0)) {
						it = modifications3.iterator();
						while (it.hasNext()) {
							Modification modification = it.next();
							String ID = String.valueOf(modification.getID());
							if (modification.getStrDescription() != null) {
								addWearerInventoryForm.getMod3().add(new SelectItem(ID, modification.getStrDescription()));
							}
						}
					}
					break;
				}
			}

		} catch (Exception t) {
			MainServlet.LogStackTrace(t);
			WEBUtilities.handleException("Refresh size combo box", t, FacesContext.getCurrentInstance());
		}
	}

	/**
	 * Linear search returning the code of the first group whose sequence number matches, or ""
	 * when none matches or the list is null or empty. Example: groups with sequences 2 and 1 and
	 * sequence 1 asked for return the second group's code.
	 */
	private String getModificationGroupCode(ArrayList<ProductModificationGroup> groups, int sequence, Language language) {
		if ((groups != null) && (groups.size() != 0)) {
			Iterator<ProductModificationGroup> it = groups.iterator();
			while (it.hasNext()) {
				ProductModificationGroup pmg = it.next();
				if (pmg.getSequenceNumber() == sequence) {
					return pmg.getCode();
				}
			}
			return "";
		} else {
			return "";
		}
	}

	/**
	 * Cleared first, so hiddenEmblems is true only when this pass finds no emblems.
	 */
	public void refreshFinishingMethod() {
		addWearerInventoryForm.setHiddenEmblems(false);
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ProxyAppServer proxyAppServer = ProxyAppServer.getInstance();
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		Customer customer = (Customer) session.getAttribute("customer");
		WearerEmployment wEmp = getWearerEmployment();
		long productID = addWearerInventoryForm.getSelectedProductID();
		long sizeID = addWearerInventoryForm.getSelectedSizeID();

		try {
			ArrayList<ProductFinishingMethod> finMeths = null;
			// With no size chosen (-1), no query runs and the finishing-method list stays empty.
			if (sizeID > -1) {
				finMeths = proxyAppServer.getProductMgr().getFinishingMethodsForWeb(customer.getID(), productID, sizeID, webUser.getLanguage().getID());
			}

			addWearerInventoryForm.setFinMethods(new ArrayList<SelectItem>());
			if (finMeths != null) {
				for (int i = 0; i < finMeths.size(); i++) {
					FinishingMethod finMeth = finMeths.get(i);

					DescriptionObject dObj = finMeth.getDescription(webUser.getLanguage());
					String description = ((dObj == null) || (dObj.getDescription() == null)) ? finMeth.getCode() : dObj.getDescription();

					addWearerInventoryForm.getFinMethods().add(new SelectItem(finMeth.getID(), description));

					// The first finishing method is preselected, just as the first size was in
					// refreshSizes.
					if (i == 0) {
						addWearerInventoryForm.setSelectedFinMethodID(finMeth.getID());
					}
				}
			}

			// Same mapping of a missing or 0 function to -1 as in loadWearerInventory, but without
			// the setting-2 override.
			long wfId = (wEmp.getWearerFunction() == null ? -1 : wEmp.getWearerFunction().getID());

			if (wfId == 0) {
				wfId = -1;
			}

			// Selects the customer's default emblem for this function, product and size, or -1
			// when there is none.
			EmblemTemplate et = proxyAppServer.getGarmentMgr().getDefaultEmblemTemplate(customer.getID(), wfId, productID, sizeID);
			addWearerInventoryForm.setSelectedEmblemID(et == null ? -1 : et.getID());

			StandardInventory si = null;

			// With functions in use, a matching standard inventory overwrites the form's changes
			// per week and max inventory with its own values.
			if (customer.getCustomerInternetOptions().isGarmentsUseFunctions()) {
				si = proxyAppServer.getGarmentMgr().getStandardInventory(wfId, productID);

				if (si != null) {
					addWearerInventoryForm.setChangesPerWeek(si.getChangesPerWeek());
					addWearerInventoryForm.setMaxInventory(si.getPutInUse());
				}
			}

			SelectionCriteria sc = new SelectionCriteria();
			// Lists all emblem templates of the customer, not just those for the product.
			sc.addCondition("customer", SelectionCriteria.EQUAL, customer.getID(), 9);

			ArrayList<EmblemTemplate> emblemsObjects = proxyAppServer.getGarmentMgr().getAllEmblemTemplatesInfo(sc);
			addWearerInventoryForm.setEmblems(new ArrayList<SelectItem>());
			if ((emblemsObjects != null) && (emblemsObjects.size() > 0)) {
				Iterator<EmblemTemplate> it1 = emblemsObjects.iterator();
				while (it1.hasNext()) {
					EmblemTemplate emblemTemplate = it1.next();
					String ID = String.valueOf(emblemTemplate.getID());
					// Templates without a description are left out, so the list can end up empty
					// even when templates exist.
					if (emblemTemplate.getDescription() != null) {
						addWearerInventoryForm.getEmblems().add(new SelectItem(ID, emblemTemplate.getDescription()));
					}
				}
			}

			if (addWearerInventoryForm.getEmblems() == null || addWearerInventoryForm.getEmblems().size() == 0) {
				addWearerInventoryForm.setHiddenEmblems(true);
			}

			// Determine if the minimum quantity of the inventory can be lowered or not, in case of open contractlines
			if (proxyAppServer.getGarmentMgr().existsOutstandingWorkOrders(wEmp.getID(), productID, sizeID, -1)) {
				addWearerInventoryForm.setMinValueInventory(addWearerInventoryForm.getMaxInventory());
			} else {
				addWearerInventoryForm.setMinValueInventory(0);
			}

			// Visibility depends on the finishing method chosen above, so it is recomputed last.
			setVisibilityForMaxInventoryandChangesPerWeek();

		} catch (Exception t) {
			MainServlet.LogStackTrace(t);
			WEBUtilities.handleException("Display wearer inventory form", t, facesContext);
		}
	}

	/**
	 * Loads the customer's price-list line for the chosen product, size and finishing method,
	 * using the wearer's customer. The budget value changes only when a line is found, and
	 * failures are only logged.
	 */
	public void refreshBudgetValue() {
		try {

			ProductListPerCustomer plpc = ProxyAppServer.getInstance().getCustomerMgr().loadPLPForWeb(addWearerInventoryForm.getSelectedProductID(), addWearerInventoryForm.getSelectedSizeID(),
					addWearerInventoryForm.getSelectedFinMethodID(), getWearer().getCustomer().getID());

			if (plpc != null) {
				addWearerInventoryForm.setBudgetValue(plpc.getWearerGarmentsBudgetValue());
			}

			// Locks modifications only under wearer budgeting and only when the found line forbids
			// them for its mode. Example: automatic sales with modifications not allowed for sales
			// locks them, and the rent flag is ignored in that case.
			addWearerInventoryForm.setModificationsDisabled(isWearerGarmentBudget() && plpc != null
					&& ((plpc.isAutomaticSales() && !plpc.isAllowModificationsForSales()) || (!plpc.isAutomaticSales() && !plpc.isAllowModificationsForRent())));

		} catch (Exception thr) {
			MainServlet.LogStackTrace(thr);
		}
	}

	public void setVisibilityForMaxInventoryandChangesPerWeek() {

		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		ProxyAppServer proxyAppServer = ProxyAppServer.getInstance();
		Customer customer = (Customer) session.getAttribute("customer");

		// All four flags are reset first, so each pass starts from visible and editable and only
		// the matching rule below changes them.
		addWearerInventoryForm.setHiddenChangesPerWeek(false);
		addWearerInventoryForm.setHiddenMaxInventory(false);
		addWearerInventoryForm.setChangesPerWeekDisabled(false);
		addWearerInventoryForm.setMaxInventoryDisabled(false);

		changesWeekRelatedtoMax = (Integer) session.getAttribute("systemSettingForChangesWeekRelatedtoMax");
		// True for link settings 2 and 3.
		triggerDisabled = changesWeekRelatedtoMax > 1;
		int chgMaxEditableOnWeb = (Integer) session.getAttribute("systemSettingCHGMAXEDITABLEONWEB");
		boolean allowChangeQTY = ((Boolean) session.getAttribute("ALLOWCHANGEQTYDEFAULTINV"));
		// True only when the employment has a function whose default-inventory list is non-empty.
		boolean wearerHasFunctionWithDefaultInventories = getWearerEmployment() != null && getWearerEmployment().getWearerFunction() != null && getWearerEmployment().getWearerFunction().getDefaultInventories() != null
				&& !getWearerEmployment().getWearerFunction().getDefaultInventories().isEmpty();

		try {
			// If quantities of default inventories may not be changed, both fields are locked and
			// the rule table below is skipped.
			if (allowChangeQTY == false && wearerHasFunctionWithDefaultInventories) {
				addWearerInventoryForm.setMaxInventoryDisabled(true);
				addWearerInventoryForm.setChangesPerWeekDisabled(true);
				return;
			}
			// Rule table for edit settings 0 to 2 against link settings 1 to 3. Link 3 always
			// leaves both fields editable. Link 2 hides changes per week for edit settings 0 and
			// 2, and hides max inventory for 1. Link 1 locks max for edit setting 1 and changes
			// per week for 2.
			if (chgMaxEditableOnWeb == 0 && changesWeekRelatedtoMax == 1) {
				addWearerInventoryForm.setMaxInventoryDisabled(false);
				addWearerInventoryForm.setChangesPerWeekDisabled(false);
			} else if (chgMaxEditableOnWeb == 0 && changesWeekRelatedtoMax == 2) {
				addWearerInventoryForm.setHiddenChangesPerWeek(true);
			} else if (chgMaxEditableOnWeb == 0 && changesWeekRelatedtoMax == 3) {
				addWearerInventoryForm.setMaxInventoryDisabled(false);
				addWearerInventoryForm.setChangesPerWeekDisabled(false);

			} else if (chgMaxEditableOnWeb == 1 && changesWeekRelatedtoMax == 1) {
				addWearerInventoryForm.setMaxInventoryDisabled(true);

			} else if (chgMaxEditableOnWeb == 1 && changesWeekRelatedtoMax == 2) {
				addWearerInventoryForm.setHiddenMaxInventory(true);

			} else if (chgMaxEditableOnWeb == 1 && changesWeekRelatedtoMax == 3) {
				addWearerInventoryForm.setMaxInventoryDisabled(false);
				addWearerInventoryForm.setChangesPerWeekDisabled(false);

			} else if (chgMaxEditableOnWeb == 2 && changesWeekRelatedtoMax == 1) {
				addWearerInventoryForm.setChangesPerWeekDisabled(true);
			} else if (chgMaxEditableOnWeb == 2 && changesWeekRelatedtoMax == 2) {
				addWearerInventoryForm.setHiddenChangesPerWeek(true);
			} else if (chgMaxEditableOnWeb == 2 && changesWeekRelatedtoMax == 3) {
				addWearerInventoryForm.setMaxInventoryDisabled(false);
				addWearerInventoryForm.setChangesPerWeekDisabled(false);

			} else if (addWearerInventoryForm.getSelectedProductID() > 0 && addWearerInventoryForm.getSelectedSizeID() > 0 && addWearerInventoryForm.getSelectedFinMethodID() > 0) {
				int billingMethod = proxyAppServer.getProductMgr().getPLPCBillingMethod(customer.getID(), addWearerInventoryForm.getSelectedProductID(), addWearerInventoryForm.getSelectedSizeID(),
						addWearerInventoryForm.getSelectedFinMethodID());
				// For edit setting 3, billing method 1 locks or hides max inventory, while any
				// other method locks or hides changes per week. Link setting 3 changes nothing
				// here.
				if (chgMaxEditableOnWeb == 3 && changesWeekRelatedtoMax == 1 && billingMethod == 1) {
					addWearerInventoryForm.setMaxInventoryDisabled(true);
				} else if (chgMaxEditableOnWeb == 3 && changesWeekRelatedtoMax == 1 && billingMethod != 1) {
					addWearerInventoryForm.setChangesPerWeekDisabled(true);
				} else if (chgMaxEditableOnWeb == 3 && changesWeekRelatedtoMax == 2 && billingMethod != 1) {
					addWearerInventoryForm.setHiddenChangesPerWeek(true);
				} else if (chgMaxEditableOnWeb == 3 && changesWeekRelatedtoMax == 2 && billingMethod == 1) {
					addWearerInventoryForm.setHiddenMaxInventory(true);
				}
			}
		} catch (Exception t) {
			MainServlet.LogStackTrace(t);
			WEBUtilities.handleException("setVisibilityForMaxInventoryandChangesPerWeek", t, FacesContext.getCurrentInstance());
		}
	}

	public void changeMaxInventory() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();

		// For link setting 1, changes per week is derived from max: 0 gives 0, 1 or 2 give 1, and
		// higher values give round((max-1)/2). Example: max 6 gives 5/2f = 2.5, which rounds to 3,
		// and max 7 gives exactly 3.
		int systemSettingForChangesWeekRelatedtoMax = (Integer) session.getAttribute("systemSettingForChangesWeekRelatedtoMax");

		if (systemSettingForChangesWeekRelatedtoMax == 1) {
			if (addWearerInventoryForm.getMaxInventory() == 1 || addWearerInventoryForm.getMaxInventory() == 2) {
				addWearerInventoryForm.setChangesPerWeek(1);
			} else if (addWearerInventoryForm.getMaxInventory() == 0) {
				addWearerInventoryForm.setChangesPerWeek(0);
			} else {
				addWearerInventoryForm.setChangesPerWeek(Math.round((addWearerInventoryForm.getMaxInventory() - 1) / 2f));
			}
		} else if (systemSettingForChangesWeekRelatedtoMax == 2) {
			// Link setting 2 keeps both numbers equal; link setting 3 leaves changes per week
			// untouched.
			addWearerInventoryForm.setChangesPerWeek(addWearerInventoryForm.getMaxInventory());
		}
		// Editing the maximum shows the create-order button again; populateForEditMode hides it.
		addWearerInventoryForm.setShowCreateOrderButtonForEditMode(true);
	}

	/**
	 * Inverse of changeMaxInventory. For link setting 1 and edit setting not 0, max becomes
	 * changes per week times 2 plus 1; example: 3 gives 7, and changeMaxInventory turns 7 back
	 * into 3.
	 */
	public void changeChangesPerWeek() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();

		int systemSettingForChangesWeekRelatedtoMax = (Integer) session.getAttribute("systemSettingForChangesWeekRelatedtoMax");
		int systemSettingCHGMAXEDITABLEONWEB = (Integer) session.getAttribute("systemSettingCHGMAXEDITABLEONWEB");

		if (systemSettingForChangesWeekRelatedtoMax == 1) {
			if (systemSettingCHGMAXEDITABLEONWEB != 0) {
				addWearerInventoryForm.setMaxInventory(addWearerInventoryForm.getChangesPerWeek() * 2 + 1);
			}
		} else if (systemSettingForChangesWeekRelatedtoMax == 2) {
			addWearerInventoryForm.setMaxInventory(addWearerInventoryForm.getChangesPerWeek());
		}
	}

	public boolean isWearerGarmentBudget() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		// Unboxes the session flag; a missing attribute throws here.
		return ((Boolean) session.getAttribute("wearerGarmentsBudget"));
	}

	public boolean isAllowWearerGarmentBudgetTrans() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		// True only when wearer budgeting is on and the web user may create budget transactions
		// (flag value 1).
		return ((Boolean) session.getAttribute("wearerGarmentsBudget") && webUser.getAllowCreateBudgetTransactions() == 1);
	}

	/**
	 * Splits the full name on single spaces. The first token becomes the first name and the last
	 * token the search name. Example: "A B C" gives first name A and search name C.
	 */
	public void fillDefaultName() {
		if (getWearer().getFullName() != null && !getWearer().getFullName().equals("")) {
			String[] names = getWearer().getFullName().split(" ");

			// A name made only of spaces splits into an empty array, so both fields then take the
			// full name.
			if (names.length > 0) {
				getWearer().setFirstName(names[0]);
				getWearer().setSearchName(names[names.length - 1]);
			} else {
				getWearer().setFirstName(getWearer().getFullName());
				getWearer().setSearchName(getWearer().getFullName());
			}
		} else {
			getWearer().setFirstName("");
			getWearer().setSearchName("");
		}
	}

	/**
	 * Returns the earliest active date strictly after today among the listed lines, or null when
	 * there is none or the list is null. Example: lines active tomorrow and next week give
	 * tomorrow, and a line active today is ignored.
	 */
	public java.sql.Date getFutureDate() {
		java.sql.Date today = ABSUtil.getTruncSysdate();

		java.sql.Date date = null;

		if (wearerInventoryList != null) {
			for (int i = 0; i < wearerInventoryList.size(); i++) {
				WearerInventory wearerInv = wearerInventoryList.get(i);

				if (ABSUtil.compareSQLDates(wearerInv.getDateActive(), today) > 0) {
					if (date == null) {
						date = wearerInv.getDateActive();
					} else if (ABSUtil.compareSQLDates(wearerInv.getDateActive(), date) < 0) {
						date = wearerInv.getDateActive();
					}
				}
			}
		}

		return date;
	}

	/**
	 * Returns the label of the first item whose value equals id, or "" when none matches. equals
	 * compares boxed types, so a Long id never matches the String values used by the modification
	 * and emblem items.
	 */
	private <T> String getLbl(T id, List<SelectItem> items) {

		for (SelectItem si : items) {
			if (si.getValue() != null && si.getValue().equals(id)) {
				return si.getLabel();
			}
		}

		return "";
	}

	public void navigateToWearersPage() {
		UtilsController.navigateFromPage("/pages/garment/searchWearer");
	}

	public AddWearerInventoryForm getAddWearerInventoryForm() {
		return addWearerInventoryForm;
	}

	public void setAddWearerInventoryForm(AddWearerInventoryForm addWearerInventoryForm) {
		this.addWearerInventoryForm = addWearerInventoryForm;
	}

	/**
	 * Navigates only from the add-wearer page and does nothing on any other page.
	 */
	@Override
	public void navigateToPreviousPage() {
		if (getCurrentPage().equals("/pages/garment/addWearer")) {
			UtilsController.navigateFromPage("/pages/garment/searchWearer");
		}
	}

	// BUTTON REQUEST
	public boolean saveWearerInventoryValidation() {

		// Pre-save check. True means saving may go ahead; false means an error or a confirmation
		// dialog was shown instead. A blank inventory object is created first so
		// updateWearerInventory has something to write into.
		if (addWearerInventoryForm.getCurrentWearerInventory() == null) {
			addWearerInventoryForm.setCurrentWearerInventory(new WearerInventory());
		}

		// Copies the selected product, size and finishing method into the current line before its
		// ID is read.
		updateWearerInventory();
		existingWIId = addWearerInventoryForm.getCurrentWearerInventory().getID();
		// Lines that already exist (ID above 0) pass at once; only new lines get the phase-out and
		// duplicate checks.
		if (existingWIId <= 0) {
			long productId = addWearerInventoryForm.getSelectedProductID();
			try {
				DTOProductConversion dtopc = getProductConversion(productId);
				// A product conversion of type 1 brings in the phase-out handling, with the
				// message showing code, description and start date.
				if (dtopc != null && dtopc.getType() == 1) {
					Object[] resParams = { dtopc.getCode(), dtopc.getDescription(), String.valueOf(dtopc.getStartDate()) };
					// Setting 0 blocks with an error. Any other value opens the phase-out
					// confirmation dialog and still returns false for now.
					if (getSystemSettingWEARERINVPHASEDOUTPRODUCT() == 0) {
						phaseOutMessage = Utils.getMessageResourceString(FacesContext.getCurrentInstance().getApplication().getMessageBundle(), "error.wearerinventory.phaseout", resParams,
								FacesContext.getCurrentInstance().getViewRoot().getLocale());
						FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_ERROR, phaseOutMessage, null);
						FacesContext.getCurrentInstance().addMessage(null, messages);
						return false;
					} else {
						phaseOutMessage = Utils.getMessageResourceString(FacesContext.getCurrentInstance().getApplication().getMessageBundle(), "confirmmessage.wearerinventory.phaseout", resParams,
								FacesContext.getCurrentInstance().getViewRoot().getLocale());
						PrimeFaces.current().executeScript("PF('confirmReactivateInventoryPhaseOutDlg').show()");
						return false;
					}
				} else {
					// Looks for an earlier line with the same employment, product and size and
					// keeps it for reactivation. If checkExistingInventoryPastOrFuture finds it
					// not in force, the reactivate dialog opens.
					existingWIForReactivateInventory = ProxyAppServer.getInstance().getGarmentMgr().getWearerInventory(getWearerEmployment().getID(), productId, addWearerInventoryForm.getSelectedSizeID());
					if (existingWIForReactivateInventory != null && !checkExistingInventoryPastOrFuture(existingWIForReactivateInventory)) {
						PrimeFaces.current().executeScript("PF('confirmReactivateInventoryDlg').show()");
						return false;
					}
					return true;
				}
			} catch (ServerArchipelException thr) {
				MainServlet.LogStackTrace(thr);
				WEBUtilities.handleException("Save Wearer Inventory", thr, FacesContext.getCurrentInstance());
				return false;
			}
		} else {
			return true;
		}

	}

	public int getSystemSettingWEARERINVPHASEDOUTPRODUCT() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		// Unboxes the session setting; 0 turns phase-out into a blocking error in
		// saveWearerInventoryValidation.
		return (Integer) session.getAttribute("systemSettingWEARERINVPHASEDOUTPRODUCT");
	}

	public String getPhaseOutMessage() {
		return phaseOutMessage;
	}

	/**
	 * True when the line is active now, or has ended but still has circulating items, or starts
	 * after today; && binds tighter than ||, so the middle clause needs both parts. Example: a
	 * line that ended last month with no circulating items gives false and can be reactivated.
	 */
	private boolean checkExistingInventoryPastOrFuture(WearerInventory existingWI) {
		java.sql.Date currentDate = new java.sql.Date(System.currentTimeMillis());
		return ABSUtil.isActive(existingWI.getDateActive(), existingWI.getDateInActive()) || (ABSUtil.compareSQLDates(currentDate, existingWI.getDateInActive()) > 0) && existingWI.getCircInventory() > 0
				|| ABSUtil.compareSQLDates(existingWI.getDateActive(), currentDate) > 0;
	}

	public boolean saveWearerInventory(boolean createWorkOrder, int currentAddWearerInventoryTabView, boolean reactivateInventory) {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ProxyAppServer proxyAppServer = ProxyAppServer.getInstance();
		WearerEmployment wEmp = getWearerEmployment();
		int disCredit = 0;

		// A cleared end date becomes the open-ended maximum date before conversion.
		if (addWearerInventoryForm.getEndDate() == null) {
			addWearerInventoryForm.setEndDate(ABSUtil.getABSMaxDate());
		}

		MainServlet.LogInfo(" Save Inventory : StartDate : " + addWearerInventoryForm.getStartDate() + " : EndDate : " + addWearerInventoryForm.getEndDate());
		java.sql.Date stDate = new java.sql.Date(addWearerInventoryForm.getStartDate().getTime());
		java.sql.Date endDate = new java.sql.Date(addWearerInventoryForm.getEndDate().getTime());

		// Dates and then budget are checked before any server write, and each check adds its own
		// error message.
		if (!checkDates(stDate, endDate)) {
			return false;
		}
		if (!checkWearerGarmentBudget(facesContext, proxyAppServer, wEmp))
			return false;

		try {
			WearerInventory existingWI = null;

			if (addWearerInventoryForm.getCurrentWearerInventory() == null) {
				addWearerInventoryForm.setCurrentWearerInventory(new WearerInventory());
			}

			// Zero or below means a new line.
			existingWIId = addWearerInventoryForm.getCurrentWearerInventory().getID();
			long productId = addWearerInventoryForm.getSelectedProductID();

			// New lines and size changes both get the duplicate check, because a size change adds
			// a new line even when editing.
			if (existingWIId <= 0 || currentAddWearerInventoryTabView == ViewWearerDetailsAction.TAB_INVENTORY_VIEW_CHANGESIZE) {

				// On reactivation, the line remembered during validation is reused; otherwise the
				// server is queried again.
				existingWI = reactivateInventory && existingWIForReactivateInventory != null ? existingWIForReactivateInventory : proxyAppServer.getGarmentMgr().getWearerInventory(wEmp.getID(), productId,
						addWearerInventoryForm.getSelectedSizeID());

				if (existingWI != null) {
					// A line found in force, with items in circulation, or starting later blocks
					// the save with an error.
					if (checkExistingInventoryPastOrFuture(existingWI)) {
						String messageText = Utils.getMessageResourceString(FacesContext.getCurrentInstance().getApplication().getMessageBundle(), "error.ActiveWI.exists", null,
								FacesContext.getCurrentInstance().getViewRoot().getLocale());
						FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_ERROR, messageText, null);
						FacesContext.getCurrentInstance().addMessage(null, messages);
						return false;
					}

					// The old line's ID is taken over, so the update branch below revives that
					// line instead of adding one.
					if (reactivateInventory) {
						existingWIId = existingWI.getID();
					}
				}
			}

			// Runs before the server call because both log calls read the product code from the
			// current line.
			updateWearerInventory();

			// A reactivatable line exists but reactivation was not requested, so nothing is
			// written and no message is added.
			if (existingWI != null && !reactivateInventory) {
				return false;
			}

			// Updates the line in place, except for size changes; disCredit is 0 on every path of
			// this method.
			if ((existingWIId > 0) && currentAddWearerInventoryTabView != ViewWearerDetailsAction.TAB_INVENTORY_VIEW_CHANGESIZE) {
				proxyAppServer.getGarmentMgr().updateWearerInventory(existingWIId, addWearerInventoryForm.getSelectedEmblemID(), addWearerInventoryForm.getChangesPerWeek(), addWearerInventoryForm.getMaxInventory(),
						addWearerInventoryForm.getRemark(), true, disCredit, ABSUtil.fromDateToLong(stDate), ABSUtil.fromDateToLong(endDate), addWearerInventoryForm.getSelectedMod1ID(), addWearerInventoryForm.getSelectedMod2ID(),
						addWearerInventoryForm.getSelectedMod3ID(), addWearerInventoryForm.getSelectedSizeID());

				// The ID is set so resetWearerInventoryList replaces the old list entry with this
				// one.
				addWearerInventoryForm.getCurrentWearerInventory().setID(existingWIId);
				Utils.logWebUserAction(WebEventType.INVENTORY_EDIT,
						wEmp.getWearer().getWearerNumber() + " " + wEmp.getWearer().getFullName() + " " + addWearerInventoryForm.getCurrentWearerInventory().getProduct().getCode());
			} else {
				// For a size change, the old line is ended today through a direct column update,
				// then a new line with the new size is added.
				if (existingWIId > 0 && currentAddWearerInventoryTabView == ViewWearerDetailsAction.TAB_INVENTORY_VIEW_CHANGESIZE) {
					ProxyAppServer.getInstance().getHelperMgr().updateColumn("WearerInventory", "dateInactive", existingWIId, new java.sql.Date(System.currentTimeMillis()));
				}
				// addWearerInventory returns the new line's ID, which is stored on the current
				// line after logging.
				long id = proxyAppServer.getGarmentMgr().addWearerInventory(wEmp.getID(), productId, addWearerInventoryForm.getSelectedSizeID(), addWearerInventoryForm.getSelectedFinMethodID(),
						addWearerInventoryForm.getSelectedEmblemID(), addWearerInventoryForm.getChangesPerWeek(), addWearerInventoryForm.getMaxInventory(), addWearerInventoryForm.getRemark(), true, disCredit,
						ABSUtil.fromDateToLong(stDate), ABSUtil.fromDateToLong(endDate), addWearerInventoryForm.getSelectedMod1ID(), addWearerInventoryForm.getSelectedMod2ID(),
						addWearerInventoryForm.getSelectedMod3ID());

				Utils.logWebUserAction(WebEventType.INVENTORY_ADD,
						wEmp.getWearer().getWearerNumber() + " " + wEmp.getWearer().getFullName() + " " + addWearerInventoryForm.getCurrentWearerInventory().getProduct().getCode());

				addWearerInventoryForm.getCurrentWearerInventory().setID(id);
			}

			// Also resets the form, so after a true return the form is blank and ready for the
			// next line.
			resetWearerInventoryList();

			return true;
		} catch (Exception thr) {
			MainServlet.LogStackTrace(thr);
			WEBUtilities.handleException("Save Wearer Inventory", thr, facesContext);
			return false;
		}
	}

	/**
	 * Removes only the first entry whose ID equals existingWIId; for a size change that is the old
	 * line, so the list keeps the new one.
	 */
	public void resetWearerInventoryList() {
		if (getWearerInventoryList() != null && getWearerInventoryList().size() > 0) {
			for (int i = 0; i < getWearerInventoryList().size(); i++) {
				WearerInventory wi = getWearerInventoryList().get(i);
				if (wi.getID() == existingWIId) {
					getWearerInventoryList().remove(i);
					break;
				}
			}
		}
		if (wearerInventoryList == null) {
			wearerInventoryList = new ArrayList<WearerInventory>();
		}
		// Appends before resetWearerInventory runs, because the reset replaces the current line
		// and sets existingWIId to -1.
		wearerInventoryList.add(addWearerInventoryForm.getCurrentWearerInventory());

		resetWearerInventory();
	}

	/**
	 * Does nothing unless wearer budgeting is on. Cost is budget value times max inventory, and
	 * the available amount is budget element 1 minus element 2 for today. Example: 15 times 4 is
	 * 60 against 100 minus 30, which is 70, so it passes; a cost of 80 would fail.
	 */
	private boolean checkWearerGarmentBudget(FacesContext facesContext, ProxyAppServer proxyAppServer, WearerEmployment wEmp) {
		if (isWearerGarmentBudget()) {
			int costs = addWearerInventoryForm.getBudgetValue() * addWearerInventoryForm.getMaxInventory();
			try {
				long[] budget = proxyAppServer.getGarmentMgr().getWearerActualBudget(wEmp.getID(), ABSUtil.fromDateToLong(new java.sql.Date(System.currentTimeMillis())),
						ABSUtil.fromDateToLong(new java.sql.Date(System.currentTimeMillis())));

				int availableBudget = (int) (budget[1] - budget[2]);

				if ((availableBudget - costs) >= 0) {
					return true;
				} else {

					MainServlet.LogInfo(" The needed budget exceeds the available budget, Please amend the entry!");
					// The error text puts the cost and the available amount between three resource
					// strings.
					String messageText = Utils.getMessageResourceString(FacesContext.getCurrentInstance().getApplication().getMessageBundle(), "error.wearerInventory.budgetExcedeed1", null,
							FacesContext.getCurrentInstance().getViewRoot().getLocale())
							+ " "
							+ costs
							+ " "
							+ Utils.getMessageResourceString(FacesContext.getCurrentInstance().getApplication().getMessageBundle(), "error.wearerInventory.budgetExcedeed2", null,
									FacesContext.getCurrentInstance().getViewRoot().getLocale())
							+ " "
							+ availableBudget
							+ " "
							+ Utils.getMessageResourceString(FacesContext.getCurrentInstance().getApplication().getMessageBundle(), "error.wearerInventory.budgetExcedeed3", null,
									FacesContext.getCurrentInstance().getViewRoot().getLocale());
					FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_ERROR, messageText, null);
					FacesContext.getCurrentInstance().addMessage(null, messages);
					return false;
				}

			} catch (Exception e) {
				MainServlet.LogStackTrace(e);
				WEBUtilities.handleException("Get Actual Budget for Wearer Inventory", e, facesContext);
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps the selected IDs back to objects. The product loop has no break, so the last match
	 * wins; without a match the previous product stays. The size is copied into a new
	 * SizeDefinition with code and description, and the finishing method carries only its ID.
	 */
	public void updateWearerInventory() {
		if (addWearerInventoryForm.getOriginalProducts() != null) {
			for (Product p : addWearerInventoryForm.getOriginalProducts()) {
				if (p.getID() == addWearerInventoryForm.getSelectedProductID()) {
					addWearerInventoryForm.getCurrentWearerInventory().setProduct(p);
				}
			}
		}
		if (addWearerInventoryForm.getOriginalSizes() != null) {
			for (ProductSize s : addWearerInventoryForm.getOriginalSizes()) {
				if (s.getID() == addWearerInventoryForm.getSelectedSizeID()) {
					SizeDefinition sz = new SizeDefinition(s.getID());
					sz.setCode(s.getCode());
					sz.setDescription(s.getDescription());
					addWearerInventoryForm.getCurrentWearerInventory().setSizeDefinition(sz);
				}
			}
		}
		addWearerInventoryForm.getCurrentWearerInventory().setFinishingMethod(new FinishingMethod(addWearerInventoryForm.getSelectedFinMethodID()));
	}

	/**
	 * Puts the form back to add mode: selections -1, labels "", quantities 0, default dates, and a
	 * new line with ID -1. It also clears the reactivation state so the next save starts fresh.
	 */
	public void resetWearerInventory() {
		addWearerInventoryForm.setSelectedEmblemID(-1);
		addWearerInventoryForm.setSelectedFinMethodID(-1);
		addWearerInventoryForm.setSelectedMod1ID(-1);
		addWearerInventoryForm.setSelectedMod2ID(-1);
		addWearerInventoryForm.setSelectedMod3ID(-1);
		addWearerInventoryForm.setSelectedProductID(-1);
		addWearerInventoryForm.setSelectedSizeID(-1);
		addWearerInventoryForm.setModGroupLabel1Desc("");
		addWearerInventoryForm.setModGroupLabel2Desc("");
		addWearerInventoryForm.setModGroupLabel3Desc("");
		addWearerInventoryForm.setChangesPerWeek(0);
		addWearerInventoryForm.setMaxInventory(0);
		addWearerInventoryForm.setMinValueInventory(0);
		addWearerInventoryForm.setBudgetValue(0);
		addWearerInventoryForm.setRemark("");
		addWearerInventoryForm.setEndDate(ABSUtil.getABSMaxDate());
		addWearerInventoryForm.setStartDate(new Date(System.currentTimeMillis()));
		addWearerInventoryForm.setCurrentWearerInventory(new WearerInventory(-1));
		addWearerInventoryForm.setEditMode(ViewWearerDetailsAction.TAB_INVENTORY_VIEW_ADDPRODUCT);
		existingWIForReactivateInventory = null;
		existingWIId = -1;
	}

	/**
	 * Checks run in order until one hits: replace work order, quantity to be returned, open
	 * work-order line, substitutes. The first hit opens the warning dialog and returns false.
	 */
	public boolean performChecksForReplace() {
		try {
			String modeDescription = "";

			// Prefix text names the size or style change; for any other edit mode it stays empty.
			if (addWearerInventoryForm.getEditMode() == ViewWearerDetailsAction.TAB_INVENTORY_VIEW_CHANGESIZE) {
				modeDescription = Utils.translate("app.editinventory.changeSize");
			} else if (addWearerInventoryForm.getEditMode() == ViewWearerDetailsAction.TAB_INVENTORY_VIEW_CHANGESTYLE) {
				modeDescription = Utils.translate("app.editinventory.changeStyle");
			}

			boolean showWarning = false;

			if (replaceWorkOrder != null) {

				modeDescription = modeDescription + " " + Utils.translate("warning.inventoryReplacement.replaceMessage1");
				showWarning = true;

			} else {

				if (addWearerInventoryForm.getCurrentWearerInventory().getQtyToBeReturnedReplacement() > 0) {
					modeDescription = modeDescription + " " + Utils.translate("warning.inventoryReplacement.replaceMessage2");
					showWarning = true;
				} else {
					// check there is no preliminary open work order line in circulation
					boolean existsWorkOrderLine = ProxyAppServer.getInstance().getContractMgr().existsWorkOrderLine(addWearerInventoryForm.getCurrentWearerInventory());

					if (existsWorkOrderLine) {
						modeDescription = modeDescription + " " + Utils.translate("warning.inventoryReplacement.replaceMessage3");
						showWarning = true;
					} else {
						boolean hasSubstitutes = ProxyAppServer.getInstance().getGarmentMgr().hasWearerInventorySubstitutes(addWearerInventoryForm.getCurrentWearerInventory().getID());
						if (hasSubstitutes) {
							modeDescription = modeDescription + " " + Utils.translate("warning.inventoryReplacement.replaceMessage4");
							showWarning = true;
						}
					}

				}
			}

			if (showWarning) {
				addWearerInventoryForm.setErrorMessage(modeDescription);
				PrimeFaces.current().executeScript("PF('warningWearerInventoryDlg').show()");
				return false;
			} else {
				// Only when no warning was raised: "A" reports customer-owned items and "B" lease
				// items in circulation, while null or any other value lets the replace go ahead.
				String option = ProxyAppServer.getInstance().getScanMgr().existsCustomerOwnedOrLeaseItemsInCirculation(addWearerInventoryForm.getCurrentWearerInventory().getID());
				if (option != null) {
					if (option.equals("A")) {
						modeDescription = Utils.translate("warning.inventoryReplacement.existsOwnedItems");
						showWarning = true;
					} else if (option.equals("B")) {
						modeDescription = Utils.translate("warning.inventoryReplacement.existsLeaseItems");
						showWarning = true;
					}
				}

				if (showWarning) {
					addWearerInventoryForm.setErrorMessage(modeDescription);
					// Dialog 1 is for size changes and dialog 2 for style changes; any other edit
					// mode shows no dialog but still returns false.
					if (addWearerInventoryForm.getEditMode() == ViewWearerDetailsAction.TAB_INVENTORY_VIEW_CHANGESIZE) {
						PrimeFaces.current().executeScript("PF('errorWearerInventoryDlg1').show()");
					} else if (addWearerInventoryForm.getEditMode() == ViewWearerDetailsAction.TAB_INVENTORY_VIEW_CHANGESTYLE) {
						PrimeFaces.current().executeScript("PF('errorWearerInventoryDlg2').show()");
					}
					return false;
				}
			}
		} catch (ServerArchipelException e) {
			MainServlet.LogStackTrace(e);
			WEBUtilities.handleException("Checks for replace", e, FacesContext.getCurrentInstance());
			return false;
		}

		return true;
	}

	public ArrayList<WearerInventory> getWearerInventoryList() {
		return wearerInventoryList;
	}

	public void setWearerInventoryList(ArrayList<WearerInventory> wearerInventoryList) {
		this.wearerInventoryList = wearerInventoryList;
	}

	public Wearer getWearer() {
		return wearer;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public void populateForEditMode(WearerInventory inv) {
		// The product ID must be set before refreshSizes so the size and modification lists belong
		// to this product.
		addWearerInventoryForm.setSelectedProductID(inv.getProduct() != null ? inv.getProduct().getID() : -1);
		addWearerInventoryForm.setChangesPerWeek(inv.getChangesPerWeek());
		addWearerInventoryForm.setMaxInventory(inv.getMaxInventory());
		addWearerInventoryForm.setRemark(inv.getRemark());
		addWearerInventoryForm.setEndDate(inv.getDateInActive());
		addWearerInventoryForm.setStartDate(inv.getDateActive());
		addWearerInventoryForm.setCurrentWearerInventory(inv);
		// refreshSizes preselects the first size, first finishing method and default emblem, so
		// the line's own values are written after it to override them.
		refreshSizes();
		addWearerInventoryForm.setSelectedFinMethodID(inv.getFinishingMethod() != null ? inv.getFinishingMethod().getID() : -1);
		addWearerInventoryForm.setSelectedMod1ID(inv.getModification((short) 1) != null ? inv.getModification((short) 1).getID() : -1);
		addWearerInventoryForm.setSelectedMod2ID(inv.getModification((short) 2) != null ? inv.getModification((short) 2).getID() : -1);
		addWearerInventoryForm.setSelectedMod3ID(inv.getModification((short) 3) != null ? inv.getModification((short) 3).getID() : -1);
		addWearerInventoryForm.setSelectedProductID(inv.getProduct() != null ? inv.getProduct().getID() : -1);
		addWearerInventoryForm.setSelectedSizeID(inv.getSizeDefinition() != null ? inv.getSizeDefinition().getID() : -1);
		// Runs after size and finishing method are restored, since the price-list lookup needs
		// both.
		refreshBudgetValue();
		addWearerInventoryForm.setShowCreateOrderButtonForEditMode(false);
		addWearerInventoryForm.setSelectedEmblemID(inv.getEmblemTemplate() != null ? inv.getEmblemTemplate().getID() : -1);

		// Baseline for isBtnSaveConfirmOrderDisabled.
		initialMaxWearerInventory = inv.getMaxInventory();
	}

	public WorkOrder getReplaceWorkOrder() {
		return replaceWorkOrder;
	}

	public void setReplaceWorkOrder(WorkOrder replaceWorkOrder) {
		this.replaceWorkOrder = replaceWorkOrder;
	}

	/**
	 * A product already quit shows its existing end date. Otherwise an empty or open-ended end
	 * date becomes today, and an explicit end date is kept.
	 */
	public void initQuitProduct() {
		if (addWearerInventoryForm.isProductAlreadyQuit()) {
			addWearerInventoryForm.setEndDate(addWearerInventoryForm.getCurrentWearerInventory().getDateInActive());
		} else {
			if (addWearerInventoryForm.getEndDate() == null || ABSUtil.compareSQLDates(addWearerInventoryForm.getEndDate(), ABSUtil.getABSMaxDate()) == 0) {
				addWearerInventoryForm.setEndDate(new Date(System.currentTimeMillis()));
			}
		}
	}

	/**
	 * True only when the session setting equals 1.
	 */
	public boolean isSystemSettingShowSupplierProductCodeOne() {
		return getSystemSettingShowSupplierProductCode() == 1;
	}

	public int getSystemSettingShowSupplierProductCode() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		// Unboxes the session setting; a missing attribute throws here.
		return (Integer) session.getAttribute("systemSettingShowSupplierProductCode");
	}

	/**
	 * Returns "code description" of the supplier product, or "" when there is none or the lookup
	 * failed and was reported.
	 */
	public String getSupplierProduct(long productID) {
		SupplierProduct supplierProduct = null;

		try {
			supplierProduct = ProxyAppServer.getInstance().getProductMgr().getSupplierProductForWeb(productID);

		} catch (ServerArchipelException e) {
			WEBUtilities.handleException("Load supplier product", e, FacesContext.getCurrentInstance());
		}

		if (supplierProduct != null) {
			return supplierProduct.getSupplierProductCode() + " " + supplierProduct.getSupplierProductDescription();
		}

		return "";
	}

	/**
	 * Loads image data only when the product has an image object without data, then replaces that
	 * object with the full image. It returns early when no product or image is set.
	 */
	public void loadProductImage() {
		Product p = addWearerInventoryForm.getSelectedProduct();
		if (p == null || p.getImage() == null) {
			return;
		}

		try {
			if (p.getImage().getImageData() == null || p.getImage().getImageData().length == 0) {
				Image img = ProxyAppServer.getInstance().getWebPortalMgr().genericLoad(p.getImage().getID(), Image.class);
				p.setImage(img);
			}
		} catch (ServerArchipelException e) {
			MainServlet.LogStackTrace(e);
			WEBUtilities.handleException("Load image for product", e, FacesContext.getCurrentInstance());
		}
	}

	/**
	 * Finds the product's supplier and streams that supplier's size chart as SizeChart.pdf. The
	 * result is null when there is no supplier, the file is empty, or a call failed.
	 */
	public StreamedContent downloadPdf() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		long productId = addWearerInventoryForm.getSelectedProductID();
		Supplier supplier = null;

		try {
			supplier = ProxyAppServer.getInstance().getGarmentMgr().getSupplierInfo(productId);
		} catch (Exception e) {
			MainServlet.LogStackTrace(e);
			WEBUtilities.handleException("Get supplier info", e, FacesContext.getCurrentInstance());
		}
		StreamedContent content = null;
		if (supplier != null) {
			try {
				byte[] output = ProxyAppServer.getInstance().getGarmentMgr().getSizePdfFile(supplier.getID());
				if (output != null && output.length > 0) {
					content = new DefaultStreamedContent(new ByteArrayInputStream(output), "application/force-download", "SizeChart.pdf");
					// Marks the JSF response complete once content exists.
					facesContext.responseComplete();
				}
			} catch (Exception e) {
				MainServlet.LogStackTrace(e);
				WEBUtilities.handleException("Download PDF supplier document", e, FacesContext.getCurrentInstance());
			}
		}

		return content;
	}

	/**
	 * The count stays -1 on failure, so the icon is hidden then as well as when there are no
	 * documents.
	 */
	public boolean isVisiblePdfIcon() {
		int countDocuments = -1;

		try {
			countDocuments = ProxyAppServer.getInstance().getGarmentMgr().countSupplierDocuments(addWearerInventoryForm.getSelectedProductID());

		} catch (Exception e) {
			MainServlet.LogStackTrace(e);
			WEBUtilities.handleException("Is enable the Supplier PDF Icon", e, FacesContext.getCurrentInstance());
		}

		return countDocuments > 0 ? true : false;
	}

	public boolean isTriggerDisabled() {
		return triggerDisabled;
	}

	public void setTriggerDisabled(boolean triggerDisabled) {
		this.triggerDisabled = triggerDisabled;
	}

	public int getChangesWeekRelatedtoMax() {
		return changesWeekRelatedtoMax;
	}

	public void setChangesWeekRelatedtoMax(int changesWeekRelatedtoMax) {
		this.changesWeekRelatedtoMax = changesWeekRelatedtoMax;
	}

	/**
	 * Disabled when max is 0 or not above the loaded max. Example: loaded 4 gives disabled at 4
	 * and enabled at 5; before populateForEditMode the baseline is 0, so any positive max enables
	 * it.
	 */
	public boolean isBtnSaveConfirmOrderDisabled() {

		if (addWearerInventoryForm.getMaxInventory() == 0) {
			return true;
		} else {
			return (initialMaxWearerInventory >= addWearerInventoryForm.getMaxInventory());
		}

	}

	public void setBtnSaveConfirmOrderDisabled(boolean btnSaveConfirmOrderDisabled) {
		this.btnSaveConfirmOrderDisabled = btnSaveConfirmOrderDisabled;
	}

	/**
	 * Equal start and end dates are allowed; only a start after the end is rejected.
	 */
	private boolean checkDates(java.sql.Date stDate, java.sql.Date endDate) {
		if (ABSUtil.compareSQLDates(stDate, endDate) > 0) {
			MainServlet.LogInfo(" Error in Date Compare StartDate greater than EndDate");
			FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.monthdefinition.dates"), null);
			FacesContext.getCurrentInstance().addMessage(null, messages);
			return false;
		}
		return true;
	}

	/**
	 * The description is replaced by the user-language text, or "" when none exists. Server errors
	 * are only logged and give null, which saveWearerInventoryValidation treats as no conversion.
	 */
	private DTOProductConversion getProductConversion(long productID) {
		DTOProductConversion dtopc = null;

		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");

		try {
			dtopc = ProxyAppServer.getInstance().getProductMgr().getProductConversionDTO(customer.getID(), productID, false, -1);
			if (dtopc != null) {
				DescriptionObject descr = dtopc.getDescription(webUser.getLanguage());
				dtopc.setDescription(descr != null ? descr.getDescription() : "");
			}

		} catch (ServerArchipelException e) {
			Logger.log("Exception in getProductConversion()", e);
		}

		return dtopc;
	}

	/**
	 * Besides returning whether a line exists, it stores that line for a later reactivating save;
	 * it returns false when the lookup fails.
	 */
	public boolean existsWearerInventory() {
		boolean result = false;
		try {
			existingWIForReactivateInventory = ProxyAppServer.getInstance().getGarmentMgr().getWearerInventory(getWearerEmployment().getID(), addWearerInventoryForm.getSelectedProductID(),
					addWearerInventoryForm.getSelectedSizeID());
			result = existingWIForReactivateInventory != null;
		} catch (Exception e) {
			WEBUtilities.handleException("Error getting wearer inventory", e, null);
		}
		return result;
	}
}
