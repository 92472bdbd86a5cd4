/*
 * Adds paging metadata to a search response before passing it to
 * SearchProductActivity.onSearchResult. On a stream error, it logs an analytics event with the
 * keyword and status no_api_call.
 */
package com.normevo.store545.activities;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class SearchResultObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final SearchProductActivity activity;
    /**
     * label is written into the result object, and keyword only into the error event.
     */
    final String label, keyword;

    SearchResultObserver(SearchProductActivity activity, String label, String keyword) {
        this.activity = activity;
        this.label = label;
        this.keyword = keyword;
    }

    @Override
    public void onNext(ConfigModel response) {
        try {
            JSONObject obj = new JSONObject();
            // object3 holds the request tag and object2 a Boolean. object2 is then replaced by a
            // JSON object, so the activity receives JSON in that field.
            String TAG = (String) response.object3;
            Boolean productsEnd = (Boolean) response.object2;
            obj.put(activity.getString(R.string.keywords), label);
            // products_end is the inverse of the incoming flag: true in gives false out, and false
            // gives true. A null flag throws on unboxing and is caught below.
            if (productsEnd) {
                obj.put("products_end", false);
            } else {
                obj.put("products_end", true);
            }
            obj.put("TAG", TAG);
            obj.put("REQUEST_STATUS", true);
            response.object2 = obj;
            activity.onSearchResult(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            JSONObject eventObject = new JSONObject();
            eventObject.put(activity.getString(R.string.keywords), keyword);
            eventObject.put(activity.getString(R.string.status), "no_api_call");
            activity.sendAnalytics(eventObject);
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public void onComplete() {
    }
}
