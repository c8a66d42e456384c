/*
 * Drives one signed-in run through the weekly ad's product search: a search for milk, the one
 * hit's details and quantity, adding it, and the coupon that adding clips. Each screen is reached
 * from the one before, so the steps must run in this order. The last list check holds only after
 * the details screen's result has been handed back to the search screen.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Product search from the weekly ad, product details with quantity and the product's coupons. */
public class ProductSearchTest extends AppTest {

    @Test
    public void searchProductSetQuantityAndClipItsCoupons() {
        // Drawer entry 3 of the first Home tab is the weekly ad, whose search box starts the
        // search.
        Activity weekly = drawer((BaseActivity) tab(signIn(), 0), 3);
        type(weekly, R.id.edt_search_product, "milk");
        tap(weekly, R.id.imgSearch);
        Activity search = next(weekly);
        ListView list = search.findViewById(R.id.productSearchList);
        assertEquals(Arrays.asList("Whole Milk 1 Gallon"), rows(list, android.R.id.text1));

        tapRow(list, 0);
        Activity details = next(search);
        View screen = details.getWindow().getDecorView();
        // The details open at quantity 1, and one tap on plus gives 2, the count the search row
        // shows at the end.
        assertEquals("1", text(screen, R.id.txtQuantity));
        tap(details, R.id.imgAddProductQuantity);
        assertEquals("2", text(screen, R.id.txtQuantity));
        // Adding the product clips the coupons that apply to it.
        tap(details, R.id.txt_btn_save);
        assertEquals(View.VISIBLE, details.findViewById(R.id.txt_btn_remove).getVisibility());
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // needs the coupon list to have drawn its first row.
        View coupon = ((RecyclerView) details.findViewById(R.id.couponList)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Save 50 cents", text(coupon, R.id.txtProductTitle));
        assertEquals(details.getString(R.string.remove_coupons), text(coupon, R.id.txtAddRemove));

        coupon.performClick();
        Activity couponDetails = next(details);
        assertEquals("Save $0.50 on one gallon of whole milk.", text(couponDetails.getWindow().getDecorView(), R.id.txtProductDetails));
        details.onBackPressed();
        result(search, details);
        assertEquals(Arrays.asList("Whole Milk 1 Gallon  Qty: 2"), rows(list, android.R.id.text1));
    }
}
