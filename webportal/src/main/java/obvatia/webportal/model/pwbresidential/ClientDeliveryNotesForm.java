/*
 * holds a list of a client's delivery notes for a view-scoped page and names its export file and
 * title. The class never fills the list itself, so it stays empty until setList is called.
 */
package obvatia.webportal.model.pwbresidential;

import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.webportal.model.GenericForm;

import java.util.ArrayList;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * a client's delivery notes
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class ClientDeliveryNotesForm extends GenericForm<ClientDeliveryNote> {

	private ArrayList<ClientDeliveryNote> list = new ArrayList<>();

	@Override
	public void initSearchModel() {
	}

	@Override
	public String getExportFilename() {
		return "clientDeliveryNotes";
	}

	@Override
	public String getExportTitle() {
		return "Delivery notes";
	}

	public ArrayList<ClientDeliveryNote> getList() {
		return list;
	}

	public void setList(ArrayList<ClientDeliveryNote> list) {
		this.list = list;
	}
}
