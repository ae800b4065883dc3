/*
 * Loads printer settings and vehicle-type icons from the server into LiveData for the screen, and
 * sends edited settings back. fetchSettings parses the flat "data" array, and mapApiResponse turns
 * it into one section per SettingGroup, with options nested under their parents through
 * SubSettingKeyGroup. sendSettingsToBackend walks that same tree through collectOptionValues,
 * which also stores each value in preferences. saveSettings then posts the result to saveSuccess
 * or saveError. All three requests use the encrypted, URL-encoded IDs built once when the
 * ViewModel is created.
 */
package com.ralretor.tvsepayparking.models

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.ralretor.cmrlparking.models.VehicleTypeIcon
import com.ralretor.cmrlparking.models.VehicleTypeMapping
import com.ralretor.tvsepayparking.util.AESEncryptionUtil
import com.ralretor.tvsepayparking.util.CMRL_URL
import com.ralretor.tvsepayparking.util.PrefsManager
import com.ralretor.tvsepayparking.util.Util
import com.tvse.tvsepay.model.PrinterSettingApiModel
import com.tvse.tvsepay.model.PrinterSettingOption
import com.tvse.tvsepay.model.PrinterSettingSection
import org.json.JSONObject
import java.net.URLEncoder

class PrinterSettingsViewModel : ViewModel() {

    /**
     * Backing list for settingsSections. It is set only through postValue after a successful
     * fetch, so observers get no value while the request is pending and keep the previous value
     * after a failure.
     */
    private val _settingsSections = MutableLiveData<List<PrinterSettingSection>>()
    private val _vehicleTypeIcons = MutableLiveData<List<VehicleTypeIcon>>()
    /**
     * These are public and mutable, so the screen can observe them and also reset them.
     * saveSettings posts true here only for a successful response; every other outcome posts a
     * message to saveError.
     */
    val saveSuccess = MutableLiveData<Boolean>()
    val saveError = MutableLiveData<String>()

    val settingsSections: LiveData<List<PrinterSettingSection>>
        get() = _settingsSections
    val vehicleTypeIcons: LiveData<List<VehicleTypeIcon>>
        get() = _vehicleTypeIcons


    // Encrypted ParkingZoneID for API calls

    val aesEncryptedParkingZoneId =
        AESEncryptionUtil.encrypt(
            PrefsManager.getIntPref("PARKING_ZONE_ID").toString()
        )

    /**
     * These values are computed once, when the ViewModel is constructed. A zone, area or operator
     * ID changed in preferences later is not picked up until a new instance is made. URL encoding
     * keeps any reserved characters in the encrypted text intact inside the query string.
     */
    val urlEncodedParkingZoneId =
        URLEncoder.encode(
            aesEncryptedParkingZoneId,
            "UTF-8"
        )

    val aesEncryptedOperatorId =
        AESEncryptionUtil.encrypt(PrefsManager.getStringPref("UID"))
    val urlEncodedOperatorId =
        URLEncoder.encode(aesEncryptedOperatorId, "UTF-8")

    /**
     * Only saveSettings sends the area ID; the two fetches send just the zone and operator IDs.
     */
    val aesEncryptedParkingAreaId =AESEncryptionUtil.encrypt(PrefsManager.getIntPref("PARKING_AREA_ID").toString())
    val urlEncodedParkingAreaId =URLEncoder.encode(aesEncryptedParkingAreaId, "UTF-8")



