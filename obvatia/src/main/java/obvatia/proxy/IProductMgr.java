package obvatia.proxy;

import java.util.ArrayList;
import obvatia.bl.product.Modification;
import obvatia.bl.product.ProductFinishingMethod;
import obvatia.bl.product.ProductModificationGroup;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SupplierProduct;
import obvatia.dto.product.DTOProductConversion;
import obvatia.exceptions.ServerArchipelException;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Color;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WashingProcess;
import obvatia.bl.product.Product;

/**
 * products, their sizes, finishing methods and modifications
 */
public interface IProductMgr {

	/** the product's sizes the customer has, described in the language */
	ArrayList<ProductSize> getSizeDefinitionsForWeb(long productID, long customerID, long languageID, int sizeSelection) throws ServerArchipelException;

	/** the product's finishing methods the customer has in the size, described in the language */
	ArrayList<ProductFinishingMethod> getFinishingMethodsForWeb(long customerID, long productID, long sizeID, long languageID) throws ServerArchipelException;

	/**
	 * The product's modification groups, with their modifications when withModifications is true.
	 * getModificationsOfProduct reads one group by its sequence number.
	 */
	ArrayList<ProductModificationGroup> getAllModificationGroupsForProduct(long productID, boolean withModifications) throws ServerArchipelException;

	/**
	 * the product's modifications in the group of the sequence number
	 *
	 * @param languageID -1 for all descriptions
	 */
	ArrayList<Modification> getModificationsOfProduct(long productID, int sequenceNumber, boolean onlyActive, int languageID) throws ServerArchipelException;

	/** how the customer pays the product in the size and finishing (1: per piece in use), or 0 */
	int getPLPCBillingMethod(long customerID, long productID, long sizeID, long finishingMethodID) throws ServerArchipelException;

	/** the product as its supplier knows it, or null */
	SupplierProduct getSupplierProductForWeb(long productID) throws ServerArchipelException;

	/** the customer's conversion of the product, or null */
	DTOProductConversion getProductConversionDTO(long customerID, long productID, boolean all, int type) throws ServerArchipelException;

	/** the customer converts products of the employment's inventory */
	boolean checkProductConversionForMoveWearerEmployment(long customerID, long wearerEmploymentID) throws ServerArchipelException;

	/** the business unit that processes the product's group for the customer, or null */
	BusinessUnit getProcessingBUByProductGroup(long productID, long customerID) throws ServerArchipelException;

	/** the first size, other than the star size, of the customer's product in the finishing method; -1 when there is none */
	long getFirstSizeNotStar(long customerID, long customerProductID, long finishingMethodID) throws ServerArchipelException;

	/**
	 * The product's first size. getFirstSizeNotStar skips the star size for a customer's product
	 * in a finishing method, and gives -1 when there is none.
	 */
	SizeDefinition getFirstSize(long productID) throws ServerArchipelException;

	/** the finishing methods of the customer's product, those of the client's items first */
	ArrayList<FinishingMethod> getFinishingMethodsPerProductForClientFilter(long customerID, long productID, long languageID, long clientID)
			throws ServerArchipelException;

	/**
	 * The washing processes for the product, described in the language.
	 */
	ArrayList<WashingProcess> getAllWashingProcesForWeb(long languageID, long productID) throws ServerArchipelException;

	/** @param withEmpty true: with the choice of no colour */
	ArrayList<Color> getAllColorsForWeb(long languageID, boolean withEmpty) throws ServerArchipelException;

	/** as getProcessingBUByProductGroup; when no business unit processes the product's group, that of the ID (-1: none) */
	BusinessUnit getProcessingBUByProductGroup(long productID, long customerID, long defaultBusinessUnitID) throws ServerArchipelException;

	/** the customer's products for residential items */
	ArrayList<Product> getAllResidentialProductsForPwbWeb(long customerID, long languageID) throws ServerArchipelException;
}
