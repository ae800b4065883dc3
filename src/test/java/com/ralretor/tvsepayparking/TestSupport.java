package com.ralretor.tvsepayparking;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.activity.LoginActivity;
import com.ralretor.tvsepayparking.activity.PrinterSettingsActivity;
import com.ralretor.tvsepayparking.activity.SyncActivity;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.fragments.EntryExitFragment;
import com.ralretor.tvsepayparking.util.PrefsManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** Shared bits of the Robolectric tests that talk to the stub server. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server on free ports and points the app (pref IP) at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0, 0);
        PrefsManager.setPref("IP", "localhost:" + server.httpsPort());
        return server;
    }

    /**
     * Runs the main looper (Volley delivers there) until the condition holds; fails after
     * timeoutMs.
     */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted waiting for " + what);
            }
        }
    }

    /** waitFor with a 20 s bound. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 20_000, condition);
    }

    /**
     * The terminal's clock, which the entry and exit paths require (isAutoTimeZoneEnabled):
     * automatic date, time and zone, India. Returns the zone it replaced.
     */
    public static TimeZone useTerminalClock() {
        TimeZone previous = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putString(resolver, Settings.Global.AUTO_TIME, "1");
        Settings.System.putString(resolver, Settings.Global.AUTO_TIME_ZONE, "1");
        return previous;
    }

    /**
     * Signs the operator of stubs/server/seed.json in and opens the home screen it leads to; the
     * home screen's vehicle types start empty, as in a new process.
     */
    public static NavigationActivity signIn() {
        EntryExitFragment.getDistinctVehicleType.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginId)).setText("operator1");
        ((EditText) login.findViewById(R.id.etPin)).setText("1234");
        login.findViewById(R.id.btnSignIn).performClick();
        waitFor("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return nav;
    }

    /**
     * Syncs the tariff plan from the menu's Sync screen, then closes it. The last-synced line
     * shows once slots, capacities and the plan's prefs are stored.
     */
    public static void syncTariff(NavigationActivity nav) {
        nav.findViewById(R.id.navSync).performClick();
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class,
                shadowOf(nav).getNextStartedActivity()).setup().get();
        sync.findViewById(R.id.buttonTariffSync).performClick();
        View lastSynced = sync.findViewById(R.id.textLastSyncedTariff);
        waitFor("tariff synced", () -> lastSynced.getVisibility() == View.VISIBLE);
        sync.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Settings from the menu and saves them as the server gives them (the printer_setting_* prefs). */
    public static void saveSettings(NavigationActivity nav) {
        nav.findViewById(R.id.navSettings).performClick();
        PrinterSettingsActivity settings = Robolectric.buildActivity(PrinterSettingsActivity.class,
                shadowOf(nav).getNextStartedActivity()).setup().get();
        waitFor("settings", () -> settings.getPrinterSettingsAdapter().getItemCount() == 2);
        settings.findViewById(R.id.cvButtonSave).performClick();
        waitFor("settings saved", settings::isFinishing);
    }

    /** Home: taps the vehicle type in row typeRow, types the number, IN, then Print on the confirmation. */
    public static void enterVehicle(NavigationActivity nav, int typeRow, String number) {
        RecyclerView types = nav.findViewById(R.id.rvVehicleTypes);
        types.measure(0, 0);
        types.layout(0, 0, 480, 400);
        types.findViewHolderForAdapterPosition(typeRow).itemView.performClick();
        ((EditText) nav.findViewById(R.id.EditVehicleNumber)).setText(number);
        EntryExitFragment.buttonIn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_print).performClick();
    }
}
