package com.ralretor.tvsepayparking.interfaces;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Reply of a server call made through Util.callAPIRequest. isSuccess is true on HTTP 2xx, with the
 * body; otherwise response is the error text (it contains "AuthFailureError" on 401/403).
 */
public interface OnGetResponse {
    void onGetResponse(String response, boolean isSuccess) throws JSONException, NoSuchPaddingException,
            UnsupportedEncodingException, NoSuchAlgorithmException, IllegalBlockSizeException,
            BadPaddingException, InvalidKeyException, InvalidParameterSpecException;
}
