/*
 * Runs a printer settings screen as a RecyclerView of collapsible sections, and builds each
 * section's option views at bind time by input type: switches, dropdowns, text fields and yes/no
 * radios. Sections arrive through submitList, and staff and tariff lists through their setters;
 * each call triggers a full rebind. User edits are written back into the option objects, often
 * also into PrefsManager, and reported through onValueChanged. getAllSettings returns those same
 * edited sections. The single-receipt switch, the tariff plan dropdown and the print mode dropdown
 * limit one another through singleRecieptSwitchState and stored prefs, and the vehicle icon list
 * is a nested RecyclerView that shares one adapter.
 */
package com.ralretor.tvsepayparking.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.switchmaterial.SwitchMaterial
import com.ralretor.cmrlparking.adapters.VehicleTypeIconAdapter
import com.ralretor.cmrlparking.models.VehicleTypeIcon
import com.ralretor.cmrlparking.models.VehicleTypeMapping
import com.ralretor.tvsepayparking.R
import com.ralretor.tvsepayparking.models.SettingInputType
import com.ralretor.tvsepayparking.models.Staff
import com.ralretor.tvsepayparking.models.TariffPlan
import com.ralretor.tvsepayparking.util.PrefsManager
import com.ralretor.tvsepayparking.util.Util
import com.tvse.tvsepay.model.PrinterSettingOption
import com.tvse.tvsepay.model.PrinterSettingSection

import org.json.JSONObject

/**
 * mappingList and the edit and remove callbacks only feed the nested vehicle icon adapter.
 * onValueChanged receives the section's groupName and the option after the option's value has been
 * updated.
 */
