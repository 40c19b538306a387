package obvatia.webportal.controller;

/**
 * the controller of a menu screen that searches the selected customer's objects
 */
@SuppressWarnings("serial")
public abstract class AbstractSearchController extends AbstractMenuItemController {

	/** searches by the form's criteria and puts what it finds in the form */
	public abstract Object searchAction();
}
