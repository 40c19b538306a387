/*
 * holds a list of web orders for a view-scoped page and names its export file and title. Nothing
 * in this class fills the list, so it stays empty until setWebOrders is called.
 */
package obvatia.webportal.model.linen;

import obvatia.bl.product.WebOrder;
import obvatia.webportal.model.GenericForm;

import java.util.ArrayList;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * the customer's web orders by delivery date
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class OrderByDateForm extends GenericForm<WebOrder> {

	private ArrayList<WebOrder> webOrders = new ArrayList<>();

	@Override
	public void initSearchModel() {
	}

	@Override
	public String getExportFilename() {
		return "webordersbydate";
	}

	@Override
	public String getExportTitle() {
		return "Orders by date";
	}

	public ArrayList<WebOrder> getWebOrders() {
		return webOrders;
	}

	public void setWebOrders(ArrayList<WebOrder> webOrders) {
		this.webOrders = webOrders;
	}
}
