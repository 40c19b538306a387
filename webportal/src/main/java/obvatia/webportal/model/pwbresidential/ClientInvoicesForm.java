/*
 * holds a client's invoices for a view-scoped page, names its export file and title, and tells the
 * page through hasInvoices whether there is anything to show. The list is filled only through
 * setList.
 */
package obvatia.webportal.model.pwbresidential;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.webportal.model.GenericForm;

import java.util.ArrayList;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * a client's invoices
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class ClientInvoicesForm extends GenericForm<InvoiceHeader> {

	private ArrayList<InvoiceHeader> list = new ArrayList<>();

	public boolean hasInvoices() {
		// false for null as well as for an empty list, since setList accepts null.
		return list != null && !list.isEmpty();
	}

	@Override
	public void initSearchModel() {
	}

	@Override
	public String getExportFilename() {
		return "clientInvoices";
	}

	@Override
	public String getExportTitle() {
		return "Invoices";
	}

	public ArrayList<InvoiceHeader> getList() {
		return list;
	}

	public void setList(ArrayList<InvoiceHeader> list) {
		this.list = list;
	}
}
