/*
 * Searches wearer employments for the web portal and prepares navigation to add or view a wearer.
 * searchAction turns the form's status choice, free-text or date search and pick-list filter into
 * a SelectionCriteria plus a filter pair. It then asks the application server's garment manager
 * for matches, refuses results over 1000 rows, sorts by wearer number and localizes each flag
 * before storing the list in the injected form. The nested comparator and
 * filterWearerNumberByDetailedWearerNumber order entries by an optional customer number, then by
 * the numeric parts of the slash-separated detailed number. Flash attributes carry a success
 * notice in from the move page and the selected ids out to the detail page.
 */
package obvatia.webportal.controller.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.WearerEmployment;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSArrayList;
import obvatia.util.ABSUtil;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractSearchController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.garment.SearchWearerForm;
import obvatia.webportal.util.AbsSelectItem;
import obvatia.webportal.util.BackButtonReloadSearchListController;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;

/**
 * Class which implements the functionalities for searching a wearer
 */
@Named
@ViewScoped
@AbsMainPage("/pages/garment/searchWearer")
public class WearerAction extends AbstractSearchController implements IWearerAction {

	/**
	 * View-scoped form holding the search inputs, the result list and the selected row.
	 */
	@Inject
	private SearchWearerForm form;

	@PostConstruct
	public void initFilters() {
		// Empty until a search runs, so the empty table shows no text on first load.
		form.setNoDataLabel("");
		// A successful move page leaves this flash flag, and its info message is shown once on
		// arrival.
		if (Faces.getFlashAttribute(MoveWearerAction.MOVE_SUCCESSFUL) != null && Faces.getFlashAttribute(MoveWearerAction.MOVE_SUCCESSFUL).equals(true)) {
			FacesMessage message = Utils.getMessageFromResourceFile("moveWearer.successfull");
			message.setSeverity(FacesMessage.SEVERITY_INFO);
			FacesContext.getCurrentInstance().addMessage(null, message);
		}

	}

