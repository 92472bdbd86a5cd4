package ecommerce.plobalapps.shopify.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One order of the customer, as the store's orders calls reply (Gson; the list reply carries the
 * summary, the order call also its line items and shipments).
 */
public class OrderDetails implements Serializable {
    public String id;
    public String name;
    public String processedAt;
    public String financialStatus;
    public String fulfillmentStatus;
    public String totalPrice;
    public String currency;
    public String statusUrl;
    public ArrayList<LineItem> lineItems;
    public ArrayList<Shipment> shipments;

    public static class LineItem implements Serializable {
        public String title;
        public String variantTitle;
        public int quantity;
        public String price;
    }

    /** A shipment of the order: its carrier, tracking number and the order's status page. */
    public static class Shipment implements Serializable {
        public String trackingCompany;
        public String trackingNumber;
        public String statusUrl;
    }
}
