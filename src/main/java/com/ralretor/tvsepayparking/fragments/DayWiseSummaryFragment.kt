/*
 * Shows a day-wise parking summary: it asks the server for the report of one date, turns the reply
 * into totals and per-vehicle-type rows, lists them in a RecyclerView and can print them. The date
 * comes from a date picker or falls back to today. fetchSummary runs on resume, on swipe-refresh
 * and after a date is picked. SummaryListener writes the totals fields and fullList, and the print
 * button later hands that same state to Util.DayWiseSummaryPrint, so printing before any reply
 * arrives sends zero totals and an empty list.
 */
package com.ralretor.tvsepayparking.fragments

import android.app.DatePickerDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.basewin.services.ServiceManager
import com.ralretor.tvsepayparking.AclasPrinter
import com.ralretor.tvsepayparking.AclasPrinter3066
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity
import com.ralretor.tvsepayparking.adapters.DayWiseSummaryAdapter
import com.ralretor.tvsepayparking.databinding.FragmentDayWiseSummaryBinding
import com.ralretor.tvsepayparking.interfaces.IPrinter
import com.ralretor.tvsepayparking.interfaces.OnGetResponse
import com.ralretor.tvsepayparking.models.VehicleReportItem
import com.ralretor.tvsepayparking.util.AESEncryptionUtil
import com.ralretor.tvsepayparking.util.PrefsManager
import com.ralretor.tvsepayparking.util.Util
import com.qs.helper.printer.PrintService
import com.urovo.sdk.print.PrinterProviderImpl
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import wangpos.sdk4.libbasebinder.Printer

class DayWiseSummaryFragment : Fragment() {

    private var _binding : FragmentDayWiseSummaryBinding? = null
    /**
     * Non-null view of _binding. It is only valid between onCreateView and onDestroyView; reading
     * it outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: DayWiseSummaryAdapter
    private var mPrintManager: PrinterProviderImpl? = null
    /**
     * Holds the result of the last devPrn.openPrinter call. When true, the print button takes the
     * Aclas branch ahead of every other printer.
     */
    private var bFlagPrinterOpen = false
    private var bthreadrunning = false
    private var devPrn: IPrinter? = null
    private var mPrinter: Printer? = null
    private var bloop = false
    private var iPtnType = 0
    /**
     * Starts at 1 and is replaced by the Urovo provider status in onViewCreated. The i9100 print
     * branch is only taken when this equals 0x00, so a failed init leaves that branch off.
     */
    var UrovoPrinterStatus = 1
    /**
     * Initial width, overwritten by devPrn.lineWidthDot each time the printer is opened on a print
     * click.
     */
    private var iLineWidth = 0x240

    /**
     * Totals from the last parsed reply. They start at zero and are passed unchanged to the print
     * call.
     */
    private var totalVehicleCount = 0
    private var totalOutCount = 0
    private var totalAmount = 0.0
    private var totalRemainCount = 0

    /**
     * Holds a picked date as dd-MM-yyyy. It stays empty until the picker is used, and while empty
     * fetchSummary asks for the current day.
     */
    private var selectedDate: String = ""
    /**
     * Filled by SummaryListener. The same list object is given to adapter.updateList and to the
     * print call.
     */
    private val fullList = arrayListOf<VehicleReportItem>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentDayWiseSummaryBinding.inflate(inflater, container, false)
        binding.swipeLayout.setOnRefreshListener {
            // The swipe spinner is hidden at once, because fetchSummary shows its own progress
            // dialog instead.
            binding.swipeLayout.isRefreshing = false
            fetchSummary()
        }
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter starts empty, and setListEmpty(true) below shows the empty state until the
        // first reply is parsed.
        adapter = DayWiseSummaryAdapter(emptyList())
        binding.rvSummary.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSummary.adapter = adapter

        // Open date picker dialog
        binding.layoutDate.setOnClickListener {
            showDatePicker()
        }
        binding.etSelectedDate.setOnClickListener {
            showDatePicker()
        }

        binding.setListEmpty(true)

