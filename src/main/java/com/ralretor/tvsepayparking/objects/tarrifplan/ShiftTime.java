/*
 * Immutable value: the constructor sets all three strings once and the getters return them; times
 * stay as text, and null is accepted for any of them.
 */
package com.ralretor.tvsepayparking.objects.tarrifplan;

/**
 * One shift of the shift details reply.
 */
public class ShiftTime {

    private final String shiftName;
    private final String startTime;
    private final String endTime;

    public ShiftTime(String shiftName, String startTime, String endTime) {
        this.shiftName = shiftName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getShiftName() {
        return shiftName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
