package obvatia.bl.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;

import java.util.ArrayList;

/**
 * an article of the laundry: a garment or a linen product
 */
public class Product extends PersistentObject {

	private String code;
	private String description;
	private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();
	/** the most that one order may ask for */
	private int maxQtyToDeliver;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return code + " " + description;
	}

	public ArrayList<DescriptionObject> getAllDescriptions() {
		return allDescriptions;
	}

	public int getMaxQtyToDeliver() {
		return maxQtyToDeliver;
	}
}
