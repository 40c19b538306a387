/*
 * holds a list of a client's residential items for a view-scoped page and names its export file
 * and title. The class never fills the list itself, so it stays empty until setList is called, and
 * setList may also put null in it.
 */
package obvatia.webportal.model.pwbresidential;

import obvatia.dto.pwb.DTOUniqueResidentialItemWeb;
import obvatia.webportal.model.GenericForm;

import java.util.ArrayList;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * a client's items that are late back to him
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class ClientDelayedPiecesForm extends GenericForm<DTOUniqueResidentialItemWeb> {

	private ArrayList<DTOUniqueResidentialItemWeb> list = new ArrayList<>();

	@Override
	public void initSearchModel() {
	}

	@Override
	public String getExportFilename() {
		return "delayedPieces";
	}

	@Override
	public String getExportTitle() {
		return "Delayed pieces";
	}

	public ArrayList<DTOUniqueResidentialItemWeb> getList() {
		return list;
	}

	public void setList(ArrayList<DTOUniqueResidentialItemWeb> list) {
		this.list = list;
	}
}
