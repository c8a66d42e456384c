package com.ralrarix.eurofresh;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.webkit.WebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19, the weekly ad after login: item list, departments, gallery, flyer and the store's PDF link. */
public class WeeklyAdTest extends AppTest {

    /** Opens the weekly ad from the drawer of the first Home tab. */
    private Activity weeklyAd(String email) {
        return drawer((BaseActivity) ((HomeActivity) signIn(email)).getCurrentActivity(), 3);
    }

    private View row(View page, int position) {
        ListView list = page.findViewById(R.id.allProductListView);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void itemsAddRemoveDetailsAndPdf() {
        WeeklyAdActivity weekly = (WeeklyAdActivity) weeklyAd("demo@example.com");
        View page = weekly.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(6, ((ListView) page.findViewById(R.id.allProductListView)).getCount());
        assertEquals("Fresh Strawberries", text(row(page, 0), R.id.txtProductTitle));
        row(page, 0).findViewById(R.id.txtAddRemove).performClick();
        settle();
        assertEquals(weekly.getString(R.string.remove_from_list), text(row(page, 0), R.id.txtAddRemove));
        row(page, 0).findViewById(R.id.txtAddRemove).performClick();
        settle();
        assertEquals(weekly.getString(R.string.add_to_list), text(row(page, 0), R.id.txtAddRemove));

        ((ListView) page.findViewById(R.id.allProductListView)).performItemClick(null, 1, 1);
        Activity details = next(weekly);
        assertEquals("Boneless Chicken Breast", text(details.getWindow().getDecorView(), R.id.txtProductTitle));
        tap(details, R.id.txtAddRemoveCoupon);
        assertEquals(weekly.getString(R.string.remove_from_list), text(details.getWindow().getDecorView(), R.id.txtAddRemoveCoupon));
        details.onBackPressed();
        result(weekly, details);
        assertEquals(weekly.getString(R.string.remove_from_list), text(row(page, 1), R.id.txtAddRemove));

        // The store's weekly-ad PDF link (issue 6) opens in the in-app browser.
        page.findViewById(R.id.txtViewPDF).performClick();
        Activity pdf = next(weekly);
        WebView webView = pdf.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/flyer?store_id=1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Weekly Ad", text(pdf.getWindow().getDecorView(), R.id.txtToolbarTitle));
    }

    @Test
    public void departments() {
        WeeklyAdActivity weekly = (WeeklyAdActivity) weeklyAd("demo@example.com");
        ((TabLayout) weekly.findViewById(R.id.tabs)).getTabAt(1).select();
        settle();
        View page = weekly.getSupportFragmentManager().getFragments().get(1).getView();
        Spinner departments = page.findViewById(R.id.departmentSpinner);
        assertEquals(4, departments.getCount());
        assertEquals("Produce", departments.getSelectedItem());
        assertEquals("Fresh Strawberries", text(row(page, 0), R.id.txtProductTitle));
        assertEquals("Bananas", text(row(page, 1), R.id.txtProductTitle));
        departments.setSelection(2);
        settle();
        assertEquals("Large Eggs", text(row(page, 0), R.id.txtProductTitle));
    }

    @Test
    public void gallery() {
        WeeklyAdActivity weekly = (WeeklyAdActivity) weeklyAd("gallery@example.com");
        ViewPager pages = weekly.findViewById(R.id.viewPagerGalleryType);
        assertEquals(View.VISIBLE, weekly.findViewById(R.id.galleryTypeWeeklyAd).getVisibility());
        assertEquals(3, pages.getAdapter().getCount());
        tap(weekly, R.id.imgNext);
        assertEquals(weekly.getString(R.string.lbl_page) + " 2", text(weekly.getWindow().getDecorView(), R.id.currentPageNo));
    }

    @Test
    public void flyer() {
        Activity flyer = weeklyAd("flyer@example.com");
        assertEquals(WeeklyAdFlyerActivity.class, flyer.getClass());
        String url = shadowOf((WebView) flyer.findViewById(R.id.flyerWebView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/flyer?merchant_id="));
        assertTrue(url, url.contains("store_id=2"));
    }
}
