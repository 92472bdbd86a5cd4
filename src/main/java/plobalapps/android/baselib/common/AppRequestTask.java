package plobalapps.android.baselib.common;

import android.content.Context;

/**
 * Posts a report of the app to base URL + "report", identified by the app id and app token
 * headers. The outcome is only logged.
 */
public class AppRequestTask extends ApiRequestTask {

    public AppRequestTask(Context context, String appId, String appToken) {
        super(context, "report", "App-Id", appId, "App-Token", appToken);
    }
}
