/*
 * Drives the current-plan screen of a signed-in navigation activity against a stub server under
 * Robolectric. Each test starts its own server and signs in, then opens the screen from the menu
 * and watches two lists on it. The shift list fills when the screen opens. The vehicle-type list
 * fills only after the update-tariff-plan action. The tests check what an update leaves in the
 * local database, that the server saw the plan acknowledged for this terminal's serial, and how a
 * rebuilt view, a rejected token and an unknown parking area are handled.
 */
package com.ralretor.tvsepayparking.fragments;

import static com.ralretor.tvsepayparking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.TestSupport;
import com.ralretor.tvsepayparking.activity.LoginActivity;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Current plan from the menu: shifts, the tariff plan update and its vehicle types, expired session, no plan. */
@RunWith(RobolectricTestRunner.class)
public class CurrentPlanFragmentTest {

    /**
     * A new server is started for every test and stopped in tearDown, so no test sees the records
     * or token state another test left behind.
     */
    private StubServer server;
    private NavigationActivity nav;
    private CurrentPlanFragment plan;
    private RecyclerView types;
    private RecyclerView shifts;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        nav = TestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idling the main looper runs the fragment transaction the menu click posted; without it the
     * container would still hold the previous fragment.
     */
    private void openCurrentPlan() {
        nav.findViewById(R.id.navCurrentPlan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = nav.getSupportFragmentManager().findFragmentById(R.id.navContainer);
        assertTrue(shown instanceof CurrentPlanFragment);
        plan = (CurrentPlanFragment) shown;
        // The two list ids differ only in case: recycler_view holds vehicle types and recyclerView
        // holds shifts, so swapping them would check the wrong list.
        types = plan.requireView().findViewById(R.id.recycler_view);
        shifts = plan.requireView().findViewById(R.id.recyclerView);
    }

    /**
     * Counts adapter items rather than child views, so it needs no layout pass; it fails with a
     * NullPointerException if the list has no adapter yet.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void showsShiftsAndUpdateStoresThePlanShowsTypesAndAcknowledgesIt() {
        openCurrentPlan();
        waitFor("shifts", () -> count(shifts) == 3);
        // Vehicle types are not loaded on opening; only the update action fills them.
        assertEquals(0, count(types));

        plan.requireView().findViewById(R.id.txtUpdateTariffPlan).performClick();
        waitFor("vehicle types", () -> count(types) == 2);
        // The update also stores the plan, so the local database is checked directly: two
        // vehicle-capacity rows and four cost rows for Two Wheeler.
        DataBaseHandler db = new DataBaseHandler(nav);
        assertEquals(2, db.getVehicleCapacity().size());
        assertEquals(4, db.getTotalCurrentPlanCostList("Two Wheeler").size());
        // The acknowledgement is a separate request sent after the plan arrives, so it is awaited
        // on its own, keyed by the serial this activity reports.
        waitFor("plan acknowledged", () -> server.planUpdatedSerials().contains(Util.getSerialNo(nav)));
        assertEquals(3, count(shifts));
    }

    @Test
    public void shiftsListedOnceWhenTheViewIsMadeAgainAndAFailureAfterLeavingIsQuiet() throws Exception {
        openCurrentPlan();
        waitFor("shifts", () -> count(shifts) == 3);
        FragmentManager fm = nav.getSupportFragmentManager();
        // Detach then attach destroys and recreates the fragment's view while keeping the same
        // instance; commitNow applies each step at once.
        fm.beginTransaction().detach(plan).commitNow();
        fm.beginTransaction().attach(plan).commitNow();
        // The shifts field still points at the destroyed view, so the new list is looked up again.
        RecyclerView again = plan.requireView().findViewById(R.id.recyclerView);
        // A one-element array lets the anonymous observer count notifications.
        int[] replies = {0};
        again.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                replies[0]++;
            }
        });
        // Waiting for a change notification rather than for a count makes sure the second reply
        // has arrived; a count of 3 then shows it replaced the rows instead of adding to them,
        // which would give 6.
        waitFor("shifts again", () -> replies[0] > 0);
        assertEquals(3, count(again));

        // the shift request fails after the screen was left for home
        PrefsManager.setPref("IP", "localhost:1");
        // Opening and immediately leaving for home, each applied with executePendingTransactions,
        // leaves the failing request outstanding after its fragment is gone.
        nav.findViewById(R.id.navCurrentPlan).performClick();
        fm.executePendingTransactions();
        nav.findViewById(R.id.navHome).performClick();
        fm.executePendingTransactions();
        // The real sleep gives the failing request time to return; idling then runs whatever
        // callback it posted, and the test passes only if home is still shown.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentById(R.id.navContainer) instanceof EntryExitFragment);
    }

    @Test
    public void expiredTokenIsRefreshedThenUpdateWorks() {
        // Kept so that a refresh can be detected as a change in the stored token.
        String oldToken = PrefsManager.getStringPref("accessToken");
        server.invalidateAccessTokens();
        openCurrentPlan();
        // the shift request gets 401: the session is refreshed, nothing is listed
        waitFor("token refreshed", () -> !oldToken.equals(PrefsManager.getStringPref("accessToken")));
        assertEquals(0, count(shifts));

        // The update is sent with the refreshed token and must succeed.
        plan.requireView().findViewById(R.id.txtUpdateTariffPlan).performClick();
        waitFor("vehicle types with the new token", () -> count(types) == 2);
    }

    @Test
    public void noPlanForTheAreaClosesTheShiftAndLeadsToLogin() {
        openCurrentPlan();
        // Set after opening, so only the update request uses area 99.
        PrefsManager.setPref("PARKING_AREA_ID", 99);
        plan.requireView().findViewById(R.id.txtUpdateTariffPlan).performClick();
        // The check includes the OK button so that any earlier dialog is not taken for the no-plan
        // one.
        waitFor("no-plan dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_okkk) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.tv_msg));
        dialog.findViewById(R.id.btn_okkk).performClick();

        // Confirming stores "0" as the shift, starts login and finishes this activity; the
        // capacity table stays empty because no plan was stored.
        assertEquals("0", PrefsManager.getStringPref(GlobalConstant.Shift));
        Intent next = shadowOf(nav).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(nav.isFinishing());
        assertEquals(0, new DataBaseHandler(nav).getVehicleCapacity().size());
    }
}
