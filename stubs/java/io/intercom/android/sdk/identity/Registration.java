// Stand-in for the Intercom SDK's user registration, which no registry here serves: only the
// members this app calls.
package io.intercom.android.sdk.identity;

/**
 * The identity of a user: a user id and an email.
 */
public class Registration {

    private String userId;
    private String email;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }

    @Override
    public String toString() {
        return "userId=" + userId + " email=" + email;
    }
}
