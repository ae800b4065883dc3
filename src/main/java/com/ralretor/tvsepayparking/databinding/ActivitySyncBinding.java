/*
 * Binds the activity_sync layout, whose root is a FrameLayout, to typed view fields for its sync
 * buttons, progress bars, lists, status texts and loader. inflate builds the tree and hands it to
 * bind. bind looks each view up by id in alphabetical order and throws a NullPointerException
 * naming the first id it misses, so a partly matching layout never yields a half-filled holder.
 * Unlike the printer-settings binding, noInternetLayout here is a plain LinearLayout rather than a
 * child binding, so nothing inside it is bound.
 */
package com.ralretor.tvsepayparking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralretor.tvsepayparking.R;

/**
 * Views of activity_sync under its FrameLayout root: the header's back button, the no-internet
 * layout, the scroll view with the sync-all card and the tariff, shift and receipt sections (each
 * a Sync button with its progress bar), and the loader over everything. All eighteen views must be
 * present.
 */
public final class ActivitySyncBinding implements ViewBinding {
  /**
   * The inflated root is exposed only through getRoot; every view field below was found as a
   * descendant of it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView backButtonSync;

  @NonNull
  public final Button buttonReceiptSync;

  @NonNull
  public final Button buttonShiftSync;

  @NonNull
  public final Button buttonTariffSync;

  @NonNull
  public final CardView cardUpdateTariffPlan;

  @NonNull
  public final LinearLayout layoutShiftPlan;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final ProgressBar progressReceiptSync;

  @NonNull
  public final ProgressBar progressShiftSync;

  @NonNull
  public final ProgressBar progressSyncCurrentTariff;

  @NonNull
  public final RecyclerView rvCurrentTariffPlan;

  @NonNull
  public final RecyclerView rvShiftPlan;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FrameLayout syncingLoader;

  @NonNull
  public final TextView textLastSynced;

  @NonNull
  public final TextView textLastSyncedTariff;

  @NonNull
  public final TextView textNoReceipt;

  @NonNull
  public final TextView textNoTariff;

  /**
   * Parameters follow the same alphabetical order as the fields and the lookups in bind, so adding
   * a view means adding it in all three places in that order.
   */
  private ActivitySyncBinding(@NonNull FrameLayout rootView, @NonNull TextView backButtonSync,
      @NonNull Button buttonReceiptSync, @NonNull Button buttonShiftSync,
      @NonNull Button buttonTariffSync, @NonNull CardView cardUpdateTariffPlan,
      @NonNull LinearLayout layoutShiftPlan, @NonNull LinearLayout noInternetLayout,
      @NonNull ProgressBar progressReceiptSync, @NonNull ProgressBar progressShiftSync,
      @NonNull ProgressBar progressSyncCurrentTariff, @NonNull RecyclerView rvCurrentTariffPlan,
      @NonNull RecyclerView rvShiftPlan, @NonNull ScrollView scrollView,
      @NonNull FrameLayout syncingLoader, @NonNull TextView textLastSynced,
      @NonNull TextView textLastSyncedTariff, @NonNull TextView textNoReceipt,
      @NonNull TextView textNoTariff) {
    this.rootView = rootView;
    this.backButtonSync = backButtonSync;
    this.buttonReceiptSync = buttonReceiptSync;
    this.buttonShiftSync = buttonShiftSync;
    this.buttonTariffSync = buttonTariffSync;
    this.cardUpdateTariffPlan = cardUpdateTariffPlan;
    this.layoutShiftPlan = layoutShiftPlan;
    this.noInternetLayout = noInternetLayout;
    this.progressReceiptSync = progressReceiptSync;
    this.progressShiftSync = progressShiftSync;
    this.progressSyncCurrentTariff = progressSyncCurrentTariff;
    this.rvCurrentTariffPlan = rvCurrentTariffPlan;
    this.rvShiftPlan = rvShiftPlan;
    this.scrollView = scrollView;
    this.syncingLoader = syncingLoader;
    this.textLastSynced = textLastSynced;
    this.textLastSyncedTariff = textLastSyncedTariff;
    this.textNoReceipt = textNoReceipt;
    this.textNoTariff = textNoTariff;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back unattached, and since no parent
    // is given, its layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout's root, which bind needs;
    // attaching, when asked for, is done afterwards by addView.
    View root = inflater.inflate(R.layout.activity_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySyncBinding bind(@NonNull View rootView) {
    // The first id not found ends the block, and its name goes into the error.
    int id;
    missingId: {
      id = R.id.backButtonSync;
      TextView backButtonSync = ViewBindings.findChildViewById(rootView, id);
      if (backButtonSync == null) {
        break missingId;
      }

      id = R.id.buttonReceiptSync;
      Button buttonReceiptSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonReceiptSync == null) {
        break missingId;
      }

      id = R.id.buttonShiftSync;
      Button buttonShiftSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonShiftSync == null) {
        break missingId;
      }

      id = R.id.buttonTariffSync;
      Button buttonTariffSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonTariffSync == null) {
        break missingId;
      }

      id = R.id.cardUpdateTariffPlan;
      CardView cardUpdateTariffPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardUpdateTariffPlan == null) {
        break missingId;
      }

