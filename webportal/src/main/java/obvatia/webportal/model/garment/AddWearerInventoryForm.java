/*
 * Holds the state of a view-scoped JSF form for a wearer inventory. That state covers option lists
 * of products, sizes, finishing methods, emblems and three modification groups, the IDs picked
 * from them, and the quantity, budget, date and remark inputs, plus flags that hide or disable
 * fields. IDs chosen on the page are turned back into domain objects by a linear search of
 * origProducts and origsizes, so a lookup succeeds only when those lists hold an entry with the
 * chosen ID. The display helpers combine currentWearerInventory with the WEBUser kept in the HTTP
 * session to build language-specific descriptions, and the product image is streamed from the
 * selected product's bytes.
 */
package obvatia.webportal.model.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeDefinition;
import obvatia.util.ABSUtil;
import obvatia.webportal.model.AbstractBean;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.annotation.PostConstruct;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Kept for the life of one JSF view, so selections and loaded lists survive postbacks on the same
 * page and are dropped once the user moves to another view.
 */
@Named
@ViewScoped
public class AddWearerInventoryForm extends AbstractBean {

	/**
	 * The inventory being shown or edited; the display-description getters and
	 * isProductAlreadyQuit read it and fall back to neutral values when it is null.
	 */
	private WearerInventory currentWearerInventory ;
	
	private ArrayList<SelectItem> 	products 				= new ArrayList<SelectItem>();
	/**
	 * Product objects behind the option list; getSelectedProduct and getSupplierProductID search
	 * it by selectedProductID.
	 */
	private ArrayList<Product> 	origProducts 				= new ArrayList<Product>();

	private ArrayList<SelectItem> 	sizes 					= new ArrayList<SelectItem>();
 	/**
 	 * Sizes searched by getSelectedSizeDefinition, where each ProductSize is read as a
 	 * SizeDefinition.
 	 */
 	private ArrayList<ProductSize>  origsizes               = new ArrayList<ProductSize>(); 

 	private ArrayList<SelectItem> 	finMethods 				= new ArrayList<SelectItem>();

 	private ArrayList<SelectItem> 	emblems 				= new ArrayList<SelectItem>();

 	private ArrayList<SelectItem> 	mod1 					= new ArrayList<SelectItem>();
 	private ArrayList<SelectItem> 	mod2 					= new ArrayList<SelectItem>(); 
 	private ArrayList<SelectItem> 	mod3 					= new ArrayList<SelectItem>(); 

 	private String					modGroupLabel1Desc;
 	private String					modGroupLabel2Desc;
 	private String					modGroupLabel3Desc;
 	
 	/**
 	 * Selection IDs start at the long default 0 and are set to -1 by resetWearerInventory; -1
 	 * matches nothing in the lookups unless an entry actually has that ID.
 	 */
 	private long					selectedProductID;
 	private long					selectedSizeID;
 	private long					selectedFinMethodID;
 	private int						changesPerWeek;
 	private int						maxInventory;
	private int						minValueInventory;
 	private long					selectedEmblemID;
 	private int						budgetValue;
 	private Date					startDate;
 	private Date					endDate;
 	private String					remark;
 	private long					selectedMod1ID;
	private long					selectedMod2ID;
 	private long					selectedMod3ID;

 	private boolean 				lastProduct;
 	private boolean 				productsComboDisabled;

 	private boolean			 		hiddenEmblems;
 	private boolean			 		modificationsDisabled;
 	private boolean			 		maxInventoryDisabled;
 	private boolean			 		changesPerWeekDisabled;
 	private boolean			 		hiddenMaxInventory;
 	private boolean			 		hiddenChangesPerWeek;
 	
 	private int editMode;
 	
 	//enables/disables display of the Create Order button in edit mode, false by default
 	private boolean showCreateOrderButtonForEditMode;
 	
 	private String errorMessage;
 	
	/**
	 * Does no setup: lists start empty and every other field holds its Java default until setters
	 * or resetWearerInventory fill it.
	 */
	@PostConstruct
	public void postConstruct() {
	}
	

