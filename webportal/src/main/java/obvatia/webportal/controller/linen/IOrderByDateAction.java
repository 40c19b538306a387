package obvatia.webportal.controller.linen;

/**
 * the controller of the orders by date: the customer's web orders, a new one, and one opened
 */
public interface IOrderByDateAction {

	/**
	 * Prepares a new order and opens its departments page.
	 */
	void createOrder();

	/**
	 * Opens the selected order's departments page.
	 */
	void showOrder();
}
