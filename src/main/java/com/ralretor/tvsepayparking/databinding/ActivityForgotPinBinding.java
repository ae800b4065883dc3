/*
 * Gives typed access to the views of the forgot-PIN layout, so callers can skip repeated id
 * lookups. `inflate` builds the view tree from the layout, attaches it to the parent only when
 * asked, and passes it to `bind`. `bind` looks up each child by id in a fixed order and builds the
 * binding only when every lookup succeeds. Otherwise it throws, naming the first missing id. The
 * fields are final and set once in the private constructor, so a binding comes only from `inflate`
 * or `bind` and always holds non-null views.
 */
package com.ralretor.tvsepayparking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.views.CountDownTextView;

/**
 * Views of activity_forgot_pin under its LinearLayout root: the login-ID step (getotpLayout) and
 * the OTP step (enterOtpLayout, GONE at first). All nine views must be present.
 */
public final class ActivityForgotPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backBtn;

  @NonNull
  public final Button btnGetOtp;

  @NonNull
  public final Button btnVerifyOtp;

  @NonNull
  public final EditText edtOperator;

  @NonNull
  public final LinearLayout enterOtpLayout;

  @NonNull
  public final LinearLayout getotpLayout;

  @NonNull
  public final EditText otpView;

  @NonNull
  public final CountDownTextView tvLabelOTPRemainingTime;

  @NonNull
  public final TextView tvLabelResendOTP;

  /**
   * Private, so every instance passes through `bind`'s checks first. The argument order must match
   * the call in `bind`, since several arguments share a type and a swap would still compile.
   */
  private ActivityForgotPinBinding(@NonNull LinearLayout rootView, @NonNull TextView backBtn,
      @NonNull Button btnGetOtp, @NonNull Button btnVerifyOtp, @NonNull EditText edtOperator,
      @NonNull LinearLayout enterOtpLayout, @NonNull LinearLayout getotpLayout,
      @NonNull EditText otpView, @NonNull CountDownTextView tvLabelOTPRemainingTime,
      @NonNull TextView tvLabelResendOTP) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnGetOtp = btnGetOtp;
    this.btnVerifyOtp = btnVerifyOtp;
    this.edtOperator = edtOperator;
    this.enterOtpLayout = enterOtpLayout;
    this.getotpLayout = getotpLayout;
    this.otpView = otpView;
    this.tvLabelOTPRemainingTime = tvLabelOTPRemainingTime;
    this.tvLabelResendOTP = tvLabelResendOTP;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is the same view `bind` was given, cast to its layout type.
    return rootView;
  }

  @NonNull
  public static ActivityForgotPinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root comes back detached, and its layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the inflated root is returned rather than the parent,
    // which `LayoutInflater` would return on attach. When `attachToParent` is true, `parent` must
    // be non-null or `addView` throws a `NullPointerException`.
    View root = inflater.inflate(R.layout.activity_forgot_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPinBinding bind(@NonNull View rootView) {
    // The first id not found ends the block, and its name goes into the error.
    int id;
    // The labeled block lets every failed lookup leave through one exit with `id` still holding
    // the id that failed.
    missingId: {
      id = R.id.backBtn;
      TextView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btnGetOtp;
      Button btnGetOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetOtp == null) {
        break missingId;
      }

      id = R.id.btnVerifyOtp;
      Button btnVerifyOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyOtp == null) {
        break missingId;
      }

      id = R.id.edtOperator;
      EditText edtOperator = ViewBindings.findChildViewById(rootView, id);
      if (edtOperator == null) {
        break missingId;
      }

      id = R.id.enterOtpLayout;
      LinearLayout enterOtpLayout = ViewBindings.findChildViewById(rootView, id);
      if (enterOtpLayout == null) {
        break missingId;
      }

      id = R.id.getotpLayout;
      LinearLayout getotpLayout = ViewBindings.findChildViewById(rootView, id);
      if (getotpLayout == null) {
        break missingId;
      }

      id = R.id.otpView;
      EditText otpView = ViewBindings.findChildViewById(rootView, id);
      if (otpView == null) {
        break missingId;
      }

      id = R.id.tvLabelOTPRemainingTime;
      CountDownTextView tvLabelOTPRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOTPRemainingTime == null) {
        break missingId;
      }

      id = R.id.tvLabelResendOTP;
      TextView tvLabelResendOTP = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelResendOTP == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a `LinearLayout`. Any other root throws a
      // `ClassCastException` here, even when all nine children were found.
      return new ActivityForgotPinBinding((LinearLayout) rootView, backBtn, btnGetOtp,
          btnVerifyOtp, edtOperator, enterOtpLayout, getotpLayout, otpView,
          tvLabelOTPRemainingTime, tvLabelResendOTP);
    }
    // `getResourceName` returns the full "package:id/name" form, so a missing otpView reports its
    // name, such as "…:id/otpView", rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
