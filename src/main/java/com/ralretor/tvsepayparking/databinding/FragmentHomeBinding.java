/*
 * Holds typed references to the views of one inflated layout, so callers can reach them through
 * fields instead of repeated id lookups. Control starts in either inflate overload, which inflates
 * the layout and may attach it to a parent, and passes to bind. bind looks up every required id
 * under the root in a fixed order. Only when all lookups succeed does it call the private
 * constructor, which stores the views in final fields; a missing view ends bind with an exception
 * naming that id. After construction nothing changes, and getRoot returns the same root view.
 */
package com.ralretor.tvsepayparking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.radio_buttons.PresetRadioGroup;
import com.ralretor.tvsepayparking.radio_buttons.PresetValueButton;

/**
 * Instances never change: every field is final and set once in the constructor, and the
 * constructor is private, so bind is the only way to obtain one. Each field refers to a view
 * inside the hierarchy under rootView, so a binding kept after that hierarchy is discarded also
 * keeps all of those views reachable.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the layout, typed RelativeLayout because bind casts the view it receives to that type;
   * it is exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button BtnValidatePass;

  /**
   * Bound to R.id.Customised_Advance_Pay. Several fields here drop the underscores of their ids,
   * so search by id rather than by field name when matching a field to the layout.
   */
  @NonNull
  public final LinearLayout CustomisedAdvancePay;

  @NonNull
  public final LinearLayout DigitalInvoiceLayout;

  @NonNull
  public final LinearLayout DriverDetailsLayout;

  @NonNull
  public final EditText EditCardSerialNumber;

  @NonNull
  public final EditText EditCardTagType;

  @NonNull
  public final EditText EditCustomerName;

  @NonNull
  public final EditText EditDriverContact;

  @NonNull
  public final EditText EditDriverEmail;

  @NonNull
  public final EditText EditDriverName;

  @NonNull
  public final EditText EditPayableAmount;

  @NonNull
  public final EditText EditRemark;

  /**
   * EditTextEmail and EditTextEmailID are separate views with separate ids, as are EditTextMobile
   * and EditTextMobileNumber and their TextInputLayout counterparts TILEmail, TILEmailID,
   * TILMobile and TILMobileNumber.
   */
  @NonNull
  public final EditText EditTextEmail;

  @NonNull
  public final EditText EditTextEmailID;

  @NonNull
  public final EditText EditTextMobile;

  @NonNull
  public final EditText EditTextMobileNumber;

  @NonNull
  public final EditText EditVehicleNumber;

  @NonNull
  public final EditText Edttextvno;

  @NonNull
  public final TextView Parkingareaid;

  @NonNull
  public final LinearLayout PassLayout;

  @NonNull
  public final PresetValueButton RPass;

  @NonNull
  public final Spinner SpinnerPaymentType;

  @NonNull
  public final Spinner SpinnerTxnType;

  /**
   * This field holds a TextInputLayout, not an EditText, so its text is in the edit field it
   * wraps, reachable through getEditText().
   */
  @NonNull
  public final TextInputLayout StateCode;

  @NonNull
  public final TextInputLayout TILEmail;

  @NonNull
  public final TextInputLayout TILEmailID;

  @NonNull
  public final TextInputLayout TILMobile;

  @NonNull
  public final TextInputLayout TILMobileNumber;

  @NonNull
  public final Spinner VTypeSpinner;

  @NonNull
  public final Button buttonCashOut;

  @NonNull
  public final Button buttonIn;

  @NonNull
  public final Button buttonOut;

  @NonNull
  public final CardView cardviewPaymentMode;

  @NonNull
  public final CardView cardviewVehivleType;

  @NonNull
  public final EditText editTxtCityCode;

  @NonNull
  public final EditText editTxtSeries;

  @NonNull
  public final EditText editTxtVHno;

  @NonNull
  public final EditText edtAdvancePaymentAmount;

  @NonNull
  public final EditText edtOperator;

  @NonNull
  public final EditText edtPaymentMode;

  @NonNull
  public final TextInputLayout inputEditDriverContact;

  @NonNull
  public final TextInputLayout inputEditDriverEmail;

  @NonNull
  public final TextInputLayout inputEditDriverName;

  @NonNull
  public final TextInputLayout inputLayoutOperator;

  /**
   * Bound to R.id.layout1, while layout11 below is bound to R.id.layout_1; they are two distinct
   * views despite the similar names.
   */
  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout11;

  @NonNull
  public final PresetRadioGroup presetTimeRadioGroup1;

  @NonNull
  public final PresetRadioGroup presetTimeRadioGroup2;

  @NonNull
  public final PresetRadioGroup presetTimeRadioGroupPslot;

  @NonNull
  public final PresetValueButton presetTimeValueButton2W;

  @NonNull
  public final PresetValueButton presetTimeValueButton3W;

  @NonNull
  public final PresetValueButton presetTimeValueButton4W;

  @NonNull
  public final PresetValueButton presetTimeValueButton6W;

  @NonNull
  public final PresetValueButton presetTimeValueButton8W;

  @NonNull
  public final PresetValueButton rButtonM24;

  @NonNull
  public final PresetValueButton rButtonMDay;

  @NonNull
  public final PresetValueButton rButtonMGeneral;

  @NonNull
  public final RecyclerView rvVehicleTypes;

  @NonNull
  public final Button subscribeClose;

  @NonNull
  public final TextView subscribePopUpDescription;

  @NonNull
  public final TextView subscribePopUpTitle;

  @NonNull
  public final RelativeLayout subscriptionReminder;

  @NonNull
  public final RecyclerView testRecycler;

  @NonNull
  public final TextView textviewShiftId;

  @NonNull
  public final TextView textviewVersion;

  @NonNull
  public final TextInputLayout tilAdvancePaymentAmount;

  @NonNull
  public final TextInputLayout tilCustomerName;

  @NonNull
  public final TextInputLayout tilRemark;

  @NonNull
  public final TextView tokenText;

  @NonNull
  public final TextView tvHeaderName;

  @NonNull
  public final TextView tvVehType;

  @NonNull
  public final TextView tvgateHeaderName;

  @NonNull
  public final TextView txtshiftTime;

  /**
   * Stores each view it is given and checks nothing, relying on bind to have rejected every null
   * first; that is why it is private. Parameter order must match the argument list in bind
   * exactly: many neighbouring parameters share a type, such as the long run of EditText
   * parameters, so a swap would still compile but would put the wrong view in a field.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull Button BtnValidatePass,
      @NonNull LinearLayout CustomisedAdvancePay, @NonNull LinearLayout DigitalInvoiceLayout,
      @NonNull LinearLayout DriverDetailsLayout, @NonNull EditText EditCardSerialNumber,
      @NonNull EditText EditCardTagType, @NonNull EditText EditCustomerName,
      @NonNull EditText EditDriverContact, @NonNull EditText EditDriverEmail,
      @NonNull EditText EditDriverName, @NonNull EditText EditPayableAmount,
      @NonNull EditText EditRemark, @NonNull EditText EditTextEmail,
      @NonNull EditText EditTextEmailID, @NonNull EditText EditTextMobile,
      @NonNull EditText EditTextMobileNumber, @NonNull EditText EditVehicleNumber,
      @NonNull EditText Edttextvno, @NonNull TextView Parkingareaid,
      @NonNull LinearLayout PassLayout, @NonNull PresetValueButton RPass,
      @NonNull Spinner SpinnerPaymentType, @NonNull Spinner SpinnerTxnType,
      @NonNull TextInputLayout StateCode, @NonNull TextInputLayout TILEmail,
      @NonNull TextInputLayout TILEmailID, @NonNull TextInputLayout TILMobile,
      @NonNull TextInputLayout TILMobileNumber, @NonNull Spinner VTypeSpinner,
      @NonNull Button buttonCashOut, @NonNull Button buttonIn, @NonNull Button buttonOut,
      @NonNull CardView cardviewPaymentMode, @NonNull CardView cardviewVehivleType,
      @NonNull EditText editTxtCityCode, @NonNull EditText editTxtSeries,
      @NonNull EditText editTxtVHno, @NonNull EditText edtAdvancePaymentAmount,
      @NonNull EditText edtOperator, @NonNull EditText edtPaymentMode,
      @NonNull TextInputLayout inputEditDriverContact, @NonNull TextInputLayout inputEditDriverEmail,
      @NonNull TextInputLayout inputEditDriverName, @NonNull TextInputLayout inputLayoutOperator,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout11,
      @NonNull PresetRadioGroup presetTimeRadioGroup1,
      @NonNull PresetRadioGroup presetTimeRadioGroup2,
      @NonNull PresetRadioGroup presetTimeRadioGroupPslot,
      @NonNull PresetValueButton presetTimeValueButton2W,
      @NonNull PresetValueButton presetTimeValueButton3W,
      @NonNull PresetValueButton presetTimeValueButton4W,
      @NonNull PresetValueButton presetTimeValueButton6W,
      @NonNull PresetValueButton presetTimeValueButton8W, @NonNull PresetValueButton rButtonM24,
      @NonNull PresetValueButton rButtonMDay, @NonNull PresetValueButton rButtonMGeneral,
      @NonNull RecyclerView rvVehicleTypes, @NonNull Button subscribeClose,
      @NonNull TextView subscribePopUpDescription, @NonNull TextView subscribePopUpTitle,
      @NonNull RelativeLayout subscriptionReminder, @NonNull RecyclerView testRecycler,
      @NonNull TextView textviewShiftId, @NonNull TextView textviewVersion,
      @NonNull TextInputLayout tilAdvancePaymentAmount, @NonNull TextInputLayout tilCustomerName,
      @NonNull TextInputLayout tilRemark, @NonNull TextView tokenText,
      @NonNull TextView tvHeaderName, @NonNull TextView tvVehType,
      @NonNull TextView tvgateHeaderName, @NonNull TextView txtshiftTime) {
    this.rootView = rootView;
    this.BtnValidatePass = BtnValidatePass;
    this.CustomisedAdvancePay = CustomisedAdvancePay;
    this.DigitalInvoiceLayout = DigitalInvoiceLayout;
    this.DriverDetailsLayout = DriverDetailsLayout;
    this.EditCardSerialNumber = EditCardSerialNumber;
    this.EditCardTagType = EditCardTagType;
    this.EditCustomerName = EditCustomerName;
    this.EditDriverContact = EditDriverContact;
    this.EditDriverEmail = EditDriverEmail;
    this.EditDriverName = EditDriverName;
    this.EditPayableAmount = EditPayableAmount;
    this.EditRemark = EditRemark;
    this.EditTextEmail = EditTextEmail;
    this.EditTextEmailID = EditTextEmailID;
    this.EditTextMobile = EditTextMobile;
    this.EditTextMobileNumber = EditTextMobileNumber;
    this.EditVehicleNumber = EditVehicleNumber;
    this.Edttextvno = Edttextvno;
    this.Parkingareaid = Parkingareaid;
    this.PassLayout = PassLayout;
    this.RPass = RPass;
    this.SpinnerPaymentType = SpinnerPaymentType;
    this.SpinnerTxnType = SpinnerTxnType;
    this.StateCode = StateCode;
    this.TILEmail = TILEmail;
    this.TILEmailID = TILEmailID;
    this.TILMobile = TILMobile;
    this.TILMobileNumber = TILMobileNumber;
    this.VTypeSpinner = VTypeSpinner;
    this.buttonCashOut = buttonCashOut;
    this.buttonIn = buttonIn;
    this.buttonOut = buttonOut;
    this.cardviewPaymentMode = cardviewPaymentMode;
    this.cardviewVehivleType = cardviewVehivleType;
    this.editTxtCityCode = editTxtCityCode;
    this.editTxtSeries = editTxtSeries;
    this.editTxtVHno = editTxtVHno;
    this.edtAdvancePaymentAmount = edtAdvancePaymentAmount;
    this.edtOperator = edtOperator;
    this.edtPaymentMode = edtPaymentMode;
    this.inputEditDriverContact = inputEditDriverContact;
    this.inputEditDriverEmail = inputEditDriverEmail;
    this.inputEditDriverName = inputEditDriverName;
    this.inputLayoutOperator = inputLayoutOperator;
    this.layout1 = layout1;
    this.layout11 = layout11;
    this.presetTimeRadioGroup1 = presetTimeRadioGroup1;
    this.presetTimeRadioGroup2 = presetTimeRadioGroup2;
    this.presetTimeRadioGroupPslot = presetTimeRadioGroupPslot;
    this.presetTimeValueButton2W = presetTimeValueButton2W;
    this.presetTimeValueButton3W = presetTimeValueButton3W;
    this.presetTimeValueButton4W = presetTimeValueButton4W;
    this.presetTimeValueButton6W = presetTimeValueButton6W;
    this.presetTimeValueButton8W = presetTimeValueButton8W;
    this.rButtonM24 = rButtonM24;
    this.rButtonMDay = rButtonMDay;
    this.rButtonMGeneral = rButtonMGeneral;
    this.rvVehicleTypes = rvVehicleTypes;
    this.subscribeClose = subscribeClose;
    this.subscribePopUpDescription = subscribePopUpDescription;
    this.subscribePopUpTitle = subscribePopUpTitle;
    this.subscriptionReminder = subscriptionReminder;
    this.testRecycler = testRecycler;
    this.textviewShiftId = textviewShiftId;
    this.textviewVersion = textviewVersion;
    this.tilAdvancePaymentAmount = tilAdvancePaymentAmount;
    this.tilCustomerName = tilCustomerName;
    this.tilRemark = tilRemark;
    this.tokenText = tokenText;
    this.tvHeaderName = tvHeaderName;
    this.tvVehType = tvVehType;
    this.tvgateHeaderName = tvgateHeaderName;
    this.txtshiftTime = txtshiftTime;
  }

  /**
   * Meets the ViewBinding contract by returning the root stored at construction. The
   * RelativeLayout return type lets callers use RelativeLayout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no parent, this passes a null parent and false. The root comes back detached,
   * and root-element layout attributes that need a parent's LayoutParams are not applied, so the
   * caller must add the view to a hierarchy itself.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and then binds, so the caller gets either a binding with every field set or an
   * exception from bind, never a partly filled binding.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater can build LayoutParams of the
    // parent's type for the root. attachToRoot is false here and attaching is done separately
    // below, because inflate with true returns the parent rather than the inflated view, and bind
    // needs the inflated view.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; when
    // it is false, parent may be null, as the one-argument overload shows.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is raised with the
    // inflated root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any root, whether from inflate above or created elsewhere, provided it is a
   * RelativeLayout containing every id looked up below. Lookups run in a fixed order and only the
   * first failure is reported. For example, if tokenText and txtshiftTime are both absent, the
   * message names tokenText, because its lookup comes first.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, not after it, so at the moment of a break it already holds the
    // id that failed. Assigning it after the lookup would report the previous view's id instead.
    missingId: {
      // BtnValidatePass is looked up first, so it is the id reported when bind gets a view that
      // holds none of these ids, such as an unrelated layout or a root that is not a ViewGroup.
      id = R.id.BtnValidatePass;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when nothing matches. Its return type is inferred from the variable, so the cast happens
      // at this assignment: a view with this id but of another class throws ClassCastException
      // instead of taking the null path.
      Button BtnValidatePass = ViewBindings.findChildViewById(rootView, id);
      if (BtnValidatePass == null) {
        break missingId;
      }

      id = R.id.Customised_Advance_Pay;
      LinearLayout CustomisedAdvancePay = ViewBindings.findChildViewById(rootView, id);
      if (CustomisedAdvancePay == null) {
        break missingId;
      }

      id = R.id.Digital_Invoice_Layout;
      LinearLayout DigitalInvoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (DigitalInvoiceLayout == null) {
        break missingId;
      }

      id = R.id.DriverDetailsLayout;
      LinearLayout DriverDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (DriverDetailsLayout == null) {
        break missingId;
      }

      id = R.id.EditCardSerialNumber;
      EditText EditCardSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (EditCardSerialNumber == null) {
        break missingId;
      }

      id = R.id.EditCardTagType;
      EditText EditCardTagType = ViewBindings.findChildViewById(rootView, id);
      if (EditCardTagType == null) {
        break missingId;
      }

      id = R.id.EditCustomerName;
      EditText EditCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (EditCustomerName == null) {
        break missingId;
      }

      id = R.id.EditDriverContact;
      EditText EditDriverContact = ViewBindings.findChildViewById(rootView, id);
      if (EditDriverContact == null) {
        break missingId;
      }

      id = R.id.EditDriverEmail;
      EditText EditDriverEmail = ViewBindings.findChildViewById(rootView, id);
      if (EditDriverEmail == null) {
        break missingId;
      }

      id = R.id.EditDriverName;
      EditText EditDriverName = ViewBindings.findChildViewById(rootView, id);
      if (EditDriverName == null) {
        break missingId;
      }

      id = R.id.EditPayableAmount;
      EditText EditPayableAmount = ViewBindings.findChildViewById(rootView, id);
      if (EditPayableAmount == null) {
        break missingId;
      }

      id = R.id.EditRemark;
      EditText EditRemark = ViewBindings.findChildViewById(rootView, id);
      if (EditRemark == null) {
        break missingId;
      }

      id = R.id.EditTextEmail;
      EditText EditTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (EditTextEmail == null) {
        break missingId;
      }

      id = R.id.EditTextEmailID;
      EditText EditTextEmailID = ViewBindings.findChildViewById(rootView, id);
      if (EditTextEmailID == null) {
        break missingId;
      }

      id = R.id.EditTextMobile;
      EditText EditTextMobile = ViewBindings.findChildViewById(rootView, id);
      if (EditTextMobile == null) {
        break missingId;
      }

      id = R.id.EditTextMobileNumber;
      EditText EditTextMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (EditTextMobileNumber == null) {
        break missingId;
      }

      id = R.id.EditVehicleNumber;
      EditText EditVehicleNumber = ViewBindings.findChildViewById(rootView, id);
      if (EditVehicleNumber == null) {
        break missingId;
      }

      id = R.id.Edttextvno;
      EditText Edttextvno = ViewBindings.findChildViewById(rootView, id);
      if (Edttextvno == null) {
        break missingId;
      }

      id = R.id.Parkingareaid;
      TextView Parkingareaid = ViewBindings.findChildViewById(rootView, id);
      if (Parkingareaid == null) {
        break missingId;
      }

      id = R.id.PassLayout;
      LinearLayout PassLayout = ViewBindings.findChildViewById(rootView, id);
      if (PassLayout == null) {
        break missingId;
      }

      id = R.id.R_Pass;
      PresetValueButton RPass = ViewBindings.findChildViewById(rootView, id);
      if (RPass == null) {
        break missingId;
      }

      id = R.id.SpinnerPaymentType;
      Spinner SpinnerPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (SpinnerPaymentType == null) {
        break missingId;
      }

      id = R.id.SpinnerTxnType;
      Spinner SpinnerTxnType = ViewBindings.findChildViewById(rootView, id);
      if (SpinnerTxnType == null) {
        break missingId;
      }

      // The lookup expects a TextInputLayout, so the view with this id in the layout must be that
      // class or a subclass; an EditText carrying this id would fail here with ClassCastException.
      id = R.id.StateCode;
      TextInputLayout StateCode = ViewBindings.findChildViewById(rootView, id);
      if (StateCode == null) {
        break missingId;
      }

      id = R.id.TILEmail;
      TextInputLayout TILEmail = ViewBindings.findChildViewById(rootView, id);
      if (TILEmail == null) {
        break missingId;
      }

      id = R.id.TILEmailID;
      TextInputLayout TILEmailID = ViewBindings.findChildViewById(rootView, id);
      if (TILEmailID == null) {
        break missingId;
      }

      id = R.id.TILMobile;
      TextInputLayout TILMobile = ViewBindings.findChildViewById(rootView, id);
      if (TILMobile == null) {
        break missingId;
      }

      id = R.id.TILMobileNumber;
      TextInputLayout TILMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (TILMobileNumber == null) {
        break missingId;
      }

      id = R.id.VTypeSpinner;
      Spinner VTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (VTypeSpinner == null) {
        break missingId;
      }

      id = R.id.buttonCashOut;
      Button buttonCashOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonCashOut == null) {
        break missingId;
      }

      id = R.id.buttonIn;
      Button buttonIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonIn == null) {
        break missingId;
      }

      id = R.id.buttonOut;
      Button buttonOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonOut == null) {
        break missingId;
      }

      id = R.id.cardviewPaymentMode;
      CardView cardviewPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (cardviewPaymentMode == null) {
        break missingId;
      }

      id = R.id.cardviewVehivleType;
      CardView cardviewVehivleType = ViewBindings.findChildViewById(rootView, id);
      if (cardviewVehivleType == null) {
        break missingId;
      }

      id = R.id.editTxtCityCode;
      EditText editTxtCityCode = ViewBindings.findChildViewById(rootView, id);
      if (editTxtCityCode == null) {
        break missingId;
      }

      id = R.id.editTxtSeries;
      EditText editTxtSeries = ViewBindings.findChildViewById(rootView, id);
      if (editTxtSeries == null) {
        break missingId;
      }

      id = R.id.editTxtVHno;
      EditText editTxtVHno = ViewBindings.findChildViewById(rootView, id);
      if (editTxtVHno == null) {
        break missingId;
      }

      id = R.id.edtAdvancePaymentAmount;
      EditText edtAdvancePaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtAdvancePaymentAmount == null) {
        break missingId;
      }

      id = R.id.edt_operator;
      EditText edtOperator = ViewBindings.findChildViewById(rootView, id);
      if (edtOperator == null) {
        break missingId;
      }

      id = R.id.edtPaymentMode;
      EditText edtPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (edtPaymentMode == null) {
        break missingId;
      }

      id = R.id.inputEditDriverContact;
      TextInputLayout inputEditDriverContact = ViewBindings.findChildViewById(rootView, id);
      if (inputEditDriverContact == null) {
        break missingId;
      }

      id = R.id.inputEditDriverEmail;
      TextInputLayout inputEditDriverEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEditDriverEmail == null) {
        break missingId;
      }

      id = R.id.inputEditDriverName;
      TextInputLayout inputEditDriverName = ViewBindings.findChildViewById(rootView, id);
      if (inputEditDriverName == null) {
        break missingId;
      }

      id = R.id.input_layout_operator;
      TextInputLayout inputLayoutOperator = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutOperator == null) {
        break missingId;
      }

      // The next two lookups use the near-identical ids layout1 and layout_1, and both must exist
      // in the layout for bind to succeed.
      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout_1;
      LinearLayout layout11 = ViewBindings.findChildViewById(rootView, id);
      if (layout11 == null) {
        break missingId;
      }

      // The three group lookups and the eight button lookups after them are independent searches
      // from rootView; nothing here checks that a button sits inside a particular group.
      id = R.id.preset_time_radio_group_1;
      PresetRadioGroup presetTimeRadioGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (presetTimeRadioGroup1 == null) {
        break missingId;
      }

      id = R.id.preset_time_radio_group_2;
      PresetRadioGroup presetTimeRadioGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (presetTimeRadioGroup2 == null) {
        break missingId;
      }

      id = R.id.preset_time_radio_group_pslot;
      PresetRadioGroup presetTimeRadioGroupPslot = ViewBindings.findChildViewById(rootView, id);
      if (presetTimeRadioGroupPslot == null) {
        break missingId;
      }

      id = R.id.preset_time_value_button_2W;
      PresetValueButton presetTimeValueButton2W = ViewBindings.findChildViewById(rootView, id);
      if (presetTimeValueButton2W == null) {
        break missingId;
      }

      id = R.id.preset_time_value_button_3W;
      PresetValueButton presetTimeValueButton3W = ViewBindings.findChildViewById(rootView, id);
      if (presetTimeValueButton3W == null) {
        break missingId;
      }

      id = R.id.preset_time_value_button_4W;
      PresetValueButton presetTimeValueButton4W = ViewBindings.findChildViewById(rootView, id);
      if (presetTimeValueButton4W == null) {
        break missingId;
      }

      id = R.id.preset_time_value_button_6W;
      PresetValueButton presetTimeValueButton6W = ViewBindings.findChildViewById(rootView, id);
      if (presetTimeValueButton6W == null) {
        break missingId;
      }

      id = R.id.preset_time_value_button_8W;
      PresetValueButton presetTimeValueButton8W = ViewBindings.findChildViewById(rootView, id);
      if (presetTimeValueButton8W == null) {
        break missingId;
      }

      id = R.id.r_button_m_24;
      PresetValueButton rButtonM24 = ViewBindings.findChildViewById(rootView, id);
      if (rButtonM24 == null) {
        break missingId;
      }

      id = R.id.r_button_m_day;
      PresetValueButton rButtonMDay = ViewBindings.findChildViewById(rootView, id);
      if (rButtonMDay == null) {
        break missingId;
      }

      id = R.id.r_button_m_general;
      PresetValueButton rButtonMGeneral = ViewBindings.findChildViewById(rootView, id);
      if (rButtonMGeneral == null) {
        break missingId;
      }

      id = R.id.rvVehicleTypes;
      RecyclerView rvVehicleTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvVehicleTypes == null) {
        break missingId;
      }

      id = R.id.subscribe_close;
      Button subscribeClose = ViewBindings.findChildViewById(rootView, id);
      if (subscribeClose == null) {
        break missingId;
      }

      id = R.id.subscribe_pop_up_description;
      TextView subscribePopUpDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscribePopUpDescription == null) {
        break missingId;
      }

      id = R.id.subscribe_pop_up_title;
      TextView subscribePopUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscribePopUpTitle == null) {
        break missingId;
      }

      // This container is a RelativeLayout; the close button, title and description looked up just
      // before it are searched from rootView, not from within this view.
      id = R.id.subscription_reminder;
      RelativeLayout subscriptionReminder = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionReminder == null) {
        break missingId;
      }

      id = R.id.testRecycler;
      RecyclerView testRecycler = ViewBindings.findChildViewById(rootView, id);
      if (testRecycler == null) {
        break missingId;
      }

      id = R.id.textview_shift_id;
      TextView textviewShiftId = ViewBindings.findChildViewById(rootView, id);
      if (textviewShiftId == null) {
        break missingId;
      }

      id = R.id.textview_version;
      TextView textviewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textviewVersion == null) {
        break missingId;
      }

      id = R.id.til_advance_payment_amount;
      TextInputLayout tilAdvancePaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilAdvancePaymentAmount == null) {
        break missingId;
      }

      id = R.id.til_customer_name;
      TextInputLayout tilCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tilCustomerName == null) {
        break missingId;
      }

      id = R.id.til_remark;
      TextInputLayout tilRemark = ViewBindings.findChildViewById(rootView, id);
      if (tilRemark == null) {
        break missingId;
      }

      id = R.id.tokenText;
      TextView tokenText = ViewBindings.findChildViewById(rootView, id);
      if (tokenText == null) {
        break missingId;
      }

      id = R.id.tvHeaderName;
      TextView tvHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderName == null) {
        break missingId;
      }

      id = R.id.tv_veh_type;
      TextView tvVehType = ViewBindings.findChildViewById(rootView, id);
      if (tvVehType == null) {
        break missingId;
      }

      id = R.id.tvgateHeaderName;
      TextView tvgateHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (tvgateHeaderName == null) {
        break missingId;
      }

      // This is the last lookup. An id added to this sequence also needs a field, a constructor
      // parameter and an argument in the return below, each in the same position.
      id = R.id.txtshiftTime;
      TextView txtshiftTime = ViewBindings.findChildViewById(rootView, id);
      if (txtshiftTime == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast of rootView to
      // RelativeLayout happens here, after the lookups, so a layout that both lacks a view and has
      // a different root type reports the missing view rather than a ClassCastException.
      return new FragmentHomeBinding((RelativeLayout) rootView, BtnValidatePass,
          CustomisedAdvancePay, DigitalInvoiceLayout, DriverDetailsLayout, EditCardSerialNumber,
          EditCardTagType, EditCustomerName, EditDriverContact, EditDriverEmail, EditDriverName,
          EditPayableAmount, EditRemark, EditTextEmail, EditTextEmailID, EditTextMobile,
          EditTextMobileNumber, EditVehicleNumber, Edttextvno, Parkingareaid, PassLayout, RPass,
          SpinnerPaymentType, SpinnerTxnType, StateCode, TILEmail, TILEmailID, TILMobile,
          TILMobileNumber, VTypeSpinner, buttonCashOut, buttonIn, buttonOut, cardviewPaymentMode,
          cardviewVehivleType, editTxtCityCode, editTxtSeries, editTxtVHno, edtAdvancePaymentAmount,
          edtOperator, edtPaymentMode, inputEditDriverContact, inputEditDriverEmail,
          inputEditDriverName, inputLayoutOperator, layout1, layout11, presetTimeRadioGroup1,
          presetTimeRadioGroup2, presetTimeRadioGroupPslot, presetTimeValueButton2W,
          presetTimeValueButton3W, presetTimeValueButton4W, presetTimeValueButton6W,
          presetTimeValueButton8W, rButtonM24, rButtonMDay, rButtonMGeneral, rvVehicleTypes,
          subscribeClose, subscribePopUpDescription, subscribePopUpTitle, subscriptionReminder,
          testRecycler, textviewShiftId, textviewVersion, tilAdvancePaymentAmount, tilCustomerName,
          tilRemark, tokenText, tvHeaderName, tvVehType, tvgateHeaderName, txtshiftTime);
    }
    // This is reached only by breaking out of the block above, so id holds a real R.id value from
    // this file. getResourceName gives the full name in package:type/entry form, for example
    // "com.ralretor.tvsepayparking:id/BtnValidatePass" when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, not a null return, so callers never receive a binding with
    // unset fields. The resulting message reads "Missing required view with ID:
    // com.ralretor.tvsepayparking:id/BtnValidatePass".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
