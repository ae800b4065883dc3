package com.ralretor.tvsepayparking.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Before
    public void setUp() {
        PrefsManager.init(RuntimeEnvironment.getApplication());
    }

    private static void assertParked(long days, long hours, long mins) {
        assertEquals(days, GlobalConstant.TOTAL_PARKED_TIME_DAY);
        assertEquals(days, GlobalConstant.TOTAL_ELAPSED_DAY);
        assertEquals(hours, GlobalConstant.TOTAL_PARKED_TIME_HOURS);
        assertEquals(mins, GlobalConstant.TOTAL_PARKED_TIME_MINS);
    }

    @Test
    public void printDifferenceSplitsDaysHoursAndMinutes() {
        assertEquals("2d:03hh:05mm", Util.printDifference("01-01-2024 at 10:00", "03-01-2024 at 13:05"));
        assertParked(2, 3, 5);
        // seconds on one side (the day's closing time "HH:mm:ss") and across a month end
        assertEquals("0d:01hh:30mm", Util.printDifference("31-01-2024 at 22:30:00", "01-02-2024 at 00:00"));
        assertParked(0, 1, 30);
        // an end before the start gives negative parts (exit back to the day's opening)
        Util.printDifference("05-01-2024 at 10:20", "05-01-2024 at 08:00:00");
        assertParked(0, -2, -20);
        // unreadable text clears the parts
        assertEquals("", Util.printDifference("soon", "05-01-2024 at 08:00"));
        assertParked(0, 0, 0);
    }

    @Test
    public void roundIsHalfUpOnTheDecimalText() {
        assertEquals("2.68", Util.round("2.675", 2));
        assertEquals("10.00", Util.round("10", 2));
        assertEquals("3", Util.round("2.5", 0));
        assertEquals("-1.24", Util.round("-1.235", 2));
        assertEquals("NaN", Util.round("NaN", 2));
    }

    @Test
    public void aesRoundTripsAndIsStable() {
        String cipher = AESEncryptionUtil.encrypt("1024");
        assertEquals(cipher, AESEncryptionUtil.encrypt("1024"));
        assertNotEquals("1024", cipher);
        assertEquals("1024", AESEncryptionUtil.decrypt(cipher));
        assertEquals("PIN 0000 – ok", AESEncryptionUtil.decrypt(AESEncryptionUtil.encrypt("PIN 0000 – ok")));
    }

    @Test
    public void nextReceiptNumberIsStoredCounterPlusOne() {
        PrefsManager.remove(GlobalConstant.RECEIPT_NUMBER);
        assertEquals(1, Util.getNextReceiptNumber());
        PrefsManager.setPref(GlobalConstant.RECEIPT_NUMBER, 41);
        assertEquals(42, Util.getNextReceiptNumber());
        assertEquals(42, Util.getNextReceiptNumber());
        assertEquals(41, PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER));
    }
}
