/*
 * Mirrors a text field into one entry of LoginRegisterActivity's formFields, storing the full
 * current text as the FormModel's value on every change. The fixed position means formFields must
 * not be reordered while the watcher is attached.
 */
package com.normevo.store545.activities;

import android.text.Editable;
import android.text.TextWatcher;

import plobalapps.android.baselib.model.FormModel;

class LoginFormFieldWatcherAlt implements TextWatcher
{
   final LoginRegisterActivity activity;
   final int position;

   LoginFormFieldWatcherAlt(final LoginRegisterActivity this$0, final int n)
   {
      this.activity = this$0;
      this.position = n;
   }

   @Override
   public void afterTextChanged(final Editable s)
   {
   }

   @Override
   public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
   {
   }

   @Override
   public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
   {
      ((FormModel)this.activity.formFields.get(this.position)).setValue(s.toString());
   }
}
