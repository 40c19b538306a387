package obvatia.webportal.model.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.model.SearchModel;
import obvatia.webportal.util.AbsSelectItem;
import obvatia.webportal.util.WEBUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpSession;

/**
 * the search for the customer's wearers, and their employments found; the last search is kept in
 * the session (SearchWearer) until another customer is chosen
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class SearchWearerForm extends GenericForm<WearerEmployment> {

	/** what the session keeps of the last search */
	private static class Search implements Serializable {
		/**
		 * Everything here is kept in the session, so every field must stay serializable.
		 */
		private SearchModel searchModel = new SearchModel();
		/** 1 active, 2 inactive, 3 all, 4 with outstanding work orders */
		private String searchOnly = "1";
		private boolean searchWithinAllCustomers;
		private ArrayList<WearerEmployment> wearers = new ArrayList<>();
	}

	/**
	 * Null until initSearchModel runs; every accessor reads through it.
	 */
	private Search search;
	/**
	 * Not part of the kept search, so it starts again with each view.
	 */
	private String filterActive;

	@Override
	public void initSearchModel() {
		// Reuses the kept search so criteria and results survive leaving the page; storing it
		// again covers the first visit.
		Search kept = (Search) getSession().getAttribute("SearchWearer");
		search = kept != null ? kept : new Search();
		getSession().setAttribute("SearchWearer", search);
	}

	private static HttpSession getSession() {
		return (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
	}

	/** what the pick list offers for what it filters on: 1 cost centers, 2 departments, 5 sex */
	@SuppressWarnings("unchecked")
	public void filterChanged() {
		// Starts empty, so any other filter, or a failure, leaves the pick list empty.
		List<AbsSelectItem> items = new ArrayList<>();
		try {
			switch (search.searchModel.getFilterOn()) {
			case 1:
				items = items(ProxyAppServer.getInstance().getCustomerMgr().getAllCostCentersPerCustomer(((Customer) getSession().getAttribute("customer")).getID()));
				break;
			case 2:
				// Departments come from the session, not from the server.
				items = items((List<? extends PersistentObject>) getSession().getAttribute("departments"));
				break;
			case 5:
				// Fixed values with IDs 1 and 2; List.of makes this list unmodifiable.
				items = List.of(new AbsSelectItem(1, "M", "M"), new AbsSelectItem(2, "F", "F"));
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			WEBUtilities.handleException("Wearer filter", ex, FacesContext.getCurrentInstance());
		}
		// Runs even after a failure, clearing what the list offered before.
		search.searchModel.getFilterPickListModel().initialize(items);
	}

	private static List<AbsSelectItem> items(List<? extends PersistentObject> objects) {
		// A null list throws here, inside the caller's try, and is reported there.
		return objects.stream().map(o -> PickListModel.buildSelectItemFromPo(o, null, null, 0L)).collect(Collectors.toList());
	}

	@Override
	public String getExportFilename() {
		return "wearers";
	}

	@Override
	public String getExportTitle() {
		return "Wearers";
	}

	public SearchModel getSearchModel() {
		return search.searchModel;
	}

	public ArrayList<WearerEmployment> getWearers() {
		return search.wearers;
	}

	public void setWearers(ArrayList<WearerEmployment> wearers) {
		search.wearers = wearers;
	}

	public String getSearchOnly() {
		return search.searchOnly;
	}

	public void setSearchOnly(String searchOnly) {
		search.searchOnly = searchOnly;
	}

	public boolean isSearchWithinAllCustomers() {
		return search.searchWithinAllCustomers;
	}

	public void setSearchWithinAllCustomers(boolean searchWithinAllCustomers) {
		search.searchWithinAllCustomers = searchWithinAllCustomers;
	}

	/** true or false when the wearers found are only the active or only the inactive ones, else null */
	public String getFilterActive() {
		return filterActive;
	}

	public void setFilterActive(String filterActive) {
		this.filterActive = filterActive;
	}
}
