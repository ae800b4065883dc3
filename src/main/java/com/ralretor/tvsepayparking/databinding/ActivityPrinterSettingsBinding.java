/*
 * Gives typed access to the views of the activity_printer_settings layout. inflate builds the view
 * tree and passes its root to bind. bind looks up six required child views by id in alphabetical
 * order, wraps the included no-internet view in its own LayoutNoInternetBinding, and builds one
 * immutable holder. The first view not found ends binding with a NullPointerException naming that
 * id. getRoot returns the top LinearLayout, so a caller can install the whole tree at once.
 */
package com.ralretor.tvsepayparking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralretor.tvsepayparking.R;

/**
 * Holds the views of activity_printer_settings, including the binding of the included
 * layout_no_internet.
 */
public final class ActivityPrinterSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvButtonSave;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * This is not a view but the child binding of the included layout, so its views are reached
   * through it, e.g. noInternetLayout.layoutNoInternet.
   */
  @NonNull
  public final LayoutNoInternetBinding noInternetLayout;

  @NonNull
  public final RecyclerView rvPrinterSettings;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
   */
  private ActivityPrinterSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvButtonSave, @NonNull ImageView ivBack, @NonNull LinearLayout mainLayout,
      @NonNull LayoutNoInternetBinding noInternetLayout, @NonNull RecyclerView rvPrinterSettings,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.cvButtonSave = cvButtonSave;
    this.ivBack = ivBack;
    this.mainLayout = mainLayout;
    this.noInternetLayout = noInternetLayout;
    this.rvPrinterSettings = rvPrinterSettings;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrinterSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the root's layout_ attributes get no LayoutParams
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrinterSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the layout's own root (not the parent) comes
    // back for bind. The parent only shapes the root's LayoutParams, and addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.activity_printer_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrinterSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break reports the first missing view in lookup order.
    missingId: {
      id = R.id.cvButtonSave;
      CardView cvButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (cvButtonSave == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      // This is looked up as a plain View because LayoutNoInternetBinding.bind takes the include's
      // root and casts it to LinearLayout itself.
      View noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }
      LayoutNoInternetBinding binding_noInternetLayout = LayoutNoInternetBinding.bind(noInternetLayout);

      id = R.id.rvPrinterSettings;
      RecyclerView rvPrinterSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvPrinterSettings == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type fails here
      // with a ClassCastException rather than the missing-view error.
      return new ActivityPrinterSettingsBinding((LinearLayout) rootView, cvButtonSave, ivBack,
          mainLayout, binding_noInternetLayout, rvPrinterSettings, swipeRefresh);
    }
    // getResourceName gives the full package:type/entry form. For example, a missing ivBack is
    // reported as "Missing required view with ID: <package>:id/ivBack".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
