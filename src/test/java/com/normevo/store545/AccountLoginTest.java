/*
 * Robolectric tests of the account screens reached from the menu. Each test runs the app from
 * SplashActivity to MainMenuTypeThree, taps the drawer's login label, and drives LoginActivity or
 * the register, guest or forgot-password screen it opens, against a server started fresh before
 * each test. Every screen opened for a result is checked by class and request code (201 login, 202
 * register, 203 guest) and then built from the captured intent. Asynchronous outcomes are awaited
 * with AppTestSupport.waitFor until something visible appears, such as a toast, a dialog, a
 * message or the activity finishing.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import plobalapps.android.baselib.utils.AppConfig;

/** The login screen from the drawer menu's login label, and the screens it opens. */
public class AccountLoginTest extends AppTestCase {

    /**
     * Runs before every test. It clears the static fragment stack that AppConfig keeps across
     * tests, then starts a new server and points the app at it.
     */
    @Before
    public void startServer() throws Exception {
        AppConfig.fragmentStack.clear();
        // The stored customer is static: no customer from an earlier test.
        SDKUtility.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setCustomer(null);
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    /**
     * Happy path: the login screen finishes with RESULT_OK and a "login" extra of 10, the customer
     * counts as logged in, and the menu shows the address.
     */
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
        // The default of 0 makes a missing extra fail this check instead of passing it.
        assertEquals(10, shadow.getResultIntent().getIntExtra("login", 0));
        assertTrue(Utility.getInstance(login).IsUserLoggedIn());
        // The drawer label is checked only after a pause and resume cycle, which is when this test
        // expects the menu to show the logged-in customer.
        menu.pause().resume();
        assertEquals("ann@example.com", ((TextView) menu.get().findViewById(R.id.login_text)).getText().toString());
    }

    /**
     * A rejected password: the server's message appears verbatim as a toast, the screen stays open
     * and nobody is logged in.
     */
    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysLoggedOut() throws Exception {
        LoginActivity login = openLogin(launchToMenu().get());
        type(login, R.id.login_email, "ann@example.com");
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The reply arrives asynchronously, so the test waits until some toast exists before
        // reading its text.
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Incorrect e-mail or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(Utility.getInstance(login).IsUserLoggedIn());
    }

    /**
     * Validation is local. The empty email is flagged first; once an email is typed, the empty
     * password is flagged. The absence of any dialog afterwards is taken to mean that no request
     * started.
     */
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

