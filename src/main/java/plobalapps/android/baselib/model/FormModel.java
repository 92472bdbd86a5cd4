/*
 * Describes one form input with id, label, type, defaults, a required flag and a current value.
 * value, input_type and required have setters, so they can change after parsing.
 */
package plobalapps.android.baselib.model;

public class FormModel {
    private String id;
    private String label;
    private String value;
    private String input_type;
    /**
     * Kept as one String; its format is left to the code that reads it.
     */
    private String default_values;
    private boolean required;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getInput_type() {
        return input_type;
    }

    public void setInput_type(String input_type) {
        this.input_type = input_type;
    }

    public String getDefault_values() {
        return default_values;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
