package plobalapps.android.baselib;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.normevo.store545.analytics.AppDetailsHelper;

/**
 * Base of the screens that reload the saved app data (user info, app config, features) through
 * appHelper before they route.
 */
public class BaseAppActivity extends AppCompatActivity {
    protected AppDetailsHelper appHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appHelper = AppDetailsHelper.getInstance();
        appHelper.init(this);
    }
}
