/*
 * Holds typed references to the views of layout_custom_dialog2: a print button, a header row, an
 * image and several text fields. Both inflate overloads create the layout and pass its root to
 * bind. bind must find all nine children before it builds the holder. The root must be a
 * LinearLayout, and the first missing child stops binding with an exception that names its ID.
 */
package com.ralretor.tvsepayparking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralretor.tvsepayparking.R;

/**
 * Each public field is non-null and final once bind has returned, so callers can use any of them
 * without null checks.
 */
public final class LayoutCustomDialog2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final ImageView imageqr;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TextView textViewCancel;

  @NonNull
  public final TextView tvInn;

  @NonNull
  public final TextView tvToken;

  @NonNull
  public final TextView tvVehicleNo;

  @NonNull
  public final TextView tvVehicleType;

  @NonNull
  public final TextView txtUpdatetitle;

  /**
   * The private constructor only stores what bind has already checked, so instances come only from
   * bind or the inflate overloads.
   */
  private LayoutCustomDialog2Binding(@NonNull LinearLayout rootView, @NonNull Button btnPrint,
      @NonNull ImageView imageqr, @NonNull LinearLayout llHeader,
      @NonNull TextView textViewCancel, @NonNull TextView tvInn, @NonNull TextView tvToken,
      @NonNull TextView tvVehicleNo, @NonNull TextView tvVehicleType,
      @NonNull TextView txtUpdatetitle) {
    this.rootView = rootView;
    this.btnPrint = btnPrint;
    this.imageqr = imageqr;
    this.llHeader = llHeader;
    this.textViewCancel = textViewCancel;
    this.tvInn = tvInn;
    this.tvToken = tvToken;
    this.tvVehicleNo = tvVehicleNo;
    this.tvVehicleType = tvVehicleType;
    this.txtUpdatetitle = txtUpdatetitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomDialog2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomDialog2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the parent's layout params without attaching. When attachToParent
    // is true, addView below requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_custom_dialog2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomDialog2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There are nine lookups, running from btn_print to txtUpdatetitle. Only the first missing
    // view is reported. For example, if tv_token and tv_vehicle_no are both absent, the message
    // names tv_token and later IDs are never searched.
    missingId: {
      // The XML IDs use underscores and mixed case, for example textView_Cancel, while the fields
      // use camelCase. The message therefore shows the XML form, such as id/textView_Cancel.
      id = R.id.btn_print;
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.imageqr;
      ImageView imageqr = ViewBindings.findChildViewById(rootView, id);
      if (imageqr == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.textView_Cancel;
      TextView textViewCancel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCancel == null) {
        break missingId;
      }

      id = R.id.tv_inn;
      TextView tvInn = ViewBindings.findChildViewById(rootView, id);
      if (tvInn == null) {
        break missingId;
      }

      id = R.id.tv_token;
      TextView tvToken = ViewBindings.findChildViewById(rootView, id);
      if (tvToken == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_no;
      TextView tvVehicleNo = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleNo == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_type;
      TextView tvVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleType == null) {
        break missingId;
      }

      id = R.id.txtUpdatetitle;
      TextView txtUpdatetitle = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdatetitle == null) {
        break missingId;
      }

      // All nine children were found at this point. The root cast throws ClassCastException if the
      // layout's top view is not a LinearLayout.
      return new LayoutCustomDialog2Binding((LinearLayout) rootView, btnPrint, imageqr, llHeader,
          textViewCancel, tvInn, tvToken, tvVehicleNo, tvVehicleType, txtUpdatetitle);
    }
    // getResourceName converts the ID left in id into text such as
    // com.ralretor.tvsepayparking:id/btn_print for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
