/*
 * Exercises account creation from the landing screen: plain registration, registration with a
 * scanned loyalty card, the field checks, a refused card number and an e-mail the server already
 * knows. The private helpers serve every test. register opens the right form through the
 * loyalty-card question, fill and pickStore complete it, and error and cardIcon read back what the
 * form shows. A test passes only if sign-up either reaches HomeActivity with the user saved in
 * PrefUtils, or stays put with no activity started.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralrarix.eurofresh.Utils.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Register, register with a loyalty card, and the registration rules. */
public class RegisterTest extends AppTest {

    /** From the landing screen's "New user", answering the loyalty-card question with Yes or No. */
    private Activity register(boolean hasCard) {
        FirstVersionActivity first = open(FirstVersionActivity.class);
        tap(first, R.id.txt_btn_new_user_sign_up);
        // Save answers Yes and leads to RegisterWithMyCardActivity; Cancel answers No and leads to
        // RegisterActivity, as the tests assert.
        ShadowDialog.getLatestDialog().findViewById(hasCard ? R.id.btnSave : R.id.btnCancel).performClick();
        return next(first);
    }

    /**
     * Types all six fields in form order, and an empty string leaves a field blank; an empty zip
     * is accepted by the checks, the other blanks are not.
     */
    private void fill(Activity a, String first, String last, String zip, String email, String pin, String confirm) {
        type(a, R.id.edt_fname, first);
        type(a, R.id.edt_lname, last);
        type(a, R.id.edt_zip, zip);
        type(a, R.id.edt_email, email);
        type(a, R.id.edt_pin, pin);
        type(a, R.id.edt_confirm_pin, confirm);
    }

    private void pickStore(Activity a, int position) {
        tap(a, R.id.txt_pStore);
        ListView stores = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The store dialog must offer exactly three stores. The item click passes the position as
        // the id too, and the chosen name then shows in txt_pStore.
        assertEquals(3, stores.getAdapter().getCount());
        stores.performItemClick(null, position, position);
    }

    /**
     * Returns the EditText's error as a string, or null when the field shows none.
     */
    private String error(Activity a, int id) {
        CharSequence error = ((EditText) a.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Gives the resource id the card-status icon was made from, or 0 while the icon is hidden, so
     * right, wrong and unchecked can be told apart.
     */
    private int cardIcon(Activity a) {
        ImageView icon = a.findViewById(R.id.imgCardNoStatus);
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void registerPicksStoreAndSignsIn() {
        Activity register = register(false);
        assertEquals(RegisterActivity.class, register.getClass());
        fill(register, "Nina", "New", "62702", "nina@example.com", "4321", "4321");
        pickStore(register, 1);
        assertEquals("Northside Market", text(register.getWindow().getDecorView(), R.id.txt_pStore));
        tap(register, R.id.txt_btn_signUp);
        Activity home = next(register);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("Northside Market", PrefUtils.getUser(home).getClientStoreName());
    }

    @Test
    public void registerWithScannedCard() {
        Activity register = register(true);
        assertEquals(RegisterWithMyCardActivity.class, register.getClass());
        tap(register, R.id.txt_scan_rewardcard);
        ScannerRewardCardActivity scanner = (ScannerRewardCardActivity) next(register);
        scanner.onScanned("410000000024");
        // The scanner's result is handed to the register screen by hand, and settle then lets the
        // screen fill in the card number and check it.
        shadowOf(register).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        settle();
        assertEquals("410000000024", text(register.getWindow().getDecorView(), R.id.edt_cardnumber));
        assertEquals(R.mipmap.ic_right_card_no, cardIcon(register));

        fill(register, "Carla", "Card", "", "carla@example.com", "5678", "5678");
        pickStore(register, 0);
        tap(register, R.id.txt_btn_signUp);
        Activity home = next(register);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("410000000024", PrefUtils.getUser(home).getMemberNumber());
    }

    @Test
    public void registrationChecks() {
        Activity register = register(false);
        tap(register, R.id.txt_btn_signUp);
        assertEquals(register.getString(R.string.error_firstname), error(register, R.id.edt_fname));

        // Checks run in a fixed order and only the first failure shows, so each step below fixes
        // one field. The 16-letter last name breaks the 15-character limit, 627 is short of five
        // digits, and nina is not an e-mail.
        fill(register, "Nina", "Abcdefghijklmnop", "627", "nina", "12", "");
        tap(register, R.id.txt_btn_signUp);
        assertEquals(register.getString(R.string.error_within_15_length), error(register, R.id.edt_lname));

        type(register, R.id.edt_lname, "New");
        tap(register, R.id.txt_btn_signUp);
        assertEquals(register.getString(R.string.enter_5_digit_zip_code), error(register, R.id.edt_zip));

        // An empty zip passes, so the next failure is the missing store, reported in a dialog
        // rather than on a field.
        type(register, R.id.edt_zip, "");
        tap(register, R.id.txt_btn_signUp);
        assertEquals(register.getString(R.string.error_choose_store), dialogText());

        pickStore(register, 0);
        tap(register, R.id.txt_btn_signUp);
        assertEquals(register.getString(R.string.error_valid_emailid), error(register, R.id.edt_email));

        type(register, R.id.edt_email, "nina@example.com");
        tap(register, R.id.txt_btn_signUp);
        assertEquals(register.getString(R.string.error_4_digit_pin), error(register, R.id.edt_pin));

        type(register, R.id.edt_pin, "1234");
        type(register, R.id.edt_confirm_pin, "4321");
        tap(register, R.id.txt_btn_signUp);
        assertEquals(register.getString(R.string.error_pin_not_match), error(register, R.id.edt_confirm_pin));
        assertNull(shadowOf(register).peekNextStartedActivity());
    }

    @Test
    public void cardCheckRefusesRegisteredCard() {
        Activity register = register(true);
        // Typing this number into both card fields must mark the icon wrong, and sign-up must then
        // refuse it.
        type(register, R.id.edt_cardnumber, "410000000017");
        type(register, R.id.edt_confirm_cardnumber, "410000000017");
        settle();
        assertEquals(R.mipmap.ic_wrong_card_no, cardIcon(register));

        fill(register, "Carla", "Card", "", "carla@example.com", "5678", "5678");
        pickStore(register, 0);
        tap(register, R.id.txt_btn_signUp);
        assertEquals(register.getString(R.string.card_no_not_valid), dialogText());
        assertNull(shadowOf(register).peekNextStartedActivity());
    }

    @Test
    public void usedEmailShowsServerError() {
        Activity register = register(false);
        fill(register, "Demo", "Again", "", "demo@example.com", "1234", "1234");
        pickStore(register, 0);
        tap(register, R.id.txt_btn_signUp);
        // The server's own message is shown as it came, and no screen opens.
        assertEquals("An account with this e-mail already exists.", dialogText());
        assertNull(shadowOf(register).peekNextStartedActivity());
    }
}
