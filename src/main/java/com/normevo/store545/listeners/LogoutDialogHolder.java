package com.normevo.store545.listeners;

import android.app.Dialog;

/** The logout question that is showing, for its cancel button (LogoutClickListener2). */
class LogoutDialogHolder {
    Dialog logoutDialog;
}
