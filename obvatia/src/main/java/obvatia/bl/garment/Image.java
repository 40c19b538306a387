/*
 * Holds a picture's raw bytes; there is no setter, and a new Image holds null.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * a picture, as a product's
 */
public class Image extends PersistentObject {

	private byte[] imageData;

	public Image() {
	}

	public Image(long ID) {
		super(ID);
	}

	public byte[] getImageData() {
		return imageData;
	}
}
