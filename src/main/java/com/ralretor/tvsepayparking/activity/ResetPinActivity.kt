/*
 * Reads the login ID from the LOGIN_ID extra and shows it, then checks on each tap that both PIN
 * fields are filled and equal. Only then does callResetPin encrypt the ID and PIN and post them as
 * a form to the RESET_PIN URL. ResetPinResponse receives the reply: on success it returns to
 * sign-in with the screens above it cleared, and otherwise it shows the server's message or a
 * generic failure text.
 */
package com.ralretor.tvsepayparking.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.ralretor.tvsepayparking.R
import com.ralretor.tvsepayparking.interfaces.OnGetResponse
import com.ralretor.tvsepayparking.util.AESEncryptionUtil
import com.ralretor.tvsepayparking.util.CMRL_URL
import com.ralretor.tvsepayparking.util.PrefsManager
import com.ralretor.tvsepayparking.util.Util

/**
 * Reached from ForgotPinActivity after the OTP is verified (extra LOGIN_ID). The new PIN, typed
 * twice, goes to the server encrypted; on success the operator signs in again.
 */
class ResetPinActivity : AppCompatActivity() {

    private lateinit var etNewPin: EditText
    private lateinit var etConfirmPin: EditText
    /**
     * A missing extra becomes "", which is shown on screen and encrypted as it is.
     */
    private var loginId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_pin)
        loginId = intent.getStringExtra("LOGIN_ID").orEmpty()
        findViewById<TextView>(R.id.tvResetLoginId).text = loginId
        etNewPin = findViewById(R.id.etNewPin)
        etConfirmPin = findViewById(R.id.etConfirmPin)
        findViewById<Button>(R.id.btnResetPin).setOnClickListener { resetPin() }
    }

    private fun resetPin() {
        val pin = etNewPin.text.toString().trim()
        val confirm = etConfirmPin.text.toString().trim()
        // The empty check comes first, so two blank fields report "empty" and not "mismatch". The
        // comparison runs on trimmed text, so "1234 " matches "1234".
        when {
            pin.isEmpty() || confirm.isEmpty() ->
                Toast.makeText(this, R.string.reset_pin_empty, Toast.LENGTH_SHORT).show()
            pin != confirm ->
                Toast.makeText(this, R.string.reset_pin_mismatch, Toast.LENGTH_SHORT).show()
            else -> callResetPin(pin)
        }
    }

    private fun callResetPin(pin: String) {
        // Volley form-encodes the params, so the wire carries URL-encoded AES text.
        val params = hashMapOf(
            "LoginId" to AESEncryptionUtil.encrypt(loginId),
            "NewPin" to AESEncryptionUtil.encrypt(pin)
        )
        // RESET_PIN is a template in which "(HOST)" is replaced by the IP pref, as at sign-in.
        val url = CMRL_URL.RESET_PIN.replace("(HOST)", PrefsManager.getStringPref("IP"))
        Util.showProgressDialog(this, true)
        // Only exceptions thrown while the request is being set up land in this catch, which
        // closes the dialog itself. The server's answer arrives through ResetPinResponse.
        try {
            Util.callAPIRequest(
                this, Request.Method.POST, url, null, Util.getLoginHeaders(this),
                params, "application/x-www-form-urlencoded; charset=UTF-8", 2, 1,
                ResetPinResponse(this)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Util.showProgressDialog(this, false)
            Toast.makeText(this, R.string.reset_pin_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This nested class holds the activity explicitly, because it is not an inner class.
     */
    class ResetPinResponse(private val context: ResetPinActivity) : OnGetResponse {
        override fun onGetResponse(response: String?, isSuccess: Boolean) {
            Util.showProgressDialog(context, false)
            if (isSuccess) {
                Toast.makeText(context, R.string.reset_pin_done, Toast.LENGTH_SHORT).show()
                val intent = Intent(context, LoginActivity::class.java)
                // With CLEAR_TOP, a LoginActivity still in the back stack is brought forward and
                // the screens above it are removed. finish() then closes this screen in case no
                // such LoginActivity exists.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
                context.finish()
            } else {
                val message = Util.errorMessage(response)
                Toast.makeText(
                    context,
                    message.ifEmpty { context.getString(R.string.reset_pin_failed) },
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
