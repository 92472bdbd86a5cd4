package plobalapps.android.baselib;

import androidx.appcompat.widget.Toolbar;

import com.normevo.store545.R;

/**
 * Base of the screens that carry their own toolbar (a Toolbar with id "toolbar" in their layout),
 * set up as the action bar by initToolbar(). They are the app's service screens too (the app's
 * BaseActivity), so the fragments they host can send requests to the service.
 */
public class BaseActivity extends com.normevo.store545.activities.BaseActivity {
    protected Toolbar toolbar;

    protected void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    protected void initViews() {
    }
}
