package com.normevo.store545.activities;

import android.view.View;

/**
 * Click listener on the thank-you screen whose onClick does nothing; it only holds the activity
 * reference.
 */
class ThankYouClickListener implements View.OnClickListener
{
    final ThankYouActivity activity;

    ThankYouClickListener(final ThankYouActivity this$0)
    {
        activity = this$0;
    }

    @Override
    public void onClick(final View v)
    {
    }
}
