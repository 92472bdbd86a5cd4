/*
 * Handles a pick in the checkout fragment's language dialog; picking the language already selected
 * does nothing, and the dialog is not even dismissed. A different pick clears the cached home
 * arrangement of every feature, the e-commerce data, the whole "caching" preferences file, and the
 * stored review and page data. It then saves the new language, updates the label, tracks the
 * change and finally calls applyLanguage.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.Utility;

import java.util.LinkedHashMap;

import org.json.JSONArray;

import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.common.PreferenceHelper;
import plobalapps.android.baselib.model.LanguageModel;

class LanguageSelectListener implements DialogInterface.OnClickListener {
    final CheckoutFragment2 fragment;

    LanguageSelectListener(CheckoutFragment2 checkoutFragment2) {
        this.fragment = checkoutFragment2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog index maps straight into fragment.languages, so that list must be in the same
        // order as the dialog items.
        LanguageModel languageModel = (LanguageModel) this.fragment.languages.get(i);
        // Languages are compared by country code only.
        if (!AppConfig.appInfo.getSelectedLanguage().getCountry_code().equals(languageModel.getCountry_code())) {
            PreferenceHelper prefsHelper = PreferenceHelper.getInstance();
            JSONArray features = this.fragment.appManager.getFeatures();
            if (features != null && features.length() > 0) {
                for (int i2 = 0; i2 < features.length(); i2++) {
                    try {
                        // Each feature's arrangement key is blanked in turn, and a feature without
                        // app_feature_id is skipped by the empty catch. The whole file is then
                        // cleared just below.
                        prefsHelper.saveString(this.fragment.activity, "caching", "home_arrangement" + features.getJSONObject(i2).getString("app_feature_id"), "");
                    } catch (Exception unused) {
                    }
                }
            }
            Utility.getInstance(this.fragment.activity).clearEcomData();
            SharedPreferences.Editor edit = this.fragment.activity.getSharedPreferences("caching", 0).edit();
            edit.clear();
            edit.commit();
            this.fragment.prefsEditor.putString(this.fragment.getResources().getString(R.string.review_client_details), "");
            this.fragment.prefsEditor.putString("PAGE_RESPONSE", "");
            this.fragment.prefsEditor.putString("multi_language", languageModel.toString());
            // The in-memory ApiManager cache is dropped along with the stored ones.
            ApiManager.cachedData = null;
            this.fragment.prefsEditor.commit();
            this.fragment.languageText.setText(languageModel.getName());
            dialogInterface.dismiss();
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("Name", languageModel.getName());
            linkedHashMap.put("Code", languageModel.getCountry_code());
            // The previous code and name come from AppConfig.appInfo, which this method has not
            // changed yet, so they describe the language being left.
            linkedHashMap.put("Previous Code", AppConfig.appInfo.getSelectedLanguage().getCountry_code());
            linkedHashMap.put("Previous Name", AppConfig.appInfo.getSelectedLanguage().getName());
            this.fragment.appManager.trackEvent("Language Changed", linkedHashMap);
            this.fragment.applyLanguage(languageModel.getCountry_code());
        }
    }
}
