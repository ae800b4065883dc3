/*
 * Wraps the item_shift layout so callers get the shift name and shift time TextViews as fields.
 * Either inflate overload inflates the layout and hands its root to bind. bind checks that both
 * children exist under that root and wraps them along with the root. The root view must be a
 * CardView.
 */
package com.ralretor.tvsepayparking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralretor.tvsepayparking.R;

public final class ItemShiftBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView textShiftName;

  @NonNull
  public final TextView textShiftTime;

  private ItemShiftBinding(@NonNull CardView rootView, @NonNull TextView textShiftName,
      @NonNull TextView textShiftTime) {
    this.rootView = rootView;
    this.textShiftName = textShiftName;
    this.textShiftTime = textShiftTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately still lets the parent provide layout
    // params. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_shift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShiftBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always names the view currently being searched for. If text_shift_name is missing, the
    // search stops there, and text_shift_time is never checked.
    missingId: {
      id = R.id.text_shift_name;
      TextView textShiftName = ViewBindings.findChildViewById(rootView, id);
      if (textShiftName == null) {
        break missingId;
      }

      id = R.id.text_shift_time;
      TextView textShiftTime = ViewBindings.findChildViewById(rootView, id);
      if (textShiftTime == null) {
        break missingId;
      }

      // Both children have been found by this point. The cast fails with ClassCastException if the
      // layout root is not a CardView.
      return new ItemShiftBinding((CardView) rootView, textShiftName, textShiftTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
