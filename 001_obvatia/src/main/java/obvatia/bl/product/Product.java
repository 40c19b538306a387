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
	/** made to measure: its sizes are its own */
	private boolean specialSize;
	/** its size when it comes in one */
	private SizeDefinition sizeType;
	private Color color;
	private WashingProcess washingProcess;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getStrDescription() {
		return description;
	}

	/** the first of its descriptions in the languages, or null */
	public DescriptionObject getFirstDescription() {
		return allDescriptions.isEmpty() ? null : allDescriptions.get(0);
	}

	public boolean isSpecialSize() {
		return specialSize;
	}

	public SizeDefinition getSizeType() {
		return sizeType;
	}

	public Color getColor() {
		return color;
	}

	public WashingProcess getWashingProcess() {
		return washingProcess;
	}

	@Override
	public String toString() {
		return code + " " + description;
	}
}
