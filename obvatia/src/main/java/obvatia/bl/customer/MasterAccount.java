package obvatia.bl.customer;

/**
 * the customer at the head of a group of customers
 */
public class MasterAccount extends Customer {
}
