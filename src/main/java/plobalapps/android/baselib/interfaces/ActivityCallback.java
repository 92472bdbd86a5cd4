package plobalapps.android.baselib.interfaces;

/**
 * Lets a screen call back its host activity.
 */
public interface ActivityCallback {

    void onCallback();
}
