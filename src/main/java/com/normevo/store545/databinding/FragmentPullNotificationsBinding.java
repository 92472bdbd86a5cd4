/*
 * Caches the views of the pulled notifications screen: the list, its main progress bar, and an
 * error screen with two texts and a button, each found once by id in the constructor.
 * FragmentPullNotificationsBinding2 extends it without adding views, so code typed to this class
 * works with either.
 */
package com.normevo.store545.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.R;

/**
 * Binding of layout fragment_pull_notifications: the list, its progress bar and the error screen
 * with its texts and button.
 */
public class FragmentPullNotificationsBinding extends ViewDataBinding {
    /**
     * The name keeps the layout id's spelling, recylerview, so it matches its R.id entry.
     */
    public final RecyclerView pullNotificationsRecylerview;
    public final ProgressBar pullNotificationsMainProgressBar;
    /**
     * Held as a plain View, so any container type in the layout fits it.
     */
    public final View pullNotificationsErrorScreen;
    public final Button pullNotificationsErrorScreenButton;
    public final TextView pullNotificationsErrorScreenTextView;
    public final TextView pullNotificationsErrorScreenSubTextView;

    public FragmentPullNotificationsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // findViewById gives null for an id missing from the layout.
        pullNotificationsRecylerview = root.findViewById(R.id.pull_notifications_recylerview);
        pullNotificationsMainProgressBar = root.findViewById(R.id.pull_notifications_main_progress_bar);
        pullNotificationsErrorScreen = root.findViewById(R.id.pull_notifications_error_screen);
        pullNotificationsErrorScreenButton = root.findViewById(R.id.pull_notifications_error_screen_button);
        pullNotificationsErrorScreenTextView = root.findViewById(R.id.pull_notifications_error_screen_text_view);
        pullNotificationsErrorScreenSubTextView = root.findViewById(R.id.pull_notifications_error_screen_sub_text_view);
    }
}
