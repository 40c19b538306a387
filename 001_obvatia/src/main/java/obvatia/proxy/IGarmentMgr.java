package obvatia.proxy;

import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.dto.customer.WebCustomerBudgetPrice;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * garments, their wearers and budgets
 */
public interface IGarmentMgr {

	/** the budgets of the customer's products, with their amounts */
	ArrayList<CustomerBudgetDefinition> getCustomerBudgetDefinitions(long customerID) throws ServerArchipelException;

	/**
	 * saves the amounts of a budget as their flags say: I inserts, U updates, D deletes
	 *
	 * @param tableName the table the amounts are kept in
	 */
	void updateAllPrices(long customerBudgetDefinitionID, ArrayList<WebCustomerBudgetPrice> prices, String tableName) throws ServerArchipelException;
}
