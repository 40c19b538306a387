package obvatia.api;

/**
 * marks the obvatia API jar: creating it loads the API, whose version its jar's manifest names
 */
public class ManifestApiDummy {

	/**
	 * Null when the jar's manifest gives no Implementation-Version.
	 */
	public static final String API_VERSION = ManifestApiDummy.class.getPackage().getImplementationVersion();
}
