/*
 * Creates a new WebViewFragment on each call, with no arguments set.
 */
package com.normevo.store545.webview;

import androidx.fragment.app.Fragment;

public class WebFragmentFactory extends Fragment
{
    public Fragment createFragment( String feature_json )
    {
        return new WebViewFragment();
    }
}
