/*
 * Fetches the tariff plan, shift times and receipt layout for the stored parking area and zone,
 * and saves the results into preferences, the local database and shared lists that
 * EntryExitFragment also reads. Each request goes through Util.callAPIRequest and returns to a
 * nested listener class. That listener holds the activity and writes to its views, flags and lists
 * directly. onCreate fills the screen from stored values and sends the shift request at once; the
 * three Sync buttons and the update card send requests on demand. Each button's spinner is tied to
 * its own listener through a flag, while syncingLoader is hidden by the receipt path, which may
 * hand off to a background image download before it finishes.
 */
package com.ralretor.tvsepayparking.activity

import android.app.ActivityOptions
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.android.volley.Request
import com.google.gson.Gson
import com.ralretor.tvsepayparking.R
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity
import com.ralretor.tvsepayparking.adapters.ShiftAdapter
import com.ralretor.tvsepayparking.adapters.VehicleTypeAdapter
import com.ralretor.tvsepayparking.database.DataBaseHandler
import com.ralretor.tvsepayparking.databinding.ActivitySyncBinding
import com.ralretor.tvsepayparking.fragments.EntryExitFragment
import com.ralretor.tvsepayparking.interfaces.OnGetResponse
import com.ralretor.tvsepayparking.objects.tariff.VehicleCapacity
import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot
import com.ralretor.tvsepayparking.objects.tarrifplan.ShiftTime
import com.ralretor.tvsepayparking.objects.tarrifplan.TarrifModelPlan
import com.ralretor.tvsepayparking.util.AESEncryptionUtil
import com.ralretor.tvsepayparking.util.CMRL_URL
import com.ralretor.tvsepayparking.util.CusFlag
import com.ralretor.tvsepayparking.util.FlagPreferenceManager
import com.ralretor.tvsepayparking.util.GlobalConstant
import com.ralretor.tvsepayparking.util.PrefsManager
import com.ralretor.tvsepayparking.util.Util
import com.ralretor.tvsepayparking.util.isInternetAvailable

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class SyncActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySyncBinding
    /**
     * Taken from NavigationActivity.globalFragment when the activity object is built.
     * TariffPlanListner refreshes it only when it is an EntryExitFragment, so null or any other
     * fragment skips that refresh.
     */
    var fragment: Fragment? = NavigationActivity.globalFragment
    /**
     * Read once when the activity object is built, so a preference changed while this screen is
     * open is not seen until the activity is created again. PARKINGId and PARKINGAREAID both read
     * PARKING_AREA_ID and so hold the same number.
     */
    private var PARKINGId = PrefsManager.getIntPref("PARKING_AREA_ID")
    private var PARKINGAREAID = PrefsManager.getIntPref("PARKING_AREA_ID")
    /**
     * Passed to makeApiRequest, which encrypts and URL-encodes it as the DistributorID query
     * value.
     */
    var DISTRIBUTORID: String = PrefsManager.getStringPref("Distributor_id")
    /**
     * Used only by the shift request; callCustomerReceiptApi reads PARKING_ZONE_ID from
     * preferences again at call time.
     */
    var PARKING_ZONE_ID = PrefsManager.getIntPref("PARKING_ZONE_ID")
    private var shiftPlanAdapter: ShiftAdapter? = null
    private var currentPlanAdapter: VehicleTypeAdapter? = null
    /**
     * Each flag is set by its section's Sync button and cleared by that section's listener, which
     * then puts the button text back and hides its spinner. Requests started from onCreate or from
     * the update card leave the flag false, so their responses do not touch the button.
     */
    private var receiptSyncClicked = false
    private var shiftSyncClicked = false
    private var currentTariffSyncClicked = false
    /**
     * Backing list shared with shiftPlanAdapter. ShiftWiseListnerSync only appends to it, so
     * callers clear it before a new shift request or the rows would repeat. The request from
     * onCreate does not clear it, but at that point the list has just been created empty.
     */
    private val shiftList = ArrayList<ShiftTime>()
    /**
     * Holds the last logo encoded as PNG by downloadImage; it is written only inside
     * runOnUiThread.
     */
    private var imageBytes: ByteArray? = null
    /**
     * Created in onCreate; the !! uses in clickListener, syncAllData and updateCapacity depend on
     * it being set before any click or response arrives.
     */
    var dataBaseHandler: DataBaseHandler? = null


    /**
     * The order matters. The binding must be inflated before any helper touches views,
     * dataBaseHandler must exist before a response can arrive, and the adapters are attached
     * before callShiftPlanApi so the shift response has an adapter to notify.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySyncBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dataBaseHandler = DataBaseHandler(this@SyncActivity)
        // Only changes which views are visible; the shift request below still runs and checks the
        // connection again on its own.
        checkInternetAndUpdateUI()
        setButtonText()
        setAdapters()
        clickListener()
        shiftPlanCheck()
        showLastSynced()
        showLastSyncedTariff()
        callShiftPlanApi()
        // The callback is registered as enabled, so system back is always intercepted and goes
        // through the same path as the on-screen back button instead of finishing the activity.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            }
        )
    }

    /**
     * Swaps between the no-internet panel and the scroll content. Tapping the panel calls this
     * method again, so the panel works as a retry that only changes visibility and sends no
     * request.
     */
    private fun checkInternetAndUpdateUI() {
        val isInternetAvailable = isInternetAvailable(this)

        if (!isInternetAvailable) {
            binding.noInternetLayout.visibility = View.VISIBLE
            binding.scrollView.visibility = View.GONE

            Toast.makeText(
                this,
                "Please check your internet connection",
                Toast.LENGTH_LONG
            ).show()

        } else {
            binding.noInternetLayout.visibility = View.GONE
            binding.scrollView.visibility = View.VISIBLE
        }
    }

    private fun shiftPlanCheck() {
        // The compare is exact and case-sensitive: only the string Fullday hides the shift
        // section, and any other value, null included, shows it.
        if ("Fullday" == EntryExitFragment.shiftName) {
            binding.layoutShiftPlan.visibility = View.GONE
        } else {
            binding.layoutShiftPlan.visibility = View.VISIBLE
        }
    }

    private fun setButtonText() {
        binding.buttonTariffSync.text = "Sync"
        binding.buttonShiftSync.text = "Sync"
        binding.buttonReceiptSync.text = "Sync"
    }

    /**
     * Both grids use two columns. The tariff adapter is given the class-level list
     * EntryExitFragment.getDistinctVehicleType, which TariffPlanListner clears and refills before
     * it calls notifyDataSetChanged on this adapter.
     */
    private fun setAdapters() {
        val layoutManager = GridLayoutManager(this, 2)
        currentPlanAdapter = VehicleTypeAdapter(this@SyncActivity, EntryExitFragment.getDistinctVehicleType)
        binding.rvCurrentTariffPlan.layoutManager = layoutManager
        binding.rvCurrentTariffPlan.adapter = currentPlanAdapter

        val layoutManager2 = GridLayoutManager(this, 2)
        shiftPlanAdapter = ShiftAdapter(shiftList)
        binding.rvShiftPlan.layoutManager = layoutManager2
        binding.rvShiftPlan.adapter = shiftPlanAdapter
    }

    /**
     * The three section buttons blank their text and show a spinner; the matching listener
     * restores them once a response arrives.
     */
    private fun clickListener() {
        binding.backButtonSync.setOnClickListener {
            handleBackPress()
        }

        binding.cardUpdateTariffPlan.setOnClickListener {
            // Cleared first because the shift request inside syncAllData appends to shiftList
            // rather than replacing it.
            shiftList.clear()
            syncAllData()
        }


        binding.buttonShiftSync.setOnClickListener {
            shiftSyncClicked = true
            binding.buttonShiftSync.text = ""
            binding.progressShiftSync.visibility = View.VISIBLE
            shiftList.clear()
            // Same call as callShiftPlanApi, except that shiftSyncClicked is now set, so the
            // listener also restores this button.
            makeApiRequest(
                PARKINGId.toString(),
                PARKINGAREAID.toString(),
                DISTRIBUTORID,
                PARKING_ZONE_ID
            )
        }

        binding.buttonTariffSync.setOnClickListener {
            currentTariffSyncClicked = true
            binding.buttonTariffSync.text = ""
            binding.progressSyncCurrentTariff.visibility = View.VISIBLE
            // No connection check happens in this listener; getTariffPlanApi checks the connection
            // itself and only shows a toast when offline.
            getTariffPlanApi()

        }

        binding.buttonReceiptSync.setOnClickListener {
            try {
                // The receipt button checks the connection before anything else, so stored receipt
                // rows are deleted only when the request is about to be sent.
                if (Util.isConnected(this)) {
                    receiptSyncClicked = true
                    binding.buttonReceiptSync.text = ""
                    binding.progressReceiptSync.visibility = View.VISIBLE
                    // Stored receipt rows are removed before the new ones are requested;
                    // CustomReceiptListenerSync inserts the fresh row once the response comes
                    // back.
                    dataBaseHandler!!.deleteReceiptData()
                    callCustomerReceiptApi()

                } else {
                    Toast.makeText(
                        this@SyncActivity,
                        "Please Connect to the Internet to update receipt details",
                        Toast.LENGTH_SHORT
                    ).show()
                }


            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("sync activity", "clickListener: $Unit ")
            }
        }

        binding.noInternetLayout.setOnClickListener {
            checkInternetAndUpdateUI()
        }

    }


    /**
     * Sends the shift request without setting shiftSyncClicked, so the Sync button keeps its text
     * and the listener only fills the list.
     */
    private fun callShiftPlanApi() {
        makeApiRequest(
            PARKINGId.toString(),
            PARKINGAREAID.toString(),
            DISTRIBUTORID,
            PARKING_ZONE_ID
        )
    }

    private fun handleBackPress() {
        // Assigning to intent replaces the activity's own intent value, and any later read of
        // intent in this activity sees the new one.
        intent = Intent(this@SyncActivity, NavigationActivity::class.java)
        // finish is not called, so this activity stays on the back stack under NavigationActivity.
        startActivity(intent)
    }

    /**
     * Starts the tariff, shift and receipt requests together, with no set order. Only the receipt
     * path hides the loader: directly when it fails or there is no image, otherwise through
     * downloadImage.
     */
    private fun syncAllData() {
        binding.syncingLoader.visibility = View.VISIBLE
        getTariffPlanApi()
        makeApiRequest(
            PARKINGId.toString(),
            PARKINGAREAID.toString(),
            DISTRIBUTORID,
            PARKING_ZONE_ID
        )
        // Called without a connection check, unlike the receipt button; callCustomerReceiptApi
        // then checks the connection before it sends the request.
        dataBaseHandler!!.deleteReceiptData()
        callCustomerReceiptApi()


    }

    /**
     * Handles the shift response. The button reset runs first, whatever the outcome. On success
     * each entry of data.dtShiftDetails becomes one ShiftTime appended to shiftList. A
     * JSONException stops at the failing entry, keeps the rows already added and skips
     * notifyDataSetChanged, so the grid may not show them until its next refresh.
     */
    private class ShiftWiseListnerSync(private val context: SyncActivity) : OnGetResponse {
        override fun onGetResponse(response: String, isSuccess: Boolean) {
            if (context.shiftSyncClicked) {
                context.binding.buttonShiftSync.text = "Sync"
                context.binding.progressShiftSync.visibility = View.GONE
                context.shiftSyncClicked = false
            }
            if (isSuccess) {
                try {
                    val jsonObject = JSONObject(response)
                    val jsonObjectData = jsonObject.getJSONObject("data")
                    val jsonArray = jsonObjectData.getJSONArray("dtShiftDetails")
                    // For example, two entries in dtShiftDetails give two ShiftTime rows, each
                    // built from its ShiftName, StartTime and EndTime strings.
                    for (i in 0 until jsonArray.length()) {
                        val shiftObj = jsonArray.getJSONObject(i)
                        val ShiftName = shiftObj.getString("ShiftName")
                        val StartTime = shiftObj.getString("StartTime")
                        val EndTime = shiftObj.getString("EndTime")
                        val shiftTime = ShiftTime(ShiftName, StartTime, EndTime)
                        context.shiftList.add(shiftTime)
                    }
                    context.shiftPlanAdapter?.notifyDataSetChanged()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }


            } else {
                // On an auth failure a token refresh is sent to authenticateUser on the stored
                // host when a refresh token is stored; without one the session has expired. Only
                // the new tokens are saved; the shift request is not sent again here.
                if (response.contains("AuthFailureError")) {
                    // Closes the progress dialog before it chooses between the token refresh and
                    // the session-expired message.
                    Util.showProgressDialog(context, false)
                    if (!PrefsManager.getStringPref("refresh_token").isNullOrEmpty()) {
                        val hostUrl:String = PrefsManager.getStringPref("IP")
                        val url = "https://(HOST)/authenticateUser".replace("(HOST)",hostUrl)
                        Util.callAPIRequest(context, 1, url, null, Util.getLoginHeaders(context),
                            Util.getRefreshTokenParams(), "application/x-www-form-urlencoded; charset=UTF-8", 2, 1,
                            RefreshResponseInSync(context))

                    } else if (!response.equals("", ignoreCase = true) && JSONObject(response).has("message")) {
                        Util.showError(context, "Error", "Session Expired..Re-login again")
                    } else {
                        Util.showError(context, context.getString(R.string.error), JSONObject(response).getString("message"))
                        Log.v(ContentValues.TAG, "Error $response")
                    }
                } else {
                    // Failures that are not auth failures show the generic api_error text, and the
                    // response body is not displayed.
                    Util.showProgressDialog(context, false)
                    Util.showError(context, "Error", context.getString(R.string.api_error))

                }
            }
        }

    }


    /**
     * Handles the plan-updated call that TariffPlanListner sends when IsNewPlanAvailable is True.
     * On success it only logs and closes the progress dialog. An auth failure whose JSON has a
     * message shows the session-expired text, and other failures show the body's message. No token
     * refresh is tried here.
     */
    private class PlanUpdatedListenerSync(private val context: SyncActivity) : OnGetResponse {
        override fun onGetResponse(response: String, isSuccess: Boolean) {
            if (isSuccess) {
                Log.v(ContentValues.TAG, "jkl Response Error $response")
                Util.showProgressDialog(context, false)
            } else {
                if (response.contains("AuthFailureError")) {
                    if (!response.equals("", ignoreCase = true))
                        if (JSONObject(response).has("message"))
                            Util.showError(context, "Error", "Session Expired..Re-login again")
                } else {
                    Util.showError(context, context.getString(R.string.error), JSONObject(response).getString("message"))
                    Log.v(ContentValues.TAG, "Error $response")
                }
            }
        }
    }

    /**
     * On success the access and refresh tokens are saved for
     * later requests.
     */
    class RefreshResponseInSync(private val context: SyncActivity) : OnGetResponse {
        override fun onGetResponse(response: String, isSuccess: Boolean) {
            if (isSuccess) {
                Util.showProgressDialog(context, false)
                val jsonObject = JSONObject(response)
                PrefsManager.setPref("accessToken", jsonObject.getString("access_token"))
                PrefsManager.setPref("refresh_token", jsonObject.getString("refresh_token"))
            } else {
                Util.showProgressDialog(context, false)
                Util.showError(context, context.getString(R.string.error), context.getString(R.string.something_went_wrong))

            }
        }

    }


    /**
     * Handles the tariff response, the broadest of the listeners. A status of 0 with a data object
     * is parsed by Gson into TarrifModelPlan. When data.id is not 0, the raw body, day times,
     * slots and capacities are stored, and the shared lists and the open EntryExitFragment are
     * refreshed. An id of 0 opens callDialog instead. For any data object the body is then read
     * again as plain JSON to store per-type maps and GST settings, and the tariff sync time is
     * stamped.
     */
    class TariffPlanListner(private val context: SyncActivity) : OnGetResponse {
        override fun onGetResponse(response: String, isSuccess: Boolean) {
            // Closes the progress dialog for every response, success or failure, before anything
            // else runs.
            Util.showProgressDialog(context, false)
            if (context.currentTariffSyncClicked) {
                context.binding.buttonTariffSync.text = "Sync"
                context.binding.progressSyncCurrentTariff.visibility = View.GONE
                context.currentTariffSyncClicked = false
            }
            com.ralretor.tvsepayparking.util.Log.e("TarrifPlanResponse", response)
            if (isSuccess) {
                // In these listeners a true isSuccess carries the response body to parse. Here a
                // status of 0 is the only value that leads to reading the plan.
                val jsonObjectCheckStatus = JSONObject(response)
                val status = jsonObjectCheckStatus.getInt("status")
                if (status == 0) {
                    // Gson maps the whole body; a null data field is treated as no plan and shows
                    // the no-tariff text below.
                    val tarrifModelPlan = Gson().fromJson(response, TarrifModelPlan::class.java)

                    if (tarrifModelPlan.data != null) {
                        try {
                            context.binding.rvCurrentTariffPlan.visibility = View.VISIBLE
                            context.binding.textNoTariff.visibility = View.GONE
                            // An id of 0 counts as no active plan: nothing from the Gson model is
                            // stored and callDialog sends the user back to login, though the JSON
                            // maps below are still written.
                            if (tarrifModelPlan.data.id != 0) {
                                // The raw body is stored as received, together with the day start
                                // and end times taken from the model.
                                PrefsManager.setPref("TARIFF_RESPONSE", response)
                                PrefsManager.setPref(
                                    "DAY_START_TIME",
                                    tarrifModelPlan.data.dayStartTime
                                )
                                PrefsManager.setPref("DAY_END_TIME", tarrifModelPlan.data.dayEndTime)
                                context.dataBaseHandler?.insertTariffData(tarrifModelPlan.data.parkingSlots)
                                // Cleared before the dedupe below refills it, so the list holds
                                // only this plan's vehicle types.
                                EntryExitFragment.getDistinctVehicleType.clear()
                                Log.d("tag1","checktariffmodeplan1: ${Gson().toJson(tarrifModelPlan.data.parkingSlots)}")
                                // Example: slots of types 2w, 4w, 2w keep the first 2w slot and
                                // the 4w slot, so the list gets one slot per vehicle type in
                                // server order. A null vehicleType also counts as one type, since
                                // the set accepts null.
                                tarrifModelPlan.data.parkingSlots?.let { parkingSlots ->
                                    val uniqueTypes = HashSet<String?>()
                                    val filteredSlots = ArrayList<ParkingSlot>()

                                    for (slot in parkingSlots) {
                                        if (uniqueTypes.add(slot.vehicleType)) { // only if not seen before
                                            filteredSlots.add(slot)              // add the first occurrence
                                        }
                                    }
                                    Log.d("checkvtype12 sync1",Gson().toJson(filteredSlots))
                                    EntryExitFragment.getDistinctVehicleType.addAll(filteredSlots)
                                    Log.d("checkvtype12 sync2",Gson().toJson(EntryExitFragment.getDistinctVehicleType))
                                }
                                // Passes the list from updateCapacity to insertVehicleCapacity;
                                // updateCapacity explains how occupied spaces carry over from the
                                // stored counts.
                                context.dataBaseHandler?.insertVehicleCapacity(context.updateCapacity(tarrifModelPlan))
                                val fragment = context.fragment
                                // Runs only when the fragment captured at creation is an
                                // EntryExitFragment. The getDistinctVehicleType() called on the
                                // instance here is separate from the class-level list of the same
                                // name that was refilled above.
                                if (fragment is EntryExitFragment) {
                                    fragment.getDistinctVehicleType()
                                    fragment.setVehicleCapacityUi()
                                }
                                // The plan-updated call is sent only when IsNewPlanAvailable holds
                                // True, compared ignoring case.
                                if (PrefsManager.getStringPref(GlobalConstant.IsNewPlanAvailable).equals(
                                        "True", ignoreCase = true
                                    )
                                ) {
                                    context.setPlanUpdatedApi()
                                }
                                context.shiftPlanAdapter?.notifyDataSetChanged()
                                context.currentPlanAdapter?.notifyDataSetChanged()
                            } else {
                                context.callDialog()
                            }
                            // The body is read again as plain JSON by the server's own key names,
                            // such as ParkingSlots and VehicleType, separately from the Gson model
                            // above.
                            val jsonObject = JSONObject(response)
                            val vehicleFixedMap = JSONObject()
                            val fixedAmountMap = JSONObject()
                            val lostReceiptMap = JSONObject()
                            val parkingSlotsArray =
                                jsonObject.getJSONObject("data").getJSONArray("ParkingSlots")

                            // Missing ints become 0 and missing strings become empty;
                            // LostReceiptName is kept as text.
                            for (i in 0 until parkingSlotsArray.length()) {
                                val slot = parkingSlotsArray.getJSONObject(i)
                                val vehicleType = slot.optString("VehicleType")
                                val isEnableFixed = slot.optInt("IsEnableFixed")
                                val isEnableLostReceipt = slot.optInt("IsEnableLostReceipt")
                                val lostReceiptAmount = slot.optInt("LostReceiptAmount")
                                val lostReceiptName =
                                    slot.optString("LostReceiptName") // send as string
                                val isEnableGSTLostReceipt = slot.optInt("IsEnableGSTLostReceipt")
                                val isEnableParkingChargesLostRpt =
                                    slot.optInt("IsEnableParkingChargesLostRpt")


                                // Only the first slot of each vehicle type fills the three maps.
                                // For example, slots for 2w, 4w and then 2w again give the keys 2w
                                // and 4w, each holding the values of its first slot; if only the
                                // first 2w slot has IsEnableFixed set to 1, VEHICLE_FIXED_MAP
                                // reads {"2w":1,"4w":0}.
                                if (!vehicleFixedMap.has(vehicleType)) {
                                    vehicleFixedMap.put(vehicleType, isEnableFixed)
                                    val fixedInfo = JSONObject().apply {
                                        put("FixedAmount", slot.optDouble("FixedAmount"))
                                        put("FixedHours", slot.optDouble("FixedHours"))
                                        put(
                                            "FixedHoursAmount",
                                            slot.optDouble("FixedHoursAmount")
                                        )
                                    }
                                    fixedAmountMap.put(vehicleType, fixedInfo)
                                    val lostReceiptInfo = JSONObject().apply {
                                        put("IsEnableLostReceipt", isEnableLostReceipt)
                                        put("LostReceiptAmount", lostReceiptAmount)
                                        put("LostReceiptName", lostReceiptName)
                                        put("IsEnableGSTLostReceipt", isEnableGSTLostReceipt)
                                        put(
                                            "IsEnableParkingChargesLostRpt",
                                            isEnableParkingChargesLostRpt
                                        )
                                    }
                                    lostReceiptMap.put(vehicleType, lostReceiptInfo)
                                }
                            }
                            // The three maps are stored as JSON strings keyed by vehicle type.
                            PrefsManager.setPref("VEHICLE_FIXED_MAP", vehicleFixedMap.toString())
                            Log.d("vehicle_fixed_map ", vehicleFixedMap.toString())
                            // Only logged; the result changes nothing that is stored.
                            val check = Util.isFixedEnabled("2w")
                            Log.d("check_vehicle_fixed_map", check.toString())
                            Log.d("vehicle_fixed_map_22 ", lostReceiptMap.toString())
                            PrefsManager.setPref("FIXED_AMOUNT_PARAMS", fixedAmountMap.toString())
                            PrefsManager.setPref("LOST_RECEIPT", lostReceiptMap.toString())
                            // Parse IsEnableGST, ISGSTInclusive, and txtGSTValue
                            val dataObj = jsonObject.getJSONObject("data")
                            // A missing key gives 0 for each of the three.
                            val isEnableGST = dataObj.optInt("IsEnableGST")
                            val isGSTInclusive = dataObj.optInt("ISGSTInclusive")
                            val txtGSTValue = dataObj.optDouble("txtGSTValue", 0.0)

                            com.ralretor.tvsepayparking.util.Log.d("GST_CONFIG", "IsEnableGST=$isEnableGST, ISGSTInclusive=$isGSTInclusive, GSTValue=$txtGSTValue")

                            // Save to preferences
                            PrefsManager.setPref("is_enable_gst", isEnableGST)
                            PrefsManager.setPref("is_gst_inclusive", isGSTInclusive)
                            // The GST value is stored as text, while the two flags are stored as
                            // ints.
                            PrefsManager.setPref("gst_value", txtGSTValue.toString())


                            // Stamped only when every step above ran without an exception; a
                            // failure anywhere in the try keeps the previous time on screen and in
                            // preferences.
                            context.updateLastTariffSyncedTime()


                        } catch (e: Exception) {
                            // An exception stops the rest of this block: values already written to
                            // preferences or the database stay, and the later ones are skipped.
                            e.printStackTrace()
                        }
                    } else {
                        // A null data object hides the plan grid and shows the no-tariff text;
                        // tariff data stored earlier is left as it was.
                        context.binding.rvCurrentTariffPlan.visibility = View.GONE
                        context.binding.textNoTariff.visibility = View.VISIBLE
                    }


                } else {
                    // Any status other than 0 only shows a toast; nothing stored changes.
                    Toast.makeText(
                        context, "Tariff plan Something went wrong", Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // Same refresh and session-expired handling as in ShiftWiseListnerSync, except
                // that the progress dialog was already closed at the top of this method.
                if (response.contains("AuthFailureError")) {
                    if (!PrefsManager.getStringPref("refresh_token").isNullOrEmpty()) {
                        val hostUrl:String = PrefsManager.getStringPref("IP")
                        val url = "https://(HOST)/authenticateUser".replace("(HOST)",hostUrl)
                        Util.callAPIRequest(context, 1, url, null, Util.getLoginHeaders(context),
                            Util.getRefreshTokenParams(), "application/x-www-form-urlencoded; charset=UTF-8", 2, 1,
                            RefreshResponseInSync(context))

                    } else if (!response.equals("", ignoreCase = true) && JSONObject(response).has("message")) {
                        Util.showError(context, "Error", "Session Expired..Re-login again")
                    } else {
                        Util.showError(context, context.getString(R.string.error), JSONObject(response).getString("message"))
                        Log.v(ContentValues.TAG, "Error $response")
                    }
                } else {
                    Util.showError(context, "Error", context.getString(R.string.api_error))

                }
            }
        }

    }

    /**
     * Builds the capacity rows to store from the new plan and carries over how many spaces are in
     * use. Rows match only by position: the old in-use count is subtracted only when the stored
     * list has the same size and the row at the same index has the same vehicle type, ignoring
     * case. Example: stored capacity 50 with 30 available means 20 in use, so a new capacity of 60
     * gives 60 - (50 - 30) = 40 available. Any other case starts with every space available.
     */
    fun updateCapacity(tarrifModelPlan: TarrifModelPlan): ArrayList<VehicleCapacity> {
        val dbVehicle = dataBaseHandler!!.vehicleCapacity
        val vehicleCapacityList = ArrayList<VehicleCapacity>()
        try {
            for (i in tarrifModelPlan.data.vehiclecounts.indices) {
                val vehicleCapacity = VehicleCapacity()
                // The size check runs first, so dbVehicle[i] is read only when both lists have the
                // same length.
                if (dbVehicle.size == tarrifModelPlan.data.vehiclecounts.size && tarrifModelPlan.data.vehiclecounts[i].vehicleType.equals(
                        dbVehicle[i].vehicleType, ignoreCase = true
                    )
                ) {
                    vehicleCapacity.availableCount =
                        tarrifModelPlan.data.vehiclecounts[i].vehicleCapacity.toInt() - (dbVehicle[i].vehicleCapacity - dbVehicle[i].availableCount)
                    vehicleCapacity.vehicleCapacity =
                        tarrifModelPlan.data.vehiclecounts[i].vehicleCapacity.toInt()
                    vehicleCapacity.vehicleTypeID =
                        tarrifModelPlan.data.vehiclecounts[i].vehicleTypeID.toInt()
                    vehicleCapacity.vehicleType =
                        tarrifModelPlan.data.vehiclecounts[i].vehicleType
                    vehicleCapacityList.add(vehicleCapacity)
                } else {
                    vehicleCapacity.availableCount =
                        tarrifModelPlan.data.vehiclecounts[i].vehicleCapacity.toInt()
                    vehicleCapacity.vehicleCapacity =
                        tarrifModelPlan.data.vehiclecounts[i].vehicleCapacity.toInt()
                    vehicleCapacity.vehicleTypeID =
                        tarrifModelPlan.data.vehiclecounts[i].vehicleTypeID.toInt()
                    vehicleCapacity.vehicleType =
                        tarrifModelPlan.data.vehiclecounts[i].vehicleType
                    vehicleCapacityList.add(vehicleCapacity)
                }
            }
        } catch (e: Exception) {
            // An exception ends the loop, and the rows built before it are still returned and
            // stored.
            e.printStackTrace()
        }
        return vehicleCapacityList
    }

    /**
     * Fetches the receipt logo on a new thread, since Android does not allow network I/O on the
     * main thread, then returns to the main thread with runOnUiThread to encode the bitmap and
     * insert it through DataBaseHandler.insertimage. syncingLoader is hidden at once when the
     * bitmap is null, when the insert fails or on an IOException, and six seconds after a
     * successful insert.
     */
    private fun downloadImage(imageUrl: String) {
        Thread {
            try {
                val url = URL(imageUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val inputStream: InputStream = connection.inputStream
                com.ralretor.tvsepayparking.util.Log.d("Image", "downloading: $imageUrl")
                // decodeStream returns null when it cannot decode the bytes as an image; that case
                // is handled below.
                val bitmap: Bitmap? = BitmapFactory.decodeStream(inputStream)
                com.ralretor.tvsepayparking.util.Log.d("Image", "downloaded: $bitmap")

                // After downloading the image, run the following code on the main thread
                runOnUiThread {
                    if (bitmap != null) {
                        // Save image to ByteArray
                        val byteArrayOutputStream = ByteArrayOutputStream()
                        // PNG is lossless, so the quality value of 100 does not change the output.
                        bitmap.compress(
                            Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream
                        )
                        imageBytes = byteArrayOutputStream.toByteArray()

                        // Save to DataBase
                        if (DataBaseHandler.insertimage(this@SyncActivity, imageBytes) != -1L) {
                            Toast.makeText(
                                this@SyncActivity,
                                "Image Inserted Successfully",
                                Toast.LENGTH_SHORT
                            ).show()
                            // Delay sync completion by 6 seconds
                            Handler(Looper.getMainLooper()).postDelayed({
                                Toast.makeText(this, "UPDATION DONE!!", Toast.LENGTH_SHORT).show()
                                binding.syncingLoader.visibility = View.GONE
                            }, 6000)
                        } else {
                            binding.syncingLoader.visibility = View.GONE
                        }
                    } else {
                        binding.syncingLoader.visibility = View.GONE
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                runOnUiThread {
                    binding.syncingLoader.visibility = View.GONE
                    Toast.makeText(
                        this@SyncActivity, "Failed to download image", Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }.start()

    }

    /**
     * Handles the receipt layout response. The body is parsed before isSuccess is checked, so a
     * failure body that is not JSON lands in the catch and shows the parse-error toast. Flags from
     * dtCusflgDetails are saved first; then only the first dtReceiptDetails row is read, its logo
     * is fetched if one is named, and its header and footer fields are inserted.
     */
    class CustomReceiptListenerSync(private val context: SyncActivity) : OnGetResponse {
        override fun onGetResponse(response: String, isSuccess: Boolean) {
            if (context.receiptSyncClicked) {
                context.binding.buttonReceiptSync.text = "Sync"
                context.binding.progressReceiptSync.visibility = View.GONE
                context.receiptSyncClicked = false
            }

            try {
                val jsonObject = JSONObject(response)

                // Error handling
                if (!isSuccess || jsonObject.optBoolean("isError", false)) {
                    Toast.makeText(context, jsonObject.optString("message", "Error occurred"), Toast.LENGTH_SHORT).show()
                    context.binding.syncingLoader.visibility = View.GONE
                    return
                }

                // Extract nested data object
                val dataObj = jsonObject.optJSONObject("data") ?: run {
                    showNoReceipt()
                    context.binding.syncingLoader.visibility = View.GONE
                    return
                }

                // Get receipt array
                val receiptArray = dataObj.optJSONArray("dtReceiptDetails")
                // Get CusFlag array
                val cusFlgArray = dataObj.optJSONArray("dtCusflgDetails")
                // Goes on when either array holds rows. Empty receipt and empty flag arrays end
                // the sync, and the loader is hidden; flags with no receipt row are saved alone.
                if ((receiptArray == null || receiptArray.length() == 0) &&
                    (cusFlgArray == null || cusFlgArray.length() == 0)) {
                    Toast.makeText(context, "No receipt data available", Toast.LENGTH_SHORT).show()
                    showNoReceipt()
                    context.binding.syncingLoader.visibility = View.GONE
                    return
                }

                // Handle CusFlag data
                val cusFlagList = ArrayList<CusFlag>()
                if (cusFlgArray != null && cusFlgArray.length() > 0) {
                    // Each entry becomes one CusFlag; a missing FieldName or FieldsValue becomes
                    // an empty string and a missing Flg_Value becomes false.
                    for (i in 0 until cusFlgArray.length()) {
                        val flagObj = cusFlgArray.getJSONObject(i)
                        val fieldName = flagObj.optString("FieldName")
                        val fieldsValue = flagObj.optString("FieldsValue")
                        val flgValue = flagObj.optBoolean("Flg_Value", false)
                        cusFlagList.add(CusFlag(fieldName, fieldsValue, flgValue))
                    }
                } else {
                    // Insert default "Print ALL" record
                    cusFlagList.add(CusFlag("PRINT_ALL", "PRINT_ALL", true))

                }

                // Save flag list
                FlagPreferenceManager.saveFlagList(cusFlagList)
                if (receiptArray == null || receiptArray.length() == 0) {
                    showNoReceipt()
                    context.binding.syncingLoader.visibility = View.GONE
                    return
                }

                // Only the first receipt row is used, and any further rows are ignored.
                val receiptObj = receiptArray.getJSONObject(0)

                // Extract all fields
                val Header1 = receiptObj.optString("Header1")
                // Each font size falls back to 14 when its key is missing or not a number; each
                // text and weight falls back to an empty string.
                val Header1FontSize = receiptObj.optInt("Header1FontSize", 14)
                val Header1FontWeight = receiptObj.optString("Header1FontWeight")
                val Header2 = receiptObj.optString("Header2")
                val Header2FontSize = receiptObj.optInt("Header2FontSize", 14)
                val Header2FontWeight = receiptObj.optString("Header2FontWeight")
                val Header3 = receiptObj.optString("Header3")
                val Header3FontSize = receiptObj.optInt("Header3FontSize", 14)
                val Header3FontWeight = receiptObj.optString("Header3FontWeight")
                val Footer1 = receiptObj.optString("Footer1")
                val Footer1FontSize = receiptObj.optInt("Footer1FontSize", 14)
                val Footer1FontWeight = receiptObj.optString("Footer1FontWeight")
                val Footer2 = receiptObj.optString("Footer2")
                val Footer2FontSize = receiptObj.optInt("Footer2FontSize", 14)
                val Footer2FontWeight = receiptObj.optString("Footer2FontWeight")

                // The Exit fields use the same fallbacks as the fields above.
                val ExitHeader1 = receiptObj.optString("ExitHeader1")
                val ExitHeader1FontSize = receiptObj.optInt("ExitHeader1FontSize", 14)
                val ExitHeader1FontWeight = receiptObj.optString("ExitHeader1FontWeight")
                val ExitHeader2 = receiptObj.optString("ExitHeader2")
                val ExitHeader2FontSize = receiptObj.optInt("ExitHeader2FontSize", 14)
                val ExitHeader2FontWeight = receiptObj.optString("ExitHeader2FontWeight")
                val ExitHeader3 = receiptObj.optString("ExitHeader3")
                val ExitHeader3FontSize = receiptObj.optInt("ExitHeader3FontSize", 14)
                val ExitHeader3FontWeight = receiptObj.optString("ExitHeader3FontWeight")
                val ExitFooter1 = receiptObj.optString("ExitFooter1")
                val ExitFooter1FontSize = receiptObj.optInt("ExitFooter1FontSize", 14)
                val ExitFooter1FontWeight = receiptObj.optString("ExitFooter1FontWeight")
                val ExitFooter2 = receiptObj.optString("ExitFooter2")
                val ExitFooter2FontSize = receiptObj.optInt("ExitFooter2FontSize", 14)
                val ExitFooter2FontWeight = receiptObj.optString("ExitFooter2FontWeight")

                // Image download
                Log.d("imageurl123",receiptObj.optString("FileName", ""))
                val FileName = receiptObj.optString("FileName", "")
                val hostUrl:String = PrefsManager.getStringPref("IP")
                // The stored IP replaces the (HOST) marker in Custom_Receipt_IMAGE_URL, and the
                // file name is appended as is, without URL encoding.
                val imageUrl = CMRL_URL.Custom_Receipt_IMAGE_URL.replace("(HOST)",hostUrl)+FileName
                Log.d("imageurl123", "onGetResponse: $imageUrl imageName: $FileName")

                // Receipt name for display and logging
                val receiptName = receiptObj.optString("ReceiptName", "")
                // LogoType and LogoSize fall back to Rectangle and Small and are stored with the
                // receipt row.
                val logoType = receiptObj.optString("LogoType", "Rectangle")
                val logoSize = receiptObj.optString("LogoSize", "Small")
                Log.d("RECEIPT_LOGO", "LogoType: $logoType, LogoSize: $logoSize")

                // An empty name, or the literal text null that optString can give for a JSON null,
                // skips the download and hides the loader here; otherwise downloadImage hides it
                // later. The download runs alongside the insert below, so the row can be saved
                // before the image arrives.
                if (FileName.isNotEmpty() && FileName != "null") {
                    context.downloadImage(imageUrl)
                } else {
                    context.binding.syncingLoader.visibility = View.GONE
                }

                // The row is inserted with the values read above whether or not the image download
                // succeeds.
                val result = DataBaseHandler.insertReceiptData(
                    context,
                    Header1, Header1FontSize, Header1FontWeight,
                    Header2, Header2FontSize, Header2FontWeight,
                    Header3, Header3FontSize, Header3FontWeight,
                    Footer1, Footer1FontSize, Footer1FontWeight,
                    Footer2, Footer2FontSize, Footer2FontWeight,
                    ExitHeader1, ExitHeader1FontSize, ExitHeader1FontWeight,
                    ExitHeader2, ExitHeader2FontSize, ExitHeader2FontWeight,
                    ExitHeader3, ExitHeader3FontSize, ExitHeader3FontWeight,
                    ExitFooter1, ExitFooter1FontSize, ExitFooter1FontWeight,
                    ExitFooter2, ExitFooter2FontSize, ExitFooter2FontWeight,
                    logoType, logoSize
                )
                // Only a successful insert updates the last-synced text along with its saved time
                // and name.
                if (result != -1L) {
                    Toast.makeText(context, "Receipt details inserted successfully", Toast.LENGTH_SHORT).show()
                    context.binding.textLastSynced.visibility = View.VISIBLE
                    context.binding.textNoReceipt.visibility = View.GONE
                    context.updateLastSyncedTime(receiptName)
                } else {
                    Toast.makeText(context, "Receipt insert failed", Toast.LENGTH_SHORT).show()
                    showNoReceipt()
                }
            } catch (e: Exception) {
                // Any exception, including a body that cannot be parsed as JSON, shows the
                // parse-error toast and the no-receipt text.
                e.printStackTrace()
                Toast.makeText(context, "Error parsing receipt data", Toast.LENGTH_SHORT).show()
                showNoReceipt()
            }
        }


        /**
         * Swaps the two receipt status texts only; stored data is not touched.
         */
        private fun showNoReceipt() {
            context.binding.textLastSynced.visibility = View.GONE
            context.binding.textNoReceipt.visibility = View.VISIBLE
        }
    }

    /**
     * Reads PARKING_ZONE_ID from preferences at call time, encrypts it with AESEncryptionUtil,
     * URL-encodes the result and sends a GET with token headers to CustomReceiptListenerSync. URL
     * encoding keeps reserved characters in the encrypted text from altering the query string.
     * When offline, only a toast is shown and the listener never runs.
     */
    private fun callCustomerReceiptApi() {
        val encryptedZoneId = AESEncryptionUtil.encrypt(PrefsManager.getIntPref("PARKING_ZONE_ID").toString())

        try {
            val urlEncodedId = URLEncoder.encode(encryptedZoneId, "UTF-8")
            if (isInternetAvailable(this)) {
                val hostUrl:String = PrefsManager.getStringPref("IP")
                val url = CMRL_URL.Custom_Receipt_API.replace("(HOST)",hostUrl) + "?ParkingZoneID=" + urlEncodedId
                Util.callAPIRequest(
                    this,
                    Request.Method.GET,
                    url,
                    null,
                    Util.getTokenHeaders(),
                    null,
                    "application/json; charset=utf-8",
                    2,
                    1,
                    CustomReceiptListenerSync(this) // note: we pass listener to handle sync
                )
            } else {
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern as callCustomerReceiptApi, using PARKING_AREA_ID and TariffPlanListner. When
     * offline, only a toast is shown and no response arrives.
     */
    private fun getTariffPlanApi() {
        val key = AESEncryptionUtil.encrypt(PrefsManager.getIntPref("PARKING_AREA_ID").toString())
        try {
            val encodedAreaId = URLEncoder.encode(key, "UTF-8")
            if (isInternetAvailable(this)) {
                val hostUrl:String = PrefsManager.getStringPref("IP")
                val url = "https://(HOST)/api/v1/getTarriffPlanByParkingAreaID/".replace("(HOST)",hostUrl)
                val finalUrl = url +"?ParkingAreaID=" + encodedAreaId
                Util.callAPIRequest(
                    this,
                    Request.Method.GET,
                    finalUrl,
                    null,
                    Util.getTokenHeaders(),
                    null,
                    "application/json; charset=utf-8",
                    2,
                    1,
                    TariffPlanListner(this)
                )
            } else Toast.makeText(
                this,
                "Please check your internet connection",
                Toast.LENGTH_LONG
            ).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Restores the receipt status from the last_synced and last_synced_receipt_name values that
     * updateLastSyncedTime writes; a missing name leaves an empty prefix before the words last
     * synced.
     */
    private fun showLastSynced() {
        val lastSynced = PrefsManager.getStringPref("last_synced")
        val receiptName = PrefsManager.getStringPref("last_synced_receipt_name")

        // If no previous sync, show "No Receipt" and hide "Last synced" text
        if (lastSynced.isNullOrEmpty()) {
            binding.textLastSynced.visibility = View.GONE
            binding.textNoReceipt.visibility = View.VISIBLE
        } else {
            // Otherwise, show last synced info
            binding.textLastSynced.text = "${receiptName.orEmpty()} last synced: ${lastSynced.orEmpty()}"
            binding.textLastSynced.visibility = View.VISIBLE
            binding.textNoReceipt.visibility = View.GONE
        }
    }

    private fun updateLastSyncedTime(receiptName: String) {
        // hh is the 12-hour clock and a is the AM/PM marker, so 14:05 shows as 02:05 PM, with the
        // marker's text taken from the device locale.
        val currentTime = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault())
            .format(Date())
        binding.textLastSynced.text = "$receiptName last synced: $currentTime"
        // Stored as display text, so showLastSynced shows the same string again on the next visit.
        PrefsManager.setPref("last_synced", currentTime)
        PrefsManager.setPref("last_synced_receipt_name", receiptName) // Save receipt name
    }

    /**
     * Uses the same format as updateLastSyncedTime and stores the text under last_synced_tariff
     * for showLastSyncedTariff.
     */
    private fun updateLastTariffSyncedTime() {
        val currentTime = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault())
            .format(Date())

        binding.textLastSyncedTariff.visibility = View.VISIBLE
        binding.textLastSyncedTariff.text = "Tariff plan last synced: $currentTime"
        PrefsManager.setPref("last_synced_tariff", currentTime)


    }

    private fun showLastSyncedTariff() {
        val lastSynced = PrefsManager.getStringPref("last_synced_tariff")

        // With nothing stored yet, the tariff sync line stays hidden.
        if (lastSynced.isNullOrEmpty()) {
            binding.textLastSyncedTariff.visibility=View.GONE

        } else {
            binding.textLastSyncedTariff.text = "Tariff plan last synced: ${lastSynced.orEmpty()}"
            binding.textLastSyncedTariff.visibility = View.VISIBLE
        }
    }


    /**
     * Appends the device serial from Util.getSerialNo directly to GET_PLAN_UPDATED after the
     * stored IP replaces (HOST). IsNewPlanAvailable is not changed here.
     */
    fun setPlanUpdatedApi() {
        if (isInternetAvailable(this)) {
            val hostUrl:String = PrefsManager.getStringPref("IP")
            val url = CMRL_URL.GET_PLAN_UPDATED.replace("(HOST)",hostUrl)+Util.getSerialNo(this)
            Util.callAPIRequest(
                this,
                Request.Method.GET,
                url,
                null,
                Util.getTokenHeaders(),
                null,
                "application/json; charset=utf-8",
                2,
                1,
                PlanUpdatedListenerSync(this)
            )
        } else Toast.makeText(
            this, "Please check your internet connection", Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Shown when the plan's id is 0. The dialog cannot be cancelled, so OK is the only way out: it
     * sets the Shift preference to 0, opens LoginActivity with custom animations, calls
     * Util.setDefaultCardSetting(false) and finishes this activity.
     */
    private fun callDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogView: View = inflater.inflate(R.layout.dialog11, null)
        builder.setView(dialogView)
        val msg = dialogView.findViewById<TextView>(R.id.tv_msg)
        val btnOk: Button = dialogView.findViewById(R.id.btn_okkk)
        val alertDialog: AlertDialog = builder.create()
        btnOk.setOnClickListener {
            PrefsManager.setPref(GlobalConstant.Shift, "0")
            Toast.makeText(this@SyncActivity, "Shift has closed", Toast.LENGTH_SHORT).show()
            val toLogin = Intent(this@SyncActivity, LoginActivity::class.java)
            val options = ActivityOptions.makeCustomAnimation(
                this@SyncActivity, R.anim.animation, R.anim.animation2
            )
            startActivity(toLogin, options.toBundle())
            Util.setDefaultCardSetting(false)
            finish()
            alertDialog.dismiss()
        }
        alertDialog.setCancelable(false)
        alertDialog.show()

    }

    /**
     * Builds and sends the shift request. The area, zone and distributor ids are each encrypted
     * and URL-encoded, and then appended to SHIFT_WISE_URL as query pairs. The parameters shadow
     * the fields with the same names, so the values passed in are the ones sent.
     */
    private fun makeApiRequest(
        parkingNumber: String, PARKINGAREAID: String, DISTRIBUTORID: String, PARKINGZONE: Int
    ) {
        val key = AESEncryptionUtil.encrypt(PARKINGAREAID)
        val keyZoneId = AESEncryptionUtil.encrypt(PARKINGZONE.toString())
        val keyDistId = AESEncryptionUtil.encrypt(DISTRIBUTORID.toString())

        try {
            val encodedAreaId = URLEncoder.encode(key, "UTF-8")
            val encodedZoneId = URLEncoder.encode(keyZoneId, "UTF-8")

            val encodedDistId = URLEncoder.encode(keyDistId, "UTF-8")

            if (isInternetAvailable(this)) {
                val hostUrl:String = PrefsManager.getStringPref("IP")
                val url = CMRL_URL.SHIFT_WISE_URL.replace("(HOST)",hostUrl)
                // DistributorID= is appended directly to the constant, so SHIFT_WISE_URL must
                // already end with the query separator.
                val finalUrl = url + "DistributorID=" + encodedDistId + "&ParkingAreaID=" + encodedAreaId + "&ParkingZoneID=" + encodedZoneId

                Util.callAPIRequest(
                    this,
                    Request.Method.GET,
                    finalUrl,
                    null,
                    Util.getTokenHeaders(),
                    null,
                    "application/json; charset=utf-8",
                    2,
                    1,
                    ShiftWiseListnerSync(this)
                )
            } else Toast.makeText(
                this,
                "Please check your internet connection",
                Toast.LENGTH_LONG
            ).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }







}
