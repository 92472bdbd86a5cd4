/*
 * Runs the second half of a social login. It shows the progress dialog with verify-login text,
 * builds a user JSON object from the email and the profile name, submits it through
 * submitSocialLogin, and closes the login dialog if it is showing. Any exception, including JSON
 * errors, is swallowed.
 */
package com.normevo.store545.activities;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class LoginProfileRunnable implements Runnable {

    final LoginActivity.LoginSocialCallback loginTask;
    final String email;
    final JSONObject profile;


    LoginProfileRunnable(LoginActivity.LoginSocialCallback loginTask, String email, JSONObject profile) {
        this.loginTask = loginTask;
        this.email = email;
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            if (loginTask.activity.progressDialog != null) {
                loginTask.activity.progressDialog
                        .setTitle(loginTask.activity.getResources()
                                .getString(R.string.verify_login));
                loginTask.activity.progressDialog
                        .setMessage(loginTask.activity.getResources()
                                .getString(R.string.please_wait));

                loginTask.activity.progressDialog.show();
            }
            JSONObject user = new JSONObject();
            user.put("email", email);
            if (profile.has("name")) {
                // The name is split on single spaces: "first middle last" gives first_name "first"
                // and last_name "middle", and the third part is dropped; a leading space gives an
                // empty first_name.
                String[] nameValues = profile
                        .getString("name").split(" ");
                user.put("first_name", nameValues[0]);
                if (nameValues.length > 1) {
                    user.put("last_name", nameValues[1]);
                }
            }

            loginTask.activity.submitSocialLogin(user);

            if (loginTask.activity.loginDialog != null
                    && loginTask.activity.loginDialog.isShowing()) {
                loginTask.activity.loginDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
