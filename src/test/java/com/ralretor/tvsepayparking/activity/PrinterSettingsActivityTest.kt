/*
 * Exercises PrinterSettingsActivity through Robolectric against a stub server. Before each test
 * the server is started, signed into and tariff-synced, so vehicle types, plans and staff exist.
 * Each test opens the screen with open() and expands the two groups, then finds options by their
 * visible label by walking the view tree; switchOf, spinnerOf and vehicleRow reach controls from
 * that label. The 3000dp-tall screen from @Config lets the list hold every expanded row at once.
 * Every interaction is followed by settle(), which idles the main looper and lays the window out.
 * Results are checked in PrefsManager, on the server via settingValue and iconMapping, and by
 * reopening the screen.
 */
package com.ralretor.tvsepayparking.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.ralretor.cmrlparking.util.VehicleMappingUtil
import com.ralretor.stubserver.StubServer
import com.ralretor.tvsepayparking.TestSupport
import com.ralretor.tvsepayparking.TestSupport.waitFor
import com.ralretor.tvsepayparking.R
import com.ralretor.tvsepayparking.services.CurrentReportService
import com.ralretor.tvsepayparking.util.PrefsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings against the stub server: groups and Save, the adapter's rules, vehicle-type icons, staff on duty. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h3000dp")
class PrinterSettingsActivityTest {

    private lateinit var server: StubServer
    /**
     * Kept so tearDown and the reopen steps can pause, stop and destroy the current screen. It is
     * null until open() first runs, hence the safe calls.
     */
    private var controller: ActivityController<PrinterSettingsActivity>? = null

    @Before
    fun setUp() {
        server = TestSupport.startServer()
        // the tariff sync gives the vehicle types and the plans
        TestSupport.syncTariff(TestSupport.signIn())
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
    }

