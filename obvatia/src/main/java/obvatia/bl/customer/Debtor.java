package obvatia.bl.customer;

/**
 * the customer that is billed for others (bill-to)
 */
public class Debtor extends Customer {
}
