/*
 * Binds the fragment_day_wise_summary layout to typed fields for the date field, print button,
 * swipe-to-refresh container, summary list and total text views. inflate builds the tree and
 * passes it to bind, which finds the twelve views by id in alphabetical order. bind throws a
 * NullPointerException naming the first id it cannot find. setListEmpty is the one method that
 * changes views after binding; it touches only the two views it toggles and keeps them mutually
 * exclusive.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralretor.tvsepayparking.R;

/**
 * Views of fragment_day_wise_summary under its LinearLayout root. The layout's one variable,
 * listEmpty, is set through setListEmpty: true shows tvListEmpty in place of rvSummary.
 */
public final class FragmentDayWiseSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final EditText etSelectedDate;

  @NonNull
  public final LinearLayout layoutDate;

  @NonNull
  public final LinearLayout lltotalout;

  @NonNull
  public final LinearLayout lltotalremain;

  @NonNull
  public final RecyclerView rvSummary;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvListEmpty;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvTotalOut;

  @NonNull
  public final TextView tvTotalRemain;

  @NonNull
  public final TextView tvTotalVehicles;

  /**
   * Only bind calls this, and only once every lookup has found its view, so each field is non-null
   * for the life of the holder.
   */
  private FragmentDayWiseSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPrint, @NonNull EditText etSelectedDate, @NonNull LinearLayout layoutDate,
      @NonNull LinearLayout lltotalout, @NonNull LinearLayout lltotalremain,
      @NonNull RecyclerView rvSummary, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView tvListEmpty, @NonNull TextView tvTotalAmount, @NonNull TextView tvTotalOut,
      @NonNull TextView tvTotalRemain, @NonNull TextView tvTotalVehicles) {
    this.rootView = rootView;
    this.btnPrint = btnPrint;
    this.etSelectedDate = etSelectedDate;
    this.layoutDate = layoutDate;
    this.lltotalout = lltotalout;
    this.lltotalremain = lltotalremain;
    this.rvSummary = rvSummary;
    this.swipeLayout = swipeLayout;
    this.tvListEmpty = tvListEmpty;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalOut = tvTotalOut;
    this.tvTotalRemain = tvTotalRemain;
    this.tvTotalVehicles = tvTotalVehicles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Shows the empty-list text (true) or the summary rows (false). */
  public void setListEmpty(boolean listEmpty) {
    // GONE, not INVISIBLE, so the hidden view takes no space. The two calls always set opposite
    // states; for example, false leaves tvListEmpty GONE and rvSummary VISIBLE.
    tvListEmpty.setVisibility(listEmpty ? View.VISIBLE : View.GONE);
    rvSummary.setVisibility(listEmpty ? View.GONE : View.VISIBLE);
  }

  @NonNull
  public static FragmentDayWiseSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent and no attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDayWiseSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; attachToRoot false keeps the layout's root as
    // the returned view for bind.
    View root = inflater.inflate(R.layout.fragment_day_wise_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDayWiseSummaryBinding bind(@NonNull View rootView) {
    // The first id not found ends the block, and its name goes into the error.
    int id;
    missingId: {
      id = R.id.btnPrint;
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.etSelectedDate;
      // If a view with this id has another class, the EditText assignment fails with a
      // ClassCastException instead of the missing-view error.
      EditText etSelectedDate = ViewBindings.findChildViewById(rootView, id);
      if (etSelectedDate == null) {
        break missingId;
      }

      id = R.id.layoutDate;
      LinearLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.id.lltotalout;
      LinearLayout lltotalout = ViewBindings.findChildViewById(rootView, id);
      if (lltotalout == null) {
        break missingId;
      }

      id = R.id.lltotalremain;
      LinearLayout lltotalremain = ViewBindings.findChildViewById(rootView, id);
      if (lltotalremain == null) {
        break missingId;
      }

      id = R.id.rvSummary;
      RecyclerView rvSummary = ViewBindings.findChildViewById(rootView, id);
      if (rvSummary == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tvListEmpty;
      TextView tvListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvListEmpty == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tvTotalOut;
      TextView tvTotalOut = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalOut == null) {
        break missingId;
      }

      id = R.id.tvTotalRemain;
      TextView tvTotalRemain = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRemain == null) {
        break missingId;
      }

      id = R.id.tvTotalVehicles;
      TextView tvTotalVehicles = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalVehicles == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the layout's root type. All twelve views were found below
      // the root, so the root itself never fills one of the fields.
      return new FragmentDayWiseSummaryBinding((LinearLayout) rootView, btnPrint, etSelectedDate,
          layoutDate, lltotalout, lltotalremain, rvSummary, swipeLayout, tvListEmpty, tvTotalAmount,
          tvTotalOut, tvTotalRemain, tvTotalVehicles);
    }
    // For example, a layout lacking only tvTotalVehicles passes the first eleven lookups and ends
    // here with that id's full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
