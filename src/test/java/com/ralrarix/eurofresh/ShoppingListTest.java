/*
 * Covers the List tab after sign-in: its rows, removing a clipped offer from the offer's details,
 * and changing a product's quantity. Offers are listed before products, and each product row ends
 * with two spaces and Qty with the count. Each change is checked twice: once in the list the
 * details screen returns to, and again after leaving the tab and coming back.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The List tab with the clipped offers and the product lines, offer details and product quantity. */
public class ShoppingListTest extends AppTest {

    private ListView list(Activity shoppingList) {
        return shoppingList.findViewById(R.id.shoppingList);
    }

    @Test
    public void listShowsOffersAndProducts() {
        Activity shoppingList = tab(signIn(), 2);
        assertEquals(Arrays.asList("Save $1.00", "Sourdough Bread  Qty: 2"), rows(list(shoppingList), android.R.id.text1));
    }

    @Test
    public void offerDetailsRemoveTheOffer() throws ReflectiveOperationException {
        // "0": no special price, so the details show the discount.
        ((JsonObject) field(server, "data")).getAsJsonArray("Offers").get(0).getAsJsonObject().addProperty("SpecialPrice", "0");
        // The data is edited before signIn, so every reply from then on carries the changed price.
        Activity home = signIn();
        Activity shoppingList = tab(home, 2);
        tapRow(list(shoppingList), 0);
        Activity details = next(shoppingList);
        // A coupon (category 2) is titled by its product; its badge shows the discount.
        assertEquals("GALA APPLES 3 LB BAG", text(details.getWindow().getDecorView(), R.id.txtProductTitle));
        // The list row reads Save $1.00 and the badge SAVE $1: the same discount, written two
        // ways.
        assertEquals("SAVE $1", text(details.getWindow().getDecorView(), R.id.txtProductOffers));
        assertEquals("Gala Apples 3 lb Bag", text(details.getWindow().getDecorView(), R.id.txtProductName));
        tap(details, R.id.txtAddRemoveCoupon);
        // Removing the offer closes the details at once.
        assertTrue(details.isFinishing());
        result(shoppingList, details);
        assertEquals(Collections.singletonList("Sourdough Bread  Qty: 2"), rows(list(shoppingList), android.R.id.text1));
        // Leaving for tab 0 and opening tab 2 again must still show the change, not only the
        // result that was handed back.
        tab(home, 0);
        assertEquals(Collections.singletonList("Sourdough Bread  Qty: 2"), rows(list(tab(home, 2)), android.R.id.text1));
    }

    @Test
    public void productQuantityIsSaved() {
        Activity home = signIn();
        Activity shoppingList = tab(home, 2);
        // Row 1 is the bread, which starts at quantity 2.
        tapRow(list(shoppingList), 1);
        Activity product = next(shoppingList);
        assertEquals("Sourdough Bread", text(product.getWindow().getDecorView(), R.id.txtProductTitle));
        assertEquals("2", text(product.getWindow().getDecorView(), R.id.txtQuantity));
        tap(product, R.id.imgAddProductQuantity);
        assertEquals("3", text(product.getWindow().getDecorView(), R.id.txtQuantity));
        tap(product, R.id.txt_btn_save);
        assertTrue(product.isFinishing());
        result(shoppingList, product);
        assertTrue(rows(list(shoppingList), android.R.id.text1).contains("Sourdough Bread  Qty: 3"));
        tab(home, 0);
        assertTrue(rows(list(tab(home, 2)), android.R.id.text1).contains("Sourdough Bread  Qty: 3"));
    }
}
