package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.util.Locale;

/**
 * a language that texts are kept in, by a code such as EN_GB
 */
public class Language extends PersistentObject {

	private String code;

	public String getCode() {
		return code;
	}

	public Locale getLocale() {
		// EN_GB gives the locale en_GB, and EN gives en with no country. A code shorter than two
		// letters throws.
		return new Locale(code.substring(0, 2).toLowerCase(), code.length() > 3 ? code.substring(3).toUpperCase() : "");
	}
}
