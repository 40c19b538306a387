package obvatia.webportal.controller.garment;

/**
 * a controller that searches the customer's wearers
 */
public interface IWearerAction {

	/** searches by the form's criteria and puts the wearers' employments found in the form */
	String searchAction();
}
