/*
 * Opens two screens from the navigation drawer of the signed-in Coupons tab, through AppTest's
 * drawer helper with rows 6 and 11. The store test picks another store in the locations list and
 * hands the result back to My Store. The messages test reads a message, deletes it, then reopens
 * the list from the drawer to see that the server dropped it too.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** From the drawer: my store and the store locations, the messages. */
public class DrawerScreensTest extends AppTest {

    @Test
    public void myStoreChangedThroughLocations() {
        Activity myStore = drawer((BaseActivity) tab(signIn(), 0), 6);
        assertEquals("Downtown Market", text(myStore.findViewById(R.id.storeDetails), R.id.txtStoreName));
        tap(myStore, R.id.txtChangeStore);
        Activity locations = next(myStore);
        ListView list = locations.findViewById(R.id.locationList);
        assertEquals(Arrays.asList("Downtown Market", "Northside Market", "Lakeview Market"), rows(list, R.id.txtStoreName));
        tapRow(list, 1);
        // The chosen store reaches My Store only through the result of the locations screen, which
        // was started for a result.
        result(myStore, locations);
        assertEquals("Northside Market", text(myStore.findViewById(R.id.storeDetails), R.id.txtStoreName));
    }

    @Test
    public void messagesListReadDelete() {
        Activity messages = drawer((BaseActivity) tab(signIn(), 0), 11);
        RecyclerView list = messages.findViewById(R.id.allMessagesList);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Welcome to our app", text(first, R.id.txtMessageTitle));
        first.performClick();
        Activity message = next(messages);
        assertEquals("Clip coupons to your card and they come off automatically at checkout.",
                text(message.getWindow().getDecorView(), R.id.txtMessageDetails));

        // The delete icon on the same row removes the message; after settle the adapter holds one
        // fewer.
        first.findViewById(R.id.imgDeleteMessage).performClick();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        // The server forgets it too: the list comes back without it.
        assertEquals(2, ((RecyclerView) drawer((BaseActivity) messages, 11).findViewById(R.id.allMessagesList)).getAdapter().getItemCount());
    }
}
