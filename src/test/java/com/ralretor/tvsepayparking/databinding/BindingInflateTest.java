package com.ralretor.tvsepayparking.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralretor.tvsepayparking.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inflates every checked-in binding class through its own inflate(): a layout that lacks an id,
 * or holds it with an incompatible view type, makes bind() throw.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {

    private LayoutInflater inflater;
    private ViewGroup parent;

    @Before
    public void setUp() {
        inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        parent = new FrameLayout(inflater.getContext());
    }

    @Test
    public void homeScreenBindsAndPassSwitchToggles() {
        FragmentHomeBinding home = FragmentHomeBinding.inflate(inflater);
        assertNotNull(home.getRoot());
        // R_Pass stands alone, so a second tap must switch it off again.
        home.RPass.performClick();
        assertTrue(home.RPass.isChecked());
        home.RPass.performClick();
        assertFalse(home.RPass.isChecked());
        // The preset buttons inside a group stay radio buttons.
        home.rButtonM24.performClick();
        home.rButtonM24.performClick();
        assertTrue(home.rButtonM24.isChecked());
    }

    @Test
    public void listItemsBind() {
        assertNotNull(ItemPrinterSettingSectionBinding.inflate(inflater, parent, false).getRoot());
        assertNotNull(ItemShiftBinding.inflate(inflater, parent, false).getRoot());
        assertNotNull(ItemSpinnerBinding.inflate(inflater, parent, false).getRoot());
        assertNotNull(ItemStaffBinding.inflate(inflater, parent, false).getRoot());
        assertNotNull(ItemVehicleBinding.inflate(inflater, parent, false).getRoot());
        assertNotNull(ItemVehicleIconPickerBinding.inflate(inflater, parent, false).getRoot());
        assertNotNull(ItemVehicleTypeIconBinding.inflate(inflater, parent, false).getRoot());
        assertNotNull(ItemVehicletypeBinding.inflate(inflater, parent, false).getRoot());
    }

    @Test
    public void dialogLayoutsInflate() {
        assertNotNull(LayoutCustomDialog2Binding.inflate(inflater).getRoot());
        // The ParkingPaymentFragment dialogs have no binding class: inflating them catches a
        // wrong view class name.
        int[] layouts = {R.layout.popup_pass_test, R.layout.general_entry_details_qr,
                R.layout.general_exit_detail_qr, R.layout.layout_custom_dialog,
                R.layout.max_token_dialogue, R.layout.my_alert_dialog, R.layout.list_tokens,
                R.layout.customised_spinner_item};
        for (int layout : layouts) {
            assertNotNull(inflater.inflate(layout, parent, false));
        }
    }
}
