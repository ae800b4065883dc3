/*
 * Runs a forgot-PIN flow that starts when the user enters a login ID. callAPIForOTP sends that ID,
 * encrypted and URL-encoded, to a host read from the stored IP preference. The OTPResponse
 * callback switches to the OTP layout, starts the countdown, and stores the decrypted OTP in
 * decryptedOTPFromServer. The verify button checks the typed code against that stored value and
 * opens ResetPinActivity with the login ID. When the countdown ends, the stored OTP is cleared and
 * a resend link appears. Pressing back on the OTP step returns to the login ID step before the
 * activity closes.
 */
package com.ralretor.tvsepayparking.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.ralretor.tvsepayparking.databinding.ActivityForgotPinBinding
import com.ralretor.tvsepayparking.interfaces.OnGetResponse
import com.ralretor.tvsepayparking.util.AESEncryptionUtil
import com.ralretor.tvsepayparking.util.PrefsManager
import com.ralretor.tvsepayparking.util.Util
import com.ralretor.tvsepayparking.views.CountDownTextView
import java.net.URLDecoder
import java.net.URLEncoder
import org.json.JSONObject

class ForgotPinActivity : AppCompatActivity() {

    private lateinit var binding: ActivityForgotPinBinding
    /**
     * Null until a response carries an OTP and again after the countdown ends, so no typed code
     * can match at those times.
     */
    private var decryptedOTPFromServer: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPinBinding.inflate(layoutInflater)
        setContentView(binding.root)

        clickListeners()

        // Routes system back presses through the same step-aware handling as the on-screen back
        // button.
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })
    }

    private fun clickListeners() {
        binding.btnGetOtp.setOnClickListener {
            if (binding.edtOperator.text.toString().isNotEmpty()) {
                callAPIForOTP()
            } else {
                Toast.makeText(this, "Please Enter the login ID", Toast.LENGTH_SHORT).show()
            }
        }

        binding.backBtn.setOnClickListener { handleBackPress() }

        binding.btnVerifyOtp.setOnClickListener {
            // A String compared with null is never equal, so verification fails before any OTP
            // arrives and after it expires.
            if (binding.otpView.text.toString() == decryptedOTPFromServer) {
                Toast.makeText(this, "OTP verified successfully!", Toast.LENGTH_SHORT).show()
                val intent = Intent(this, ResetPinActivity::class.java)
                // Passes the login ID as typed, untrimmed, whereas the request used the trimmed
                // text.
                intent.putExtra("LOGIN_ID", binding.edtOperator.text.toString())
                startActivity(intent)
            } else {
                Toast.makeText(this, "Invalid OTP. Please try again.", Toast.LENGTH_SHORT).show()
                binding.otpView.text = null
            }
        }

        // Setup OTP timer listener; the OTP expires when its countdown runs out
        binding.tvLabelOTPRemainingTime.setOnTickStopListener(object : CountDownTextView.OnTickStopListener {
            override fun onTickStop(itag: Int, otag: Any?, normalStop: Boolean) {
                // Acts only on a normal stop; any other stop leaves the stored OTP and the labels
                // unchanged.
                if (normalStop) {
                    decryptedOTPFromServer = null
                    binding.tvLabelOTPRemainingTime.visibility = View.INVISIBLE
                    binding.tvLabelResendOTP.visibility = View.VISIBLE
                }
            }
        })

        // Resending repeats the full request, and a successful response restarts the countdown.
        binding.tvLabelResendOTP.setOnClickListener {
            callAPIForOTP()
        }
    }

    private fun startTimer() {
        binding.tvLabelOTPRemainingTime.visibility = View.VISIBLE
        binding.tvLabelResendOTP.visibility = View.GONE
        // Clears any running countdown first, so a resend restarts the full interval.
        binding.tvLabelOTPRemainingTime.destroyTimer()
        binding.tvLabelOTPRemainingTime.setTimer(OTP_EXPIRE_TIME_INTERVAL)
        binding.otpView.text = null
    }

    private fun handleBackPress() {
        // A visible enterOtpLayout means the OTP step is showing, so back returns to the login ID
        // form instead of finishing.
        if (binding.enterOtpLayout.visibility == View.VISIBLE) {
            binding.enterOtpLayout.visibility = View.GONE
            binding.getotpLayout.visibility = View.VISIBLE
        } else {
            finish()
        }
    }

    private fun callAPIForOTP() {

        val testData = "123456"
        val encrypted = AESEncryptionUtil.encrypt(testData)
        Log.d("AES_TEST", "Encrypted value: $encrypted")

        val decrypted = AESEncryptionUtil.decrypt(encrypted)
        Log.d("AES_TEST", "Decrypted value: $decrypted")

        // API CALL FOR THE ENCODED URL

        val loginIDEncrypted = AESEncryptionUtil.encrypt(binding.edtOperator.text.toString().trim())
        // Encodes the encrypted text so it survives as a single query parameter value.
        val encodedLoginID = URLEncoder.encode(loginIDEncrypted, "UTF-8")

        // Fetch IP from preferences
        val ip = PrefsManager.getStringPref("IP")

        // Build the base URL with the IP
        var baseUrl = "https://(HOST)/api/v2/Device_ForgotPin".replace("(HOST)", ip)

        // Add the query parameter to the URL
        baseUrl += "?LoginId=$encodedLoginID"

        Log.d("fullURL123", "callAPIForOTP: $baseUrl")

        // The dialog shown here is dismissed at the start of OTPResponse.onGetResponse.
        Util.showProgressDialog(this, true)
        try {
            // GET request, high priority, request tag 1
            Util.callAPIRequest(
                this, 0, baseUrl, null, Util.getTokenHeaders(),
                null, "application/json; charset=utf-8", 2,
                1, OTPResponse(this)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * As a nested class, it reaches the activity's private binding and OTP field through the
     * instance it was given.
     */
    class OTPResponse(private val context: ForgotPinActivity) : OnGetResponse {
        override fun onGetResponse(response: String, isSuccess: Boolean) {
            Util.showProgressDialog(context, false)
            try {
                // The body is parsed before isSuccess is checked, so a non-JSON body on either
                // path ends in the catch block and is only logged.
                val jsonObject = JSONObject(response)
                if (isSuccess) {
                    // The OTP step and the countdown start even if the data field later proves
                    // empty.
                    context.binding.getotpLayout.visibility = View.GONE
                    context.binding.enterOtpLayout.visibility = View.VISIBLE
                    context.startTimer()

                    val encryptedOTP = jsonObject.optString("data", "").trim()
                    if (encryptedOTP.isNotEmpty()) {
                        // Reverses the URL encoding on the encrypted OTP before decrypting it.
                        val encodedOTP = URLDecoder.decode(encryptedOTP, "UTF-8")
                        context.decryptedOTPFromServer = AESEncryptionUtil.decrypt(encodedOTP)

                    } else {
                        Log.v("OTP", "No OTP received in data field")
                    }

                } else {
                    Log.v("OTP", "API Error: $response")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("OTP", "Error parsing or decrypting OTP: ${e.message}")
            }
        }
    }

    companion object {
        /**
         * 3 * 60 * 1000 = 180000 ms, passed to setTimer each time startTimer runs.
         */
        const val OTP_EXPIRE_TIME_INTERVAL: Long = 3 * 60 * 1000L // 3 minutes
    }
}
