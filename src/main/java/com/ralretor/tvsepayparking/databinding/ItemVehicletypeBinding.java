/*
 * Wraps the item_vehicletype layout, whose root CardView also serves as the card field, together
 * with the imgVehicle image. The inflate overloads create the layout and pass its root to bind,
 * which needs only one child lookup.
 */
package com.ralretor.tvsepayparking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralretor.tvsepayparking.R;

public final class ItemVehicletypeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView imgVehicle;

  private ItemVehicletypeBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageView imgVehicle) {
    this.rootView = rootView;
    this.card = card;
    this.imgVehicle = imgVehicle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicletypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicletypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params during inflation but is not attached. Attachment happens
    // below only when asked for, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vehicletype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicletypeBinding bind(@NonNull View rootView) {
    // The root is cast to CardView before any lookup, so a wrong root type throws
    // ClassCastException even if imgVehicle is missing. card and getRoot() return the same object.
    CardView card = (CardView) rootView;

    int id;
    // imgVehicle is the only required child. If it is missing, the block is left with id set to
    // its ID for the message.
    missingId: {
      id = R.id.imgVehicle;
      ImageView imgVehicle = ViewBindings.findChildViewById(rootView, id);
      if (imgVehicle == null) {
        break missingId;
      }

      return new ItemVehicletypeBinding((CardView) rootView, card, imgVehicle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
