package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.normevo.store545.activities.ForgotPasswordActivity;
import com.normevo.store545.activities.GuestLoginActivity;
import com.normevo.store545.activities.LoginActivity;
import com.normevo.store545.activities.LoginRegisterActivity;
import com.normevo.store545.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import plobalapps.android.baselib.utils.AppConfig;

/** The login screen from the drawer menu's login label, and the screens it opens. */
public class AccountLoginTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        AppConfig.fragmentStack.clear();
        // The stored customer is static: no customer from an earlier test.
        SDKUtility.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setCustomer(null);
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    @Test
    public void loginFromTheMenuLogsInAndTheMenuShowsTheCustomer() throws Exception {
        ActivityController<MainMenuTypeThree> menu = launchToMenu();
        LoginActivity login = openLogin(menu.get());
        type(login, R.id.login_email, "ann@example.com");
        type(login, R.id.login_password, "secret123");
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.waitFor(login::isFinishing);

        ShadowActivity shadow = shadowOf(login);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(10, shadow.getResultIntent().getIntExtra("login", 0));
        assertTrue(Utility.getInstance(login).IsUserLoggedIn());
        menu.pause().resume();
        assertEquals("ann@example.com", ((TextView) menu.get().findViewById(R.id.login_text)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysLoggedOut() throws Exception {
        LoginActivity login = openLogin(launchToMenu().get());
        type(login, R.id.login_email, "ann@example.com");
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Incorrect e-mail or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(Utility.getInstance(login).IsUserLoggedIn());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = openLogin(launchToMenu().get());
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.login_email)).getError());
        type(login, R.id.login_email, "ann@example.com");
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.login_password)).getError());
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** Runs SplashActivity until it starts the menu, and starts that menu from its intent. */
    static ActivityController<MainMenuTypeThree> launchToMenu() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuTypeThree.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainMenuTypeThree.class, next).setup();
    }

    /** Taps the drawer's login label and starts the login screen that it asks for (201). */
    static LoginActivity openLogin(MainMenuTypeThree menu) throws Exception {
        menu.findViewById(R.id.login_text).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(201, opened.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened.intent).setup().get();
        AppTestSupport.waitFor(() -> login.findViewById(R.id.parent_social_login) != null
                && ((android.view.ViewGroup) login.findViewById(R.id.parent_social_login)).getChildCount() > 0);
        return login;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
