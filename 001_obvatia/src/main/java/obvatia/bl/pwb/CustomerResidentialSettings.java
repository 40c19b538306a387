package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * the settings of a customer with residents, whose own garments are washed
 */
public class CustomerResidentialSettings extends PersistentObject {
}
