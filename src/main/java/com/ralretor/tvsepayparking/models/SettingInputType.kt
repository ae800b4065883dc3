/*
 * Kinds of input a printer setting uses, picked from FieldName.
 */
package com.ralretor.tvsepayparking.models

enum class SettingInputType {
    SWITCH,
    DROPDOWN,
    TEXT,
    RADIO
}