    /**
     * Call this method to fetch printer settings from API.
     */
    fun fetchSettings(context: Context) {
        // The dialog is hidden in the callback whatever the outcome. On a failed request or a
        // parse error nothing is posted, so settingsSections keeps whatever it held before.
        Util.showProgressDialog(context, true)

        // The "(HOST)" placeholder in the URL template is replaced with the stored "IP" preference
        // before the encoded query parameters are appended.
        Util.callAPIRequest( context,0,
            CMRL_URL.GET_SETTINGS_DETAIL.replace("(HOST)",PrefsManager.getStringPref("IP")) + "?ParkingZoneID="+urlEncodedParkingZoneId+"&OperatorUID="+ urlEncodedOperatorId,
            null,
            Util.getTokenHeaders(), null, "application/json; charset=utf-8", 2,1 ) { response, isSuccess ->

            Util.showProgressDialog(context, false)
            if(response!= null && isSuccess){
                try {
                    val root = JSONObject(response)
                    // getJSONArray throws if "data" is missing or is not an array, and the catch
                    // below then swallows the error. The opt* calls inside the loop turn a missing
                    // field into "" or 0 instead of failing.
                    val dataArray = root.getJSONArray("data")

                    val apiList = mutableListOf<PrinterSettingApiModel>()

                    for (i in 0 until dataArray.length()) {
                        val settingObj = dataArray.getJSONObject(i)
                        apiList.add(
                            PrinterSettingApiModel(
                                settingGroup = settingObj.optString("SettingGroup"),
                                settingKey = settingObj.optString("SettingKey"),
                                subSettingKeyGroup = settingObj.optString("SubSettingKeyGroup"),
                                settingLabel = settingObj.optString("SettingLabel"),
                                settingID = settingObj.optInt("SettingID"),
                                settingFlagValue = settingObj.optInt("SettingFlagValue"),
                                fieldName = settingObj.optString("FieldName")
                            )
                        )
                    }
                    // postValue delivers the grouped sections to observers on the main thread.
                    _settingsSections.postValue(mapApiResponse(apiList))

                }catch (e:Exception){
                    e.printStackTrace()
                }

            }

        }

    }


