/*
 * Binds the activity_staff_management layout: inflate creates the tree, and bind finds
 * btnAddStaff, rvStaff and tvNoData below the LinearLayout root, in that order, before building
 * the holder. A missing view stops binding with a NullPointerException that names the first absent
 * id. There is no one-argument inflate here, so callers always pass a parent and the attach flag.
 */
package com.ralretor.tvsepayparking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralretor.tvsepayparking.R;

/**
 * Views of activity_staff_management: the add button, the staff list and the empty-list text
 * inside a LinearLayout root.
 */
public final class ActivityStaffManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddStaff;

  @NonNull
  public final RecyclerView rvStaff;

  @NonNull
  public final TextView tvNoData;

  private ActivityStaffManagementBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddStaff,
      @NonNull RecyclerView rvStaff, @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.btnAddStaff = btnAddStaff;
    this.rvStaff = rvStaff;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStaffManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout's own root. When attachToParent is
    // true, the root is added to parent afterwards, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_staff_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStaffManagementBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found; only a full pass reaches the return inside it.
    missingId: {
      id = R.id.btnAddStaff;
      Button btnAddStaff = ViewBindings.findChildViewById(rootView, id);
      if (btnAddStaff == null) {
        break missingId;
      }

      id = R.id.rvStaff;
      RecyclerView rvStaff = ViewBindings.findChildViewById(rootView, id);
      if (rvStaff == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      return new ActivityStaffManagementBinding((LinearLayout) rootView, btnAddStaff, rvStaff,
          tvNoData);
    }
    // For example, a layout without tvNoData gets past the first two lookups and fails here with
    // tvNoData's full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
