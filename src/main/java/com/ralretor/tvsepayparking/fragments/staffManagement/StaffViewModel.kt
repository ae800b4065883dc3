/*
 * Talks to the staff endpoints of the server: it loads the list, adds or updates an entry, and
 * deletes one, and exposes the results as LiveData for the fragment. Each call builds its URL by
 * replacing "(HOST)" in a CMRL_URL constant with the "IP" preference, then appends query values.
 * Identifiers are passed through AESEncryptionUtil.encrypt and URL-encoded. It hands the URL to
 * Util.callAPIRequest with token headers, and the callback parses the JSON reply. Results go out
 * through postValue, so the callback may run on any thread. A successful add, update or delete
 * calls getStaffList again, so the screen refreshes without any step from the fragment.
 */
package com.ralretor.tvsepayparking.fragments.staffManagement

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralretor.tvsepayparking.models.Staff
import com.ralretor.tvsepayparking.util.AESEncryptionUtil
import com.ralretor.tvsepayparking.util.CMRL_URL
import com.ralretor.tvsepayparking.util.PrefsManager
import com.ralretor.tvsepayparking.util.Util

import java.net.URLEncoder

import org.json.JSONObject

class StaffViewModel : ViewModel() {

    private val _staffList = MutableLiveData<List<Staff>>()
    val staffList: LiveData<List<Staff>> = _staffList

    private val _message = MutableLiveData<String>()
    val message: LiveData<String> = _message

