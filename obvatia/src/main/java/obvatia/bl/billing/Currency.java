package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * a currency, with the decimals its amounts are rounded to
 */
public class Currency extends PersistentObject {

	private String code;
	/**
	 * Decimals amounts are rounded to, such as 2 for amounts like 12.34.
	 */
	private int decimals;

	public String getCode() {
		return code;
	}

	public int getDecimals() {
		return decimals;
	}
}
