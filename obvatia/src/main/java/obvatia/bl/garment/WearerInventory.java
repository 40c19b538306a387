/*
 * Records one product that a wearer's employment holds: its size, finishing, emblem and chosen
 * modifications, how many changes per week and the maximum, a remark, and the dates it is active
 * from and to. Counters keep what is in circulation, leased, still to be ordered and to be
 * returned for replacement. getModification finds one chosen modification by its group's sequence
 * number.
 */
package obvatia.bl.garment;

import java.sql.Date;
import java.util.ArrayList;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Modification;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * a product that a wearer's employment holds, in its size and finishing, so many pieces at most
 */
public class WearerInventory extends PersistentObject {

	private WearerEmployment wearerEmployment;
	private Product product;
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;
	private EmblemTemplate emblemTemplate;
	/** the chosen modification of each of the product's modification groups */
	private ArrayList<Modification> allModifications;
	/**
	 * changesPerWeek and maxInventory have getters only, and nothing here checks them against
	 * circInventory.
	 */
	private int changesPerWeek;
	private int maxInventory;
	private String remark;
	private Date dateActive;
	private Date dateInActive;
	/** the pieces in circulation */
	private int circInventory;
	/** 1 when pieces of it are leased */
	private int circInvLease;
	private int toBeOrdered;
	private int qtyToBeReturnedReplacement;

	public WearerInventory() {
	}

	public WearerInventory(long ID) {
		super(ID);
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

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

	public EmblemTemplate getEmblemTemplate() {
		return emblemTemplate;
	}

	/**
	 * Returns the list itself, which is null unless assigned; getModification checks for that null
	 * before searching.
	 */
	public ArrayList<Modification> getAllModifications() {
		return allModifications;
	}

	public int getChangesPerWeek() {
		return changesPerWeek;
	}

	public int getMaxInventory() {
		return maxInventory;
	}

	public String getRemark() {
		return remark;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public Date getDateInActive() {
		return dateInActive;
	}

	public int getCircInventory() {
		return circInventory;
	}

	public int getCircInvLease() {
		return circInvLease;
	}

	public int getToBeOrdered() {
		return toBeOrdered;
	}

	public int getQtyToBeReturnedReplacement() {
		return qtyToBeReturnedReplacement;
	}

	/** the modification chosen in the product's modification group of that sequence number, or null */
	public Modification getModification(short sequenceNumber) {
		// Returns the first match if two entries share a sequence number, and null both for a null
		// list and for no match. Example: with modifications numbered 1 and 2, asking for 2 gives
		// the second and asking for 3 gives null.
		return allModifications == null ? null : allModifications.stream().filter(m -> m.getSequenceNumber() == sequenceNumber).findFirst().orElse(null);
	}
}
