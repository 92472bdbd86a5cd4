/*
 * Empty Serializable type, so IntegrationsModel's list of it can be serialized.
 */
package plobalapps.android.baselib.model;

import java.io.Serializable;

public class ObserverModel implements Serializable {
}
