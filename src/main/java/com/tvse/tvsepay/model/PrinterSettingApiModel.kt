package com.tvse.tvsepay.model

/**
 * One row of GetSettingsDetail's "data" array, as read by PrinterSettingsViewModel.
 */
data class PrinterSettingApiModel(
    val settingGroup: String,
    val settingKey: String,
    val subSettingKeyGroup: String?,
    val settingLabel: String,
    val settingID: Int,
    val settingFlagValue: Int,
    val fieldName: String
)
