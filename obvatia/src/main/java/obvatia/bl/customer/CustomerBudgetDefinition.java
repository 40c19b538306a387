package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.dto.customer.WebCustomerBudgetPrice;

import java.util.ArrayList;

/**
 * the budget of a customer for a product: the amounts it budgets, each from a start date
 */
public class CustomerBudgetDefinition extends PersistentObject {

	private Customer customer;
	private Product product;
	/**
	 * Starts empty. getPrices returns the list itself, and setPrices replaces it, even with null.
	 */
	private ArrayList<WebCustomerBudgetPrice> prices = new ArrayList<>();

	public Customer getCustomer() {
		return customer;
	}

	public Product getProduct() {
		return product;
	}

	public ArrayList<WebCustomerBudgetPrice> getPrices() {
		return prices;
	}

	public void setPrices(ArrayList<WebCustomerBudgetPrice> prices) {
		this.prices = prices;
	}
}
