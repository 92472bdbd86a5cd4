/*
 * SDKUtility stores and reloads this as Gson JSON; a customer counts as logged in when
 * customerAccessToken.accessToken is non-empty.
 */
package ecommerce.plobalapps.shopify.model.customer;

public class CustomerModel {
    public String id;
    public String email;
    public String firstName;
    public String lastName;
    public CustomerAccessToken customerAccessToken;

    public static class CustomerAccessToken {
        public String accessToken;
    }
}
