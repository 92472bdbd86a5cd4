/*
 * Read-only sort option with an id, a sort key and a title; with no setters, only reflection can
 * fill it.
 */
package plobalapps.android.baselib.model;

public class SortItems {
    private String id;
    private String sort_by;
    private String title;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getSort_by() {
        return sort_by;
    }
}
