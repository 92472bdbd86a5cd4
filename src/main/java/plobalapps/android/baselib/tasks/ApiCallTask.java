package plobalapps.android.baselib.tasks;

/**
 * Shared state of the integration API calls.
 */
public class ApiCallTask {

    public static class State {
        /** True while an integration API call is running. */
        public static boolean inProgress;
    }
}