    fun getVehicleTypes(context: Context){
        Util.showProgressDialog(context, true)
        // This uses the same request and parse pattern as fetchSettings, but against the icon
        // endpoint. Each entry keeps its IconID, FileName and Image values.
        Util.callAPIRequest( context,0,
            CMRL_URL.GET_VEHICLE_TYPE_ICONS.replace("(HOST)",PrefsManager.getStringPref("IP")) + "?ParkingZoneID="+urlEncodedParkingZoneId+"&OperatorUID="+ urlEncodedOperatorId,
            null,
            Util.getTokenHeaders(), null, "application/json; charset=utf-8", 2,1 ) { response, isSuccess ->
            Util.showProgressDialog(context, false)
            if(response!= null && isSuccess){
                try {
                    val root = JSONObject(response)
                    val dataArray = root.getJSONArray("data")

                    val list = mutableListOf<VehicleTypeIcon>()

                    for (i in 0 until dataArray.length()) {
                        val iconObj = dataArray.getJSONObject(i)
                        list.add(
                            VehicleTypeIcon(
                                id = iconObj.optInt("IconID"),
                                name = iconObj.optString("FileName"),
                                imageUrl = iconObj.optString("Image")
                            )
                        )
                    }

                    _vehicleTypeIcons.postValue(list)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }

    }


    //Converts API response into grouped UI structure.
    private fun mapApiResponse(
        apiList: List<PrinterSettingApiModel>
    ): List<PrinterSettingSection> {

        // Group by SettingGroup
        val groupedByTab = apiList.groupBy { it.settingGroup }

        // groupBy keeps groups in the order each SettingGroup first appears in the response, so
        // the sections come out in that order.
        val finalSections = mutableListOf<PrinterSettingSection>()

        groupedByTab.forEach { (tabName, items) ->

            // Prepare hierarchy
            val optionMap = mutableMapOf<String, PrinterSettingOption>()
            val topLevelList = mutableListOf<PrinterSettingOption>()

            // Step 1 — Convert API model to UI option
            items.forEach { item ->

                val type = when (item.fieldName.uppercase()) {
                    "SWITCH" -> SettingInputType.SWITCH
                    "TEXTFIELD", "TEXT" -> SettingInputType.TEXT
                    "DROPDOWN" -> SettingInputType.DROPDOWN
                    "RADIO" -> SettingInputType.RADIO
                    else -> SettingInputType.SWITCH
                }

                // The type of the value depends on the input type. A switch becomes a Boolean that
                // is true only for flag 1. Text keeps the Int. The Print_Mode dropdown keeps the
                // Int, while other dropdowns get a string. A radio starts empty. For example, flag
                // 2 on a switch gives false, and flag 2 on Print_Mode gives 2. Any unrecognised
                // FieldName has already been treated as a switch above.
                val defaultValue: Any = when (type) {
                    SettingInputType.SWITCH ->
                        item.settingFlagValue == 1

                    SettingInputType.TEXT ->
                        item.settingFlagValue

                    SettingInputType.DROPDOWN ->
                        if (item.settingKey.equals("Print_Mode", ignoreCase = true)) {
                            // 0,1,2 (keep integer)
                            item.settingFlagValue
                        } else {
                            item.settingFlagValue.toString()
                        }

                    SettingInputType.RADIO ->
                        ""
                }

                val option = PrinterSettingOption(
                    id = item.settingID,
                    key = item.settingKey,
                    label = item.settingLabel,
                    value = defaultValue,
                    type = type,
                    subSettingKeyGroup = item.subSettingKeyGroup
                )

                // Options are keyed by SettingKey, so a later entry with the same key in the same
                // group replaces the earlier one. mutableMapOf keeps insertion order, which sets
                // the order of the options below.
                optionMap[item.settingKey] = option
            }

            // Step 2 — Link children
            for (item in optionMap.values) {
                // An option whose SubSettingKeyGroup names another key in the same group becomes
                // that option's child, and nesting can go several levels deep. If no option in the
                // group has that key, the option is attached nowhere and does not appear in the
                // section.
                if (!item.subSettingKeyGroup.isNullOrEmpty()) {
                    val parent = optionMap[item.subSettingKeyGroup]
                    parent?.children?.add(item)
                } else {
                    topLevelList.add(item)
                }
            }

            // A save button is shown only for the OperatorSettings and PrintSettings groups,
            // matched ignoring case.
            finalSections.add(
                PrinterSettingSection(
                    groupName = tabName,
                    options = topLevelList,
                    showSaveButton = tabName.equals("OperatorSettings", true)||tabName.equals("PrintSettings", true)
                )
            )
        }

        return finalSections
    }

    /**
     * Save printer settings for logged-in operator
     */
    fun sendSettingsToBackend(sections: List<PrinterSettingSection>, vehicleTypeMappings: List<VehicleTypeMapping>, context: Context) {

        // Every section's option tree is flattened into SettingID and value pairs, in tree order.
        val settingDetailList = mutableListOf<Map<String, String>>()

        for (section in sections) {
            for (option in section.options) {
                collectOptionValues(option, settingDetailList)
            }
        }


        // Mappings with no icon are left out, and both IDs are sent as strings.
        val vehicleTypeIconMapping = vehicleTypeMappings
            .filter { it.iconId != null }
            .map { mapping ->
                mapOf(
                    "IconID" to mapping.iconId.toString(),
                    "VehicleTypeID" to mapping.vehicleTypeId.toString()
                )
            }

        val requestBody = mapOf(
            "settingDetailList" to settingDetailList,
            "VehicleTypeIconMapping" to vehicleTypeIconMapping
        )

        val gson = Gson()
        val json = gson.toJson(requestBody)
        Log.d("SAVE_BODY", json)

        saveSettings(context,requestBody)

    }

    private fun saveSettings(
        context: Context,
        body: Map<String, Any>) {


        // Gson serialises the nested maps and lists, and the result is parsed into a JSONObject,
        // so the body can be logged and then sent as a JSON string.
        val jsonBody = JSONObject(Gson().toJson(body))
        Log.d("SAVE_SETTINGS_BODY", jsonBody.toString())


        Util.showProgressDialog(context, true)

        // Unlike the two fetches, this request also carries ParkingAreaID and sends a JSON body.
        Util.callAPIRequest(
            context, 1,
            CMRL_URL.ADD_UPDATE_SETTINGS_DETAIL.replace(
                "(HOST)",
                PrefsManager.getStringPref("IP")
            ) +"?ParkingZoneID="+urlEncodedParkingZoneId+"&ParkingAreaID="+urlEncodedParkingAreaId+"&OperatorUID="+urlEncodedOperatorId,
            null,
            Util.getTokenHeaders(),
            jsonBody.toString(),
            "application/json; charset=utf-8",  2,
            1
        ) { response, isSuccess ->
            Util.showProgressDialog(context, false)
            Log.d("checkResponse444", response.toString())
            // saveSuccess is posted only when a response arrives with isSuccess true; a failure posts
            // saveError.
            if (response != null && isSuccess) {
                try {
                    // ✅ SUCCESS
                    saveSuccess.postValue(true)
                } catch (e: Exception) {
                    saveError.postValue("Unable to save settings")
                    Log.d("errorApi",e.message.toString())
                    e.printStackTrace()
                }
            } else {
                saveError.postValue("Unable to save settings: $response")
            }
        }
        Log.d("SAVE_URL11",CMRL_URL.ADD_UPDATE_SETTINGS_DETAIL)
        Log.d("SAVE_BODY11",jsonBody.toString())
    }

    // Converts an option (and, unless it is a switched-off switch, its children) into API values.
    private fun collectOptionValues(option: PrinterSettingOption, settingDetailList: MutableList<Map<String, String>>) {

        // The option's value is converted to the string the API expects. A switch gives "1" only
        // when its value is exactly Boolean true. The Print_Mode and TariffType dropdowns accept
        // either the numeric code or its label: "Entry" becomes "2", "Fixed" becomes "3", and any
        // unrecognised value falls back to "0".
        val stringValue : String = when (option.type) {

            SettingInputType.SWITCH -> if (option.value == true) "1" else "0"
            SettingInputType.TEXT -> option.value?.toString() ?: ""
            SettingInputType.RADIO -> option.value?.toString() ?: ""
            SettingInputType.DROPDOWN -> {
                if (option.key == "Print_Mode") {
                    when (option.value?.toString()) {
                        "0", "1", "2" -> option.value.toString() // already API value
                        "Both" -> "0"
                        "Entry" -> "2"
                        "Exit" -> "1"
                        else -> "0"
                    }
                } else if(option.key == "TariffType"){
                    when (option.value?.toString()) {
                        "0", "1", "2","3" -> option.value.toString() // already API value
                        "All" -> "0"
                        "General" -> "1"
                        "Regular" -> "2"
                        "Fixed" -> "3"
                        else -> "0"
                    }
                }else {
                    option.value?.toString() ?: ""
                }
            }

        }

        Log.d("checkkeys",option.key)
        // Print_Mode is written to preferences only when no value is stored yet, so an existing
        // local choice is kept. Every other key is overwritten under "printer_setting_" followed
        // by the key.
        if(option.key.equals("Print_Mode", ignoreCase = true)) {
            val storedPrintMode =
                PrefsManager.getStringPref("printer_setting_Print_Mode")

            if (storedPrintMode.isNullOrEmpty()) {
                PrefsManager.setPref(
                    "printer_setting_Print_Mode",
                    stringValue
                )
            }
        } else {
            Log.d("checkkeystariff",option.key+"  "+stringValue)
            PrefsManager.setPref(
                "printer_setting_${option.key}",
                stringValue
            )
        }

        // TranHistoryDays is also copied to a separate "transactionHistoryDays" preference.
        if (option.key == "TranHistoryDays") {
            PrefsManager.setPref(
                "transactionHistoryDays",
                stringValue
            )
            Log.d("checkDays12",PrefsManager.getStringPref("transactionHistoryDays"))
        }

        // Every visited option adds one entry, even a switch that is off, and it does so before
        // its children.
        settingDetailList.add(
            mapOf(
                "SettingID" to option.id.toString(),
                "SettingFlagValue" to stringValue
            )
        )

        Log.d("checkvalues555"," "+option.key)

        // Children are visited only under a non-switch option or a switch that is on. A switch set
        // to false sends "0", and none of its children are sent or stored in preferences.
        if (option.type != SettingInputType.SWITCH || stringValue=="1") {
            option.children.forEach { child ->
                collectOptionValues(child, settingDetailList)
            }
        }
    }


}