    /**
     * The first social provider button is tapped. The server's refusal appears as a toast and the
     * user stays logged out.
     */
    @Test
    public void socialSignInIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity login = openLogin(launchToMenu().get());
        ViewGroup providers = login.findViewById(R.id.parent_social_login);
        assertEquals("Facebook", ((TextView) providers.getChildAt(0)).getText().toString());
        providers.getChildAt(0).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Facebook sign-in is not available.", ShadowToast.getTextOfLatestToast());
        assertFalse(Utility.getInstance(login).IsUserLoggedIn());
    }

    /**
     * Registration is opened from the login screen with request code 202. Success finishes it with
     * RESULT_OK and stores the new address under "EMAIL".
     */
    @Test
    public void registerFromTheLoginScreenCreatesTheAccountAndLogsIn() throws Exception {
        LoginActivity login = openLogin(launchToMenu().get());
        LoginRegisterActivity register = openForResult(login, R.id.btn_register, 202, LoginRegisterActivity.class);
        fillForm(register, "Bo", "Ray", "bo@example.com", "hunter22");
        register.findViewById(R.id.btn_register).performClick();
        AppTestSupport.waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("bo@example.com", Utility.getInstance(register).getKeyValuePair("EMAIL"));

        // Activities built separately by Robolectric do not pass results to each other, so the
        // register result is fed back to the login screen by hand. Login then finishes with
        // RESULT_OK as well.
        shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /**
     * The address typed here is the one the login tests sign in with, so the server refuses it and
     * the message is shown in an alert dialog.
     */
    @Test
    public void registeringAnEmailAlreadyUsedShowsTheServersError() throws Exception {
        LoginActivity login = openLogin(launchToMenu().get());
        LoginRegisterActivity register = openForResult(login, R.id.btn_register, 202, LoginRegisterActivity.class);
        fillForm(register, "Ann", "Lee", "ann@example.com", "another1");
        register.findViewById(R.id.btn_register).performClick();
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("E-mail has already been taken.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(register.isFinishing());
        assertFalse(Utility.getInstance(register).IsUserLoggedIn());
    }

    /**
     * Inputs are addressed by position in the order fillForm uses: first name, last name, email,
     * password. Index 1 is the last name and index 2 the email.
     */
    @Test
    public void registerRefusesAMissingRequiredFieldAndABadEmail() throws Exception {
        LoginActivity login = openLogin(launchToMenu().get());
        LoginRegisterActivity register = openForResult(login, R.id.btn_register, 202, LoginRegisterActivity.class);
        fillForm(register, "Bo", "", "bo@example.com", "hunter22");
        register.findViewById(R.id.btn_register).performClick();
        // String.valueOf makes a missing error compare as "null", so the assertion fails with a
        // readable value.
        assertEquals("Last name is required.", String.valueOf(input(register, 1).getError()));
        fillForm(register, "Bo", "Ray", "bo-at-example", "hunter22");
        register.findViewById(R.id.btn_register).performClick();
        assertNotNull(input(register, 2).getError());
        assertFalse(register.isFinishing());
    }

    /**
     * The guest form's order differs from registration: email first, then first and last name,
     * with the fourth input left empty. The result carries is_guest_login as true, yet no login is
     * stored.
     */
    @Test
    public void guestCheckoutFromTheLoginScreenSendsTheGuestsDetails() throws Exception {
        LoginActivity login = openLogin(launchToMenu().get());
        GuestLoginActivity guest = openForResult(login, R.id.btn_guest_checkout, 203, GuestLoginActivity.class);
        fillForm(guest, "guest@example.com", "Gus", "Tee", "");
        guest.findViewById(R.id.btn_guest_submit).performClick();
        AppTestSupport.waitFor(guest::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(guest).getResultCode());
        assertTrue(shadowOf(guest).getResultIntent().getBooleanExtra("is_guest_login", false));
        assertFalse(Utility.getInstance(guest).IsUserLoggedIn());
    }

    @Test
    public void forgotPasswordRecordsTheResetRequestAndSaysSo() throws Exception {
        LoginActivity login = openLogin(launchToMenu().get());
        login.findViewById(R.id.forgot_password).performClick();
        // Forgot-password is started plainly, not for a result, so it is taken with
        // getNextStartedActivity.
        Intent opened = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, opened).setup().get();
        type(forgot, R.id.forgot_email, "ann@example.com");
        forgot.findViewById(R.id.btn_forgot_submit).performClick();
        TextView message = forgot.findViewById(R.id.forgot_message);
        AppTestSupport.waitFor(() -> message.getText().length() > 0);
        assertEquals("We have sent you an e-mail with a link to reset your password.", message.getText().toString());
        // Fetches what the server recorded for customer/recover with a GET on the same path, and
        // expects the submitted address in it.
        String recorded = new String(new java.net.URL(AppTestSupport.serverUrl() + "customer/recover").openStream().readAllBytes(), "UTF-8");
        assertTrue(recorded, recorded.contains("ann@example.com"));
    }

    /** Taps the login screen's button and starts the screen that it asks a result of. */
    static <T extends Activity> T openForResult(LoginActivity login, int button, int requestCode, Class<T> screen) throws Exception {
        // Any other screen or request code fails the test at once.
        login.findViewById(button).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(screen.getName(), opened.intent.getComponent().getClassName());
        assertEquals(requestCode, opened.requestCode);
        T activity = Robolectric.buildActivity(screen, opened.intent).setup().get();
        // Waits for exactly four inputs, because the form is built asynchronously and every form
        // in these tests has four fields.
        AppTestSupport.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.form_layout)).getChildCount() == 4);
        return activity;
    }

    /** The form's inputs in order, as the config lists the fields. */
    static void fillForm(Activity activity, String... values) {
        // Fills inputs 0 to values.length-1 in order; later inputs keep their text, and passing
        // more values than there are inputs fails on a missing child.
        for (int i = 0; i < values.length; i++) {
            input(activity, i).setText(values[i]);
        }
    }

    static EditText input(Activity activity, int index) {
        // Every child of form_layout is expected to be an EditText; any other view there makes
        // this cast fail.
        return (EditText) ((ViewGroup) activity.findViewById(R.id.form_layout)).getChildAt(index);
    }

    /** Runs SplashActivity until it starts the menu, and starts that menu from its intent. */
    static ActivityController<MainMenuTypeThree> launchToMenu() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash picks the next screen asynchronously. peekNextStartedActivity leaves the intent
        // queued for getNextStartedActivity on the next line.
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuTypeThree.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainMenuTypeThree.class, next).setup();
    }

    /** Logs the stand-in's customer in from the menu's login screen. */
    public static void logIn() throws Exception {
        // Public so that other test classes can begin with the customer logged in; it follows the
        // happy path without its checks.
        LoginActivity login = openLogin(launchToMenu().get());
        type(login, R.id.login_email, "ann@example.com");
        type(login, R.id.login_password, "secret123");
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.waitFor(login::isFinishing);
    }

    /** Taps the drawer's login label and starts the login screen that it asks for (201). */
    static LoginActivity openLogin(MainMenuTypeThree menu) throws Exception {
        // Tapping the label must start LoginActivity for a result with request code 201.
        menu.findViewById(R.id.login_text).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(201, opened.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened.intent).setup().get();
        // Returns once the social provider buttons exist, which shows that the login screen has
        // finished building them.
        AppTestSupport.waitFor(() -> login.findViewById(R.id.parent_social_login) != null
                && ((ViewGroup) login.findViewById(R.id.parent_social_login)).getChildCount() > 0);
        return login;
    }

    /**
     * Sets the text directly, so no key events or IME input are simulated.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
