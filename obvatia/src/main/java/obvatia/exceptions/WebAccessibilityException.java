package obvatia.exceptions;

/**
 * a web user asked for a page that the menu does not give him
 */
public class WebAccessibilityException extends Exception {

	/**
	 * The message is fixed and names neither the page nor the user.
	 */
	public WebAccessibilityException() {
		super("The page is not accessible for this web user");
	}
}
