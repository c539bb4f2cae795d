package app.model;

/**
 * One row of a payment's detail list ("paymentdetlist.list"), kept in LocalFood for the detail
 * list screen. No caller reads a member of it yet.
 */
public class ShipmentPlan {
}