	public ArrayList<SelectItem> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<SelectItem> products) {
		this.products = products;
	}

	public long getSelectedProductID() {
		return selectedProductID;
	}
	
	/**
	 * Returns the first product whose ID equals selectedProductID, or null when none matches; e.g.
	 * with products 5 and 7 and selection 7 the second is returned, while selection -1 after a
	 * reset gives null.
	 */
	public Product getSelectedProduct() {
		
		for (Product p : origProducts) {
			if (p.getID() == selectedProductID) {
				return p;
			}
		}
		
		return null;
	}
	/**
	 * Same linear search over origsizes keyed by selectedSizeID; returns null when no entry has
	 * that ID.
	 */
	public SizeDefinition getSelectedSizeDefinition()
	{
		for (SizeDefinition sz : origsizes) {
			if (sz.getID() == selectedSizeID) {
				return sz;
			}
		}
		
		return null;
	}

	public void setSelectedProductID(long selectedProductID) {
		this.selectedProductID = selectedProductID;
	}

	public boolean isLastProduct() {
		return lastProduct;
	}

	public void setLastProduct(boolean lastProduct) {
		this.lastProduct = lastProduct;
	}

	public boolean isProductsComboDisabled() {
		return productsComboDisabled;
	}

	public void setProductsComboDisabled(boolean productsComboDisabled) {
		this.productsComboDisabled = productsComboDisabled;
	}

	public ArrayList<SelectItem> getSizes() {
		return sizes;
	}

	public void setSizes(ArrayList<SelectItem> sizes) {
		this.sizes = sizes;
	}

	public long getSelectedSizeID() {
		return selectedSizeID;
	}

	public void setSelectedSizeID(long selectedSizeID) {
		this.selectedSizeID = selectedSizeID;
	}

	public String getModGroupLabel1Desc() {
		return modGroupLabel1Desc;
	}

	public void setModGroupLabel1Desc(String modGroupLabel1Desc) {
		this.modGroupLabel1Desc = modGroupLabel1Desc;
	}

	public String getModGroupLabel2Desc() {
		return modGroupLabel2Desc;
	}

	public void setModGroupLabel2Desc(String modGroupLabel2Desc) {
		this.modGroupLabel2Desc = modGroupLabel2Desc;
	}

	public String getModGroupLabel3Desc() {
		return modGroupLabel3Desc;
	}

	public void setModGroupLabel3Desc(String modGroupLabel3Desc) {
		this.modGroupLabel3Desc = modGroupLabel3Desc;
	}

	public ArrayList<SelectItem> getMod1() {
		return mod1;
	}

	public void setMod1(ArrayList<SelectItem> mod1) {
		this.mod1 = mod1;
	}

	public ArrayList<SelectItem> getMod2() {
		return mod2;
	}

	public void setMod2(ArrayList<SelectItem> mod2) {
		this.mod2 = mod2;
	}

	public ArrayList<SelectItem> getMod3() {
		return mod3;
	}

	public void setMod3(ArrayList<SelectItem> mod3) {
		this.mod3 = mod3;
	}

	public boolean isHiddenEmblems() {
		return hiddenEmblems;
	}

	public void setHiddenEmblems(boolean hiddenEmblems) {
		this.hiddenEmblems = hiddenEmblems;
	}
	
	public ArrayList<SelectItem> getFinMethods() {
		return finMethods;
	}

	public void setFinMethods(ArrayList<SelectItem> finMethods) {
		this.finMethods = finMethods;
	}

	public long getSelectedFinMethodID() {
		return selectedFinMethodID;
	}

	public void setSelectedFinMethodID(long selectedFinMethodID) {
		this.selectedFinMethodID = selectedFinMethodID;
	}

	public int getChangesPerWeek() {
		return changesPerWeek;
	}

	public void setChangesPerWeek(int changesPerWeek) {
		this.changesPerWeek = changesPerWeek;
	}

	public int getMaxInventory() {
		return maxInventory;
	}

	public void setMaxInventory(int maxInventory) {
		this.maxInventory = maxInventory;
	}

	public long getSelectedEmblemID() {
		return selectedEmblemID;
	}

	public void setSelectedEmblemID(long selectedEmblemID) {
		this.selectedEmblemID = selectedEmblemID;
	}

	public ArrayList<SelectItem> getEmblems() {
		return emblems;
	}

	public void setEmblems(ArrayList<SelectItem> emblems) {
		this.emblems = emblems;
	}

	public int getMinValueInventory() {
		return minValueInventory;
	}

	public void setMinValueInventory(int minValueInventory) {
		this.minValueInventory = minValueInventory;
	}

	public boolean isModificationsDisabled() {
		return modificationsDisabled;
	}

	public void setModificationsDisabled(boolean modificationsDisabled) {
		this.modificationsDisabled = modificationsDisabled;
	}

	public int getBudgetValue() {
		return budgetValue;
	}

	public void setBudgetValue(int budgetValue) {
		this.budgetValue = budgetValue;
	}

	public boolean isMaxInventoryDisabled() {
		return maxInventoryDisabled;
	}

	public void setMaxInventoryDisabled(boolean maxInventoryDisabled) {
		this.maxInventoryDisabled = maxInventoryDisabled;
	}

	public boolean isChangesPerWeekDisabled() {
		return changesPerWeekDisabled;
	}

	public void setChangesPerWeekDisabled(boolean changesPerWeekDisabled) {
		this.changesPerWeekDisabled = changesPerWeekDisabled;
	}

	public boolean isHiddenMaxInventory() {
		return hiddenMaxInventory;
	}

	public void setHiddenMaxInventory(boolean hiddenMaxInventory) {
		this.hiddenMaxInventory = hiddenMaxInventory;
	}

	public boolean isHiddenChangesPerWeek() {
		return hiddenChangesPerWeek;
	}

	public void setHiddenChangesPerWeek(boolean hiddenChangesPerWeek) {
		this.hiddenChangesPerWeek = hiddenChangesPerWeek;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getSelectedMod1ID() {
		return selectedMod1ID;
	}

	public void setSelectedMod1ID(long selectedMod1ID) {
		this.selectedMod1ID = selectedMod1ID;
	}

	public long getSelectedMod2ID() {
		return selectedMod2ID;
	}

	public void setSelectedMod2ID(long selectedMod2ID) {
		this.selectedMod2ID = selectedMod2ID;
	}

	public long getSelectedMod3ID() {
		return selectedMod3ID;
	}

	public void setSelectedMod3ID(long selectedMod3ID) {
		this.selectedMod3ID = selectedMod3ID;
	}
	
	/**
	 * True when the size list holds zero or at least two entries, so a product with exactly one
	 * size shows no combo; e.g. 1 entry gives false, 3 give true, and a null list gives false.
	 */
	public boolean isShowSizesCombo() {
		return ((sizes!=null) && (sizes.size() != 1));
	}


	/**
	 * Sets the selections to -1, the counts and budget to 0 and empties the remark; the minimum
	 * inventory, start and end dates, option lists, group labels and UI flags keep their values.
	 */
	public void resetWearerInventory() {
		
		setSelectedEmblemID(-1);
		setSelectedFinMethodID(-1);
		setSelectedSizeID(-1);
		setSelectedProductID(-1);
		
		setMaxInventory(0);
		setChangesPerWeek(0);
		setRemark("");
		setBudgetValue(0);
		
		setSelectedMod1ID(-1);
		setSelectedMod2ID(-1);
		setSelectedMod3ID(-1);
		
	}
	
	public ArrayList<Product> getOriginalProducts() {
		return origProducts;
	}
	
	public void setOriginalProducts(ArrayList<Product> origProducts)
	{
		this.origProducts = origProducts;
	}

	public WearerInventory getCurrentWearerInventory() {
		return currentWearerInventory;
	}

	public void setCurrentWearerInventory(WearerInventory currentWearerInventory) {
		this.currentWearerInventory = currentWearerInventory;
	}


	public ArrayList<ProductSize> getOriginalSizes() {
		return origsizes;
	}


	public void setOriginalSizes(ArrayList<ProductSize> origsizes) {
		this.origsizes = origsizes;
	}


	public int getEditMode() {
		return editMode;
	}


	public void setEditMode(int editMode) {
		this.editMode = editMode;
	}


	public boolean isShowCreateOrderButtonForEditMode() {
		return showCreateOrderButtonForEditMode;
	}


	public void setShowCreateOrderButtonForEditMode(
			boolean showCreateOrderButtonForEditMode) {
		this.showCreateOrderButtonForEditMode = showCreateOrderButtonForEditMode;
	}


	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public boolean isProductAlreadyQuit()
	{
		// Takes the inventory's inactive date, or ABSUtil's max date when there is no inventory or
		// no inactive date, and compares it with today as a java.sql.Date; only a result of -1
		// from compareSQLDates counts as quit.
		return (ABSUtil.compareSQLDates(((getCurrentWearerInventory() != null) && (getCurrentWearerInventory().getDateInActive() != null) ? getCurrentWearerInventory().getDateInActive() : ABSUtil.getABSMaxDate()), 
				new java.sql.Date(System.currentTimeMillis())) == -1);		// InActive date earlier than now
	}
	
	/**
	 * Returns the matched product's own ID, which equals selectedProductID when such a product is
	 * loaded, else -1; e.g. selection 42 with product 42 present gives 42, and with it absent
	 * gives -1.
	 */
	public long getSupplierProductID()
	{
		for (Product p : origProducts) {
			if (p.getID() == selectedProductID) {
				return p.getID();
			}
		}
		
		return -1;
	}

	/**
	 * Checks only that an image object exists; getProductImage also rejects null or zero-length
	 * image data, so this can be true while getProductImage returns null.
	 */
	public boolean isProductImageDefined()
	{
		Product p = getSelectedProduct();
		
		return p != null && p.getImage() != null;
	}
	
    /**
     * Builds a new stream over the image bytes on every call, with no content type or file name
     * set; returns null when there is no selected product, no image, or its data is null or empty.
     */
    public StreamedContent getProductImage() {
    	
    	Product p = getSelectedProduct();
    	
    	if (p != null && p.getImage() != null && p.getImage().getImageData() != null && p.getImage().getImageData().length != 0) {
    		
            return new DefaultStreamedContent(new ByteArrayInputStream(p.getImage().getImageData())); 
    		
    	} else {
    		
    		return null;
    	}
    	
    }
    
    /**
     * Needs a current FacesContext and a WEBUser in the session under "webuser". The product
     * description is taken in that user's language and is blank when none exists. Users flagged as
     * product-description-only see the description alone, and others see code, space and
     * description, e.g. code 100 and description Jacket give "100 Jacket".
     */
    public String getProductDisplayDescription() {
    	if((currentWearerInventory != null) && (currentWearerInventory.getProduct() != null)) {
    		
    		Product product = currentWearerInventory.getProduct();
    		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
            HttpServletRequest request = (HttpServletRequest) context.getRequest();
            HttpSession session = request.getSession();
        	WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        	DescriptionObject descrObj = product.getDescription(webUser.getLanguage());
        	String prodDesc = descrObj!=null?descrObj.getDescription():"";
        	return webUser.isProductDescriptionOnly()?prodDesc:product.getCode() +" "+prodDesc;
    	}
    	return "";
    }
    
    /**
     * Also requires the inventory's product to be set; unlike the product text it always prefixes
     * the finishing method code, so a missing description yields the code followed by a space.
     */
    public String getFinishingMethodDisplayDescription() {
    	if((currentWearerInventory != null) && (currentWearerInventory.getProduct() != null) && (currentWearerInventory.getFinishingMethod() != null)) {
    		
    		FinishingMethod fm = currentWearerInventory.getFinishingMethod();
    		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
            HttpServletRequest request = (HttpServletRequest) context.getRequest();
            HttpSession session = request.getSession();
        	WEBUser webUser = (WEBUser) session.getAttribute("webuser");
        	DescriptionObject descrObj = fm.getDescription(webUser.getLanguage());
        	String fmDesc = descrObj!=null?descrObj.getDescription():"";
    		
        	return fm.getCode() +" "+fmDesc;
    	}
    	return "";
    }
}
