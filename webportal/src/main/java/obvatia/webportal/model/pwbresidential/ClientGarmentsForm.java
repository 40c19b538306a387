/*
 * holds residential items either for one client or for a search, as forSearchScreen tells the
 * page. It also holds that client and a search model, and names the export file and title. The
 * list is filled only through setList, and resetAllSelected empties it between searches.
 */
package obvatia.webportal.model.pwbresidential;

import obvatia.bl.pwb.ClientResident;
import obvatia.dto.pwb.DTOUniqueResidentialItemWeb;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.model.SearchModel;

import java.util.ArrayList;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * residential items: a client's, or those a search finds
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class ClientGarmentsForm extends GenericForm<DTOUniqueResidentialItemWeb> {

	private ArrayList<DTOUniqueResidentialItemWeb> list = new ArrayList<>();
	private ClientResident client;
	private boolean forSearchScreen;
	/**
	 * created once with the bean and has no setter, so the page edits this same instance.
	 */
	private SearchModel searchModel = new SearchModel();

	public ClientResident getClient() {
		return client;
	}

	public void setClient(ClientResident client) {
		this.client = client;
	}

	@Override
	public void initSearchModel() {
	}

	@Override
	public String getExportFilename() {
		return "residentialGarments";
	}

	@Override
	public String getExportTitle() {
		return "Residential garments";
	}

	public ArrayList<DTOUniqueResidentialItemWeb> getList() {
		return list;
	}

	public void setList(ArrayList<DTOUniqueResidentialItemWeb> list) {
		this.list = list;
	}

	public boolean isForSearchScreen() {
		return forSearchScreen;
	}

	public void setForSearchScreen(boolean forSearchScreen) {
		this.forSearchScreen = forSearchScreen;
	}

	public SearchModel getSearchModel() {
		return searchModel;
	}

	/** forgets the items found and the one selected */
	public void resetAllSelected() {
		// assigns a new list instead of clearing the old one, so a list handed in earlier through
		// setList is left unchanged.
		list = new ArrayList<>();
		clearSelectedObject();
	}
}
