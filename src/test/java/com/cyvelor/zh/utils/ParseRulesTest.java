/*
 * Checks the fallback values of the Zparse number parsers and the date rules of DateUtils: reading
 * server "/Date(ms)/" strings and wording an elapsed time relative to now.
 */
package com.cyvelor.zh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;
import org.junit.Test;

/** Number and date rules the parsers and lists rest on. */
public class ParseRulesTest {

    @Test
    public void numbersFallBackToTheirFailureValues() {
        // toInt gives -1 for empty, non-numeric or out-of-range text; "2147483648" is one above
        // Integer.MAX_VALUE. toLong gives -1 for null, while toFloat falls back to 0.
        assertEquals(42, Zparse.toInt("42"));
        assertEquals(-1, Zparse.toInt(""));
        assertEquals(-1, Zparse.toInt("2147483648"));
        assertEquals(-1, Zparse.toInt("abc"));
        assertEquals(5000000000L, Zparse.toLong("5000000000"));
        assertEquals(-1L, Zparse.toLong(null));
        assertEquals(1.5f, Zparse.toFloat("1.5"), 0f);
        assertEquals(0f, Zparse.toFloat("x"), 0f);
    }

    @Test
    public void serverDatesAreReadFromTheirMilliseconds() {
        // The default zone is set to UTC so the formatted text is fixed: 1500000000000 ms is
        // 2017-07-14 02:40:00 UTC. The old zone is restored in finally, so other tests keep
        // theirs.
        TimeZone old = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertTrue(DateUtils.isCShapeTime("/Date(1500000000000)/"));
            assertFalse(DateUtils.isCShapeTime("2017-07-14"));
            assertEquals(1500000000000L, DateUtils.getDateFromCShape("/Date(1500000000000)/").getTime());
            assertEquals("2017-07-14 02:40:00",
                    DateUtils.getDateFromCShapeString("/Date(1500000000000)/", DateUtils.DateStyle.DATELONG));
        } finally {
            TimeZone.setDefault(old);
        }
    }

    @Test
    public void timeToNowGrowsFromSecondsToADate() {
        long now = System.currentTimeMillis();
        // A time in the future reads as 刚刚.
        assertEquals("刚刚", DateUtils.timeToNow(now + 60_000));
        assertTrue(DateUtils.timeToNow(now - 5_000).endsWith("秒前"));
        // The extra 500 ms keeps the gap just past 3 minutes, so it reads 3 minutes even though
        // some time passes before timeToNow runs. The same holds for 2 hours below.
        assertEquals("3分钟前", DateUtils.timeToNow(now - 3 * 60_000 - 500));
        assertEquals("2小时前", DateUtils.timeToNow(now - 2 * 3_600_000 - 500));
        // At three days the wording gives way to the plain yyyy-MM-dd date.
        assertEquals(DateUtils.formatTime(now - 3 * 86_400_000L, "yyyy-MM-dd"),
                DateUtils.timeToNow(now - 3 * 86_400_000L));
    }
}
