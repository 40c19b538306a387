package obvatia.webportal.util;

/**
 * a class lacks the annotation the portal needs, e.g. its main page
 */
public class ABSAnnotationException extends Exception {
}
