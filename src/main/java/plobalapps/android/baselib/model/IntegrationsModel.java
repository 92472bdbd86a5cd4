/*
 * Describes one integration with ids, label, type, position, value, defaults, observers and a
 * required flag. It is Serializable except for a transient runtime details object.
 */
package plobalapps.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class IntegrationsModel implements Serializable {
    private String integration_id;
    private String id;
    private String label;
    private String type;
    private String position;
    private String value;
    private String default_values;
    /**
     * Transient, so Java serialization drops it and it is null after reading; it must be set again
     * through setDetailsObject.
     */
    private transient Object detailsObject;
    /**
     * ObserverModel and ArrayList are both Serializable, so this list is kept when the object is
     * serialized.
     */
    private ArrayList<ObserverModel> observerModelArrayList;
    private boolean required;

    public IntegrationsModel() {
    }

    /** An integration of the app's own, such as the product page's delivery check. */
    public IntegrationsModel(String id, String type) {
        // Other fields stay null and required stays false.
        this.id = id;
        this.type = type;
    }

    public String getIntegration_id() {
        return integration_id;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getPosition() {
        return position;
    }

    public String getValue() {
        return value;
    }

    /**
     * Only value and detailsObject can change after construction.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getDefault_values() {
        return default_values;
    }

    public void setDetailsObject(Object detailsObject) {
        this.detailsObject = detailsObject;
    }

    public Object getDetailsObject() {
        return detailsObject;
    }

    public ArrayList<ObserverModel> getObserverModelArrayList() {
        return observerModelArrayList;
    }

    public boolean isRequired() {
        return required;
    }
}
