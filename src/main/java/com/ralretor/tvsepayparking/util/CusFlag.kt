package com.ralretor.tvsepayparking.util

/**
 * One custom receipt flag from the receipt-format sync (dtCusflgDetails).
 */
data class CusFlag(
    val fieldName: String,
    val fieldsValue: String,
    val flgValue: Boolean
)
