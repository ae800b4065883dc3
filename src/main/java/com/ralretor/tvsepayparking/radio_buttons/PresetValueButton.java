package com.ralretor.tvsepayparking.radio_buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * One preset choice of the home screen. Inside a {@link PresetRadioGroup} it behaves as a radio
 * button; on its own (the pass switch R_Pass) a second tap unchecks it again.
 */
public class PresetValueButton extends RadioButton {

    public PresetValueButton(Context context) {
        super(context);
    }

    public PresetValueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        if (getParent() instanceof RadioGroup) {
            super.toggle();
        } else {
            setChecked(!isChecked());
        }
    }
}
