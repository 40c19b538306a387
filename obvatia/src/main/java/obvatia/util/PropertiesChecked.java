package obvatia.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * properties read from a file, with typed getters that tell a missing mandatory key
 */
public class PropertiesChecked extends Properties {

	public PropertiesChecked(Properties defaults) {
		super(defaults);
	}

	public void load(String fileName) throws IOException {
		try (InputStream in = new FileInputStream(fileName)) {
			// Properties.load reads ISO-8859-1, and a missing file throws FileNotFoundException.
			load(in);
		}
	}

	/**
	 * @return the trimmed value, or null when the key is missing and not mandatory
	 */
	public String getProperty(String key, boolean mandatory) {
		// This falls back to the defaults given to the constructor before the key counts as
		// missing.
		String value = getProperty(key);
		if (value == null && mandatory) throw new IllegalArgumentException("Missing property " + key);
		return value == null ? null : value.trim();
	}

	/**
	 * @return the value, or 0 when the key is missing or empty and not mandatory
	 */
	public long getLongProperty(String key, boolean mandatory) {
		String value = getProperty(key, mandatory);
		// A value that is not a number throws NumberFormatException, whether the key is mandatory
		// or not.
		return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
	}
}
