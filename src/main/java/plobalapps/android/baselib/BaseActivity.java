package plobalapps.android.baselib;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.normevo.store545.R;

/**
 * Base of the screens that carry their own toolbar (a Toolbar with id "toolbar" in their layout),
 * set up as the action bar by initToolbar().
 */
public class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    protected void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    protected void initViews() {
    }
}
