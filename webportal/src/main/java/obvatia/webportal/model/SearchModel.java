package obvatia.webportal.model;

import obvatia.webportal.util.AbsSelectItem;

import java.io.Serializable;
import java.util.Date;

/**
 * what a search screen searches for: a field, how it is compared (SelectionCriteria's operators), and a value or a date
 */
@SuppressWarnings("serial")
public class SearchModel implements Serializable {

	/** the searched field, numbered by the screen */
	private int searchFor = 1;
	/**
	 * how the value or date is compared, as one of SelectionCriteria's operators; 1 until a screen
	 * sets it
	 */
	private int searchType = 1;
	private String value;
	/**
	 * null until set; the notes screens set it to the current moment, time of day included
	 */
	private Date searchDate;
	/** what the pick list filters on, numbered by the screen */
	private int filterOn;
	/**
	 * there is no setter; a screen fills the filter by calling initialize on this model, and until
	 * then it offers nothing
	 */
	private PickListModel<AbsSelectItem> filterPickListModel = new PickListModel<>();
	/** how the filter's date is compared (SelectionCriteria's operators) */
	private int filterType = 1;
	/**
	 * null until set
	 */
	private Date searchFilterDate;

	public int getSearchFor() {
		return searchFor;
	}

	public void setSearchFor(int searchFor) {
		this.searchFor = searchFor;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Date getSearchDate() {
		return searchDate;
	}

	public void setSearchDate(Date searchDate) {
		this.searchDate = searchDate;
	}

	public int getFilterOn() {
		return filterOn;
	}

	public void setFilterOn(int filterOn) {
		this.filterOn = filterOn;
	}

	public PickListModel<AbsSelectItem> getFilterPickListModel() {
		return filterPickListModel;
	}

	public int getFilterType() {
		return filterType;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public Date getSearchFilterDate() {
		return searchFilterDate;
	}

	public void setSearchFilterDate(Date searchFilterDate) {
		this.searchFilterDate = searchFilterDate;
	}
}
