/*
 * Wraps the item_vehicle layout, exposing the vehicle number and status TextViews. The inflate
 * overloads create the layout and defer to bind. bind requires both children to exist beneath a
 * LinearLayout root and otherwise throws with the missing ID.
 */
package com.ralretor.tvsepayparking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralretor.tvsepayparking.R;

public final class ItemVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView vehicleNoTv;

  private ItemVehicleBinding(@NonNull LinearLayout rootView, @NonNull TextView statusTv,
      @NonNull TextView vehicleNoTv) {
    this.rootView = rootView;
    this.statusTv = statusTv;
    this.vehicleNoTv = vehicleNoTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, the view is added to parent after inflation. That requires parent
    // to be non-null, while the one-argument overload always passes null and false.
    View root = inflater.inflate(R.layout.item_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // statusTv is searched for before vehicleNoTv. If both are absent, the message names statusTv,
    // because the block is left at the first failure.
    missingId: {
      id = R.id.statusTv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.vehicleNoTv;
      TextView vehicleNoTv = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNoTv == null) {
        break missingId;
      }

      // Reaching this line means both lookups returned views. The root is then cast, and the cast
      // fails with ClassCastException if it is not a LinearLayout.
      return new ItemVehicleBinding((LinearLayout) rootView, statusTv, vehicleNoTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
