/*
 * Drives the Account tab of Home (tab index 4) through four flows: editing the first name,
 * changing the username, changing the PIN and picking another store. Each test signs in fresh and
 * acts through AppTest's UI helpers, which settle background work after each tap. It then checks
 * the message dialog and, by signing in again, that the server kept the change. The username, PIN
 * and store tests walk chained screens with next, which opens whatever activity the previous
 * screen asked to start.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The Account tab, with name, username, PIN and store. */
public class AccountTest extends AppTest {

    /**
     * Clicks a button inside the dialog shown last, then settles so the call or screen start it
     * triggers finishes before the next assertion reads the state.
     */
    private void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    @Test
    public void editNameIsSaved() {
        Activity profile = tab(signIn(), 4);
        type(profile, R.id.edt_firstname, "Dana");
        tap(profile, R.id.txt_btn_save);
        assertEquals("Your profile has been updated.", dialogText());
        // The server keeps it: after the next sign-in the card shows it.
        assertEquals("Dana User", text(tab(signIn(), 3).getWindow().getDecorView(), R.id.txtName));
    }

    @Test
    public void changeUsernameThenSignInWithIt() {
        Activity profile = tab(signIn(), 4);
        tap(profile, R.id.txt_change);
        assertEquals("Do you want to change your username?", dialogText());
        tapDialog(R.id.btnSave);
        // Confirming the dialog asked the profile screen to start the change-username screen; next
        // opens that pending start.
        Activity change = next(profile);
        type(change, R.id.edt_new_username, "dana@example.com");
        type(change, R.id.edt_confirm_username, "dana@example.com");
        tap(change, R.id.txt_btn_save);
        assertEquals("Your username has been changed. Please sign in again.", dialogText());
        tapDialog(R.id.btnOk);
        // After OK the app goes back to sign-in; the cast fails the test if any other screen was
        // started.
        LoginActivity login = (LoginActivity) next(change);
        type(login, R.id.edt_username, "dana@example.com");
        type(login, R.id.edt_pin, "1234");
        tap(login, R.id.txt_btn_signin);
        assertEquals(HomeActivity.class, next(login).getClass());
    }

    @Test
    public void changePinThenSignInWithIt() {
        Activity profile = tab(signIn(), 4);
        tap(profile, R.id.txtChangePin);
        Activity change = next(profile);
        type(change, R.id.edt_current_pin, "1234");
        type(change, R.id.edt_new_pin, "4321");
        type(change, R.id.edt_confirm_pin, "4321");
        tap(change, R.id.txt_btn_save);
        assertEquals("Your PIN has been changed.", dialogText());
        // Signing in with the new PIN must reach Home, which shows the server replaced 1234.
        assertEquals(HomeActivity.class, signIn("demo@example.com", "4321").getClass());
    }

    @Test
    public void changeStoreFromTheStoreList() {
        Activity profile = tab(signIn(), 4);
        assertEquals("Downtown Market", text(profile.getWindow().getDecorView(), R.id.txt_store));
        tap(profile, R.id.txtChangeStore);
        Activity locations = next(profile);
        tapRow((ListView) locations.findViewById(R.id.locationList), 1);
        // The store list was started for a result, so its chosen row reaches the profile only when
        // result hands the finished screen's result back.
        result(profile, locations);
        assertEquals("Northside Market", text(profile.getWindow().getDecorView(), R.id.txt_store));
        // The store row opens My Store, which shows the store now kept for the user.
        tap(profile, R.id.storeContainer);
        Activity myStore = next(profile);
        assertEquals("Northside Market", text(myStore.getWindow().getDecorView(), R.id.txtStoreName));
        // The server keeps it: the next sign-in shows it too.
        assertEquals("Northside Market", text(tab(signIn(), 4).getWindow().getDecorView(), R.id.txt_store));
    }
}
