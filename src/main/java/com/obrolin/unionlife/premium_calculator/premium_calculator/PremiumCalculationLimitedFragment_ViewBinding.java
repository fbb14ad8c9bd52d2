/*
 * Connects the widget fields of the limited-plan premium calculator fragment to views in an
 * inflated layout, and later releases them. The constructor looks up each view under the given
 * root by resource id, casts it to the field's declared type and writes it straight into the
 * fragment. unbind clears those same fields. The two phases share only the target reference, which
 * stays non-null from a successful construction until the first unbind, so each instance can be
 * unbound once.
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

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dd.processbutton.iml.ActionProcessButton;
import com.desarrollodroide.libraryfragmenttransactionextended.SlidingRelativeLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.obrolin.unionlife.R;

public class PremiumCalculationLimitedFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between a constructor that returned normally and the first unbind; unbind sets
   * it to null, and that is how a repeated call is detected.
   */
  private PremiumCalculationLimitedFragment target;

  /**
   * Binding stops at the first failure. findRequiredViewAsType throws if an id is not found under
   * source or the view is not the requested class. Fields assigned before that point stay set and
   * the rest are untouched.
   */
  public PremiumCalculationLimitedFragment_ViewBinding(PremiumCalculationLimitedFragment target,
      View source) {
    // Stored before any lookup. A null target fails at the first field write below, so a binding
    // that constructs successfully always holds a real fragment.
    this.target = target;

    // The widget class comes from the field, not from the id's name: et_agee must be a Spinner in
    // the layout, while et_age on the next line must be a TextView.
    target.agespinner = Utils.findRequiredViewAsType(source, R.id.et_agee, "field 'agespinner'", Spinner.class);
    target.etAGE = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'etAGE'", TextView.class);
    target.agebtn = Utils.findRequiredViewAsType(source, R.id.agebtn, "field 'agebtn'", RadioButton.class);
    target.dobbtn = Utils.findRequiredViewAsType(source, R.id.dobbtn, "field 'dobbtn'", RadioButton.class);
    target.cibenefit = Utils.findRequiredViewAsType(source, R.id.cibenefits, "field 'cibenefit'", LinearLayout.class);
    target.ci = Utils.findRequiredViewAsType(source, R.id.et_cibenefit, "field 'ci'", EditText.class);
    target.chkbox_ci = Utils.findRequiredViewAsType(source, R.id.chkbox_ci, "field 'chkbox_ci'", CheckBox.class);
    target.agelinear = Utils.findRequiredViewAsType(source, R.id.agelinear, "field 'agelinear'", LinearLayout.class);
    target.ageradio = Utils.findRequiredViewAsType(source, R.id.ageradio, "field 'ageradio'", RadioGroup.class);
    target.doblinear = Utils.findRequiredViewAsType(source, R.id.doblinear, "field 'doblinear'", LinearLayout.class);
    target.agecard = Utils.findRequiredViewAsType(source, R.id.agecard, "field 'agecard'", CardView.class);
    target.sum_assured = Utils.findRequiredViewAsType(source, R.id.et_sum_assured, "field 'sum_assured'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.proposer_age = Utils.findRequiredViewAsType(source, R.id.et_proposer_age, "field 'proposer_age'", EditText.class);
    // The calculate field must be an ActionProcessButton, so a plain Button at this id makes
    // binding throw.
    target.calculate = Utils.findRequiredViewAsType(source, R.id.btn_calculate, "field 'calculate'", ActionProcessButton.class);
    target.choose_dob = Utils.findRequiredViewAsType(source, R.id.btn_choose_dob, "field 'choose_dob'", Button.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.dob_picker, "field 'dob'", DatePicker.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", SlidingRelativeLayout.class);
    target.etDOB = Utils.findRequiredViewAsType(source, R.id.et_dob, "field 'etDOB'", TextView.class);
    // An id whose name contains spinner is bound here as a TextView, so the layout must hold a
    // TextView or a subclass of it at this id.
    target.policyTermTv = Utils.findRequiredViewAsType(source, R.id.spinner_policy_term, "field 'policyTermTv'", TextView.class);
    // Here spinner_premium_paying_term must be a Spinner, but the money-back binding reads the
    // same id as a TextView. Because Spinner is not a TextView, the two fragments cannot share a
    // layout at this id.
    target.premiumPayingTermSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_premium_paying_term, "field 'premiumPayingTermSpinner'", Spinner.class);
    target.tv_netPremium = Utils.findRequiredViewAsType(source, R.id.tv_netPremium, "field 'tv_netPremium'", TextView.class);
    target.cv_netPremium = Utils.findRequiredViewAsType(source, R.id.cv_netPremium, "field 'cv_netPremium'", CardView.class);
    target.payingModeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_paying_mode, "field 'payingModeSpinner'", Spinner.class);
    target.occupationSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_occupation, "field 'occupationSpinner'", Spinner.class);
    target.payingModeLabel = Utils.findRequiredViewAsType(source, R.id.payingModeLabel, "field 'payingModeLabel'", TextView.class);
    target.occupationLabel = Utils.findRequiredViewAsType(source, R.id.occupationLabel, "field 'occupationLabel'", TextView.class);
    // Only this fragment has premiumPayingLabel; the money-back binding has no such field.
    target.premiumPayingLabel = Utils.findRequiredViewAsType(source, R.id.premiumPayingTermLabel, "field 'premiumPayingLabel'", TextView.class);
    target.benefitsChildren = Utils.findRequiredViewAsType(source, R.id.benefits, "field 'benefitsChildren'", LinearLayout.class);
    target.benefitsRider = Utils.findRequiredViewAsType(source, R.id.benefits2, "field 'benefitsRider'", LinearLayout.class);
    target.chkbox_PWB = Utils.findRequiredViewAsType(source, R.id.chkbox_PWB, "field 'chkbox_PWB'", CheckBox.class);
    target.chkbox_MIB = Utils.findRequiredViewAsType(source, R.id.chkbox_MIB, "field 'chkbox_MIB'", CheckBox.class);
    target.textInputProposer = Utils.findRequiredViewAsType(source, R.id.textInput_proposer, "field 'textInputProposer'", TextInputLayout.class);
    target.riderBenefitSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_benefit, "field 'riderBenefitSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    PremiumCalculationLimitedFragment target = this.target;
    // A second unbind on the same instance fails here because target was already cleared; nothing
    // else guards against double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the instance counts as spent even though the nulling below
    // runs afterward.
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment no longer references these
    // views and code reading them afterward gets null. A field added to the constructor needs a
    // matching line here.
    target.agespinner = null;
    target.etAGE = null;
    target.agebtn = null;
    target.dobbtn = null;
    target.cibenefit = null;
    target.ci = null;
    target.chkbox_ci = null;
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
    target.policyTermTv = null;
    target.premiumPayingTermSpinner = null;
    target.tv_netPremium = null;
    target.cv_netPremium = null;
    target.payingModeSpinner = null;
    target.occupationSpinner = null;
    target.payingModeLabel = null;
    target.occupationLabel = null;
    target.premiumPayingLabel = null;
    target.benefitsChildren = null;
    target.benefitsRider = null;
    target.chkbox_PWB = null;
    target.chkbox_MIB = null;
    target.textInputProposer = null;
    target.riderBenefitSpinner = null;
  }
}
