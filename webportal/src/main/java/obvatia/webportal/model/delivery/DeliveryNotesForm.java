/*
 * Holds a view's search for delivery notes, the packing notes found and the notes a page has
 * selected. initSearchModel prepares a search set to "up to" the current moment. Other code
 * replaces the found list through its setter, and the page binds the selection. The export file
 * name and title are fixed.
 */
package obvatia.webportal.model.delivery;

import obvatia.bl.delivery.PackingNote;
import obvatia.util.SelectionCriteria;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.model.SearchModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * the search for the customer's delivery notes, and the notes found
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class DeliveryNotesForm extends GenericForm<PackingNote> {

	private SearchModel searchModel;
	private ArrayList<PackingNote> deliveryNotes = new ArrayList<>();
	/**
	 * Null until the page sets a selection; unlike deliveryNotes it has no empty default, so
	 * readers must allow for null.
	 */
	private List<PackingNote> selectedDeliveryNotes;

	/** a search by delivery date, up to today */
	@Override
	public void initSearchModel() {
		searchModel = new SearchModel();
		searchModel.setSearchType(SelectionCriteria.UP_TO);
		// The default is the moment of initialization, including its time of day.
		searchModel.setSearchDate(new Date());
	}

	@Override
	public String getExportFilename() {
		return "deliverynotes";
	}

	@Override
	public String getExportTitle() {
		return "Delivery notes";
	}

	public SearchModel getSearchModel() {
		return searchModel;
	}

	public ArrayList<PackingNote> getDeliveryNotes() {
		return deliveryNotes;
	}

	public void setDeliveryNotes(ArrayList<PackingNote> deliveryNotes) {
		this.deliveryNotes = deliveryNotes;
	}

	public List<PackingNote> getSelectedDeliveryNotes() {
		return selectedDeliveryNotes;
	}

	public void setSelectedDeliveryNotes(List<PackingNote> selectedDeliveryNotes) {
		this.selectedDeliveryNotes = selectedDeliveryNotes;
	}
}
