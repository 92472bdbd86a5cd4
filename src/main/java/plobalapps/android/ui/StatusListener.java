package plobalapps.android.ui;

/**
 * Marks a class that reports the status of a request back to its caller.
 */
public interface StatusListener {
}
