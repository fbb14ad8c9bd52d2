/*
 * Connects each view field of PremiumCalculationChildEndowmentFragment to its view in the
 * fragment's inflated layout, and clears all of them again on unbind. The constructor looks up
 * thirty views by id and casts each to the field's type; unbind nulls those same thirty fields and
 * drops the reference to the fragment, so a second unbind throws IllegalStateException. The
 * fragment's fields are usable only between the two calls; after unbind they are all null.
 */
package com.obrolin.unionlife.premium_calculator.premium_calculator;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dd.processbutton.iml.ActionProcessButton;
import com.desarrollodroide.libraryfragmenttransactionextended.SlidingRelativeLayout;
import com.obrolin.unionlife.R;

public class PremiumCalculationChildEndowmentFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; setting it to null is what marks the bindings as
   * cleared.
   */
  private PremiumCalculationChildEndowmentFragment target;

  /**
   * Must run on the main thread, with source as the root searched for each id. Each lookup throws
   * if the id is missing from the layout or the view is not of the requested class, and the quoted
   * field name is used in that error message.
   */
  @UiThread
  public PremiumCalculationChildEndowmentFragment_ViewBinding(
      PremiumCalculationChildEndowmentFragment target, View source) {
    this.target = target;

    target.cibenefit = Utils.findRequiredViewAsType(source, R.id.cibenefits, "field 'cibenefit'", LinearLayout.class);
    target.ci = Utils.findRequiredViewAsType(source, R.id.et_cibenefit, "field 'ci'", EditText.class);
    target.chkbox_ci = Utils.findRequiredViewAsType(source, R.id.chkbox_ci, "field 'chkbox_ci'", CheckBox.class);
    // The Spinner field agespinner comes from id et_agee, while the TextView etAGE comes from
    // et_age; field names do not follow id names, so a layout change must keep the id and type
    // pairs shown here.
    target.agespinner = Utils.findRequiredViewAsType(source, R.id.et_agee, "field 'agespinner'", Spinner.class);
    target.etAGE = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'etAGE'", TextView.class);
    target.agebtn = Utils.findRequiredViewAsType(source, R.id.agebtn, "field 'agebtn'", RadioButton.class);
    target.dobbtn = Utils.findRequiredViewAsType(source, R.id.dobbtn, "field 'dobbtn'", RadioButton.class);
    target.dobbtnbs = Utils.findRequiredViewAsType(source, R.id.dobbtnbs, "field 'dobbtnbs'", RadioButton.class);
    target.agelinear = Utils.findRequiredViewAsType(source, R.id.agelinear, "field 'agelinear'", LinearLayout.class);
    target.ageradio = Utils.findRequiredViewAsType(source, R.id.ageradio, "field 'ageradio'", RadioGroup.class);
    target.doblinear = Utils.findRequiredViewAsType(source, R.id.doblinear, "field 'doblinear'", LinearLayout.class);
    target.agecard = Utils.findRequiredViewAsType(source, R.id.agecard, "field 'agecard'", CardView.class);
    target.sum_assured = Utils.findRequiredViewAsType(source, R.id.et_sum_assured, "field 'sum_assured'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.proposer_age = Utils.findRequiredViewAsType(source, R.id.et_proposer_age, "field 'proposer_age'", EditText.class);
    target.calculate = Utils.findRequiredViewAsType(source, R.id.btn_calculate, "field 'calculate'", ActionProcessButton.class);
    target.choose_dob = Utils.findRequiredViewAsType(source, R.id.btn_choose_dob, "field 'choose_dob'", Button.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.dob_picker, "field 'dob'", DatePicker.class);
    // The root must hold a SlidingRelativeLayout from the fragment-transaction library under
    // parent_layout.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", SlidingRelativeLayout.class);
    target.etDOB = Utils.findRequiredViewAsType(source, R.id.et_dob, "field 'etDOB'", TextView.class);
    // Both term fields are TextViews even though their ids carry a spinner prefix, so this layout
    // must place TextViews at these ids; PremiumCalculationECWLifeFragment_ViewBinding binds
    // spinner_policy_term as a Spinner instead.
    target.policyTermtv = Utils.findRequiredViewAsType(source, R.id.spinner_policy_term, "field 'policyTermtv'", TextView.class);
    target.premiumPayingTermtv = Utils.findRequiredViewAsType(source, R.id.spinner_premium_paying_term, "field 'premiumPayingTermtv'", TextView.class);
    target.tv_netPremium = Utils.findRequiredViewAsType(source, R.id.tv_netPremium, "field 'tv_netPremium'", TextView.class);
    target.cv_netPremium = Utils.findRequiredViewAsType(source, R.id.cv_netPremium, "field 'cv_netPremium'", CardView.class);
    target.payingModeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_paying_mode, "field 'payingModeSpinner'", Spinner.class);
    target.occupationSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_occupation, "field 'occupationSpinner'", Spinner.class);
    target.payingModeLabel = Utils.findRequiredViewAsType(source, R.id.payingModeLabel, "field 'payingModeLabel'", TextView.class);
    target.occupationLabel = Utils.findRequiredViewAsType(source, R.id.occupationLabel, "field 'occupationLabel'", TextView.class);
    target.chkbox_PWB = Utils.findRequiredViewAsType(source, R.id.chkbox_PWB, "field 'chkbox_PWB'", CheckBox.class);
    target.chkbox_MIB = Utils.findRequiredViewAsType(source, R.id.chkbox_MIB, "field 'chkbox_MIB'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumCalculationChildEndowmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields set in the constructor, so none of the fragment's views stays
    // referenced after unbind.
    target.cibenefit = null;
    target.ci = null;
    target.chkbox_ci = null;
    target.agespinner = null;
    target.etAGE = null;
    target.agebtn = null;
    target.dobbtn = null;
    target.dobbtnbs = null;
    target.agelinear = null;
    target.ageradio = null;
    target.doblinear = null;
    target.agecard = null;
    target.sum_assured = null;
    target.scrollView = null;
    target.proposer_age = null;
    target.calculate = null;
    target.choose_dob = null;
    target.dob = null;
    target.parentLayout = null;
    target.etDOB = null;
    target.policyTermtv = null;
    target.premiumPayingTermtv = null;
    target.tv_netPremium = null;
    target.cv_netPremium = null;
    target.payingModeSpinner = null;
    target.occupationSpinner = null;
    target.payingModeLabel = null;
    target.occupationLabel = null;
    target.chkbox_PWB = null;
    target.chkbox_MIB = null;
  }
}
