/*
 * Binds the item_vehicle_type_icon card, giving callers the edit and remove icons and the vehicle
 * name and status texts. Each inflate overload inflates the layout and calls bind on the root.
 * bind looks up all four children in a fixed order and builds the holder only when every one is
 * present. Any absent ID stops the process with an exception, and the root has to be a CardView.
 */
package com.ralretor.tvsepayparking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralretor.tvsepayparking.R;

public final class ItemVehicleTypeIconBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvVehicleName;

  private ItemVehicleTypeIconBinding(@NonNull CardView rootView, @NonNull ImageView ivEdit,
      @NonNull ImageView ivRemove, @NonNull TextView tvStatus, @NonNull TextView tvVehicleName) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.ivRemove = ivRemove;
    this.tvStatus = tvStatus;
    this.tvVehicleName = tvVehicleName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleTypeIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleTypeIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the parent can size it. It is added only when
    // attachToParent is set, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vehicle_type_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleTypeIconBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The search order is ivEdit, ivRemove, tvStatus, tvVehicleName. A layout lacking both
    // ivRemove and tvStatus reports only ivRemove, since the block exits at the first null.
    missingId: {
      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivRemove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvVehicleName;
      TextView tvVehicleName = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleName == null) {
        break missingId;
      }

      // All four children exist at this point. The remaining failure is ClassCastException if the
      // root is not a CardView.
      return new ItemVehicleTypeIconBinding((CardView) rootView, ivEdit, ivRemove, tvStatus,
          tvVehicleName);
    }
    // The numeric ID left in id is turned into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
