/*
 * Tests milliseconds since local and UTC midnight, clock-style formatting and the stop watch. The
 * local case sets a fixed default zone and restores it afterwards, because the helper reads the
 * JVM default zone.
 */
package ch.aldeno.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * Time since midnight, local and UTC, formatting and the stop watch.
 */
class TimeTest {

    @Test
    void localMillisCountFromLocalMidnight() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // The zone is pinned so the result does not depend on the host. This zone has no
            // daylight saving, so every day is 24 hours.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            long now = System.currentTimeMillis();
            ZonedDateTime local = ZonedDateTime.now(ZoneId.of("Asia/Kolkata"));
            long expected = now - local.toLocalDate().atStartOfDay(local.getZone()).toInstant().toEpochMilli();
            // A 1 s tolerance covers the time between reading now and calling the helper.
            assertEquals(expected, MillisLclHelper.millisSinceMidnight(now), 1000);
            long earlier = ZonedDateTime.of(2020, 3, 4, 10, 0, 0, 0, local.getZone()).toInstant().toEpochMilli();
            // 10:00 local time must give exactly 10 h, that is 36,000,000 ms.
            assertEquals(10 * 3600_000L, MillisLclHelper.millisSinceMidnight(earlier));
            // UTC days begin at whole multiples of a day since the epoch, so the remainder is the
            // time of day.
            long utc = now % DateUtils.DAY_IN_MILLIS;
            assertEquals(utc, MillisUtcHelper.millisSinceMidnight(now), 1000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    void millisFormatAsClockTime() {
        // 2 h 3 min 4 s is 7,384,000 ms.
        long t = ((2 * 60 + 3) * 60 + 4) * 1000L;
        assertEquals("02:03:04", MillisHelper.formatHrMinSec(t));
        assertEquals("02:03", MillisHelper.formatHrMin(t));
    }

    @Test
    void stopWatchMeasuresSplits() throws Exception {
        StopWatch w = new StopWatch();
        Thread.sleep(50);
        assertTrue(w.splitTime(true) >= 50);
    }
}
