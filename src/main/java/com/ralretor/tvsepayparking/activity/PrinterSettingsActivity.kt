/*
 * Shows the printer and app settings as sections in one RecyclerView, fed by
 * PrinterSettingsViewModel and StaffViewModel, and lets the user assign icons to vehicle types.
 * onCreate loads the vehicle-type mappings first, then builds the adapter, and only then attaches
 * observers and starts the fetches, because the observers write into the adapter. mappingList is
 * one shared instance: it is handed to the adapter, changed in place by the vehicle callbacks, and
 * stored as JSON under VEHICLE_ICON_MAPPING. Saving applies the sync settings and the chosen staff
 * locally, then sends all sections and mappings to the backend.
 */
package com.ralretor.tvsepayparking.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralretor.cmrlparking.adapters.VehicleImagePickerAdapter
import com.ralretor.cmrlparking.models.VehicleTypeIcon
import com.ralretor.cmrlparking.models.VehicleTypeMapping
import com.ralretor.tvsepayparking.R
import com.ralretor.tvsepayparking.adapters.PrinterSettingsAdapter
import com.ralretor.tvsepayparking.databinding.ActivityPrinterSettingsBinding
import com.ralretor.tvsepayparking.fragments.EntryExitFragment
import com.ralretor.tvsepayparking.fragments.staffManagement.StaffViewModel
import com.ralretor.tvsepayparking.models.PrinterSettingsViewModel
import com.ralretor.tvsepayparking.models.TariffPlan
import com.ralretor.tvsepayparking.services.CurrentReportService
import com.ralretor.tvsepayparking.util.PrefsManager
import com.ralretor.tvsepayparking.util.Util
import com.tvse.tvsepay.model.PrinterSettingOption
import com.tvse.tvsepay.model.PrinterSettingSection
import org.json.JSONObject

class PrinterSettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPrinterSettingsBinding
    lateinit var printerSettingsAdapter: PrinterSettingsAdapter
    /**
     * Set by onVehicleEditClick and read when an icon is picked in the bottom sheet, so a pick
     * applies to the row whose edit button was last tapped.
     */
    var selectedMapping: VehicleTypeMapping? = null
    private lateinit var viewModel: PrinterSettingsViewModel
    /**
     * Holds the icons last delivered by vehicleTypeIcons; the picker dialog shows this list, so it
     * is empty until that fetch returns.
     */
    private val availableImages = mutableListOf<VehicleTypeIcon>()
    private lateinit var viewModelStaff: StaffViewModel

    /**
     * The adapter holds this same instance, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private val mappingList = ArrayList<VehicleTypeMapping>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel =
            ViewModelProvider(this)[PrinterSettingsViewModel::class.java]
        viewModelStaff =
            ViewModelProvider(this)[StaffViewModel::class.java]

        binding = ActivityPrinterSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val vehicleTypeSlots = EntryExitFragment.getDistinctVehicleType

        val json = Gson().toJson(vehicleTypeSlots)
        Log.d("checkvtype12 sync2", json)
        prepareVehicleMappings()
        checkNetwork()
        setupSwipeRefresh()
        // setAdapter must run before observeViewModel, since the observers and submitList use the
        // lateinit printerSettingsAdapter and would throw UninitializedPropertyAccessException
        // otherwise.
        setAdapter()
        clicklisteners()
        observeViewModel()
        viewModel.fetchSettings(this)
        viewModelStaff.getStaffList(context = this)
        viewModel.getVehicleTypes(this)
    }

    private fun observeViewModel() {


        viewModel.vehicleTypeIcons.observe(this) { list ->
            availableImages.clear()
            availableImages.addAll(list)
            printerSettingsAdapter.setVehicleTypes(list)
        }

        viewModelStaff.staffList.observe(this) { staffList ->
            printerSettingsAdapter.setStaffList(staffList)
        }

        // Starts the list empty until settingsSections emits the fetched sections.
        printerSettingsAdapter.submitList(emptyList())

        viewModel.settingsSections.observe(this) { sections ->
            printerSettingsAdapter.submitList(sections)
        }

        // Only an explicit true shows the toast and closes the screen; false or null does nothing.
        viewModel.saveSuccess.observe(this) { saved ->
            if (saved == true) {
                Toast.makeText(this, "Settings saved successfully", Toast.LENGTH_SHORT).show()
                finish()
            }
        }

        viewModel.saveError.observe(this) { error ->

            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()

        }


    }

    private fun clicklisteners() {
        binding.cvButtonSave.setOnClickListener {
            val sections = printerSettingsAdapter.getAllSettings()
            // Runs before the backend call, so the sync preferences and the report service are
            // updated even if the backend save later fails.
            applyLocalRuntimeSettings(sections)
            Log.d("cmcmcm  called save", "clicklisteners: ")
            val staffDetails = printerSettingsAdapter.getSelectedStaff()
            val staffId = staffDetails?.id
            val staffName = staffDetails?.name
            Log.d("cmcmcm  values ", "$staffId $staffName")

            // Staff preferences are written only when a staff member is selected; otherwise the
            // earlier stored values stay.
            if (staffDetails != null) {
                PrefsManager.setPref("SELECTED_STAFF_ID", staffDetails.id)
                PrefsManager.setPref("SELECTED_STAFF_NAME", staffDetails.name)
            }
            viewModel.sendSettingsToBackend(sections, mappingList, this)
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Walks every option in the section tree and keeps the last value seen for each known key,
     * starting from printMode "2", sync off and 5 minutes.
     */
    private fun applyLocalRuntimeSettings(sections: List<PrinterSettingSection>) {
        var printMode: String = "2"
        var autoSyncEnabled = false
        var syncMins = 5

        // Recurses into children, so a key nested at any depth is found. A Sync_Mins value of
        // "abc" fails toIntOrNull and falls back to 5, and a non-Boolean Sync_AllOperatorData
        // counts as off.
        fun readOption(option: PrinterSettingOption) {
            when (option.key) {
                "Print_Mode" -> printMode = option.value?.toString() ?: "0"
                "Sync_AllOperatorData" -> autoSyncEnabled = option.value as? Boolean ?: false
                "Sync_Mins" -> syncMins = option.value?.toString()?.toIntOrNull() ?: 5
            }
            option.children.forEach(::readOption)
        }

        sections.forEach { section ->
            section.options.forEach(::readOption)
        }

        when (printMode) {
            "0" -> Unit
            "1" -> Unit
            "2" -> Unit
        }

        val context = this
        PrefsManager.setPref("AUTO_SYNC_SWITCH_STATE", autoSyncEnabled)
        PrefsManager.setPref("AUTO_SYNC_MINS", syncMins)

        val intent = Intent(context, CurrentReportService::class.java)
        // Stopping before starting restarts an already running service after the new
        // AUTO_SYNC_MINS is stored.
        if (autoSyncEnabled) {
            context.stopService(intent)
            // From API 26 a service that is to run in the foreground has to be started with
            // startForegroundService.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        } else {
            context.stopService(intent)
        }
    }

    private fun setAdapter() {


        printerSettingsAdapter = PrinterSettingsAdapter(
            this, mappingList, onValueChanged = { group, option ->
                Log.d("SETTINGS", "$group | ${option.key} = ${option.value}")
            }, onVehicleSwitch = { isShow ->
                if (isShow) {
                    // Turning vehicles on shows a loader and fetches the icons again; the result
                    // reaches the adapter through the vehicleTypeIcons observer.
                    printerSettingsAdapter.showVehicleLoading(true)
                    viewModel.getVehicleTypes(this)
                } else {
                    // Turning vehicles off strips the icon from every mapping and stores the
                    // cleared list before updating the rows.
                    mappingList.forEach {

                        it.iconId = null
                        it.imageUrl = null
                    }
                    saveVehicleMappings()
                    printerSettingsAdapter.clearVehicleIcons()
                    printerSettingsAdapter.setVehicleTypes(emptyList())
                }
            }, onVehicleEditClick = { mapping ->
                selectedMapping = mapping
                showImageSelectionDialog(availableImages)
            }, onVehicleRemoveClick = { mapping ->
                mapping.iconId = null
                mapping.imageUrl = null

                saveVehicleMappings()
                printerSettingsAdapter.removeVehicleIcon(mapping.vehicleTypeId)
            })


        binding.rvPrinterSettings.layoutManager = LinearLayoutManager(this)
        binding.rvPrinterSettings.setAdapter(printerSettingsAdapter)

        // The plans of the last tariff sync feed the single-receipt plan dropdown.
        PrefsManager.getStringPref("TARIFF_RESPONSE")?.let { JSONObject(it).getJSONObject("data").optJSONArray("TariffPlans") }
            ?.let { plans ->
                printerSettingsAdapter.setTariffPlans((0 until plans.length()).map {
                    TariffPlan(plans.getJSONObject(it).getInt("PlanID"), plans.getJSONObject(it).getString("PlanName"))
                })
            }
    }

    private fun checkNetwork() {
        val isConnected = Util.isConnected(this)
        binding.noInternetLayout.layoutNoInternet.visibility =
            if (isConnected) View.GONE else View.VISIBLE
        binding.mainLayout.visibility = if (isConnected) View.VISIBLE else View.GONE
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            checkNetwork()
            viewModel.fetchSettings(this)
            // The spinner is cleared at once, not when fetchSettings completes.
            binding.swipeRefresh.isRefreshing = false
        }
    }

    private fun showImageSelectionDialog(images: List<VehicleTypeIcon>) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_vehicle_icons, null)

        val recyclerView = view.findViewById<RecyclerView>(R.id.rvIcons)

        // The icons are laid out three per row.
        recyclerView.layoutManager = GridLayoutManager(this, 3)

        recyclerView.adapter = VehicleImagePickerAdapter(images) { icon ->

            dialog.dismiss()

            val imageUrl = "https://" + PrefsManager.getStringPref("IP") + icon.imageUrl

            // selectedMapping is set by onVehicleEditClick; if it is null, a pick only dismisses the
            // dialog.
            selectedMapping?.let { mapping ->

                printerSettingsAdapter.updateVehicleIcon(
                    mapping.vehicleTypeId, icon.id, imageUrl
                )
                // mappingList is serialized after the adapter update, so the stored JSON holds any
                // change the adapter made to the shared list.
                saveVehicleMappings()

            }

        }

        dialog.setContentView(view)
        dialog.show()
    }

    private fun prepareVehicleMappings() {

        val gson = Gson()
        // Clearing first keeps repeated calls from duplicating entries.
        mappingList.clear()
        val stored = PrefsManager.getStringPref("VEHICLE_ICON_MAPPING")

        // Once a mapping is stored, it is used as is; the distinct vehicle types seed new mappings
        // without icons only when the preference is missing or empty.
        if (!stored.isNullOrEmpty()) {
            val type = object : TypeToken<ArrayList<VehicleTypeMapping>>() {}.type
            val savedMapping: ArrayList<VehicleTypeMapping> = gson.fromJson(stored, type)
            mappingList.addAll(savedMapping)

        } else {
            EntryExitFragment.getDistinctVehicleType.forEach {
                // Each distinct vehicle type becomes a mapping with its numeric ID and name.
                mappingList.add(VehicleTypeMapping(it.vehicleTypeID.toInt(), it.vehicleType))
            }

        }


    }


    /**
     * The whole list is written every time, replacing the previous JSON.
     */
    fun saveVehicleMappings() {
        val jsonArray = Gson().toJson(mappingList)
        PrefsManager.setPref("VEHICLE_ICON_MAPPING", jsonArray)
    }
}
