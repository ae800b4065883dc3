package com.ralretor.tvsepayparking;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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

    /** The operator of stubs/server/seed.json. */
    public static final String LOGIN_ID = "operator1";
    public static final String PIN = "1234";

    /**
     * Signs the seeded operator in and opens the home screen it leads to; the home screen's vehicle
     * types start empty, as in a new process.
     */
    public static NavigationActivity signIn() {
        EntryExitFragment.getDistinctVehicleType.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, LOGIN_ID, PIN);
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return nav;
    }

    /** Types the login ID and PIN, taps Sign in and waits until the screen leaves or shows an error. */
    public static void signIn(LoginActivity login, String loginId, String pin) {
        ((EditText) login.findViewById(R.id.etLoginId)).setText(loginId);
        ((EditText) login.findViewById(R.id.etPin)).setText(pin);
        login.findViewById(R.id.btnSignIn).performClick();
        View error = login.findViewById(R.id.tvLoginError);
        waitFor("sign-in reply", () -> shadowOf(login).peekNextStartedActivity() != null
                || error.getVisibility() == View.VISIBLE);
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

    /** Home: types the number and taps OUT, then Submit on the exit dialog of the one vehicle inside. */
    public static void exitVehicle(NavigationActivity nav, String number) {
        EntryExitFragment.Edttextvno.setText(number);
        nav.findViewById(R.id.buttonOut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_print).performClick();
    }

    /**
     * Opens Settings from the menu, waits for the server's settings, expands the groups, lets
     * change alter options, then taps Save (which writes the printer_setting_* and auto-sync prefs)
     * and waits until the screen closes.
     */
    public static void saveSettings(NavigationActivity nav, Consumer<PrinterSettingsActivity> change) {
        nav.findViewById(R.id.navSettings).performClick();
        PrinterSettingsActivity settings = Robolectric.buildActivity(PrinterSettingsActivity.class,
                shadowOf(nav).getNextStartedActivity()).setup().get();
        waitFor("settings", () -> settings.printerSettingsAdapter.getItemCount() == 2);
        RecyclerView groups = settings.findViewById(R.id.rvPrinterSettings);
        for (int i = 0; i < 2; i++) {
            layOut(settings);
            groups.getChildAt(i).findViewById(R.id.headerLayout).performClick();
        }
        layOut(settings);
        change.accept(settings);
        layOut(settings);
        settings.findViewById(R.id.cvButtonSave).performClick();
        waitFor("settings saved", settings::isFinishing);
    }

    /** The Settings row of the option labelled label. */
    public static View settingsOption(PrinterSettingsActivity settings, String label) {
        layOut(settings);
        ArrayList<View> found = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.getId() == R.id.tvLabel && label.contentEquals(((TextView) v).getText())) {
                return (View) v.getParent();
            }
        }
        throw new AssertionError("no option labelled " + label);
    }

    /** Idles and lays the screen out, so that lists bind their rows and dropdowns report a selection. */
    private static void layOut(PrinterSettingsActivity settings) {
        View view = settings.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 3000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
