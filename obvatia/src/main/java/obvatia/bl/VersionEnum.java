package obvatia.bl;

/**
 * the ABSSolute modules that have a version of their own
 */
public enum VersionEnum {
	/**
	 * Its description starts the full web version and names the module in the log.
	 */
	WEBPORTAL("ABSSolute Web Portal");

	private final String description;

	VersionEnum(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
