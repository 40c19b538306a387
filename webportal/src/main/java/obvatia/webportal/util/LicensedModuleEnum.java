package obvatia.webportal.util;

/**
 * a module of the ABSSolute licence that the portal asks for, and the session attribute that holds the answer
 */
public enum LicensedModuleEnum {
	BUDGETCONTROL("budgetcontrol"),
	BUDGETCONTROLREALLOCATE("budgetcontrolrealloc"),
	WEARERGARMENTSBUDGET("wearerGarmentsBudget"),
	WEBWEARERPRICESREPORT("WEBWEARERPRICESREPORT"),
	WEBLINENASSISTANTWEEKREPORT("WEBLINENASSISTANTWEEKREPORT"),
	ONETIMECHARGE("ONETIMECHARGE"),
	POINTOFSALE("pointOfSale"),
	WEBSCANRESIDENTIAL("WEBSCANRESIDENTIAL"),
	WEARERWEB("wearerWeb"),
	RESIDENTDELNOTE("residentialDeliveryNote");

	/**
	 * This differs in case and wording from the constant's name: the server is asked by name(),
	 * while the session is keyed by this.
	 */
	private final String sessionAttribute;

	LicensedModuleEnum(String sessionAttribute) {
		this.sessionAttribute = sessionAttribute;
	}

	public String getSessionAttribute() {
		return sessionAttribute;
	}
}
