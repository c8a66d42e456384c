/*
 * Checks Utility's formatting of server values directly, with no screen: dates in the
 * /Date(millis±offset)/ form, dollar amounts, and offer details cut at a separator.
 */
package com.ralrarix.eurofresh;

import com.ralrarix.eurofresh.Utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The server's dates, amounts and offer texts as the screens show them. */
@RunWith(RobolectricTestRunner.class)
public class UtilityRulesTest {
    @Test
    public void serverDatesAreShownWhateverTheOffset() {
        // The US locale fixes the month names and digit grouping in the expected text.
        Locale.setDefault(Locale.US);
        assertEquals("July 14, 2017", Utility.getDateOFExpires("/Date(1500033600000+0000)/"));
        assertEquals("07/14/2017", Utility.getDateOFWeeklyGallery("/Date(1500033600000-0500)/"));
        // 60*60*60*1000 ms is 60 hours, two and a half days ahead, and the expected 2 means the
        // part day is dropped.
        assertEquals("2", Utility.remainDays("/Date(" + (System.currentTimeMillis() + 60 * 60 * 60 * 1000L) + "+0000)/"));
    }

    @Test
    public void amountsAreRoundedToWholeDollars() {
        Locale.setDefault(Locale.US);
        // 1234.5 rounds up to 1235 and gets a dollar sign and comma, while an empty amount gives a
        // plain 0.
        assertEquals("$1,235", Utility.convertAmountToString("1234.5"));
        assertEquals("0", Utility.convertAmountToString(""));
    }

    @Test
    public void detailsStopAtTheSeparator() {
        assertEquals("Any size", Utility.getDetails("Any size||internal note"));
        assertEquals("Any size", Utility.getDetails("Any size"));
    }
}
