// Stand-in for the Intercom SDK's push client, which no registry here serves: only the members
// this app calls. It sends nothing; it only keeps the last token.
package io.intercom.android.sdk.push;

import android.app.Application;
import android.util.Log;

public class IntercomPushClient {

    private static String lastToken;

    public void sendTokenToIntercom(Application application, String token) {
        lastToken = token;
        Log.d("Intercom", "push token kept, not sent");
    }
}
