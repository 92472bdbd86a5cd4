package com.normevo.store545.activities;

/**
 * The preview app's launcher, by which a merchant tries a store by its code: the start-up's
 * routing (HandleNotificationActivity) sends a launcher of this name to the store-code entry.
 */
public class PreviewMainActivity extends HandleNotificationActivity {
}
