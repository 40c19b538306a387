package obvatia.webportal.validator;

import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.util.Utils;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

/**
 * checks a scanned ID code: it must be a residential item of the selected customer's; the item found is kept in the session
 * (FOUND_UNIQUEITEM_ID), and what is wrong is the message of the scan (scanMessage)
 */
public class IDCodeResidentialValidator {

	/** a label a product is assigned to: it must have none yet */
	public static final int MODE_ASSIGN = 1;
	/** an item moved to a client */
	public static final int MODE_MOVE = 3;

	/** as validate for any client */
	public static boolean validate(FacesContext context, String idCode, long businessUnitID, int mode) {
		return validate(context, idCode, businessUnitID, -1L, mode);
	}

	/**
	 * @param businessUnitID the business unit that processes the customer's items
	 * @param clientID the client the item must be of, -1 for any
	 * @param mode MODE_ASSIGN or MODE_MOVE
	 */
	public static boolean validate(FacesContext context, String idCode, long businessUnitID, long clientID, int mode) {
		HttpSession session = (HttpSession) context.getExternalContext().getSession(true);
		// This is removed first, so a failed scan never leaves the previous scan's item in the
		// session.
		session.removeAttribute("FOUND_UNIQUEITEM_ID");
		Customer customer = (Customer) session.getAttribute("customer");
		String error = null;
		try {
			UniqueResidentialItem item = ProxyAppServer.getInstance().getPWBMgr().getUniqueResidentialItem(idCode);
			// An unknown code, an item without a client, and another customer's item all give the
			// same message.
			if (item == null || item.getClient() == null || item.getClient().getCustomer().getID() != customer.getID()) {
				error = "error.errorUINotExists";
			} else if (mode == MODE_ASSIGN && ((UniqueResidentialItemProduct) item).getProduct() != null) {
				error = "error.idcode.alreadyAssigned";
			} else if (clientID > 0 && item.getClient().getID() != clientID) {
				error = "error.idcode.otherClient";
			} else {
				session.setAttribute("FOUND_UNIQUEITEM_ID", item.getID());
				return true;
			}
		} catch (Exception ex) {
			// A server failure shows the exception's own message, not a translated key.
			context.addMessage("scanMessage", new FacesMessage(FacesMessage.SEVERITY_ERROR, ex.getMessage(), null));
			return false;
		}
		// The scanned code fills {0} of the message.
		context.addMessage("scanMessage", new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.translate(error, new String[] { idCode }), null));
		return false;
	}
}
