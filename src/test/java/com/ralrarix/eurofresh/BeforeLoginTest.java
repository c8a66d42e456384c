/*
 * Covers the app before sign-in: the splash's routing, the landing screen's buttons and the
 * screens they open. Most tests open FirstVersionActivity, tap a button, follow it with next and
 * read views of the started screen, comparing counts and texts with the server's seeded data. One
 * test edits that data through the reflective field helper before any screen opens, so the app
 * loads the altered store and social settings. A small SslErrorHandler subclass lets one test see
 * whether the web screen lets a page load past a certificate error.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, the landing screen and what it offers before login. */
public class BeforeLoginTest extends AppTest {

    /** The splash routes after its one-second timer, which runs on its own thread. */
    private Activity afterSplash() throws InterruptedException {
        SplashActivity splash = open(SplashActivity.class);
        // Polls every 100 ms, at most 50 times (about five seconds), until the splash has asked to
        // start a screen; peek leaves the intent queued so next can still take it.
        for (int i = 0; i < 50 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
        }
        // If nothing was started in time, next finds no intent and the test fails there.
        return next(splash);
    }

    @Test
    public void launchRoutesByLoginState() throws InterruptedException {
        // With nobody signed in the splash goes to the landing screen; after signIn it goes to
        // Home instead.
        assertEquals(FirstVersionActivity.class, afterSplash().getClass());
        signIn();
        assertEquals(HomeActivity.class, afterSplash().getClass());
    }

    @Test
    public void landingLoadsRegistrationSettings() {
        // The demo store group allows card registration, so "New user" first asks about the card.
        FirstVersionActivity first = open(FirstVersionActivity.class);
        tap(first, R.id.txt_btn_new_user_sign_up);
        // Instead of the sign-up screen, a dialog appears whose message is the loyalty-card
        // string.
        assertEquals(first.getString(R.string.loyalty_card), dialogText());
    }

