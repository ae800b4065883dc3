package com.tvse.tvsepay.model

import com.ralretor.tvsepayparking.models.SettingInputType

/**
 * One setting on the screen; value is edited in place by the adapter, and children are the
 * options whose subSettingKeyGroup names this option's key.
 */
class PrinterSettingOption(
    val id: Int,
    val key: String,
    val label: String,
    var value: Any?,
    val type: SettingInputType,
    val subSettingKeyGroup: String?,
    val children: MutableList<PrinterSettingOption> = mutableListOf()
)
