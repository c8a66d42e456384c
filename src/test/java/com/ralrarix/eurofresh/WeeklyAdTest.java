/*
 * Opens the weekly ad under different accounts, and each account gets the ad in another form. The
 * demo account gets an item list with departments, the gallery account a page gallery, and the
 * flyer account a flyer web page. The list tests read the WeeklyAdActivity fragments by index, so
 * they need All Ad Items and Departments held in that order. Two more tests open the gallery from
 * the landing screen before login, and show the error when the ad settings cannot be fetched.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weekly ad after login (item list, departments, gallery, flyer), the store's PDF link and the gallery before login. */
public class WeeklyAdTest extends AppTest {

    /** Opens the weekly ad from the drawer of the first Home tab. */
    private Activity weeklyAd(String email) {
        return drawer((BaseActivity) tab(signIn(email), 0), 3);
    }

    /** A page of the weekly ad's list mode (0 All Ad Items, 1 Departments). */
    private View page(Activity weekly, int page) {
        // Fragments are taken by their position in getFragments, so a change in how the pages are
        // added would shift these indexes.
        return ((WeeklyAdActivity) weekly).getSupportFragmentManager().getFragments().get(page).getView();
    }

    private void tapButton(ListView list, int position) {
        // A row view is built afresh by getView with nothing to reuse, and its button is clicked.
        // settle then lets the work the click started finish before the list is read.
        list.getAdapter().getView(position, null, list).findViewById(R.id.txtAddRemove).performClick();
        settle();
    }

    @Test
    public void itemsAddRemoveDetailsAndPdf() {
        Activity weekly = weeklyAd("demo@example.com");
        ListView list = page(weekly, 0).findViewById(R.id.allProductListView);
        assertEquals(Arrays.asList("Fresh Strawberries", "Boneless Chicken Breast", "Large Eggs", "Bananas", "Whole Milk",
                "French Baguette"), rows(list, R.id.txtProductTitle));
        String add = weekly.getString(R.string.add_to_list), remove = weekly.getString(R.string.remove_from_list);
        // A tap toggles the row: add turns to remove, and a second tap turns it back.
        tapButton(list, 0);
        assertEquals(remove, rows(list, R.id.txtAddRemove).get(0));
        tapButton(list, 0);
        assertEquals(add, rows(list, R.id.txtAddRemove).get(0));

        tapRow(list, 1);
        Activity details = next(weekly);
        assertEquals("Boneless Chicken Breast", text(details.getWindow().getDecorView(), R.id.txtProductTitle));
        // Adding from the details screen must also show in the list once the details' result is
        // back.
        tap(details, R.id.txtAddRemoveCoupon);
        assertEquals(remove, text(details.getWindow().getDecorView(), R.id.txtAddRemoveCoupon));
        details.onBackPressed();
        result(weekly, details);
        assertEquals(remove, rows(list, R.id.txtAddRemove).get(1));

        // The store's weekly-ad PDF link shows and opens in the in-app browser.
        View pdfLink = page(weekly, 0).findViewById(R.id.txtViewPDF);
        assertEquals(View.VISIBLE, pdfLink.getVisibility());
        pdfLink.performClick();
        Activity pdf = next(weekly);
        // The PDF address is built from the test server's port and store 1.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/flyer?store_id=1",
                shadowOf((WebView) pdf.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Weekly Ad", text(pdf.getWindow().getDecorView(), R.id.txtToolbarTitle));
    }

    @Test
    public void departments() {
        Activity weekly = weeklyAd("demo@example.com");
        ((TabLayout) weekly.findViewById(R.id.tabs)).getTabAt(1).select();
        settle();
        // settle after selecting tab 1 lets the Departments page come up before it is read.
        ListView list = page(weekly, 1).findViewById(R.id.allProductListView);
        Spinner departments = page(weekly, 1).findViewById(R.id.departmentSpinner);
        // Four departments, with Produce first and only its two items shown; entry 2 shows eggs
        // and milk.
        assertEquals(4, departments.getCount());
        assertEquals("Produce", departments.getSelectedItem());
        assertEquals(Arrays.asList("Fresh Strawberries", "Bananas"), rows(list, R.id.txtProductTitle));
        departments.setSelection(2);
        settle();
        assertEquals(Arrays.asList("Large Eggs", "Whole Milk"), rows(list, R.id.txtProductTitle));
    }

    @Test
    public void gallery() {
        Activity weekly = weeklyAd("gallery@example.com");
        assertEquals(View.VISIBLE, weekly.findViewById(R.id.galleryTypeWeeklyAd).getVisibility());
        assertEquals(3, ((ViewPager) weekly.findViewById(R.id.viewPagerGalleryType)).getAdapter().getCount());
        tap(weekly, R.id.imgNext);
        // After one tap on next, the page label reads the lbl_page string, a space and 2.
        assertEquals(weekly.getString(R.string.lbl_page) + " 2", text(weekly.getWindow().getDecorView(), R.id.currentPageNo));
    }

    @Test
    public void flyer() {
        Activity flyer = weeklyAd("flyer@example.com");
        assertEquals(WeeklyAdFlyerActivity.class, flyer.getClass());
        String url = shadowOf((WebView) flyer.findViewById(R.id.flyerWebView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/flyer?merchant_id="));
        // The flyer URL carries a merchant id and this account's store 2.
        assertTrue(url, url.contains("store_id=2"));
    }

    @Test
    public void weeklyAdBeforeLoginWhenTheGalleryLoadsAtOnce() {
        FirstVersionActivity first = open(FirstVersionActivity.class);
        // The gallery's background step may run before onCreate goes on: run it at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        tap(first, R.id.txt_btn_weekly_ad);
        Activity weekly = next(first);
        assertEquals(3, ((ViewPager) weekly.findViewById(R.id.viewPagerGalleryType)).getAdapter().getCount());
    }

    @Test
    public void weeklyAdSettingsFailureIsShown() {
        HomeActivity home = (HomeActivity) signIn();
        server.stop();
        // The settings task is started by hand after the server is stopped, so its call fails and
        // the connection-error dialog shows.
        home.new GetWeeklyAdSettings().execute();
        settle();
        assertEquals(home.getString(R.string.un_able_to_connect_at_this_time), dialogText());
    }
}
