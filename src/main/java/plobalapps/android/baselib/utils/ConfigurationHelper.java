/*
 * Reapplies the user's selected language to the app's resources after a configuration change, so
 * that the system locale does not replace it. It depends on AppConfig.Flags.multiLanguage and
 * AppConfig.appInfo being set elsewhere, and until they are it does nothing.
 */
package plobalapps.android.baselib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

import plobalapps.android.baselib.model.LanguageModel;

/** Keeps the app's chosen language when the system configuration changes. */
public final class ConfigurationHelper {
    private static final String TAG = "ConfigurationHelper";

    private ConfigurationHelper() {
    }

    public static void apply(Context app, Configuration newConfig) {
        try {
            // Only multi-language apps with app info already loaded take part; in every other case
            // the incoming system configuration stands unchanged.
            if (!AppConfig.Flags.multiLanguage || AppConfig.appInfo == null) {
                return;
            }
            LanguageModel language = AppConfig.appInfo.getSelectedLanguage();
            if (language == null || TextUtils.isEmpty(language.getCountry_code())) {
                return;
            }
            // The stored country code is used as the locale's language; for example, "fr" gives
            // new Locale("fr").
            Locale locale = new Locale(language.getCountry_code());
            Locale.setDefault(locale);
            // Works on a copy so that the caller's newConfig object is left as received.
            Configuration config = new Configuration(newConfig);
            config.setLocale(locale);
            app.getResources().updateConfiguration(config, app.getResources().getDisplayMetrics());
        } catch (Exception e) {
            AppLogger.log(TAG, "apply: " + e);
        }
    }
}
