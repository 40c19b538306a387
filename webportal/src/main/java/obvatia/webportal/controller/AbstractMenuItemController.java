package obvatia.webportal.controller;

/**
 * the controller of a screen that the menu opens, on its @AbsMainPage
 */
@SuppressWarnings("serial")
public abstract class AbstractMenuItemController extends AbstractController {
}
