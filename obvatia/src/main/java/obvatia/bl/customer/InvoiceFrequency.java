package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * how often a customer is invoiced; IDs below 100 are weekly frequencies
 */
public class InvoiceFrequency extends PersistentObject {
}
