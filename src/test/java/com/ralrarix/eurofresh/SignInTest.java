/*
 * Tests signing in from the landing screen and the login screen: a refused PIN, remember me, the
 * forgot-PIN screen, the local field checks and a stopped server. Every failure ends with no
 * activity started. Field errors sit on the EditText, while server and network errors appear in a
 * dialog that dialogText reads. The second opening of LoginActivity relies on the prefs saved by
 * the sign-in before it.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralrarix.eurofresh.Utils.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, forgot PIN, and the sign-in rules. */
public class SignInTest extends AppTest {

    /**
     * The field's error as a string, or null when none is set.
     */
    private String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void signInRefusesWrongPinAndRemembersUser() {
        FirstVersionActivity first = open(FirstVersionActivity.class);
        tap(first, R.id.txt_btn_signin);
        Activity login = next(first);
        type(login, R.id.edt_username, "demo@example.com");
        type(login, R.id.edt_pin, "9999");
        tap(login, R.id.txt_btn_signin);
        // The server's refusal is shown word for word, and the login screen stays.
        assertEquals("The e-mail or PIN you entered is incorrect.", dialogText());
        assertNull(shadowOf(login).peekNextStartedActivity());

        // The dialog is closed before the retry with the right PIN and remember me checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        type(login, R.id.edt_pin, "1234");
        ((CheckBox) login.findViewById(R.id.check_remember_me)).setChecked(true);
        tap(login, R.id.txt_btn_signin);
        assertEquals(HomeActivity.class, next(login).getClass());
        // The calls carry the user token, and none of them is written to the device log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Each log line is checked against the token that sign-in stored in the prefs.
            assertFalse(item.msg, item.msg.contains(PrefUtils.getPrefUserToken(login)));
        }

        // A fresh login screen comes prefilled with the saved e-mail and PIN, and the box is still
        // checked.
        Activity again = open(LoginActivity.class);
        assertEquals("demo@example.com", text(again.getWindow().getDecorView(), R.id.edt_username));
        assertEquals("1234", text(again.getWindow().getDecorView(), R.id.edt_pin));
        assertTrue(((CheckBox) again.findViewById(R.id.check_remember_me)).isChecked());
    }

    @Test
    public void forgotPinSendsPin() {
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.txt_btn_forgot_pin);
        Activity forgot = next(login);
        // Trailing space as a keyboard's suggestion leaves it; the screen's own check trims it.
        type(forgot, R.id.edt_email, "demo@example.com ");
        tap(forgot, R.id.txt_btn_save);
        assertEquals("Your PIN has been sent to demo@example.com.", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Closing the confirmation dialog also finishes the forgot-PIN screen.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void signInFieldChecks() {
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.txt_btn_signin);
        assertEquals(login.getString(R.string.errror_username), error(login, R.id.edt_username));

        type(login, R.id.edt_username, "demo@example.com");
        tap(login, R.id.txt_btn_signin);
        assertEquals(login.getString(R.string.error_pin), error(login, R.id.edt_pin));

        // Three and five digits fail with the same error, so only a four-digit PIN gets past. The
        // null dialog shows that the checks never reached the server.
        type(login, R.id.edt_pin, "123");
        tap(login, R.id.txt_btn_signin);
        assertEquals(login.getString(R.string.error_login_pin), error(login, R.id.edt_pin));

        type(login, R.id.edt_pin, "12345");
        tap(login, R.id.txt_btn_signin);
        assertEquals(login.getString(R.string.error_login_pin), error(login, R.id.edt_pin));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(dialogText());
    }

    @Test
    public void networkFailureIsShown() {
        LoginActivity login = open(LoginActivity.class);
        // The server is stopped after the screen is open, so only the sign-in call fails.
        server.stop();
        type(login, R.id.edt_username, "demo@example.com");
        type(login, R.id.edt_pin, "1234");
        tap(login, R.id.txt_btn_signin);
        assertEquals(login.getString(R.string.un_able_to_connect_at_this_time), dialogText());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
