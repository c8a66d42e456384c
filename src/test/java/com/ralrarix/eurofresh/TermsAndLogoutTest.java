package com.ralrarix.eurofresh;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;

import com.ralrarix.eurofresh.Utils.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New terms to accept after login, logging out, and the logout flags. */
public class TermsAndLogoutTest extends AppTest {
    private static final int CLEAR_TASK = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    @Test
    public void newTermsMustAllBeAccepted() throws ReflectiveOperationException {
        // My Deals finds NewTermsAcceptanceRequired in the coupon reply and opens the terms.
        Activity terms = next(signIn("terms@example.com"));
        // Accepted in the afternoon: a zone where it is 3 PM now.
        TimeZone zone = TimeZone.getDefault();
        int offset = Math.floorMod(15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 12 ? "-" + (24 - offset) : "+" + offset)));
        assertEquals(ViewTermsAndConditionActivity.class, terms.getClass());
        RecyclerView list = terms.findViewById(R.id.termsList);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chkTerms).performClick();
        tap(terms, R.id.txt_btn_submit);
        assertEquals("Please accept all of these terms.", dialogText());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chkTerms).performClick();
        try {
            tap(terms, R.id.txt_btn_submit);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertTrue(terms.isFinishing());
        // The server gets the hour of the day (15 or, just past the hour, 16), not 03.
        List<?> users = field(server, "users");
        String accepted = field(users.get(1), "AcceptDateTime");
        assertTrue(accepted, accepted.matches("\\d\\d/\\d\\d/\\d{4} 1[56]:\\d\\d"));
    }

    /** Launches the app, whose splash picks this build's landing screen (the one logout returns to), then signs in. */
    private Activity launchAndSignIn() throws InterruptedException {
        SplashActivity splash = open(SplashActivity.class);
        for (int i = 0; i < 50 && shadowOf(splash).getNextStartedActivity() == null; i++) {
            Thread.sleep(100);
        }
        return signIn();
    }

    @Test
    public void logOutFromTheDrawer() throws InterruptedException {
        Activity home = launchAndSignIn();
        assertFalse(PrefUtils.getPrefIsLogout(home));
        Activity first = drawer((BaseActivity) tab(home, 0), 12);
        assertEquals(FirstVersionActivity.class, first.getClass());
        assertEquals(CLEAR_TASK, first.getIntent().getFlags() & CLEAR_TASK);
        // The landing screen records the logout, so the next launch does not go to Home.
        assertTrue(PrefUtils.getPrefIsLogout(first));
    }

    @Test
    public void backOnHomeAsksBeforeLoggingOut() throws InterruptedException {
        Activity home = launchAndSignIn();
        // With the drawer open, Back only closes it.
        BaseActivity coupons = (BaseActivity) tab(home, 0);
        coupons.mDrawerLayout.openDrawer(GravityCompat.START, false);
        coupons.onBackPressed();
        assertNull(dialogText());
        assertFalse(coupons.isFinishing());
        home.onBackPressed();
        assertEquals(home.getString(R.string.logout_confirmation), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertNull(shadowOf(home).peekNextStartedActivity());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        Activity first = next(home);
        assertEquals(FirstVersionActivity.class, first.getClass());
        assertEquals(CLEAR_TASK, first.getIntent().getFlags() & CLEAR_TASK);
    }
}
