package obvatia.webportal.validator;

import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.Client;
import obvatia.proxy.IPWBMgr;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.util.Utils;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

/**
 * an invoice number must be one of the invoices of the customer's clients
 */
public class InvoiceNumberValidator implements Validator<Object> {

	/** null when the invoice is one of the customer's clients', else the message that it is not */
	public static FacesMessage validateInvoiceNumber(long invoiceNumber, long customerID) {
		try {
			IPWBMgr pwb = ProxyAppServer.getInstance().getPWBMgr();
			// Clients are searched one by one, and the first matching invoice ends the search.
			for (Client client : pwb.getAllClientsForCustomer(customerID)) {
				if (pwb.getClientInvoices(client.getID()).stream().anyMatch(i -> i.getInvoiceNumber() == invoiceNumber)) return null;
			}
		} catch (Exception ex) {
			// A server failure gives a message, so the number fails validation instead of passing.
			return new FacesMessage(FacesMessage.SEVERITY_ERROR, ex.getMessage(), null);
		}
		return new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate("error.invoiceNumber.notFound", new String[] { String.valueOf(invoiceNumber) }), null);
	}

	/** validates the invoice number for the selected customer */
	@Override
	public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {
		Customer customer = (Customer) context.getExternalContext().getSessionMap().get("customer");
		// A null value is checked as invoice number 0.
		FacesMessage message = validateInvoiceNumber(value == null ? 0 : ((Number) value).longValue(), customer.getID());
		// Throwing marks the component invalid and shows the message; null means valid.
		if (message != null) throw new ValidatorException(message);
	}
}
