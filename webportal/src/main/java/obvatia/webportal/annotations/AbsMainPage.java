package obvatia.webportal.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * the page a controller's screen starts on
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AbsMainPage {
	/**
	 * The page path without ".xhtml", in the form getCurrentPage returns.
	 */
	String value();
}
