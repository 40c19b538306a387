package obvatia.bl.customer;

/**
 * the ABSSolute installations whose database code the programs recognise
 */
public enum CustomerCode {
	/**
	 * For both constants the code string equals the constant's name.
	 */
	ABS("ABS"),
	ANG("ANG");

	private final String code;

	CustomerCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
