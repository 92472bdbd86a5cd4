package plobalapps.android.baselib;

/**
 * A pull notification: its id (the paging cursor), type (what it opens), title and target (the
 * id, url or feature it opens). Read with Gson from {"id", "type", "title", "target"}.
 */
public class NotificationModel {
    private String id;
    private String type;
    private String title;
    private String target;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTarget() {
        return target;
    }
}