    // ================= GET STAFF =================
    fun getStaffList(context: Context) {
        try {
            // Area and zone are stored as ints and turned into strings before encryption. URL
            // encoding keeps each encrypted value intact as a single query parameter.
            val areaId = URLEncoder.encode(AESEncryptionUtil.encrypt(PrefsManager.getIntPref("PARKING_AREA_ID").toString()), "UTF-8")
            val zoneId = URLEncoder.encode(AESEncryptionUtil.encrypt(PrefsManager.getIntPref("PARKING_ZONE_ID").toString()), "UTF-8")
            val uid    = URLEncoder.encode(AESEncryptionUtil.encrypt(PrefsManager.getStringPref("UID")), "UTF-8")

            Log.d("checkurl","url "+ "1")

            val url = CMRL_URL.GET_STAFF_DETAILS.replace("(HOST)", PrefsManager.getStringPref("IP")) +
                    "?ParkingzoneID=$zoneId&ParkingareaID=$areaId&OperatorID=$uid"
            Log.d("checkurl","url "+ url)

            Util.callAPIRequest(
                context,
                0,
                url,
                null,
                Util.getTokenHeaders(),
                null,
                "application/json; charset=utf-8",
                2,
                1

            ) { response, success ->
                try {
                    Log.d("StaffResponse", response)
                    // On a failed request only a message is posted, so the list on screen keeps
                    // its previous contents.
                    if (success) {
                        val json = JSONObject(response)
                        if (json.getInt("status") == 0) {

                            val staffs = ArrayList<Staff>()
                            // A missing "data" object or "dtgetStaffDetails" array throws here;
                            // the catch below posts the exception text instead of a list.
                            val array = json.getJSONObject("data")
                                .getJSONArray("dtgetStaffDetails")

                            // Each entry must have ID, StaffName and IsActive. One bad entry
                            // aborts the whole loop, so a partial list is never posted.
                            for (i in 0 until array.length()) {
                                val staffObj = array.getJSONObject(i)
                                staffs.add(
                                    Staff(
                                        staffObj.getInt("ID"),
                                        staffObj.getString("StaffName"),
                                        staffObj.getBoolean("IsActive")
                                    )
                                )
                            }

                            _staffList.postValue(staffs)
                            // A message is posted on every successful load too, so each refresh
                            // after an add, update or delete shows a toast of its own.
                            _message.postValue(json.optString("message", "Success"))

                        } else {
                            _message.postValue(json.optString("message", "No Data"))
                            // A non-zero status posts an empty list, which makes the fragment show
                            // its no-data view.
                            _staffList.postValue(emptyList())
                        }
                    } else {
                        _message.postValue("Failed to load staff list")
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    _message.postValue(e.message ?: "Something went wrong")
                }
            }

        } catch (e: Exception) {
            Log.d("checkurl","url "+ e.message)

            // This catches failures while building the request, such as in encryption or the
            // preference lookups, before any network call is made.
            _message.postValue(e.message)
        }
    }

    // ================= ADD / UPDATE STAFF =================
    fun addUpdateStaff(context: Context, id: Int, name: String, isActive: Boolean = true) {
        // Id 0 means create and any other id updates that record. The name is only URL-encoded,
        // not encrypted, and isActive goes out as 1 or 0, defaulting to active.
        try {
            val areaId = URLEncoder.encode(AESEncryptionUtil.encrypt(PrefsManager.getIntPref("PARKING_AREA_ID").toString()), "UTF-8")
            val zoneId = URLEncoder.encode(AESEncryptionUtil.encrypt(PrefsManager.getIntPref("PARKING_ZONE_ID").toString()), "UTF-8")
            val uid    = URLEncoder.encode(AESEncryptionUtil.encrypt(PrefsManager.getStringPref("UID")), "UTF-8")
            val encId  = URLEncoder.encode(AESEncryptionUtil.encrypt(id.toString()), "UTF-8")

            val url = CMRL_URL.ADD_UPDATE_STAFF_DETAILS.replace("(HOST)", PrefsManager.getStringPref("IP")) +
                    "?ID=$encId&ParkingzoneID=$zoneId&ParkingareaID=$areaId&OperatorID=$uid" +
                    "&Name=${URLEncoder.encode(name, "UTF-8")}&IsActive=${if (isActive) 1 else 0}"

            Util.callAPIRequest(
                context,
                1,
                url,
                null,
                Util.getTokenHeaders(),
                null,
                "application/json; charset=utf-8",
                2,
                1
            ) { response, success ->

                try {
                    if (success) {
                        val json = JSONObject(response)

                        if (json.getString("status")
                            == "0") {
                            // The same id test chooses the wording: id 0 gives "Staff added
                            // successfully", and an existing id such as 7 gives "Staff updated
                            // successfully".
                            _message.postValue(
                                if (id == 0)
                                    "Staff added successfully"
                                else
                                    "Staff updated successfully"
                            )
                            // Refresh list after add/update
                            getStaffList(context)
                        } else {
                            // A non-zero status leaves the list alone and shows the server's
                            // message, or "Operation failed" if it sent none.
                            _message.postValue(json.optString("message","Operation failed"))
                        }

                    } else {
                        _message.postValue("Operation failed")
                    }

                } catch (e: Exception) {
                    _message.postValue(e.message)
                }
            }

        } catch (e: Exception) {
            _message.postValue(e.message)
        }
    }

    // ================= DELETE STAFF =================
    fun deleteStaff(context: Context, id: Int) {
        try {
            // Delete sends only the encrypted id, without zone, area or operator values, unlike
            // the other two calls.
            val encId = URLEncoder.encode(AESEncryptionUtil.encrypt(id.toString()), "UTF-8")

            val url = CMRL_URL.DELETE_STAFF_DETAILS.replace("(HOST)", PrefsManager.getStringPref("IP")) +
                    "?ID=$encId"


            Util.callAPIRequest(
                context,
                1,
                url,
                null,
                Util.getTokenHeaders(),
                null,
                "application/json; charset=utf-8",
                2,
                1


            ) { response, success ->

                try {
                    if (success) {

                        val json = JSONObject(response)

                        if (json.getString("status")
                            == "0") {
                            _message.postValue("Staff deleted successfully")
                            // Refresh list after delete
                            getStaffList(context)
                        } else {
                            // A rejected delete keeps the current list and shows the server's
                            // message, or "Delete failed" if the reply has none.
                            _message.postValue(json.optString("message","Delete failed"))
                        }

                    }

                    else {
                        _message.postValue("Delete failed")
                    }

                } catch (e: Exception) {
                    _message.postValue(e.message)
                }
            }

        } catch (e: Exception) {
            _message.postValue(e.message)
        }
    }
}
