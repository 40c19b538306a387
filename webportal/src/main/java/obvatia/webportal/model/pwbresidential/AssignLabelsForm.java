/*
 * A view-scoped bean holding the state of a screen that assigns labels to client products. It
 * stores the product being edited with its quantity, scan id, attribute ids, price and remark. It
 * also holds select-item lists for the dropdowns, the original product list and a grid of
 * CustomerProdSizeFM rows, each exposed to the page through a plain getter and setter. Apart from
 * the translated export title, no method derives a value. The fields keep whatever the page or
 * another bean last set.
 */
package obvatia.webportal.model.pwbresidential;

import obvatia.bl.customer.CustomerProdSizeFM;
import obvatia.bl.product.Product;
import obvatia.webportal.model.GenericForm;
import obvatia.webportal.util.Utils;

import java.util.ArrayList;

import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Named;

@Named
@ViewScoped
public class AssignLabelsForm extends GenericForm<CustomerProdSizeFM>
{
	/**
	 * This is the grid row currently being edited, and it starts null. The fields below hold the
	 * values entered for it.
	 */
	private CustomerProdSizeFM currentProduct;
	private int quantity;
	private String scanID;
	/**
	 * selectedClientID starts at -1, so no client counts as selected until the page sets one. The
	 * other ids start at 0.
	 */
	private long selectedClientID = -1;
	private long selectedProductID;
	private long finishingMethodID;
	private long washingProcessID;
	private long colorID;
	private double price;
	private String remark;
	
	/**
	 * The dropdown lists start null and stay null until their setters fill them, so any page bound
	 * to them must handle null.
	 */
	private ArrayList<SelectItem> clients;
	private ArrayList<SelectItem> products;
	private ArrayList<SelectItem> finishingMethods;
	private ArrayList<SelectItem> washingProcess;
	private ArrayList<SelectItem> colors;
	
	/**
	 * This list holds full Product objects, apart from the products select list that the dropdown
	 * shows.
	 */
	private ArrayList<Product> originalProductList;
	
	/**
	 * The client combo starts disabled, and only setCmbClientDisabled changes it.
	 */
	private boolean cmbClientDisabled = true;
	
	/**
	 * These are the rows the labels table shows. The list is null until setGridProducts is called.
	 */
	private ArrayList<CustomerProdSizeFM> gridProducts;
	
	private boolean showFromClientScreen;
	
	/**
	 * These three values start as false and 0. They change only through their setters.
	 */
	private boolean printLabelsAssignLater;
	private int printQuantity;
	private int unassignedLabels;
	
	/**
	 * This flag starts true, unlike the other booleans here, which start false.
	 */
	private boolean attributesForAssignedLabelsRow = true;
	
	public CustomerProdSizeFM getCurrentProduct() {
		return currentProduct;
	}
	public void setCurrentProduct(CustomerProdSizeFM currentProduct) {
		this.currentProduct = currentProduct;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public String getScanID() {
		return scanID;
	}
	public void setScanID(String scanID) {
		this.scanID = scanID;
	}

	public long getSelectedProductID() {
		return selectedProductID;
	}
	public void setSelectedProductID(long selectedProductID) {
		this.selectedProductID = selectedProductID;
	}
	public long getFinishingMethodID() {
		return finishingMethodID;
	}
	public void setFinishingMethodID(long finishingMethodID) {
		this.finishingMethodID = finishingMethodID;
	}
	public long getWashingProcessID() {
		return washingProcessID;
	}
	public void setWashingProcessID(long washingProcessID) {
		this.washingProcessID = washingProcessID;
	}
	public long getColorID() {
		return colorID;
	}
	public void setColorID(long colorID) {
		this.colorID = colorID;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public ArrayList<SelectItem> getProducts() {
		return products;
	}
	public void setProducts(ArrayList<SelectItem> products) {
		this.products = products;
	}
	public ArrayList<SelectItem> getFinishingMethods() {
		return finishingMethods;
	}
	public void setFinishingMethods(ArrayList<SelectItem> finishingMethods) {
		this.finishingMethods = finishingMethods;
	}
	public ArrayList<SelectItem> getWashingProcess() {
		return washingProcess;
	}
	public void setWashingProcess(ArrayList<SelectItem> washingProcess) {
		this.washingProcess = washingProcess;
	}
	public ArrayList<SelectItem> getColors() {
		return colors;
	}
	public void setColors(ArrayList<SelectItem> colors) {
		this.colors = colors;
	}

	public ArrayList<Product> getOriginalProductList() {
		return originalProductList;
	}
	public void setOriginalProductList(ArrayList<Product> originalProductList) {
		this.originalProductList = originalProductList;
	}
	
	public ArrayList<CustomerProdSizeFM> getGridProducts() {
		return gridProducts;
	}
	public void setGridProducts(ArrayList<CustomerProdSizeFM> gridProducts) {
		this.gridProducts = gridProducts;
	}
	/**
	 * There is no search model to set up on this screen, so the method does nothing.
	 */
	@Override
	public void initSearchModel() {
		
	}
	@Override
	public String getExportFilename() {
		// The export file name is fixed. The title is looked up through Utils.translate with the
		// key contacts.labels.table.title.
		return "Labels";
	}
	@Override
	public String getExportTitle() {
		return Utils.translate("contacts.labels.table.title");
	}
	public boolean isShowFromClientScreen() {
		return showFromClientScreen;
	}
	public void setShowFromClientScreen(boolean showFromClientScreen) {
		this.showFromClientScreen = showFromClientScreen;
	}
	public boolean isPrintLabelsAssignLater() {
		return printLabelsAssignLater;
	}
	public void setPrintLabelsAssignLater(boolean printLabelsAssignLater) {
		this.printLabelsAssignLater = printLabelsAssignLater;
	}
	public int getPrintQuantity() {
		return printQuantity;
	}
	public void setPrintQuantity(int printQuantity) {
		this.printQuantity = printQuantity;
	}
	public int getUnassignedLabels() {
		return unassignedLabels;
	}
	public void setUnassignedLabels(int unassignedLabels) {
		this.unassignedLabels = unassignedLabels;
	}
	public ArrayList<SelectItem> getClients() {
		return clients;
	}
	public void setClients(ArrayList<SelectItem> clients) {
		this.clients = clients;
	}
	public long getSelectedClientID() {
		return selectedClientID;
	}
	public void setSelectedClientID(long selectedClientID) {
		this.selectedClientID = selectedClientID;
	}
	
	public boolean isCmbClientDisabled() {
		return cmbClientDisabled;
	}
	
	public void setCmbClientDisabled(boolean cmbClientDisabled) {
		this.cmbClientDisabled = cmbClientDisabled;
	}
	public boolean isAttributesForAssignedLabelsRow() {
		return attributesForAssignedLabelsRow;
	}
	public void setAttributesForAssignedLabelsRow(boolean attributesForAssignedLabelsRow) {
		this.attributesForAssignedLabelsRow = attributesForAssignedLabelsRow;
	}
}
