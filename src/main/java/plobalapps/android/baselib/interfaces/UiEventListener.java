package plobalapps.android.baselib.interfaces;

import plobalapps.android.baselib.model.AddressModel;

/**
 * Events that sheets and dialogs send to their host activity, keyed by an event name such as
 * "address_shipping_page_update_address".
 */
public interface UiEventListener {

    void onAddressAction(String event, AddressModel address);

    void onEvent(String event, Object data);

    void onProfileEvent(String event, Object data);
}
