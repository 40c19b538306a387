/*
 * Holds a view's search for consignment notes and the notes it found. initSearchModel prepares a
 * search set to "up to" the current moment. Other code fills the notes list through its setter.
 * The export file name and title are fixed.
 */
package obvatia.webportal.model.delivery;

import obvatia.bl.delivery.ConsignmentNote;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.model.SearchModel;

import java.util.ArrayList;
import java.util.Date;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * the search for the customer's consignment notes, and the notes found
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class ConsignmentNotesForm extends GenericForm<ConsignmentNote> {

	private SearchModel searchModel;
	/**
	 * Empty until a search result is set, so a page can show the list before any search has run.
	 */
	private ArrayList<ConsignmentNote> consignmentNotes = new ArrayList<>();

	/** a search by delivery date, up to today */
	@Override
	public void initSearchModel() {
		searchModel = new SearchModel();
		searchModel.setSearchType(SelectionCriteria.UP_TO);
		// new Date() is the moment of initialization, including its time of day, not just the
		// date.
		searchModel.setSearchDate(new Date());
	}

	@Override
	public String getExportFilename() {
		return "consignmentnotes";
	}

	@Override
	public String getExportTitle() {
		return "Consignment notes";
	}

	public SearchModel getSearchModel() {
		return searchModel;
	}

	public ArrayList<ConsignmentNote> getConsignmentNotes() {
		return consignmentNotes;
	}

	public void setConsignmentNotes(ArrayList<ConsignmentNote> consignmentNotes) {
		this.consignmentNotes = consignmentNotes;
	}
}
