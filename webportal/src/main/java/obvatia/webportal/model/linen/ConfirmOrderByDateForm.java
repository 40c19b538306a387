package obvatia.webportal.model.linen;

import obvatia.bl.product.WebOrder;
import obvatia.webportal.util.Utils;

import java.util.List;

/**
 * the confirmation of web orders
 */
public class ConfirmOrderByDateForm {

	/** gives each web order the text of its status, in the user's language */
	public static void setStatusses(List<WebOrder> webOrders) {
		// The key is built from the raw status value, so every status a web order can have needs a
		// "weborder.status.<status>" entry; an empty list changes nothing.
		for (WebOrder order : webOrders) order.setStatusText(Utils.translate("weborder.status." + order.getStatus()));
	}
}
