package com.LanraTix.lanratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Sign up, log in (typed and from the saved login), log out. */
public class AccountsTest extends AppTest {

    /**
     * Mode 0 is MODE_PRIVATE. The tests expect this file to be empty after any refusal or logout.
     */
    private SharedPreferences saved() {
        return app.getSharedPreferences("Login", 0);
    }

    /**
     * Signup is reached through LoginActivity's Sign Up button, so next also checks that this
     * button started Signup.
     */
    private Signup openSignup() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btnSignup);
        return next(login, Signup.class);
    }

    /** Clears the form's errors, fills it in, taps Sign Up and returns the error of one field. */
    private String signUpError(Signup signup, int field, String name, String phone, String pass, String confirm) {
        // ids and values are parallel: each field ids[i] receives values[i], in the order name,
        // phone, password, confirmation.
        int[] ids = {R.id.etname, R.id.etPhno, R.id.password, R.id.etPassword};
        String[] values = {name, phone, pass, confirm};
        for (int i = 0; i < ids.length; i++) {
            EditText box = signup.findViewById(ids[i]);
            // The same Signup is reused across calls, so old errors are cleared first and an error
            // read afterwards comes only from this tap.
            box.setError(null);
            box.setText(values[i]);
        }
        click(signup, R.id.btnSignup);
        CharSequence error = ((EditText) signup.findViewById(field)).getError();
        // null means the chosen field passed its check.
        return error == null ? null : error.toString();
    }

    @Test
    public void signUpAddsTheUserWhoThenLogsIn() {
        Signup signup = openSignup();
        ((Spinner) signup.findViewById(R.id.country)).setSelection(1);
        // No name error and then a Successful alert, because no seed user has this phone.
        assertNull(signUpError(signup, R.id.etname, "Kiran Shah", "9988776655", "parrot7", "parrot7"));
        confirm(alert("Successful"));
        LoginActivity login = next(signup, LoginActivity.class);

        // The new account logs in at once with the phone and password it signed up with.
        type(login, R.id.username, "9988776655");
        type(login, R.id.password, "parrot7");
        click(login, R.id.btnLogin);
        confirm(alert("Successful"));
        next(login, MainActivity.class);
        assertEquals("Kiran Shah", saved().getString("name", ""));
        assertEquals("India", saved().getString("country", ""));
    }

    @Test
    public void signUpChecksItsFieldsInOrderBeforeSending() {
        // Each call fixes the field the previous one failed on, which shows the order of the
        // checks: empty name, empty phone, empty password, empty confirmation, a 5-digit phone, a
        // 5-letter password, then differing passwords. Phone length is therefore checked before
        // password length, and 6 characters pass both checks.
        Signup s = openSignup();
        assertEquals("Enter Name", signUpError(s, R.id.etname, "", "", "", ""));
        assertEquals("Enter Phone Number", signUpError(s, R.id.etPhno, "Kiran", "", "", ""));
        assertEquals("Enter Password", signUpError(s, R.id.password, "Kiran", "12345", "", ""));
        assertEquals("Enter Password", signUpError(s, R.id.etPassword, "Kiran", "12345", "abcde", ""));
        assertEquals("Phone number is too short", signUpError(s, R.id.etPhno, "Kiran", "12345", "abcde", "abcde"));
        assertEquals("Password is too short", signUpError(s, R.id.password, "Kiran", "123456", "abcde", "abcde"));
        assertEquals("Password does not match", signUpError(s, R.id.etPassword, "Kiran", "123456", "abcdef", "abcdeg"));
        // A mismatch marks the password field as well as the confirmation.
        assertEquals("Password does not match", ((EditText) s.findViewById(R.id.password)).getError().toString());
        // No dialog at all means none of these attempts showed progress or sent a request.
        assertNull("nothing was sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void signUpWithARegisteredPhoneShowsTheServersRefusal() {
        Signup signup = openSignup();
        // PHONE belongs to a seed user. The fields pass, so there is no error, and the refusal
        // arrives as a Sorry alert with no screen started.
        assertNull(signUpError(signup, R.id.etPhno, "Someone Else", PHONE, "newpass", "newpass"));
        assertEquals("This phone number is already registered", alert("Sorry!").getContentText());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void loginIsSavedAndLogsInAgainByItself() {
        logIn();
        // sid 2 and the phone are the seed user's, stored by the typed login.
        assertEquals(2, saved().getInt("sid", 0));
        assertEquals(PHONE, saved().getString("phone", ""));

        // A new LoginActivity finds the saved login and logs in with nothing typed.
        LoginActivity again = start(LoginActivity.class);
        confirm(alert("Successful"));
        next(again, MainActivity.class);
    }

    @Test
    public void unverifiedAccountIsRefusedTypedOrSaved() {
        // This seed account exists but is not verified, so nothing is saved.
        typeLogin(start(LoginActivity.class), "03007654321", "secret2");
        assertEquals("Your Account is not verified yet", alert("Sorry!").getContentText());
        assertTrue(saved().getAll().isEmpty());

        // A saved login whose account is (no longer) verified is refused and forgotten.
        saved().edit().putString("phone", "03007654321").putString("password", "secret2")
                .putString("androidid", DEVICE).commit();
        // The saved login carries the test's device id, DEVICE, under "androidid".
        start(LoginActivity.class);
        SweetAlertDialog refused = alert("Sorry!");
        assertEquals("Your Account is not verified yet", refused.getContentText());
        // By the time the refusal is confirmed, the saved login has been removed.
        confirm(refused);
        assertTrue(saved().getAll().isEmpty());
    }

    @Test
    public void shortOrWrongPasswordIsRefused() {
        // "abc" fails the length check on the field itself.
        LoginActivity login = typeLogin(start(LoginActivity.class), PHONE, "abc");
        assertEquals("Password is too short", ((EditText) login.findViewById(R.id.password)).getError().toString());

        // "secret9" is long enough but is the wrong password for PHONE, so the server refuses it
        // and nothing is saved.
        typeLogin(start(LoginActivity.class), PHONE, "secret9");
        assertEquals("Wrong phone number or password", alert("Sorry!").getContentText());
        assertTrue(saved().getAll().isEmpty());
    }

    @Test
    public void logoutForgetsTheLoginAndGoesBackToLogin() {
        MainActivity main = logIn();
        drawer(main, R.id.btnLogout);
        confirm(alert("Are you Sure?"));

        assertTrue(saved().getAll().isEmpty());
        next(main, LoginActivity.class);
    }

    @Test
    public void logoutClosesTheMarketSoBackCannotReturnToIt() {
        MainActivity main = logIn();
        drawer(main, R.id.btnLogout);
        confirm(alert("Are you Sure?"));
        // isFinishing shows that MainActivity itself was finished, not just covered by
        // LoginActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedLoginTypedOrSavedClosesItsProgressAndSaysSo() {
        // With the server stopped, every request fails.
        server.stop();
        typeLogin(start(LoginActivity.class), PHONE, PASSWORD);
        assertEquals("Something went wrong! Please try again later!", alert("Sorry!").getContentText());
        // Sweetalerts.pDialog is the shared progress dialog, and it must be dismissed once the
        // failure is shown.
        assertFalse(Sweetalerts.pDialog.isShowing());

        saved().edit().putString("phone", PHONE).putString("password", PASSWORD)
                .putString("androidid", DEVICE).commit();
        // The automatic login from saved preferences must fail the same way.
        start(LoginActivity.class);
        assertEquals("Something went wrong! Please try again later!", alert("Sorry!").getContentText());
        assertFalse(Sweetalerts.pDialog.isShowing());
    }
}