    @Test
    public void browseCouponsBeforeLogin() {
        FirstVersionActivity first = open(FirstVersionActivity.class);
        tap(first, R.id.txt_btn_coupons);
        Activity coupons = next(first);
        assertEquals(GetDepartmentWiseProductListActivity.class, coupons.getClass());
        assertEquals("Coupons", text(coupons.getWindow().getDecorView(), R.id.txtToolbarTitle));
        ListView list = coupons.findViewById(R.id.departmentProductList);
        // Seven coupons come back, and every row shows the add-to-list label, so none is shown as
        // clipped.
        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(coupons.getString(R.string.add_to_list), text(row, R.id.txtAddRemove));
        }
        assertEquals("Save $1.00", text(list.getAdapter().getView(0, null, list), R.id.txtProductTitle));
    }

    @Test
    public void weeklyAdBeforeLogin() {
        FirstVersionActivity first = open(FirstVersionActivity.class);
        tap(first, R.id.txt_btn_weekly_ad);
        Activity weeklyAd = next(first);
        assertEquals(WeeklyAdActivity.class, weeklyAd.getClass());
        // The gallery layout is shown with three pages, and the menu is hidden on this screen.
        assertEquals(View.VISIBLE, weeklyAd.findViewById(R.id.galleryTypeWeeklyAd).getVisibility());
        assertEquals(3, ((ViewPager) weeklyAd.findViewById(R.id.viewPagerGalleryType)).getAdapter().getCount());
        assertEquals(View.GONE, weeklyAd.findViewById(R.id.menu).getVisibility());
    }

    @Test
    public void storeLocationsBeforeLogin() {
        FirstVersionActivity first = open(FirstVersionActivity.class);
        tap(first, R.id.txt_btn_location);
        Activity locations = next(first);
        assertEquals(LocationWithoutLoginActivity.class, locations.getClass());
        ListView list = locations.findViewById(R.id.locationList);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Northside Market", text(row, R.id.txtStoreName));
        assertEquals("(217) 555-0202", text(row, R.id.txtMobileNo));
        // The base back button finishes this screen rather than starting another.
        tap(locations, R.id.txtBaseBack);
        assertTrue(locations.isFinishing());
    }

    @Test
    public void aboutAndContactOpenLinksInApp() {
        FirstVersionActivity first = open(FirstVersionActivity.class);
        tap(first, R.id.txt_btn_about_us);
        Activity about = next(first);
        assertEquals(DynimicContactActivity.class, about.getClass());
        assertEquals("About Us", text(about.getWindow().getDecorView(), R.id.txtToolbarTitle));
        RecyclerView links = about.findViewById(R.id.urlsList);
        // RecyclerView creates no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition would return null.
        links.measure(0, 0);
        links.layout(0, 0, 1000, 1000);
        assertEquals(2, links.getAdapter().getItemCount());
        View aboutLink = links.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("About Us", text(aboutLink, R.id.txtUrlTitle));
        aboutLink.performClick();
        Activity web = next(about);
        assertEquals(ViewWebViewActivity.class, web.getClass());
        assertEquals("About Us", text(web.getWindow().getDecorView(), R.id.txtToolbarTitle));
        assertEquals("https://www.example.com/about", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // A page whose certificate is not trusted is not loaded, even when the user taps Continue.
        WebView webView = web.findViewById(R.id.webview);
        CertificateCheck check = new CertificateCheck();
        // Calls the web client's SSL-error callback directly, as WebView would, passing the
        // recording handler and no error object; the client answers with the dialog clicked below.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, check, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        assertFalse(check.proceeded);

        // The landing screen is still alive, so the same instance can start Contact Us after the
        // About flow.
        tap(first, R.id.txt_btn_contact_us);
        Activity contact = next(first);
        assertEquals("Contact Us", text(contact.getWindow().getDecorView(), R.id.txtToolbarTitle));
        assertEquals("(217) 555-0101", text(contact.getWindow().getDecorView(), R.id.txtMobileNo));
        tap(contact, R.id.txtWebsite);
        web = next(contact);
        assertEquals("https://www.example.com", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Records whether the page went on loading after a certificate error. */
    static class CertificateCheck extends SslErrorHandler {
        /**
         * Set only by proceed; cancel keeps its inherited behaviour, so false means the page was
         * not let through.
         */
        boolean proceeded;

        @Override
        public void proceed() {
            proceeded = true;
        }
    }

    @Test
    public void contactShowsSettingsWithoutPhoneAndSharedNumbers() throws ReflectiveOperationException {
        // field returns the server's live JSON, so these edits change what it answers for the rest
        // of this test; each test starts a new server.
        JsonObject data = field(server, "data");
        JsonObject store = data.getAsJsonArray("Stores").get(0).getAsJsonObject();
        // Without a phone number the contact screen hides its phone row, and the added second
        // address line must appear between street and city.
        store.remove("StorePhoneNumber");
        store.addProperty("AddressLine2", "Suite 5");
        // "About Us" shares its sequence number with the Facebook icon.
        data.getAsJsonObject("StoreGroups").getAsJsonObject("1").getAsJsonArray("SocialMediaSettings")
                .get(2).getAsJsonObject().addProperty("SequenceNumber", "1");

        FirstVersionActivity first = open(FirstVersionActivity.class);
        tap(first, R.id.txt_btn_contact_us);
        Activity contact = next(first);
        // Address lines are joined with newlines: street, the added second line, then city, state
        // and ZIP.
        assertEquals("120 Main Street\nSuite 5\nSpringfield, IL 62701", text(contact.getWindow().getDecorView(), R.id.txtAddressLine));
        assertEquals(View.GONE, contact.findViewById(R.id.txtMobileNo).getVisibility());
        // Despite the shared sequence number, both lists keep their entries: two icons, two links,
        // and the first link still opens the About page.
        assertEquals(2, ((RecyclerView) contact.findViewById(R.id.socialIconsList)).getAdapter().getItemCount());
        RecyclerView links = contact.findViewById(R.id.urlsList);
        links.measure(0, 0);
        links.layout(0, 0, 1000, 1000);
        assertEquals(2, links.getAdapter().getItemCount());
        links.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://www.example.com/about", shadowOf((WebView) next(contact).findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
