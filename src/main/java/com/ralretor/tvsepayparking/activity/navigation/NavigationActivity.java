/*
 * The hub screen that holds one fragment container and a row of menu buttons. onMenu dispatches
 * each button either to showFragment, which swaps the container and records the fragment, or to a
 * separate activity. The shared state is kept in statics: navContext, set by onCreate, and
 * globalFragment, set by showFragment or restored after recreation. Because of this,
 * refreshHomeFragmentUI and goToDashBord act on the running hub even when called on an instance
 * that never started.
 */
package com.ralretor.tvsepayparking.activity.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.activity.PrinterSettingsActivity;
import com.ralretor.tvsepayparking.activity.SyncActivity;
import com.ralretor.tvsepayparking.fragments.CurrentPlanFragment;
import com.ralretor.tvsepayparking.fragments.DayWiseSummaryFragment;
import com.ralretor.tvsepayparking.fragments.EntryExitFragment;
import com.ralretor.tvsepayparking.fragments.InOutFragment;
import com.ralretor.tvsepayparking.fragments.staffManagement.StaffManagementFragment;

/**
 * The hub after sign-in: EntryExitFragment is the home screen, a row of buttons reaches the other
 * screens. Other code reaches it through the statics, often from a `new NavigationActivity()` that
 * never started, so the public methods work only through them.
 */
public class NavigationActivity extends AppCompatActivity {

    /**
     * Each onCreate points this at the newest hub. goToDashBord reads it instead of this.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context navContext;
    /**
     * This is the fragment last put in the container. refreshHomeFragmentUI checks it to decide
     * whether the home screen is shown.
     */
    public static Fragment globalFragment;
    /**
     * It is bound in onCreate and stays null until a hub has been created.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView textviewNotificatioCount;

    public NavigationActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        navContext = this;
        textviewNotificatioCount = findViewById(R.id.textviewNotificatioCount);

        // All seven menu buttons share the single listener onMenu, which tells them apart by view
        // id.
        int[] menu = {R.id.navHome, R.id.navInOut, R.id.navDaySummary, R.id.navCurrentPlan,
                R.id.navStaff, R.id.navSync, R.id.navSettings};
        for (int id : menu) {
            findViewById(id).setOnClickListener(this::onMenu);
        }

        // On a fresh start the home screen is added. After recreation the fragment manager has
        // already restored the shown fragment, so only the static is pointed at it, because adding
        // home here would replace the restored screen.
        if (savedInstanceState == null) {
            showFragment(new EntryExitFragment());
        } else {
            globalFragment = getSupportFragmentManager().findFragmentById(R.id.navContainer);
        }
    }

    private void onMenu(View v) {
        int id = v.getId();
        if (id == R.id.navHome) {
            // Home goes through goToDashBord, which finds the hub by navContext. That is this
            // instance once onCreate has run.
            goToDashBord();
        } else if (id == R.id.navInOut) {
            showFragment(new InOutFragment());
        } else if (id == R.id.navDaySummary) {
            showFragment(new DayWiseSummaryFragment());
        } else if (id == R.id.navCurrentPlan) {
            showFragment(new CurrentPlanFragment());
        } else if (id == R.id.navStaff) {
            showFragment(new StaffManagementFragment());
        } else if (id == R.id.navSync) {
            // Sync and Settings open separate activities, so the container and globalFragment stay
            // as they were.
            startActivity(new Intent(this, SyncActivity.class));
        } else if (id == R.id.navSettings) {
            startActivity(new Intent(this, PrinterSettingsActivity.class));
        }
    }

    private void showFragment(Fragment fragment) {
        // The static is set at once, before the transaction runs.
        globalFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.navContainer, fragment)
                .commit();
    }

    /** Redraws the home screen when it is the one shown. */
    public void refreshHomeFragmentUI() {
        // Only the static is read, so the call works on an instance that never started. Any
        // fragment other than the home screen makes it do nothing.
        if (globalFragment instanceof EntryExitFragment) {
            ((EntryExitFragment) globalFragment).refreshFrag();
        }
    }

    /** Shows the home screen in the running hub. */
    public void goToDashBord() {
        // When no hub has been created, navContext is null and fails the instanceof check, so
        // nothing happens.
        if (!(navContext instanceof NavigationActivity)) {
            return;
        }
        NavigationActivity hub = (NavigationActivity) navContext;
        // A hub that is finishing or destroyed is skipped, so no fragment transaction is started
        // on a screen that is going away.
        if (!hub.isFinishing() && !hub.isDestroyed()) {
            hub.showFragment(new EntryExitFragment());
        }
    }

}
