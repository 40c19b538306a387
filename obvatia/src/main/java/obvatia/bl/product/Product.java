package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Image;
import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.Language;
import java.util.ArrayList;

/**
 * an article of the laundry: a garment or a linen product
 */
public class Product extends PersistentObject {

	private String code;
	private String description;
	/** the description in the user's language */
	private String strDescription;
	private Image image;
	private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();
	/** the most that one order may ask for */
	private int maxQtyToDeliver;
	/** made to measure: its sizes are its own */
	private boolean specialSize;
	/** its size when it comes in one */
	private SizeDefinition sizeType;
	private Color color;
	private WashingProcess washingProcess;

	public String getCode() {
		return code;
	}

	/**
	 * The plain text field; the overload with a language searches allDescriptions instead.
	 */
	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		// Gives "null null" when neither code nor description is set, since string concatenation
		// writes null as text.
		return code + " " + description;
	}

	public String getStrDescription() {
		return strDescription;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	/** the description in the language, or null */
	public DescriptionObject getDescription(Language language) {
		return DescriptionObject.inLanguage(allDescriptions, language);
	}

	/**
	 * Hands out the live list, so changes to it alter what getDescription(Language) and
	 * getFirstDescription find.
	 */
	public ArrayList<DescriptionObject> getAllDescriptions() {
		return allDescriptions;
	}

	public int getMaxQtyToDeliver() {
		return maxQtyToDeliver;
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
}
