/*
 * Observes a ConfigModel stream and updates ProductListFragment's categories and update state.
 * object4 may hold a JSONObject with the tap_to_refresh and is_new_updates_available flags,
 * object3 the list of updates, and object1 the categories to render. The handler writes
 * tapToRefresh, hasNewUpdates and updates on the fragment, renders the categories, hides progress,
 * and shows the updates banner when updates exist. Nothing happens once the fragment is detached,
 * and errors are dropped.
 */
package com.normevo.store545.listeners;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class ConfigObserver5 extends io.reactivex.observers.DisposableObserver<ConfigModel>
{
    final ProductListFragment fragment;

    ConfigObserver5(ProductListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel)
    {

        try
        {

            // isAdded stops the handler from touching views after the fragment has been detached.
            if (fragment.isAdded())
            {
                JSONObject jsonObject = null;

                if ((configModel.object4 != null) && (configModel.object4 instanceof JSONObject))
                {
                    jsonObject = (JSONObject) configModel.object4;

                    // When the key is absent or null, tapToRefresh keeps its previous value on the
                    // fragment.
                    if (!jsonObject.isNull("tap_to_refresh"))
                        fragment.tapToRefresh = jsonObject.getBoolean("tap_to_refresh");

                }

                if (fragment.tapToRefresh)
                {
                    // Update flags are read only while tap to refresh is on; otherwise
                    // hasNewUpdates keeps whatever value it already had.
                    if ((jsonObject != null) && (!jsonObject.isNull("is_new_updates_available")))
                    {

                        fragment.hasNewUpdates = jsonObject.getBoolean("is_new_updates_available");

                        // updates is replaced only when the flag is true and object3 is present.
                        if (fragment.hasNewUpdates && (configModel.object3 != null))
                            fragment.updates = (ArrayList) configModel.object3;
                    }

                    if (configModel.object1 != null)
                    {
                        // object1 is cast to a raw ArrayList. Both branches render it the same way
                        // and then hide progress.
                        ArrayList cats = (ArrayList) configModel.object1;

                        fragment.renderCategories(cats);
                        fragment.showProgress(false);
                    }
                }
                else
                {

                    if (configModel.object1 != null)
                    {
                        ArrayList cats = (ArrayList) configModel.object1;

                        fragment.renderCategories(cats);
                        fragment.showProgress(false);

                    }
                }

                // hasNewUpdates may come from an earlier emission. The banner is shown and brought
                // to the front here but never hidden.
                if (fragment.hasNewUpdates)
                {
                    fragment.updatesBanner.setVisibility(View.VISIBLE);
                    fragment.updatesBanner.bringToFront();
                }
            }

        } catch (Exception ignored) { }
    }

    @Override
    public void onError(Throwable e)
    {
    }

    @Override
    public void onComplete()
    {
        //Nothing to do
    }
}
