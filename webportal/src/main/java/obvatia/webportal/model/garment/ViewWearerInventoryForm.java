/*
 * Holds in a view the inventories of a wearer's employment, which other code sets through the
 * setter. It also supplies the export file name and a translated export title. initSearchModel
 * does nothing, so this bean loads nothing itself.
 */
package obvatia.webportal.model.garment;

import obvatia.bl.garment.WearerInventory;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.util.Utils;

import java.util.ArrayList;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * the inventories of a wearer's employment
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class ViewWearerInventoryForm extends GenericForm<WearerInventory> {

	private ArrayList<WearerInventory> inventories = new ArrayList<>();

	@Override
	public void initSearchModel() {
	}

	@Override
	public String getExportFilename() {
		return "WearerInventory";
	}

	@Override
	public String getExportTitle() {
		// The title is looked up by key on each call, so it follows the language of the current
		// request.
		return Utils.translate("prompt.inventories.wearer");
	}

	public ArrayList<WearerInventory> getInventories() {
		return inventories;
	}

	public void setInventories(ArrayList<WearerInventory> inventories) {
		this.inventories = inventories;
	}
}
