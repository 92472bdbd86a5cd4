/*
 * One filter value with an id and text; only required can be changed after the object is built.
 */
package plobalapps.android.baselib.model;

public class FilterValueModel {
    private String id;
    private String value;
    private boolean required;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
