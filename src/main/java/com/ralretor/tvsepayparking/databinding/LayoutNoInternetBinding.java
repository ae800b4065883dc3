/*
 * Binds the layout_no_internet layout, whose single bound view is its LinearLayout root, so both
 * fields hold the same object. bind does no id lookup; it casts whatever view it is given. This
 * lets a screen bind an included copy by passing the view it found under the include's id.
 */
package com.ralretor.tvsepayparking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralretor.tvsepayparking.R;

/**
 * Holds the views of layout_no_internet. Its only view is the root, layoutNoInternet.
 */
public final class LayoutNoInternetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutNoInternet;

  private LayoutNoInternetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutNoInternet) {
    this.rootView = rootView;
    this.layoutNoInternet = layoutNoInternet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoInternetBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass the cast and be stored; this check stops it with a
    // NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root is the layoutNoInternet view itself (an <include> may give it another id).
    LinearLayout layoutNoInternet = (LinearLayout) rootView;
    // A root that is not a LinearLayout fails the cast with a ClassCastException.
    return new LayoutNoInternetBinding((LinearLayout) rootView, layoutNoInternet);
  }
}
