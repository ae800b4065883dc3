package com.ralretor.tvsepayparking.radio_buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A row of {@link PresetValueButton}s of which at most one is checked (the home screen's preset
 * vehicle-type and slot-type choices). All behaviour comes from RadioGroup.
 */
public class PresetRadioGroup extends RadioGroup {

    public PresetRadioGroup(Context context) {
        super(context);
    }

    public PresetRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
