package com.tvse.tvsepay.model

/**
 * One expandable group of settings (the server's SettingGroup), collapsed until tapped.
 */
class PrinterSettingSection(
    val groupName: String,
    val options: List<PrinterSettingOption>,
    val showSaveButton: Boolean,
    var isExpanded: Boolean = false
)
