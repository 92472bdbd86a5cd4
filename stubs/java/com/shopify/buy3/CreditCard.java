// Stand-in for the Shopify Buy SDK's credit card, which no registry here serves: only the members
// this app calls.
package com.shopify.buy3;

/**
 * Card details as entered; the app turns it into JSON with Gson, so the field names are the JSON
 * keys.
 */
public class CreditCard {

    private final String number;
    private final String firstName;
    private final String lastName;
    private final String expireMonth;
    private final String expireYear;
    private final String verificationCode;

    public CreditCard(String number, String firstName, String lastName, String expireMonth, String expireYear,
                      String verificationCode) {
        this.number = number;
        this.firstName = firstName;
        this.lastName = lastName;
        this.expireMonth = expireMonth;
        this.expireYear = expireYear;
        this.verificationCode = verificationCode;
    }
}
