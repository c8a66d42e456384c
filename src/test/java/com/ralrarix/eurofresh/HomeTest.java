/*
 * Checks what Home sets up after sign-in, then the Rewards and Card tabs. One test reads the
 * stores and settings the app saved in preferences, and through the reflective field helper, the
 * device id and token the server recorded for its first user. The card test waits for the barcode
 * image, which Picasso loads from the server, by advancing the main looper's clock until the
 * placeholder is replaced.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What Home loads after login, the Rewards tab and the Card tab. */
public class HomeTest extends AppTest {

    /** A field of the server's record of the demo user (the stand-in answers nothing that shows it). */
    private String serverUser(String name) throws Exception {
        // The first entry of the server's users list is taken as the demo user.
        List<?> users = field(server, "users");
        return field(users.get(0), name);
    }

    @Test
    public void homeLoadsStoresSettingsAndRegistersTheDevice() throws Exception {
        Activity home = signIn();
        assertEquals("Northside Market", PrefUtils.getStore(home).getGetClientStores().get(1).getClientStoreName());
        assertEquals("List", PrefUtils.getPrefFlipDetails(home).getWeeklyAdType());
        // Both values match, so the device was registered with the server while Home started.
        assertEquals(Utility.device_id, serverUser("DeviceId"));
        assertEquals(PrefUtils.getPrefDeviceToken(home), serverUser("DeviceInfo"));
    }

    @Test
    public void rewardsAndRewardDetails() {
        Activity rewards = tab(signIn(), 1);
        assertEquals(RewardsActivity.class, rewards.getClass());
        assertEquals("Member # 410000000017", text(rewards.getWindow().getDecorView(), R.id.txtMemberNo));
        ListView list = rewards.findViewById(R.id.rewardsList);
        assertEquals(Arrays.asList("Free Coffee", "$5 off Produce", "Free Loaf of Bread"), rows(list, R.id.txtRewardTitle));
        // Row 2 is Free Loaf of Bread; its details show the same title and its UPC.
        tapRow(list, 2);
        Activity details = next(rewards);
        assertEquals(RewardsDetailsActivity.class, details.getClass());
        assertEquals("Free Loaf of Bread", text(details.getWindow().getDecorView(), R.id.txtProductTitle));
        assertEquals("0002222000021", text(details.getWindow().getDecorView(), R.id.txtUpc));
    }

    @Test
    public void myCardShowsMemberNumberBarcodeAndSavings() throws InterruptedException {
        Activity card = tab(signIn(), 3);
        assertEquals(MyCardActivity.class, card.getClass());
        assertEquals("Demo User", text(card.getWindow().getDecorView(), R.id.txtName));
        assertEquals("410000000017", text(card.getWindow().getDecorView(), R.id.txtMemberNo));
        assertEquals("$1", text(card.getWindow().getDecorView(), R.id.txtTotalSaving));
        // The barcode comes from the server through Picasso, which delivers in batches on its own clock.
        ImageView barcode = card.findViewById(R.id.imgBarcode);
        // Up to 100 rounds of 100 ms of simulated time plus 20 ms of real time, so Picasso's
        // threads can deliver and its batched posts run.
        for (int i = 0; i < 100 && description(barcode).contains("ic_placeholder"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertFalse(description(barcode).contains("ic_placeholder"));
    }

    private static String description(ImageView image) {
        // Robolectric bitmaps carry a description naming their source, so the placeholder's
        // resource name tells it apart from the loaded barcode.
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getDescription();
    }
}
