/*
 * Links one product to one supplier with that supplier's own code and description for it, so a
 * product can be shown as the supplier names it.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * a product as its supplier knows it
 */
public class SupplierProduct extends PersistentObject {

	private Product product;
	private Supplier supplier;
	private String supplierProductCode;
	private String supplierProductDescription;

	public SupplierProduct() {
	}

	public SupplierProduct(long ID) {
		super(ID);
	}

	public Product getProduct() {
		return product;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public String getSupplierProductCode() {
		return supplierProductCode;
	}

	public String getSupplierProductDescription() {
		return supplierProductDescription;
	}
}
