/*
 * Carries, per view, the data for a work order on a wearer's inventories. This covers the
 * inventory lines, the date needed, a reference, a text describing a replacement, the product and
 * size the order is generated for, and whether the page shows a question about saving it. It has
 * no logic of its own: every member is a plain field with a getter and setter that other code
 * fills and reads. It implements Serializable directly because view-scoped beans must be
 * serializable for the view scope to store them.
 */
package obvatia.webportal.model.garment;

import obvatia.bl.garment.WearerInventory;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * the work order to be made for a wearer's inventories: its lines, the date it is needed and a reference
 */
@SuppressWarnings("serial")
@Named
@ViewScoped
public class AddWearerConfirmOrderForm implements Serializable {

	/**
	 * Starts empty. setLines stores the given list itself, so later changes to that list show up
	 * here.
	 */
	private ArrayList<WearerInventory> lines = new ArrayList<>();
	private Date neededDate;
	private String referenceNumber;
	/** what replacing an inventory changes, as "old size - new size", or null */
	private String replaceData;
	private String productDescription;
	/**
	 * Null until set; together with sizeForGeneratingWorkOrder it names what the work order is
	 * generated for.
	 */
	private Product productForGeneratingWorkOrder;
	private SizeDefinition sizeForGeneratingWorkOrder;
	/**
	 * False by default, so the save question stays hidden until other code sets it.
	 */
	private boolean showSaveWorkOrderQuestion;

	public ArrayList<WearerInventory> getLines() {
		return lines;
	}

	public void setLines(ArrayList<WearerInventory> lines) {
		this.lines = lines;
	}

	public Date getNeededDate() {
		return neededDate;
	}

	public void setNeededDate(Date neededDate) {
		this.neededDate = neededDate;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getReplaceData() {
		return replaceData;
	}

	public void setReplaceData(String replaceData) {
		this.replaceData = replaceData;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public Product getProductForGeneratingWorkOrder() {
		return productForGeneratingWorkOrder;
	}

	public void setProductForGeneratingWorkOrder(Product productForGeneratingWorkOrder) {
		this.productForGeneratingWorkOrder = productForGeneratingWorkOrder;
	}

	public SizeDefinition getSizeForGeneratingWorkOrder() {
		return sizeForGeneratingWorkOrder;
	}

	public void setSizeForGeneratingWorkOrder(SizeDefinition sizeForGeneratingWorkOrder) {
		this.sizeForGeneratingWorkOrder = sizeForGeneratingWorkOrder;
	}

	public boolean isShowSaveWorkOrderQuestion() {
		return showSaveWorkOrderQuestion;
	}

	public void setShowSaveWorkOrderQuestion(boolean showSaveWorkOrderQuestion) {
		this.showSaveWorkOrderQuestion = showSaveWorkOrderQuestion;
	}
}