class PrinterSettingsAdapter(
    val context: Context, private val  mappingList: ArrayList<VehicleTypeMapping>,
     val onValueChanged: (sectionKey: String, option: PrinterSettingOption) -> Unit,
    private val onVehicleSwitch: (isEnabled: Boolean) -> Unit,
    val onVehicleEditClick: (VehicleTypeMapping) -> Unit,
    val onVehicleRemoveClick: (VehicleTypeMapping) -> Unit,
) : RecyclerView.Adapter<PrinterSettingsAdapter.SectionVH>() {
    /**
     * Set when the Is_SingleReceipt switch is bound or toggled, and read by the tariff plan
     * dropdown to refuse plans that are not a single 0 to 24 hour slot. It reflects the switch
     * only after that switch's section has been bound once.
     */
    var singleRecieptSwitchState = false
    private var validSingleSlotPlanIds: Set<Int> = emptySet()
    var tariffPlans: List<TariffPlan> = emptyList()
    /**
     * When true, the vehicle type section shows a ProgressBar instead of the icon list.
     */
    private var isVehicleLoading = false
    var staffList: List<Staff> = emptyList()
    /**
     * Set only when a StaffMember dropdown is rendered; getSelectedStaff reads its current
     * position.
     */
    private var staffSpinner: Spinner? = null
    private val sections = mutableListOf<PrinterSettingSection>()
    private val vehicleList = mutableListOf<VehicleTypeIcon>()
    /**
     * One shared instance, built on first use and attached to every nested RecyclerView that
     * renderVehicleTypeSection creates, so icon changes survive rebinds of the section.
     */
    private val vehicleAdapter: VehicleTypeIconAdapter by lazy { VehicleTypeIconAdapter(
        mappingList,
        onVehicleEditClick  ,
        onVehicleRemoveClick
    ) }

    /**
     * Only delegates to the nested adapter; the outer sections are not rebound.
     */
    fun removeVehicleIcon(vehicleTypeId: Int) {
       vehicleAdapter.removeVehicleIcon(vehicleTypeId)
    }
    /**
     * Copies the list, ends the loading state and refreshes both adapters, so any expanded vehicle
     * section is rebuilt without the progress bar.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setVehicleTypes(list: List<VehicleTypeIcon>) {
        vehicleList.clear()
        vehicleList.addAll(list)
        isVehicleLoading = false
        vehicleAdapter.notifyDataSetChanged()
        notifyDataSetChanged()
    }

    /**
     * A full rebind is needed because the loading flag is only read when renderVehicleTypeSection
     * builds the container.
     */
    fun showVehicleLoading(show: Boolean) {
        isVehicleLoading = show
        notifyDataSetChanged()
    }
    /**
     * The JvmName is needed because the public staffList var already generates a JVM setter named
     * setStaffList taking a List. The rebind lets the staff switch and dropdown appear once the
     * list is non-empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    @JvmName("updateStaffList")
    fun setStaffList(list: List<Staff>) {
        this.staffList = list
        Log.d("checkstafflist", "setStaffList: "+list)
        notifyDataSetChanged()
    }
    /**
     * The list is copied, but the section objects are shared, so expanding a section and editing
     * values change the caller's objects.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<PrinterSettingSection>) {
        sections.clear()
        sections.addAll(list)
        notifyDataSetChanged()
    }
    @SuppressLint("NotifyDataSetChanged")
    fun clearVehicleIcons(){
        vehicleAdapter.clearVehicleIcons()
    }
    /**
     * The rebind rebuilds every tariff dropdown's items and restores its saved plan against the
     * new list.
     */
    @SuppressLint("NotifyDataSetChanged")
    @JvmName("updateTariffPlans")
    fun setTariffPlans(list: List<TariffPlan>) {
        tariffPlans = list
        Log.d("TARIFF_PLANS", list.toString())
        notifyDataSetChanged()
    }

    /**
     * Every row uses the same section layout; options are added to it in bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_printer_setting_section, parent, false)
        return SectionVH(view)
    }

    override fun onBindViewHolder(holder: SectionVH, position: Int) {
        holder.bind(sections[position])
    }

    override fun getItemCount(): Int = sections.size

    /**
     * Returns the internal list itself, so callers see the values the UI has written into each
     * option.
     */
    fun getAllSettings(): List<PrinterSettingSection> = sections
    fun setValidSingleSlotPlans(ids: Set<Int>) {
        validSingleSlotPlanIds = ids
    }

    private fun getSelectedTariffPlanId(): Int? {
        return sections.flatMap { it.options }
            .find { it.key.equals("Tarriff_Plan", true) }
            ?.value?.toString()?.toIntOrNull()
    }


    /**
     * Holds the section header views. The option rows are rebuilt from scratch on every bind, not
     * cached.
     */
    inner class SectionVH(view: View) : RecyclerView.ViewHolder(view) {

        private val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        private val ivArrow = view.findViewById<ImageView>(R.id.ivArrow)
        private val optionsLayout = view.findViewById<LinearLayout>(R.id.layoutOptions)

        fun bind(section: PrinterSettingSection) {

            // Convert camelCase to spaced words (e.g., DeviceSetting -> Device Setting)
            tvTitle.text = section.groupName.replace(Regex("([a-z])([A-Z])"), "$1 $2")
            // A reused holder still carries the previous section's option views, so they are
            // cleared before anything is added.
            optionsLayout.removeAllViews()
            optionsLayout.visibility = if (section.isExpanded) View.VISIBLE else View.GONE
            ivArrow.rotation = if (section.isExpanded) 180f else 0f

            // The expanded flag lives on the section object, so notifyItemChanged rebinds this row
            // with the new state and the arrow rotated.
            itemView.findViewById<LinearLayout>(R.id.headerLayout).setOnClickListener {
                section.isExpanded = !section.isExpanded
                notifyItemChanged(adapterPosition)
            }

            // Collapsed sections render no option views at all; their options are only built when
            // the section is expanded.
            if (!section.isExpanded) return

            section.options.forEach { option ->
                renderOption(option, optionsLayout, section)
            }
        }

        /**
         * Also used recursively for a switch's children, so nested options can be of any input
         * type.
         */
        private fun renderOption(
            option: PrinterSettingOption,
            parentLayout: LinearLayout,
            section: PrinterSettingSection
        ) {
            when (option.type) {
                SettingInputType.SWITCH -> renderSwitch(option, parentLayout, section)
                SettingInputType.DROPDOWN -> renderDropdown(option, parentLayout, section)
                SettingInputType.TEXT -> renderText(option, parentLayout, section)
                SettingInputType.RADIO -> renderRadio(option, parentLayout, section)
            }

        }


        private fun renderSwitch(
            option: PrinterSettingOption,
            parentLayout: LinearLayout,
            section: PrinterSettingSection
        ) {
            // The staff switch is left out while no staff are loaded; setStaffList rebinds, and
            // the switch appears once the list arrives.
            if (option.key.equals("Enable_StaffMember", true)) {
                // Check the list size before creating the view
                if (staffList.isEmpty()) {
                    // Return early, preventing the view from being created
                    return
                }
            }

            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.option_switch, parentLayout, false)

            // Initialize the child container view
            val tvLabel = itemView.findViewById<TextView>(R.id.tvLabel)
            val switchView = itemView.findViewById<SwitchMaterial>(R.id.switchOption)
            val childContainer = itemView.findViewById<LinearLayout>(R.id.childContainer)

            tvLabel.text = option.label
            // The checked state is set while no listener is attached, so restoring it does not
            // fire onValueChanged or write prefs.
            switchView.setOnCheckedChangeListener(null)
            // This switch takes its state from prefs rather than the option, then copies it into
            // the option so getAllSettings matches what is shown.
            if(option.key.equals("Sync_AllOperatorData",true)){
                switchView.isChecked = PrefsManager.getBooleanPref("AUTO_SYNC_SWITCH_STATE")
                option.value = switchView.isChecked
            } else if (option.key.equals("Is_SingleReceipt", true)) {
                val isSingleReceiptEnabled = option.value as? Boolean ?: false
                switchView.isChecked = isSingleReceiptEnabled
                singleRecieptSwitchState = isSingleReceiptEnabled
            }
            else if (option.key.equals("EnableVehicleTypeIcon", true)) {
                // Set checked state from value
                switchView.isChecked = option.value as? Boolean ?: false

                // Clear existing children
                childContainer.removeAllViews()

                // If ON -> render vehicle list UI
                if (switchView.isChecked) {
                    renderVehicleTypeSection(childContainer)
                }
            }

            else
                switchView.isChecked = option.value as Boolean

                // Any switch not matched above must hold a non-null Boolean, or the cast throws
                // during bind. On a toggle the option value is updated and reported first, and
                // then the key-specific side effects follow.
                switchView.setOnCheckedChangeListener { _, isChecked ->
                option.value = isChecked
                onValueChanged(section.groupName, option)
                    if (option.key.equals("EnableVehicleTypeIcon", true)) {
                        onVehicleSwitch(isChecked) // Notify the vehicle toggle handler

                        // Show/Hide vehicle type section
                        childContainer.visibility = if (isChecked) View.VISIBLE else View.GONE

                        // Load vehicle types if turned ON
                        if (isChecked) {
                            renderVehicleTypeSection(childContainer)
                        } else {
                            childContainer.removeAllViews()
                        }
                    }

                // Turning single receipt on stores the shared flag and the SINGLE_RECEIPT_MODE
                // pref that the print mode dropdown checks.
                if(option.key.equals("Is_SingleReceipt",true)) {
                        singleRecieptSwitchState = isChecked
                }
                    if(option.key.equals("Is_SingleReceipt",true)) {
                        PrefsManager.setPref("SINGLE_RECEIPT_MODE",isChecked)
                    }

                 if(option.key.equals("Sync_AllOperatorData",true)) {
                     PrefsManager.setPref("AUTO_SYNC_SWITCH_STATE",isChecked)
                 }
                // Looks only at top-level options of all sections, not children. Single receipt on
                // forces print mode "2" (Entry) and off forces "0" (Both), in both the option and
                // the pref.
                val printModeOption = sections.flatMap { it.options }
                    .find { it.key.equals("Print_Mode", true) }

                if(option.key.equals("Is_SingleReceipt",true)){
                if (isChecked) {
                    printModeOption?.value = "2"
                    PrefsManager.setPref("printer_setting_Print_Mode", "2")
                } else {
                    printModeOption?.value = "0"
                    PrefsManager.setPref("printer_setting_Print_Mode", "0")
                }
                }

                // Shows the child rows only when the switch is on and the option has children.
                childContainer.visibility = if (isChecked && option.children.isNotEmpty())
                    View.VISIBLE else View.GONE
            }
            // The children are built even while the switch is off and are only hidden, so toggling
            // on just changes visibility.
            childContainer.removeAllViews()
            if (option.key.equals("EnableVehicleTypeIcon", true)) {

                if (switchView.isChecked) {
                    renderVehicleTypeSection(childContainer)
                }
                childContainer.visibility = if (switchView.isChecked) View.VISIBLE else View.GONE

            } else {
                // Child options are rendered into the switch's own container, and so are indented
                // under it and shown or hidden with it.
                option.children.forEach { childOpt ->
                    renderOption(childOpt, childContainer, section)
                }
                childContainer.visibility =
                    if (switchView.isChecked && option.children.isNotEmpty())
                        View.VISIBLE else View.GONE
            }

            // Add the switch row to the main layout immediately
            parentLayout.addView(itemView)
        }


        private fun renderDropdown(
            option: PrinterSettingOption,
            parentLayout: LinearLayout,
            section: PrinterSettingSection
        ) {
            // The staff dropdown is left out while no staff are loaded, matching the staff switch.
            if (option.key.equals("StaffMember", true)) {
                if (staffList.isEmpty()) {
                    // Return early, preventing the view from being created
                    return
                }
            }
            val view = LayoutInflater.from(context)
                .inflate(R.layout.option_dropdown, parentLayout, false)

            val label = view.findViewById<TextView>(R.id.tvLabel)
            val spinner = view.findViewById<Spinner>(R.id.spinner)

            label.text = option.label
            Log.d("keyCheck","renderDropdown: "+option.key)
            // The items are chosen by key. Exact keys are checked first, so "TariffType" gets the
            // type names, while any other key containing Tariff or Tarriff lists the tariff plan
            // names.
            val items = when {
                option.key.equals("TariffType", true) -> {
                    // "Fixed" is only offered when a fixed tariff is enabled, so a saved value of
                    // "3" with only three items falls back to position 0 at the range check below.
                    if (Util.isAnyFixedTariffEnabled()) {
                        listOf("All", "General", "Regular", "Fixed")
                    } else {
                        listOf("All", "General", "Regular")
                    }
                }

                option.key.equals("Print_Mode", true) -> {
listOf("Entry", "Exit", "Both")
                }

                option.key.equals("Sync_Mins", true) -> {
                    (1..60).map { it.toString() }
                }

                // The spinner is kept so getSelectedStaff can read the choice later. The names
                // come in staffList order, so positions map straight to staff entries.
                option.key.equals("StaffMember", true) -> {
                    this@PrinterSettingsAdapter.staffSpinner = spinner
                    staffList.map { it.name }
                }

                option.key.contains("Tariff", true) || option.key.contains("Tarriff", true) -> {
                    tariffPlans.map { it.name }
                }

                else -> {
                    listOf("Option 1", "Option 2")
                }
            }

            val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, items)
            val savedValue = option.value?.toString()

            // Detaching the listener before setting the adapter and the selection keeps the
            // restored selection from running the save logic.
            spinner.onItemSelectedListener = null  // prevent double trigger

            spinner.adapter = adapter

            // This match is case-sensitive on the exact key, unlike the item choice above. Saved
            // values may be either a code or a label.
            val selectionIndex = when (option.key) {

                "TariffType" -> {
                    Log.d("fixed321check",items.indexOf("Fixed").toString())
                    when (savedValue) {
                        "General", "1" -> 1
                        "Regular", "2" -> 2
                        "Fixed", "3" -> 3
                        else -> 0      // All
                    }
                }

                "Tarriff_Plan" -> {
                    // A plan id that is not in the list gives -1 here, which the range check turns
                    // into position 0.
                    tariffPlans.indexOfFirst { it.planId.toString() == savedValue }
                }

                "StaffMember" -> {
                    // The staff selection is restored from the stored staff id, not from
                    // option.value.
                    val savedStaffId = PrefsManager.getIntPref("SELECTED_STAFF_ID")
                    staffList.indexOfFirst { it.id == savedStaffId }
                }

                "Print_Mode" -> {
                    // The codes run in reverse of the positions: "2" is Entry at 0, "1" is Exit at
                    // 1, and "0" is Both at 2.
                    when (savedValue) {
                        "0", "Both" -> 2
                        "1", "Exit" -> 1
                        else -> 0   // Entry
                    }
                }


                else -> items.indexOf(savedValue)
            }

            // An index of -1 or one past the list, for example a saved "Fixed" when only three
            // types are shown, selects the first item.
            if (selectionIndex in 0 until adapter.count) {
                spinner.setSelection(selectionIndex, false)
            } else {
                spinner.setSelection(0, false)
            }

            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, v: View?, pos: Int, id: Long) {

                    // Staff picks are saved to prefs and then return early, so onValueChanged is
                    // not called for this dropdown.
                    if (option.key.equals("StaffMember", true)) {
                        val selectedStaff = staffList[pos]

                        // Update the option object's value with the selected ID (String format)
                        option.value = selectedStaff.id.toString()

                        // Persist the selected staff ID and name
                        PrefsManager.setPref("SELECTED_STAFF_ID", selectedStaff.id)
                        PrefsManager.setPref("SELECTED_STAFF_NAME", selectedStaff.name)
                        return

                    }   else {
Log.d("click234","clicked: "+option.key)
                    // A plan pick is checked against the TARIFF_RESPONSE pref before it is saved.
                    if (option.key == "Tarriff_Plan" && tariffPlans.isNotEmpty()) {

                         val tariffResponse = PrefsManager.getStringPref("TARIFF_RESPONSE")


                        var isFixed24 = false

                        // The plan's rows are grouped by VehicleTypeID. The plan counts as 24 hour
                        // only if every vehicle type has exactly one slot from 0.0 to 24.0; two
                        // slots of 0 to 12 and 12 to 24 fail. If no rows match the plan, all on
                        // the empty map is true. A parse error leaves the flag false.
                        if (!tariffResponse.isNullOrEmpty()) {
                            try {
                                val jsonObject = JSONObject(tariffResponse)
                                val vehicleTariffArray = jsonObject.getJSONObject("data")
                                    .getJSONArray("dtVehicleTeriff")

                                // Group time slots by VehicleTypeID
                                val vehicleHoursMap = mutableMapOf<Int, MutableList<Pair<Double, Double>>>()

                                for (i in 0 until vehicleTariffArray.length()) {
                                    val item = vehicleTariffArray.getJSONObject(i)
                                    val planID = item.optInt("PlanID")
                                    if (planID == tariffPlans[pos].planId) {
                                        val vehicleTypeID = item.optInt("VehicleTypeID")
                                        val startHour = item.optDouble("Start_Hour")
                                        val endHour = item.optDouble("End_Hour")

                                        vehicleHoursMap.getOrPut(vehicleTypeID) { mutableListOf() }
                                            .add(startHour to endHour)
                                    }
                                }

                                // Check each VehicleTypeID group
                                isFixed24 = vehicleHoursMap.all { (_, timeSlots) ->
                                    timeSlots.size == 1 && timeSlots[0].first == 0.0 && timeSlots[0].second == 24.0
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Validate for single slot
                        if (!isFixed24 && singleRecieptSwitchState) {
                            // The pick is refused: the spinner goes back to the first plan and the
                            // option keeps its old value. That old value is still reported through
                            // onValueChanged.
                            spinner.setSelection(0, false)
                            Toast.makeText(context, "Single Receipt allowed only for 24hr tariff plan", Toast.LENGTH_SHORT).show()
                            onValueChanged(section.groupName, option)
                            return
                        }

                        // Set value
                        option.value = tariffPlans[pos].planId.toString()

                        // The stored pref key is "printer_setting_" followed by the option key.
                        // The rebind that follows redraws this section with the new plan.
                        PrefsManager.setPref(
                            "printer_setting_${option.key}",
                            tariffPlans[pos].planId.toString()
                        )
                        notifyItemChanged(adapterPosition)

                    }else if (option.key.equals("Print_Mode",true)){
                        Log.d("cvbn21","onItemSelected: "+pos+"  "+singleRecieptSwitchState)
                        var printMode = ""
                        // The position is turned into the code the restore step reads: 0 gives
                        // "2", 1 gives "1", and 2 gives "0".
                        when(pos) {
                            0-> printMode = "2"
                            1-> printMode = "1"
                            else-> printMode = "0"
                        }

                        // The single-receipt flag is read from prefs at each pick. With single
                        // receipt on, Both ("0") is refused and the option keeps its previous
                        // value.
                        if(printMode=="0"&&PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE")) {
                            // Set the spinner back to "Entry" if Single Receipt is ON
                            spinner.setSelection(0,false) // "Entry"
                            Toast.makeText(context, "This option is not available when the Single Receipt feature is enabled.", Toast.LENGTH_LONG).show()
                        } else{
                                option.value = printMode
                                PrefsManager.setPref("printer_setting_${option.key}", printMode)

                        }

                    } else {
                        // TariffType stores its code ("0" All .. "3" Fixed, the list position).
                        option.value = if (option.key.equals("TariffType", true)) pos.toString() else items[pos]
                        // Other dropdowns store the item label, so a Sync_Mins pick at position 4
                        // stores "5". It is also saved as the integer 5 under AUTO_SYNC_MINS.
                        PrefsManager.setPref("printer_setting_${option.key}", option.value.toString())
                        if (option.key.equals("Sync_Mins", ignoreCase = true)) {
                            PrefsManager.setPref("AUTO_SYNC_MINS", items[pos].toInt())
                        }
                    }
}
                    // Reached by every non-staff pick, including a refused print mode, which
                    // reports the unchanged value.
                    onValueChanged(section.groupName, option)
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            parentLayout.addView(view)
        }

        private fun renderText(
            option: PrinterSettingOption,
            parentLayout: LinearLayout,
            section: PrinterSettingSection
        ) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.option_textfield, parentLayout, false)

            val label = view.findViewById<TextView>(R.id.tvLabel)
            val editText = view.findViewById<EditText>(R.id.etValue)

            label.text = option.label
            // The text is set before the watcher is attached, so filling the field does not report
            // a change.
            editText.setText(option.value?.toString() ?: "")
            Log.d("keyText12",""+option.key+" "+option.value)
            // Only TranHistoryDays gets a numeric keyboard; the value is still stored as a String.
            if (option.key == "TranHistoryDays") {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }

            // The Done action only clears focus and hides the keyboard; the value is already saved
            // by the watcher.
            editText.imeOptions = EditorInfo.IME_ACTION_DONE

            editText.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.clearFocus()
                    Util.hideKeyboard(context as? Activity) // Forcefully close keyboard
                    true
                } else false
            }

            // Each keystroke writes the whole text into the option and reports it, so listeners
            // see every partial value.
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    option.value = s.toString()
                    onValueChanged(section.groupName, option)
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            parentLayout.addView(view)
        }


        private fun renderRadio(
            option: PrinterSettingOption,
            parentLayout: LinearLayout,
            section: PrinterSettingSection
        ) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.option_radio, parentLayout, false)

            val label = view.findViewById<TextView>(R.id.tvLabel)
            val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)

            label.text = option.label

            // The buttons are created in code without ids; RadioGroup assigns ids to such
            // children, and the listener looks the checked one up by that id.
            val options = listOf("Yes", "No")
            options.forEach {
                val rb = RadioButton(context)
                rb.text = it
                radioGroup.addView(rb)
            }

            // Stores the label of the checked button, "Yes" or "No", as the option value.
            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                val selected = view.findViewById<RadioButton>(checkedId).text.toString()
                option.value = selected
                onValueChanged(section.groupName, option)
            }

            parentLayout.addView(view)
        }
    }

    /**
     * A fresh container is filled on each call, either with a progress bar while loading or with a
     * new RecyclerView bound to the shared vehicle adapter.
     */
    private fun renderVehicleTypeSection(container: LinearLayout) {
        container.removeAllViews()

        if (isVehicleLoading) {
            val progress = ProgressBar(context)
            container.addView(progress)
            return
        }

        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = vehicleAdapter
        }

        container.addView(recyclerView)
    }
    /**
     * Only delegates to the nested adapter; the outer sections are not rebound.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateVehicleIcon(vehicleTypeId: Int, iconId: Int, imageUrl: String) {
        vehicleAdapter.updateVehicleIcon(vehicleTypeId,iconId,imageUrl)
    }

    /**
     * Returns null if no staff dropdown has been rendered yet, or if its position is outside the
     * current staff list.
     */
    fun getSelectedStaff(): Staff? {
        val index = staffSpinner?.selectedItemPosition ?: -1
        return if (index >= 0 && index < staffList.size) {
            staffList[index]
        } else {
            null // Default/No selection
        }
    }

}
