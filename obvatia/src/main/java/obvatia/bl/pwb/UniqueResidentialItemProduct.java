/*
 * extends UniqueResidentialItem with the product assignment: the product, its size and finishing
 * method, the day it was assigned, and a color and washing process specific to this item. Every
 * field goes through plain accessors, and nothing here checks that the values belong together.
 */
package obvatia.bl.pwb;

import obvatia.bl.product.Color;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WashingProcess;

import java.sql.Date;

/**
 * a residential item assigned to a product, in a size and finishing method; a label printed to be assigned later has no product
 */
public class UniqueResidentialItemProduct extends UniqueResidentialItem {

	/**
	 * the setters accept null, so any code that reads the product, size or finishing method must
	 * allow for a null value.
	 */
	private Product product;
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;
	private Color specificColor;
	private WashingProcess specificWashingProcess;
	/**
	 * a java.sql.Date, so it holds the day of assignment without a time.
	 */
	private Date assignDate;

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public void setSpecificColor(Color specificColor) {
		this.specificColor = specificColor;
	}

	public void setSpecificWashingProcess(WashingProcess specificWashingProcess) {
		this.specificWashingProcess = specificWashingProcess;
	}

	public void setAssignDate(Date assignDate) {
		this.assignDate = assignDate;
	}

	public Color getSpecificColor() {
		return specificColor;
	}

	public WashingProcess getSpecificWashingProcess() {
		return specificWashingProcess;
	}

	public Date getAssignDate() {
		return assignDate;
	}
}
