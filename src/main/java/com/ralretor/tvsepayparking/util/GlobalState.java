package com.ralretor.tvsepayparking.util;

/**
 * Whether the home screen's pass option is selected; the pass print after an upload runs only then.
 */
public class GlobalState {
    private static boolean passSelected;

    private GlobalState() {
    }

    public static boolean isPassSelected() {
        return passSelected;
    }

    public static void setPassSelected(boolean selected) {
        passSelected = selected;
    }
}