    @Test
    fun groupsShownAndSaveStoresPrefsAndServerValues() {
        var activity = open()
        val rv = activity.findViewById<RecyclerView>(R.id.rvPrinterSettings)
        // The list has exactly two direct children, the group headers. Their options sit inside
        // them rather than as separate list rows, which expandAll relies on.
        assertEquals(listOf("Operator Settings", "Print Settings"),
            (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() })
        expandAll(activity)
        // children sit in their parent switch's container
        val syncRow = label(activity, "Auto Sync Operator Data").parent.parent as View
        assertTrue(isInside(label(activity, "Sync Every (Minutes)"), syncRow.findViewById(R.id.childContainer)))

        switchOf(activity, "Disable GST").performClick()
        select(activity, "Default Tariff Type", 2)           // Regular
        (label(activity, "Transaction History (Days)").parent as View)
            .findViewById<EditText>(R.id.etValue).setText("15")
        select(activity, "Staff Member", 1)                  // Priya Shankar
        switchOf(activity, "Auto Sync Operator Data").performClick()
        select(activity, "Sync Every (Minutes)", 9)          // "10"
        // The staff choice goes to prefs as soon as it is picked, before Save; position 1 maps to
        // staff ID 2.
        assertEquals(2, PrefsManager.getIntPref("SELECTED_STAFF_ID"))

        activity.findViewById<View>(R.id.cvButtonSave).performClick()
        // The server values are checked only after the screen finishes, which the test treats as
        // the end of Save.
        waitFor("the screen to close") { activity.isFinishing }

        // Prefs keep these values as strings and the server keeps them as numbers. The switch
        // gives "1" and 1, and spinner position 2 gives "2" and 2.
        assertEquals("1", PrefsManager.getStringPref("printer_setting_Is_DisableGSTField"))
        assertEquals("2", PrefsManager.getStringPref("printer_setting_TariffType"))
        assertEquals("15", PrefsManager.getStringPref("printer_setting_TranHistoryDays"))
        // The history days are also stored under a second pref key.
        assertEquals("15", PrefsManager.getStringPref("transactionHistoryDays"))
        assertEquals(2, PrefsManager.getIntPref("SELECTED_STAFF_ID"))
        assertEquals("Priya Shankar", PrefsManager.getStringPref("SELECTED_STAFF_NAME"))
        assertEquals(1, server.settingValue("operator1", "Is_DisableGSTField"))
        assertEquals(2, server.settingValue("operator1", "TariffType"))
        assertEquals(15, server.settingValue("operator1", "TranHistoryDays"))
        assertEquals(1, server.settingValue("operator1", "Sync_AllOperatorData"))
        assertEquals(10, server.settingValue("operator1", "Sync_Mins"))
        // Auto sync is also kept in local prefs, and turning it on starts CurrentReportService.
        assertTrue(PrefsManager.getBooleanPref("AUTO_SYNC_SWITCH_STATE"))
        assertEquals(10, PrefsManager.getIntPref("AUTO_SYNC_MINS"))
        assertEquals(CurrentReportService::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.component!!.className)
        // The started service is run once through startCommand to check that it goes to the
        // foreground with a notification.
        val service = Robolectric.buildService(CurrentReportService::class.java).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).isForegroundStopped.not() && shadowOf(service).lastForegroundNotification != null)

        // Destroying the screen and opening it again proves it reads back what Save stored.
        controller?.pause()?.stop()?.destroy()
        activity = open()
        expandAll(activity)
        assertTrue(switchOf(activity, "Disable GST").isChecked)
        assertEquals(2, spinnerOf(activity, "Default Tariff Type").selectedItemPosition)
        assertEquals("15", (label(activity, "Transaction History (Days)").parent as View)
            .findViewById<EditText>(R.id.etValue).text.toString())
        assertEquals(1, spinnerOf(activity, "Staff Member").selectedItemPosition)
    }

    @Test
    fun singleReceiptRefusesBothAndTakesOnlyA24HourPlan() {
        var activity = open()
        expandAll(activity)
        // the synced plan has a fixed tariff: Fixed is offered
        assertEquals(4, spinnerOf(activity, "Default Tariff Type").adapter.count)

        switchOf(activity, "Single Receipt").performClick()
        // The switch writes its pref at once, without Save.
        assertTrue(PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE"))
        // the synced plans: the hourly one is refused, the 24-hour one kept
        val plans = spinnerOf(activity, "Single Receipt Tariff Plan")
        // Both synced plans are listed; the 24-hour rule is applied when a plan is selected, not
        // by filtering the list.
        assertEquals(listOf("Hourly", "Flat 24 Hours"), (0 until plans.adapter.count).map { plans.adapter.getItem(it) })
        select(activity, "Single Receipt Tariff Plan", 1)
        assertEquals("102", PrefsManager.getStringPref("printer_setting_Tarriff_Plan"))
        select(activity, "Single Receipt Tariff Plan", 0)
        // Choosing the hourly plan only raises a toast; the stored plan stays 102.
        assertEquals("Single Receipt allowed only for 24hr tariff plan", ShadowToast.getTextOfLatestToast())
        assertEquals("102", PrefsManager.getStringPref("printer_setting_Tarriff_Plan"))
        // Turning Single Receipt on has also set the stored print mode to "2".
        assertEquals("2", PrefsManager.getStringPref("printer_setting_Print_Mode"))
        collapseAndExpand(activity)                           // the dropdowns read their state on bind
        // Position 3 is the fourth type, offered because the plan has a fixed tariff, and it is
        // stored as "3".
        select(activity, "Default Tariff Type", 3)
        assertEquals("3", PrefsManager.getStringPref("printer_setting_TariffType"))

        select(activity, "Print Mode", 2)                     // Both
        // Both is refused while Single Receipt is on. The spinner goes back to position 0, and the
        // stored mode stays "2".
        assertEquals(0, spinnerOf(activity, "Print Mode").selectedItemPosition)
        assertEquals("2", PrefsManager.getStringPref("printer_setting_Print_Mode"))
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Single Receipt"))
        activity.findViewById<View>(R.id.cvButtonSave).performClick()
        waitFor("the screen to close") { activity.isFinishing }
        // The single-receipt flag and the chosen plan reach the server on Save.
        assertEquals(1, server.settingValue("operator1", "Is_SingleReceipt"))
        assertEquals(102, server.settingValue("operator1", "Tarriff_Plan"))

        controller?.pause()?.stop()?.destroy()
        activity = open()
        expandAll(activity)
        switchOf(activity, "Single Receipt").performClick()   // off again
        // After reopening, turning the switch off clears the adapter's flag and the pref, and
        // resets the stored print mode to "0".
        assertFalse(activity.printerSettingsAdapter.singleRecieptSwitchState)
        assertFalse(PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE"))
        assertEquals("0", PrefsManager.getStringPref("printer_setting_Print_Mode"))
        collapseAndExpand(activity)
        select(activity, "Print Mode", 1)                     // Exit is allowed
        assertEquals("1", PrefsManager.getStringPref("printer_setting_Print_Mode"))
        switchOf(activity, "Single Receipt").performClick()   // on again: Both is refused at once
        select(activity, "Print Mode", 2)
        // This time there is no collapse and expand, yet Both is refused straight after the switch
        // comes back on.
        assertEquals(0, spinnerOf(activity, "Print Mode").selectedItemPosition)
        assertEquals("2", PrefsManager.getStringPref("printer_setting_Print_Mode"))
    }

    @Test
    fun vehicleIconsPickedAndRemovedAreKeptAndSentOnSave() {
        val activity = open()
        expandAll(activity)
        pickIcon(activity, "Four Wheeler", 1)                // car.png, IconID 2
        pickIcon(activity, "Two Wheeler", 0)                 // bike.png, IconID 1
        // Image URLs are made of the stub server's HTTPS port and the icon file name, as the
        // asserts below show.
        val base = "https://localhost:" + server.httpsPort()
        // Mappings are keyed by vehicle type ID: here 4 is Four Wheeler and 2 is Two Wheeler.
        var mappings = VehicleMappingUtil.getVehicleMappings().associateBy { it.vehicleTypeId }
        assertEquals(2, mappings[4]!!.iconId)
        assertEquals("$base/VehicleIcons/car.png", mappings[4]!!.imageUrl)
        assertEquals("$base/VehicleIcons/bike.png", mappings[2]!!.imageUrl)

        (vehicleRow(activity, "Two Wheeler").findViewById<View>(R.id.ivRemove)).performClick()
        // Removing an icon keeps the type's mapping but clears both its icon ID and its URL.
        mappings = VehicleMappingUtil.getVehicleMappings().associateBy { it.vehicleTypeId }
        assertNull(mappings[2]!!.iconId)
        assertNull(mappings[2]!!.imageUrl)

        activity.findViewById<View>(R.id.cvButtonSave).performClick()
        waitFor("the screen to close") { activity.isFinishing }
        val sent = server.iconMapping("operator1")
        // Only the Four Wheeler mapping is sent; the cleared Two Wheeler one is left out.
        assertEquals(1, sent.size)
        assertEquals(2, sent[0].get("IconID").asInt)
        assertEquals(4, sent[0].get("VehicleTypeID").asInt)
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the screen and waits for the settings, the staff list and the icons. */
    private fun open(): PrinterSettingsActivity {
        controller = Robolectric.buildActivity(PrinterSettingsActivity::class.java).setup()
        val activity = controller!!.get()
        // The screen loads settings, staff and icons from the server, so the test waits for all
        // three: two groups, at least one staff member and four icons.
        waitFor("settings, staff and icons") {
            val adapter = activity.printerSettingsAdapter
            adapter.itemCount == 2 && adapter.staffList.isNotEmpty() && iconsLoaded(activity)
        }
        // With no item animator, rows appear and disappear at once instead of animating, so find()
        // sees the final views.
        activity.findViewById<RecyclerView>(R.id.rvPrinterSettings).itemAnimator = null
        settle(activity)
        return activity
    }

    private fun iconsLoaded(activity: PrinterSettingsActivity): Boolean {
        // availableImages is private, so it is read by reflection; four icons are expected.
        val field = PrinterSettingsActivity::class.java.getDeclaredField("availableImages")
        field.isAccessible = true
        return (field.get(activity) as List<*>).size == 4
    }

    private fun expandAll(activity: PrinterSettingsActivity) {
        val rv = activity.findViewById<RecyclerView>(R.id.rvPrinterSettings)
        // The range is fixed at the group count when the loop starts. settle after each click lets
        // the group lay out its options before the next click.
        for (i in 0 until rv.childCount) {
            rv.getChildAt(i).findViewById<View>(R.id.headerLayout).performClick()
            settle(activity)
        }
    }

    /**
     * Each header click toggles its group, so two passes collapse and then expand. This makes the
     * rows bind again and reread their state.
     */
    private fun collapseAndExpand(activity: PrinterSettingsActivity) {
        expandAll(activity)
        expandAll(activity)
    }

    /**
     * Searches the activity window depth-first for the first tvLabel with this text; dialogs are
     * outside it. A missing label fails the test with that label in the message.
     */
    private fun label(activity: PrinterSettingsActivity, text: String): TextView =
        find(activity.window.decorView) { it is TextView && it.id == R.id.tvLabel && it.text.toString() == text }
            as TextView? ?: throw AssertionError("no option labelled $text")

    /**
     * The label's parent is the option row that holds its switch or spinner.
     */
    private fun switchOf(activity: PrinterSettingsActivity, text: String): SwitchMaterial =
        (label(activity, text).parent as View).findViewById(R.id.switchOption)

    private fun spinnerOf(activity: PrinterSettingsActivity, text: String): Spinner =
        (label(activity, text).parent as View).findViewById(R.id.spinner)

    private fun select(activity: PrinterSettingsActivity, text: String, position: Int) {
        // A Spinner reports a new selection to its listener only after a layout pass, so settle
        // runs before anything is checked.
        spinnerOf(activity, text).setSelection(position)
        settle(activity)
    }

    /**
     * A vehicle row sits two parents up from its name text and holds the edit and remove icons.
     */
    private fun vehicleRow(activity: PrinterSettingsActivity, name: String): View =
        (find(activity.window.decorView) {
            it is TextView && it.id == R.id.tvVehicleName && it.text.toString() == name
        } ?: throw AssertionError("no vehicle row $name")).parent.parent as View

    private fun pickIcon(activity: PrinterSettingsActivity, vehicle: String, iconPosition: Int) {
        vehicleRow(activity, vehicle).findViewById<View>(R.id.ivEdit).performClick()
        settle(activity)
        // The icon chooser is a dialog in its own window, which the activity's settle does not lay
        // out.
        val dialog = ShadowDialog.getLatestDialog()
        val icons = dialog.findViewById<RecyclerView>(R.id.rvIcons)
        waitFor("the icon sheet") {
            // Each check lays the dialog out at 480 by 1200 pixels so its list can create the
            // holder wanted.
            layOut(dialog.window!!.decorView, 480, 1200)
            icons.findViewHolderForAdapterPosition(iconPosition) != null
        }
        icons.findViewHolderForAdapterPosition(iconPosition)!!.itemView.performClick()
        settle(activity)
        // Picking an icon must close the chooser.
        assertFalse(dialog.isShowing)
    }

    private fun isInside(view: View, ancestor: View): Boolean {
        // Walks up the parent chain comparing by identity; reaching the top without a match means
        // the view is not inside.
        var p = view.parent
        while (p != null) {
            if (p === ancestor) return true
            p = p.parent
        }
        return false
    }

    private fun find(root: View, test: (View) -> Boolean): View? {
        // Pre-order depth-first: a view is tested before its children, and the first match wins.
        if (test(root)) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                find(root.getChildAt(i), test)?.let { return it }
            }
        }
        return null
    }

    private fun settle(activity: PrinterSettingsActivity) {
        // Idles before and after a layout pass, because layout can post more work onto the main
        // looper, such as list binding and selection callbacks.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        layOut(decor, decor.width, decor.height)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun layOut(view: View, width: Int, height: Int) {
        // EXACTLY specs force the given size in pixels, whatever size the views ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }
}
