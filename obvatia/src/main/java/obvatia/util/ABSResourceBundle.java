package obvatia.util;

import java.util.ResourceBundle;

/**
 * texts of the ABSSolute applications, from a properties bundle on the class path
 */
public class ABSResourceBundle {

	private final ResourceBundle bundle;

	private ABSResourceBundle(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	/** the bundle of the name, as Wearer_Res for Wearer_Res.properties */
	public static ABSResourceBundle getBundle(String name) {
		// Looked up in the default locale through the thread's context class loader; a missing
		// bundle throws MissingResourceException.
		return new ABSResourceBundle(ResourceBundle.getBundle(name, java.util.Locale.getDefault(), Thread.currentThread().getContextClassLoader()));
	}

	public String getString(String key) {
		// A missing key throws MissingResourceException.
		return bundle.getString(key);
	}
}
