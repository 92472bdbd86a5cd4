package com.normevo.store545.webview;

import androidx.fragment.app.i_2;

public class WebFragmentFactory extends i_2
{
    public i_2 createFragment( String feature_json )
    {
        return new WebViewFragment();
    }
}
