package com.ralretor.tvsepayparking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.fragments.EntryExitFragment;
import com.ralretor.tvsepayparking.objects.tariff.VehicleCapacity;
import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The hub's home screen: vehicle types from the stored plan, free places, next token, menu home. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private static VehicleCapacity capacity(int typeId, String type, int capacity, int available) {
        VehicleCapacity c = new VehicleCapacity();
        c.setVehicleTypeID(typeId);
        c.setVehicleType(type);
        c.setVehicleCapacity(capacity);
        c.setAvailableCount(available);
        return c;
    }

    @Test
    public void homeShowsTheStoredPlanVehicleTypes() {
        Application app = RuntimeEnvironment.getApplication();
        DataBaseHandler db = new DataBaseHandler(app);
        db.insertTariffData(Arrays.asList(
                new ParkingSlot("Two Wheeler", 1, "7", "General", "00:00", "02:00", 10, "0"),
                new ParkingSlot("Two Wheeler", 1, "7", "General", "02:00", "24:00", 20, "0"),
                new ParkingSlot("Four Wheeler", 3, "7", "General", "00:00", "02:00", 30, "0")));
        db.insertVehicleCapacity(new ArrayList<>(Arrays.asList(
                capacity(1, "Two Wheeler", 50, 48), capacity(3, "Four Wheeler", 20, 17))));
        PrefsManager.setPref(GlobalConstant.TOKEN_NUMBER_FOUR_W, 4);

        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, EntryExitFragment.getDistinctVehicleType.size());
        assertEquals("Two Wheeler", EntryExitFragment.getDistinctVehicleType.get(0).getVehicleType());
        assertEquals("Four Wheeler", EntryExitFragment.getDistinctVehicleType.get(1).getVehicleType());
        RecyclerView types = nav.findViewById(R.id.rvVehicleTypes);
        assertEquals(2, types.getAdapter().getItemCount());

        types.measure(0, 0);
        types.layout(0, 0, 480, 400);
        RecyclerView.ViewHolder fourWheeler = types.findViewHolderForAdapterPosition(1);
        assertNotNull(fourWheeler);
        fourWheeler.itemView.performClick();
        String shown = ((TextView) nav.findViewById(R.id.tv_veh_type)).getText().toString();
        assertTrue(shown, shown.startsWith("Four Wheeler") && shown.contains("17 / 20"));
        assertEquals("Token 00005", EntryExitFragment.textToken.getText().toString());

        // IN without a number asks for it and goes no further.
        EntryExitFragment.buttonIn.performClick();
        assertEquals(app.getString(R.string.home_enter_vehicle_number), ShadowToast.getTextOfLatestToast());

        // The menu's Home shows a fresh home screen.
        Fragment before = NavigationActivity.globalFragment;
        nav.findViewById(R.id.navHome).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment after = nav.getSupportFragmentManager().findFragmentById(R.id.navContainer);
        assertTrue(after instanceof EntryExitFragment);
        assertNotSame(before, after);
        assertSame(after, NavigationActivity.globalFragment);
    }
}
