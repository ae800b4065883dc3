/*
 * Gives typed access to the item_staff card: the staff name, the status text, and the edit and
 * delete icons. Either inflate overload inflates the layout and passes its root to bind. bind
 * searches under that root for all four IDs before it builds the holder. The root must be a
 * CardView for the final cast to succeed.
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

public final class ItemStaffBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final TextView tvStaffName;

  @NonNull
  public final TextView tvStatus;

  private ItemStaffBinding(@NonNull CardView rootView, @NonNull ImageView btnDelete,
      @NonNull ImageView btnEdit, @NonNull TextView tvStaffName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.tvStaffName = tvStaffName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that the parent's layout params apply. It is then
    // added only when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_staff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStaffBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order btnDelete, btnEdit, tvStaffName, tvStatus. The first ID that is not
    // found ends the block, and its name goes into the exception message.
    missingId: {
      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.tvStaffName;
      TextView tvStaffName = ViewBindings.findChildViewById(rootView, id);
      if (tvStaffName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The holder is built only when every lookup succeeded. A root of another type throws
      // ClassCastException rather than the missing-view error.
      return new ItemStaffBinding((CardView) rootView, btnDelete, btnEdit, tvStaffName, tvStatus);
    }
    // getResourceName turns the numeric ID into a readable form such as
    // com.ralretor.tvsepayparking:id/tvStatus for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