      id = R.id.layoutShiftPlan;
      LinearLayout layoutShiftPlan = ViewBindings.findChildViewById(rootView, id);
      if (layoutShiftPlan == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      // If the view with this id is not a LinearLayout or a subclass, the assignment fails with a
      // ClassCastException instead of the missing-view error.
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.progressReceiptSync;
      ProgressBar progressReceiptSync = ViewBindings.findChildViewById(rootView, id);
      if (progressReceiptSync == null) {
        break missingId;
      }

      id = R.id.progressShiftSync;
      ProgressBar progressShiftSync = ViewBindings.findChildViewById(rootView, id);
      if (progressShiftSync == null) {
        break missingId;
      }

      id = R.id.progressSyncCurrentTariff;
      ProgressBar progressSyncCurrentTariff = ViewBindings.findChildViewById(rootView, id);
      if (progressSyncCurrentTariff == null) {
        break missingId;
      }

      id = R.id.rvCurrentTariffPlan;
      RecyclerView rvCurrentTariffPlan = ViewBindings.findChildViewById(rootView, id);
      if (rvCurrentTariffPlan == null) {
        break missingId;
      }

      id = R.id.rvShiftPlan;
      RecyclerView rvShiftPlan = ViewBindings.findChildViewById(rootView, id);
      if (rvShiftPlan == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.syncingLoader;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself, so this FrameLayout must be a separate view inside the FrameLayout root.
      FrameLayout syncingLoader = ViewBindings.findChildViewById(rootView, id);
      if (syncingLoader == null) {
        break missingId;
      }

      id = R.id.textLastSynced;
      TextView textLastSynced = ViewBindings.findChildViewById(rootView, id);
      if (textLastSynced == null) {
        break missingId;
      }

      id = R.id.textLastSyncedTariff;
      TextView textLastSyncedTariff = ViewBindings.findChildViewById(rootView, id);
      if (textLastSyncedTariff == null) {
        break missingId;
      }

      id = R.id.textNoReceipt;
      TextView textNoReceipt = ViewBindings.findChildViewById(rootView, id);
      if (textNoReceipt == null) {
        break missingId;
      }

      id = R.id.textNoTariff;
      TextView textNoTariff = ViewBindings.findChildViewById(rootView, id);
      if (textNoTariff == null) {
        break missingId;
      }

      // This is reached only when all lookups succeeded. The cast requires the root to be a
      // FrameLayout, so a layout with another root type fails here with a ClassCastException.
      return new ActivitySyncBinding((FrameLayout) rootView, backButtonSync, buttonReceiptSync,
          buttonShiftSync, buttonTariffSync, cardUpdateTariffPlan, layoutShiftPlan,
          noInternetLayout, progressReceiptSync, progressShiftSync, progressSyncCurrentTariff,
          rvCurrentTariffPlan, rvShiftPlan, scrollView, syncingLoader, textLastSynced,
          textLastSyncedTariff, textNoReceipt, textNoTariff);
    }
    // For example, if both progressShiftSync and textNoTariff are missing, only progressShiftSync
    // is reported, because it comes first in lookup order and the block ends there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
