package obvatia.proxy;

import obvatia.bl.product.Product;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Color;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WashingProcess;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * products, their sizes, finishing methods, colours and washing processes
 */
public interface IProductMgr {

	/** the business unit that processes the product's group for the customer, or null */
	BusinessUnit getProcessingBUByProductGroup(long productID, long customerID) throws ServerArchipelException;

	/** the first size, other than the star size, of the customer's product in the finishing method; -1 when there is none */
	long getFirstSizeNotStar(long customerID, long customerProductID, long finishingMethodID) throws ServerArchipelException;

	SizeDefinition getFirstSize(long productID) throws ServerArchipelException;

	/** the finishing methods of the customer's product, those of the client's items first */
	ArrayList<FinishingMethod> getFinishingMethodsPerProductForClientFilter(long customerID, long productID, long languageID, long clientID)
			throws ServerArchipelException;

	ArrayList<WashingProcess> getAllWashingProcesForWeb(long languageID, long productID) throws ServerArchipelException;

	/** @param withEmpty true: with the choice of no colour */
	ArrayList<Color> getAllColorsForWeb(long languageID, boolean withEmpty) throws ServerArchipelException;

	/** as getProcessingBUByProductGroup; when no business unit processes the product's group, that of the ID (-1: none) */
	BusinessUnit getProcessingBUByProductGroup(long productID, long customerID, long defaultBusinessUnitID) throws ServerArchipelException;

	/** the customer's products for residential items */
	ArrayList<Product> getAllResidentialProductsForPwbWeb(long customerID, long languageID) throws ServerArchipelException;
}