        createAclasDevices()
        // Printer is built on a background thread, so mPrinter stays null until that thread
        // finishes. A print tap made before then skips the WPOS branch.
        object : Thread() {
            override fun run() {
                mPrinter = Printer(context)
            }
        }.start()
        // Urovo setup failures are only logged, so the other printer paths stay usable. If
        // initPrint throws, mPrintManager can be non-null while UrovoPrinterStatus keeps its value
        // of 1.
        try {
            mPrintManager = PrinterProviderImpl.getInstance(context)
            mPrintManager!!.initPrint()
            UrovoPrinterStatus = mPrintManager!!.status
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // Back press starts NavigationActivity rather than popping the fragment. The callback is
        // tied to viewLifecycleOwner, so it goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val intent = Intent(requireContext(), NavigationActivity::class.java)
                    startActivity(intent)
                }
            }
        )

        // Printer kinds are tried in a fixed order: Aclas, WPOS, Bluetooth, i9100 (Urovo), then
        // SmartPeak. Only the first one that matches prints. Any exception, including one from
        // openPrinter, ends in the same "not available" toast.
        binding.btnPrint.setOnClickListener {
            Log.d(TAG, "clicked022")
            try {
                bloop = false
                // devPrn is set in createAclasDevices before this listener can run, so the printer
                // is reopened and its line width refreshed on every tap.
                if (devPrn != null) {
                    bFlagPrinterOpen = devPrn!!.openPrinter(iPtnType)
                    iLineWidth = devPrn!!.lineWidthDot
                }

                if (bFlagPrinterOpen) {
                    Util.DayWiseSummaryPrint(
                        this.context,
                        totalVehicleCount,
                        totalOutCount,
                        totalRemainCount,
                        totalAmount,
                        fullList,
                        "Aclas",
                        devPrn,
                        mPrinter,
                        mPrintManager
                    )
                } else if (!bthreadrunning && mPrinter != null) {
                    Util.DayWiseSummaryPrint(
                        this.context, totalVehicleCount,
                        totalOutCount,
                        totalRemainCount,
                        totalAmount,
                        fullList,
                        "WPOS",
                        devPrn,
                        mPrinter,
                        mPrintManager
                    )
                } else if (PrintService.pl != null && PrintService.pl.state == 3) {
                    Util.DayWiseSummaryPrint(
                        this.context, totalVehicleCount,
                        totalOutCount,
                        totalRemainCount,
                        totalAmount,
                        fullList,
                        "Bluetooth",
                        devPrn,
                        mPrinter,
                        mPrintManager
                    )
                } else if (mPrintManager != null && UrovoPrinterStatus == 0x00) {
                    Util.DayWiseSummaryPrint(
                        this.context, totalVehicleCount,
                        totalOutCount,
                        totalRemainCount,
                        totalAmount,
                        fullList,
                        "i9100",
                        devPrn,
                        mPrinter,
                        mPrintManager
                    )
                } else if (ServiceManager.getInstence().printer != null) {
                    Util.DayWiseSummaryPrint(
                        this.context, totalVehicleCount,
                        totalOutCount,
                        totalRemainCount,
                        totalAmount,
                        fullList,
                        "SmartPeak",
                        devPrn,
                        mPrinter,
                        mPrintManager
                    )
                } else {
                    Toast.makeText(this.context, "Printer is not available", Toast.LENGTH_SHORT)
                        .show()
                }
            } catch (e: java.lang.Exception) {
                Toast.makeText(this.context, "Printer is not available", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        fetchSummary()
    }

    // -----------------------------
    // DATE PICKER
    // -----------------------------
    private fun showDatePicker() {
        // The picker opens on today's date.
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        val picker = DatePickerDialog(requireContext(), { _, y, m, d ->

            val formattedDay = String.format("%02d", d)
            // DatePicker months are zero-based, so one is added. For example, d=5 and m=2 give
            // "05-03-" followed by the year.
            val formattedMonth = String.format("%02d", m + 1)

            selectedDate = "$formattedDay-$formattedMonth-$y"
            binding.etSelectedDate.setText(selectedDate)

            // The picked date is stored in selectedDate before this call, so fetchSummary sends it
            // as OnDate.
            fetchSummary() // reload report with selected date

        }, year, month, day)
        // Setting maxDate to now blocks picking a future date.
        picker.datePicker.maxDate = System.currentTimeMillis()
        picker.show()
    }

    // -----------------------------
    // FETCH FROM API
    // -----------------------------
    private fun fetchSummary() {
        // The today fallback is only written into the text field and not into selectedDate. Later
        // refreshes therefore keep following the current day until a date is picked.
        val serverDate: String = if (selectedDate.isNotEmpty()){
            selectedDate
        }else{
            val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val todayDate: String = sdf.format(Date())
            binding.etSelectedDate.setText(todayDate)
            todayDate
        }

        try {
            // Area and zone IDs are read from prefs, converted to strings and AES-encrypted. The
            // ciphertext is then URL-encoded, so the JSON body carries the percent-encoded form.
            val pAreaEnc = AESEncryptionUtil.encrypt(PrefsManager.getIntPref("PARKING_AREA_ID").toString())
            val pZoneEnc = AESEncryptionUtil.encrypt(PrefsManager.getIntPref("PARKING_ZONE_ID").toString())

            val parkingAreaID = URLEncoder.encode(pAreaEnc, "UTF-8")
            val parkingZoneID = URLEncoder.encode(pZoneEnc, "UTF-8")

            // The body fills every report field with zero, null or empty placeholders. Only
            // OnDate, ParkingZoneID and ParkingAreaID come from current state, and Source and
            // OperatorId are fixed values.
            val requestJson = JSONObject().apply {
                put("VehicleReport", JSONArray())
                put("DistributorID", JSONObject.NULL)
                put("ParkingZoneID", parkingZoneID)
                put("ParkingAreaID", parkingAreaID)
                put("TotalVehicleCount", 0)
                put("TotalVehicleCountRemain", 0)
                put("TotalVehicleOUTCount", 0)
                put("TotalVehicleAmount", 0.0)
                put("TotalPassCount", 0)
                put("TotalPassAmount", 0.0)
                put("TotalCashAmt", 0.0)
                put("TotalCardAmt", 0.0)
                put("TotalCCardAmt", 0.0)
                put("CompanyName", JSONObject.NULL)
                put("ParkingAreaName", JSONObject.NULL)
                put("ReportType", "")
                put("FromDate", JSONObject.NULL)
                put("ToDate", JSONObject.NULL)
                put("OnDate", serverDate)
                put("TerminalID", JSONObject.NULL)
                put("StartIndex", 0)
                put("Source", "WEB")
                put("SearchName", JSONObject.NULL)
                put("SearchBy", JSONObject.NULL)
                put("ReportName", JSONObject.NULL)
                put("ShiftWiseID", JSONObject.NULL)
                put("ShiftTariffID", JSONObject.NULL)
                put("OperatorId", "0")
                put("operatorName", "")
            }

            Log.e("DayWiseSummaryReq", requestJson.toString())

            val ipAddress: String = PrefsManager.getStringPref("IP")
            // The host part of the URL is replaced with the server address stored under the "IP"
            // pref.
            val url = "https://(HOST)/api/v1/GetDayWiseSummaryReport".replace("(HOST)", ipAddress)

            // The dialog opened here is closed by SummaryListener on both success and failure. If
            // an exception is thrown earlier in this try block, no dialog is shown and no request
            // is sent.
            Util.showProgressDialog(requireContext(), true)
            Util.callAPIRequest(
                requireContext(), 1,
                url,
                null,
                Util.getTokenHeaders(),
                requestJson.toString(),
                "application/json; charset=utf-8",
                2, 1,
                SummaryListener()
            )
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }

    }

    // -----------------------------
    // PARSE RESPONSE
    // -----------------------------
    private inner class SummaryListener : OnGetResponse {
        /**
         * Runs with the raw reply text. It hides the progress dialog, then parses data[0] into the
         * totals, the summary views and fullList.
         */
        override fun onGetResponse(response: String, isSuccess: Boolean) {
            Util.showProgressDialog(context, false)

            // On failure, the earlier totals and list stay on screen and remain what a print tap
            // would send.
            if (!isSuccess) {
                Log.e("Summary API ERROR", response)
                return
            }

            try {
                // The list is cleared before parsing, so an empty or unparsable reply leaves
                // nothing in fullList to print.
                fullList.clear()
                val resp = JSONObject(response)
                val dataArray = resp.optJSONArray("data") ?: JSONArray()

                // With no data, only the list is emptied. The totals fields and their texts keep
                // their previous values.
                if (dataArray.length() == 0) {
                    adapter.updateList(emptyList())
                    binding.setListEmpty(true)
                    return
                }
                // Only the first element of data is read; any further entries are ignored.
                val dataObj = dataArray.getJSONObject(0)

                // In single-receipt mode the remain and out rows are hidden. The branch below also
                // hides the parents of those text views, and restores them when the mode is off.
                if (PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE")) {
                    binding.lltotalremain.visibility = View.GONE
                    binding.lltotalout.visibility = View.GONE
                }

                // optInt gives 0 for a missing key, while optDouble gives NaN, so a missing
                // TotalVehicleAmount is shown and printed as NaN.
                totalVehicleCount = dataObj.optInt("TotalVehicleCount")
                totalOutCount = dataObj.optInt("TotalVehicleOUTCount")
                totalRemainCount = dataObj.optInt("TotalVehicleCountRemain")
                totalAmount = dataObj.optDouble("TotalVehicleAmount")

                binding.tvTotalVehicles.text = totalVehicleCount.toString()
                binding.tvTotalOut.text = totalOutCount.toString()
                binding.tvTotalRemain.text = totalRemainCount.toString()
                // Formats with two decimals in the default locale. For example, 1250.5 is shown as
                // "1250.50".
                binding.tvTotalAmount.text = String.format("%.2f", totalAmount)
                if (PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE")) {
                    binding.tvTotalRemain.visibility = View.GONE
                    (binding.tvTotalRemain.parent as View).visibility = View.GONE

                    binding.tvTotalOut.visibility = View.GONE
                    (binding.tvTotalOut.parent as View).visibility = View.GONE
                }else {
                    binding.tvTotalRemain.visibility = View.VISIBLE
                    (binding.tvTotalRemain.parent as View).visibility = View.VISIBLE

                    binding.tvTotalOut.visibility = View.VISIBLE
                    (binding.tvTotalOut.parent as View).visibility = View.VISIBLE
                }

                val vehicleArray = dataObj.optJSONArray("VehicleReport") ?: JSONArray()

                // Each entry becomes one VehicleReportItem. Missing integer fields become 0 and
                // missing amount fields become NaN.
                for (i in 0 until vehicleArray.length()) {
                    val vehicleObj = vehicleArray.getJSONObject(i)

                    val item = VehicleReportItem(
                        vehicleObj.optInt("ParkingAreaID"),
                        vehicleObj.optString("VehicleType"),
                        vehicleObj.optInt("VehicleCount"),
                        vehicleObj.optInt("VehicleCountRemain"),
                        vehicleObj.optInt("VehicleOUTCount"),
                        vehicleObj.optInt("VehicleCountPass"),
                        vehicleObj.optDouble("VehicleAmount"),
                        vehicleObj.optDouble("TotalCashAmtVehiclewise"),
                        vehicleObj.optDouble("TotalCardAmtVehiclewise"),
                        vehicleObj.optDouble("TotalCCardAmtVehiclewise"),
                        vehicleObj.optDouble("TotalUPIAmount")
                    )

                    fullList.add(item)
                }

                adapter.updateList(fullList)
                // A reply that has totals but no vehicle entries still shows the empty state,
                // while the totals stay visible.
                binding.setListEmpty(fullList.isEmpty())
            } catch (e: java.lang.Exception) {
                // Parse errors are only logged. The progress dialog has already been closed at the
                // start of this callback.
                e.printStackTrace()
            }
        }
    }

    private fun createAclasDevices() {
        // Picks AclasPrinter3066 when the device model contains "3066" and AclasPrinter otherwise,
        // so devPrn is never left null by this method.
        devPrn = if (CheckDevice3066()) {
            AclasPrinter3066(context)
        } else {
            AclasPrinter(context)
        }
    }

    private fun CheckDevice3066(): Boolean {
        return Build.MODEL.contains("3066")
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped so the fragment holds no views after they are destroyed.
        _binding = null
    }
}
