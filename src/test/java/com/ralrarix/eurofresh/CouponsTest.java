/*
 * Exercises the Coupons tab (Home tab 0) and how clipping a coupon spreads to other screens. The
 * page helper swipes the tab's pager and returns the list on that page, and button reads a row's
 * add/remove label from a row built fresh by the adapter. Tests cover the three pages, drilling
 * into a department, toggling a clip on the details screen, text and barcode search, and clip
 * state surviving a reload. Others check the clip on the List tab and as higher savings on the
 * Card tab.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Coupons, coupon search and scan search on the Coupons tab, then the rules of clipping: the row and server state, the list, the savings. */
public class CouponsTest extends AppTest {

    /** Swipes the Coupons tab to a page (0 My Deals, 1 All Coupons, 2 Departments) and returns its list. */
    private ListView page(Activity coupons, int index) {
        ViewPager pager = coupons.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        settle();
        // The page view is taken by child position matching the page index, and every page uses
        // the same list id.
        return pager.getChildAt(index).findViewById(R.id.allProductListView);
    }

    private String button(ListView list, int position) {
        // getView with a null convertView builds a new row from the adapter's current data, so the
        // label follows the latest state rather than an on-screen view.
        return text(list.getAdapter().getView(position, null, list), R.id.txtAddRemove);
    }

    @Test
    public void myDealsAllCouponsAndDepartments() {
        Activity coupons = tab(signIn(), 0);
        assertEquals(Arrays.asList("Save $1.00", "Save 20%", "Save 75 cents"), rows(page(coupons, 0), R.id.txtProductTitle));
        // All Coupons lists seven, the same count the landing screen shows before login.
        assertEquals(7, page(coupons, 1).getAdapter().getCount());
        ListView departments = page(coupons, 2);
        assertEquals(Arrays.asList("Produce", "Dairy", "Meat", "Bakery", "Pantry"), rows(departments, android.R.id.text1));
        // Row 1 is Dairy; its screen lists only that department's two coupons.
        tapRow(departments, 1);
        Activity dairy = next(coupons);
        assertEquals("Dairy", text(dairy.getWindow().getDecorView(), R.id.txtToolbarTitle));
        assertEquals(Arrays.asList("Save 50 cents", "Save 20%"),
                rows((ListView) dairy.findViewById(R.id.departmentProductList), R.id.txtProductTitle));
    }

    @Test
    public void couponDetailsClipAndUnclip() {
        Activity coupons = tab(signIn(), 0);
        tapRow(page(coupons, 1), 1);
        Activity details = next(coupons);
        View screen = details.getWindow().getDecorView();
        assertEquals("Save 50 cents", text(screen, R.id.txtProductTitle));
        assertEquals("Whole Milk 1 Gallon", text(screen, R.id.txtProductName));
        assertEquals("Clip Coupon", text(screen, R.id.txtAddRemoveCoupon));
        // Each tap settles the server call, after which the button flips between Clip and Unclip.
        tap(details, R.id.txtAddRemoveCoupon);
        assertEquals("Unclip Coupon", text(screen, R.id.txtAddRemoveCoupon));
        tap(details, R.id.txtAddRemoveCoupon);
        assertEquals("Clip Coupon", text(screen, R.id.txtAddRemoveCoupon));
    }

    @Test
    public void searchCouponsByText() {
        Activity coupons = tab(signIn(), 0);
        type(coupons, R.id.edt_search_product, "yogurt");
        tap(coupons, R.id.imgSearch);
        Activity results = next(coupons);
        assertEquals("Results for \"yogurt\"", text(results.getWindow().getDecorView(), R.id.txtSearchText));
        assertEquals(Collections.singletonList("Save 20%"),
                rows((ListView) results.findViewById(R.id.couponSearchList), R.id.txtProductTitle));
    }

    @Test
    public void scanSearchesCouponsByCode() {
        Activity coupons = tab(signIn(), 0);
        tap(coupons, R.id.imgBarcode);
        ScannerActivity scanner = (ScannerActivity) next(coupons);
        // Calls the scanner's callback directly with a code instead of using the camera; settle
        // lets the search it starts finish so next finds the results screen.
        scanner.onScanned("041303020186");
        settle();
        Activity results = next(scanner);
        assertEquals(CouponSearchActivity.class, results.getClass());
        assertEquals(Collections.singletonList("Save $1.50"),
                rows((ListView) results.findViewById(R.id.couponSearchList), R.id.txtProductTitle));
    }

    @Test
    public void clipStateRoundTrip() {
        Activity home = signIn();
        Activity coupons = tab(home, 0);
        tapRow(page(coupons, 1), 3);
        Activity details = next(coupons);
        tap(details, R.id.txtAddRemoveCoupon);
        tap(details, R.id.txtBack);
        // Details was started for a result; handing it back updates row 3 before the tab is
        // reloaded.
        result(coupons, details);
        assertEquals("Remove from List", button(page(coupons, 1), 3));
        // Coming back to the tab reloads the coupons from the server.
        tab(home, 1);
        ListView all = page(tab(home, 0), 1);
        assertEquals("Remove from List", button(all, 3));
        // Clicks the add/remove view of a freshly built row; the final reload shows the unclip
        // reached the server too.
        all.getAdapter().getView(3, null, all).findViewById(R.id.txtAddRemove).performClick();
        settle();
        assertEquals("Add to List", button(all, 3));
        tab(home, 1);
        assertEquals("Add to List", button(page(tab(home, 0), 1), 3));
    }

    /** Clips "Save $2.00" (Meat) from its row on All Coupons. */
    private void clipGroundBeef(Activity home) {
        ListView all = page(tab(home, 0), 1);
        // Row 3 must still be the Meat coupon, so a change in the server's order fails here rather
        // than clipping the wrong offer.
        assertEquals("Save $2.00", text(all.getAdapter().getView(3, null, all), R.id.txtProductTitle));
        all.getAdapter().getView(3, null, all).findViewById(R.id.txtAddRemove).performClick();
        settle();
    }

    @Test
    public void clippedOfferAppearsOnTheShoppingList() {
        Activity home = signIn();
        clipGroundBeef(home);
        // The List tab lists the clipped offer by its title.
        assertTrue(rows((ListView) tab(home, 2).findViewById(R.id.shoppingList), android.R.id.text1).contains("Save $2.00"));
    }

    @Test
    public void clipRaisesTheCardSavingsByTheOfferAmount() {
        Activity home = signIn();
        // Savings start at $1; clipping the $2.00 coupon raises them to $3 (1 + 2).
        assertEquals("$1", text(tab(home, 3).getWindow().getDecorView(), R.id.txtTotalSaving));
        clipGroundBeef(home);
        assertEquals("$3", text(tab(home, 3).getWindow().getDecorView(), R.id.txtTotalSaving));
    }
}
