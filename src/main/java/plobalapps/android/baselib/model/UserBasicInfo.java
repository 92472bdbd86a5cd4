package plobalapps.android.baselib.model;

/** The signed-in platform user, loaded with the user info. */
public class UserBasicInfo {
    public static String plobalUserId;
    public static String plobalAccessToken;

    public static String getPlobalUserId() {
        return plobalUserId;
    }

    public static String getPlobalAccessToken() {
        return plobalAccessToken;
    }
}