	// /////////////////////////////////////////////////////////////////////////
	// ACTION METHODS
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public String searchAction() {
		// Set before searching so that an empty result shows the not-found text.
		form.setNoDataLabel(Utils.translate("table.message.noinformationfound"));
		form.setWearers(new ArrayList<>());
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		Customer customer = (Customer) session.getAttribute("customer");

		SelectionCriteria sc = new SelectionCriteria();
		boolean allCustomers = form.isSearchWithinAllCustomers();
		// Without the all-customers option, the search is confined to the session customer.
		if (!allCustomers) {
			sc.addCondition("customer", SelectionCriteria.EQUAL, customer.getID(), 9);
		}
		// Status codes 1, 2 and 4 add the active, inactive or open-workorder condition; any other
		// code adds no status condition.
		if (form.getSearchOnly().equals("1"))
			sc.addCondition("wearerActive", SelectionCriteria.EQUAL, "Y", 9);
		else if (form.getSearchOnly().equals("2"))
			sc.addCondition("wearerInactive", SelectionCriteria.EQUAL, "Y", 9);
		else if (form.getSearchOnly().equals("4"))
			sc.addCondition("isWearerWithOSWorkorder", SelectionCriteria.EQUAL, "Y", 9);

		try {
			// Text search applies only to a non-blank value. searchFor picks the field (1 to 6)
			// and searchType the comparison operator.
			if (form.getSearchModel().getValue() != null && form.getSearchModel().getValue().trim().length() > 0) {
				switch (form.getSearchModel().getSearchFor()) {
				case 1:
					sc.addCondition("searchName", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
					break;
				case 2:
					sc.addCondition("fullName", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
					break;
				case 3:
					sc.addCondition("wearerNumber", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
					break;
				case 4:
					sc.addCondition("customerEmployeeNumber", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
					break;
				case 5:
					sc.addCondition("bank", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
					break;
				case 6:
					sc.addCondition("locker", form.getSearchModel().getSearchType(), form.getSearchModel().getValue(), 9);
					break;
				}
			}
			// A date search (searchFor 7) uses the date field instead of the text value, converted
			// to java.sql.Date.
			if (form.getSearchModel().getSearchDate() != null) {
				switch (form.getSearchModel().getSearchFor()) {
				case 7:
					sc.addCondition("dateActive", form.getSearchModel().getSearchType(), new Date(form.getSearchModel().getSearchDate().getTime()), 9);
					break;
				}
			}
			// Items the user moved to the pick list's target side become an extra filter.
			List selectedList = form.getSearchModel().getFilterPickListModel().getDualListModel().getTarget();

			// create filter parameters for select method
			String filterString = null;
			ArrayList<Comparable> filters = null;
			// Builds a comma-separated list: for example, ids 12 and 40 give "12,40", and sex
			// filtering (filterOn 5) gives "'M','F'". filters then holds the filterOn code
			// followed by that string, and stays null when nothing is selected.
			if (selectedList != null && selectedList.size() > 0) {
				filterString = "";
				StringBuilder sb = new StringBuilder(filterString);
				for (int i = 0; i < selectedList.size(); i++) {
					AbsSelectItem item = (AbsSelectItem) selectedList.get(i);
					if (i > 0) {
						ABSUtil.concatenateStringsToStringBuilder(sb, ",");
					}
					// filter on sex uses the quoted labels instead of ids
					if (form.getSearchModel().getFilterOn() == 5) {
						if ("M".equals(item.getLabel())) {
							ABSUtil.concatenateStringsToStringBuilder(sb, "'M'");
						} else if ("F".equals(item.getLabel())) {
							ABSUtil.concatenateStringsToStringBuilder(sb, "'F'");
						}
					} else {
						long id = item.getPersistentObjectId();
						ABSUtil.concatenateStringsToStringBuilder(sb, "" + id);
					}
				}
				filterString = sb.toString();
				filters = new ArrayList<>(2);
				filters.add(form.getSearchModel().getFilterOn());
				filters.add(filterString);
			}
			// The all-customers flag, user id and language id are passed along with the criteria
			// and filters.
			ArrayList<WearerEmployment> wearersFound = ProxyAppServer.getInstance().getGarmentMgr().getAllWearersForWEB(allCustomers,webUser.getID(), sc, filters, webUser.getLanguage().getID(), false);
			int count = (wearersFound == null || wearersFound.size() <= 0) ? 0 : wearersFound.size();
			// More than 1000 rows are not shown. A warning states the limit and the actual count,
			// the filters are reset and the table stays empty.
			if (count > 1000) {
				Object[] resParams = new Object[2];
				resParams[0] = String.valueOf(1000);
				resParams[1] = String.valueOf(count);
				Utils.addGlobalWarningMessage("error.search.noofrecords", resParams);
				resetAllSelected();
				return null;
			}
			if (count <= 0) {
				Utils.addGlobalErrorMessage("table.message.noinformationfound");
				form.setNoDataLabel(Utils.translate("table.message.noinformationfound"));
				resetAllSelected();
			}
			// The server may mark a list as incomplete; the rows are still shown, along with a
			// warning.
			if ((wearersFound instanceof ABSArrayList) && ((ABSArrayList) wearersFound).isIncomplete()) {
				Utils.addGlobalWarningMessage("warning.searchWearerForm.moreRecords");
			}

			if (wearersFound == null || wearersFound.size() == 0) {
				resetAllSelected();
				wearersFound = new ArrayList<>();
			} else {
				sortWearerList(wearersFound);
				// Status 1 sets the active filter to true, status 2 sets it to false, and any
				// other code sets it to null.
				form.setFilterActive(form.getSearchOnly().equals("1") ? String.valueOf(true) : (form.getSearchOnly().equals("2") ? String.valueOf(false) : null));
			}

			// Replaces each flag's code with its description in the user's language when one
			// exists, so the table shows translated text.
			for (WearerEmployment wearerEmployment : wearersFound) {
				if (wearerEmployment.getFlag() != null) {
					DescriptionObject descriptionObject = wearerEmployment.getFlag().getDescription(webUser.getLanguage());
					if (descriptionObject != null && descriptionObject.getDescription() != null) {
						wearerEmployment.getFlag().setCode(descriptionObject.getDescription());
					}
				}
			}
			form.setWearers(wearersFound);
			// search finished
		} catch (Exception t) {
			WEBUtilities.handleException("Display wearers", t, FacesContext.getCurrentInstance());
		}
		return null;
	}

	/**
	 * Method which sorts the wearers list
	 * 
	 * @param wearersFound
	 */
	private void sortWearerList(ArrayList<WearerEmployment> wearersFound) {
		try {
			// Sorts by wearer number without the customer comparison. Any exception from the
			// comparator is ignored, so the results are still shown.
			Collections.sort(wearersFound, new WearerNumberComparator(false));
		} catch (Exception e) {
		}
	}

	/**
	 * Method to reset selected filters
	 */
	public void resetAllSelected() {
		// Clears the results, the pick-list selection and the search text together.
		form.setWearers(new ArrayList<>());
		form.getSearchModel().getFilterPickListModel().resetSelection();
		form.getSearchModel().setValue("");
	}

	/**
	 * Orders by customer number first when compareCustomer is set, then by the numeric wearer
	 * part, then by the employment part of the detailed number.
	 */
	class WearerNumberComparator implements Comparator<WearerEmployment> {

		private boolean compareCustomer;

		public WearerNumberComparator(boolean compareCustomer) {
			this.compareCustomer = compareCustomer;
		}

		public boolean isCompareCustomer() {
			return compareCustomer;
		}

		public void setCompareCustomer(boolean compareCustomer) {
			this.compareCustomer = compareCustomer;
		}

		@Override
		public int compare(WearerEmployment w1, WearerEmployment w2) {
			if (compareCustomer) {
				long customerNumber1 = w1.getWearer().getCustomer().getNumber();
				long customerNumber2 = w2.getWearer().getCustomer().getNumber();
				if (customerNumber1 < customerNumber2) {
					return -1;
				}
				if (customerNumber1 > customerNumber2) {
					return 1;
				}
			}
			// For "120/2" and "120/10", the wearer parts tie at 120 and 2 < 10 gives -1, a numeric
			// rather than text order. Long.parseLong throws on non-numeric parts.
			String[] detailedNumber1 = w1.getDetailedNumber().split("/");
			String[] detailedNumber2 = w2.getDetailedNumber().split("/");
			if (detailedNumber1[0] == null)
				return -1;
			if (detailedNumber2[0] == null)
				return 1;
			long wearerNumber1 = Long.parseLong(detailedNumber1[0]);
			long wearerNumber2 = Long.parseLong(detailedNumber2[0]);
			if (wearerNumber1 < wearerNumber2)
				return -1;
			if (wearerNumber1 > wearerNumber2)
				return 1;
			// If either side has no employment part, equal wearer numbers compare as 0.
			if (detailedNumber1.length > 1 && detailedNumber2.length > 1) {
				long wearerEmployment1 = Long.parseLong(detailedNumber1[1]);
				long wearerEmployment2 = Long.parseLong(detailedNumber2[1]);
				if (wearerEmployment1 < wearerEmployment2)
					return -1;
				if (wearerEmployment1 > wearerEmployment2)
					return 1;
			}
			return 0;

		}
	}

	/**
	 * metoda sortare dupa detailedWearerNumber (wearerNumber/wearerEmployment)
	 * 
	 * @param current
	 * @param filterValue
	 * @return 0 pentru egal >0 pentru mai mult <0 pentru mai putin
	 */
	public int filterWearerNumberByDetailedWearerNumber(Object current, Object filterValue) {
		// Casts both arguments, so each must be a WearerEmployment.
		WearerEmployment w1 = (WearerEmployment) current;
		WearerEmployment w2 = (WearerEmployment) filterValue;

		String[] detailedNumber1 = w1.getDetailedNumber().split("/");
		String[] detailedNumber2 = w2.getDetailedNumber().split("/");
		// Same ordering as the comparator, except that the customer number counts only when the
		// form searches all customers.
		if (form.isSearchWithinAllCustomers()) {
			long customerNumber1 = w1.getWearer().getCustomer().getNumber();
			long customerNumber2 = w2.getWearer().getCustomer().getNumber();
			if (customerNumber1 < customerNumber2) {
				return -1;
			}
			if (customerNumber1 > customerNumber2) {
				return 1;
			}
		}
		if (detailedNumber1[0] == null)
			return -1;
		if (detailedNumber2[0] == null)
			return 1;
		long wearerNumber1 = Long.parseLong(detailedNumber1[0]);
		long wearerNumber2 = Long.parseLong(detailedNumber2[0]);
		if (wearerNumber1 < wearerNumber2)
			return -1;
		if (wearerNumber1 > wearerNumber2)
			return 1;
		if (detailedNumber1.length > 1 && detailedNumber2.length > 1) {
			long wearerEmployment1 = Long.parseLong(detailedNumber1[1]);
			long wearerEmployment2 = Long.parseLong(detailedNumber2[1]);
			if (wearerEmployment1 < wearerEmployment2)
				return -1;
			if (wearerEmployment1 > wearerEmployment2)
				return 1;
		}
		return 0;
	}

	// /////////////////////////////////////////////////////////////////////////
	// OTHER
	// /////////////////////////////////////////////////////////////////////////

	public boolean isWearerGarmentBudget() {
		// The session attribute is unboxed directly, so it must be present as a Boolean.
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		return (Boolean) session.getAttribute("wearerGarmentsBudget");
	}

	public SearchWearerForm getForm() {
		return form;
	}

	public void setForm(SearchWearerForm form) {
		this.form = form;
	}

	public void forwardToAddWearerPage() {
		// Passes -1L as the wearer id flash value to the add page.
		Faces.setFlashAttribute("wearer", -1L);
		UtilsController.navigateFromPage("/pages/garment/addWearer");
	}

	public void forwardToViewWearerDetailsPage() {
		// Registers this controller for back-button reloading before leaving the page.
		BackButtonReloadSearchListController.getInstance().addPage(getClass());
		// Ids are passed only for a selected row that has a wearer; navigation happens either way.
		if (form.getSelectedObject() != null && form.getSelectedObject().getWearer() != null) {
			Faces.setFlashAttribute("wearerEmployment_id", form.getSelectedObject().getID());
			Faces.setFlashAttribute("wearer", form.getSelectedObject().getWearer().getID());
		}
		UtilsController.navigateFromPage("/pages/garment/wearerDetails");
	}
}
