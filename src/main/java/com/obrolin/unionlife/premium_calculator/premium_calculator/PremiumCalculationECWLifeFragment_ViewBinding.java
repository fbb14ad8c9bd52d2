/*
 * Connects each view field of PremiumCalculationECWLifeFragment to its view in the inflated
 * layout, and clears them on unbind. The constructor looks up thirty-four views by id, casting
 * each to the field's type, and unbind nulls those same thirty-four fields after dropping its
 * fragment reference. The fields are therefore usable only between the two calls, and a second
 * unbind throws IllegalStateException. Most ids match the child-endowment binding, but this layout
 * adds a policy-term label, two benefit sections, a proposer text-input wrapper and a rider
 * benefit spinner, and has no dobbtnbs button.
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
import com.google.android.material.textfield.TextInputLayout;
import com.obrolin.unionlife.R;

public class PremiumCalculationECWLifeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value is how a repeated unbind is detected.
   */
  private PremiumCalculationECWLifeFragment target;

  /**
   * Main-thread only; source is the root searched for every id, and a missing view or a view of
   * another class makes the lookup throw, naming the field in the message.
   */
  @UiThread
  public PremiumCalculationECWLifeFragment_ViewBinding(PremiumCalculationECWLifeFragment target,
      View source) {
    this.target = target;

    // agespinner, a Spinner, is taken from et_agee and etAGE, a TextView, from et_age; keep these
    // pairings if either id changes in the layout.
    target.agespinner = Utils.findRequiredViewAsType(source, R.id.et_agee, "field 'agespinner'", Spinner.class);
    target.etAGE = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'etAGE'", TextView.class);
    target.agebtn = Utils.findRequiredViewAsType(source, R.id.agebtn, "field 'agebtn'", RadioButton.class);
    target.cibenefit = Utils.findRequiredViewAsType(source, R.id.cibenefits, "field 'cibenefit'", LinearLayout.class);
    target.ci = Utils.findRequiredViewAsType(source, R.id.et_cibenefit, "field 'ci'", EditText.class);
    target.chkbox_ci = Utils.findRequiredViewAsType(source, R.id.chkbox_ci, "field 'chkbox_ci'", CheckBox.class);
    target.dobbtn = Utils.findRequiredViewAsType(source, R.id.dobbtn, "field 'dobbtn'", RadioButton.class);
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
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", SlidingRelativeLayout.class);
    target.etDOB = Utils.findRequiredViewAsType(source, R.id.et_dob, "field 'etDOB'", TextView.class);
    // Here spinner_policy_term must be a Spinner, whereas the child-endowment binding casts the
    // same id to a TextView, so each fragment's layout has to supply the matching widget type at
    // this id.
    target.policyTermSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_policy_term, "field 'policyTermSpinner'", Spinner.class);
    // spinner_premium_paying_term is still bound as a TextView in this layout.
    target.premiumPayingTermtv = Utils.findRequiredViewAsType(source, R.id.spinner_premium_paying_term, "field 'premiumPayingTermtv'", TextView.class);
    target.tv_netPremium = Utils.findRequiredViewAsType(source, R.id.tv_netPremium, "field 'tv_netPremium'", TextView.class);
    target.cv_netPremium = Utils.findRequiredViewAsType(source, R.id.cv_netPremium, "field 'cv_netPremium'", CardView.class);
    target.payingModeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_paying_mode, "field 'payingModeSpinner'", Spinner.class);
    target.occupationSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_occupation, "field 'occupationSpinner'", Spinner.class);
    target.payingModeLabel = Utils.findRequiredViewAsType(source, R.id.payingModeLabel, "field 'payingModeLabel'", TextView.class);
    target.occupationLabel = Utils.findRequiredViewAsType(source, R.id.occupationLabel, "field 'occupationLabel'", TextView.class);
    target.policyTermLabel = Utils.findRequiredViewAsType(source, R.id.policyTermLabel, "field 'policyTermLabel'", TextView.class);
    // Ids benefits and benefits2 map to benefitsChildren and benefitsRider; code using them should
    // go by the field names, since the ids alone do not tell the two containers apart.
    target.benefitsChildren = Utils.findRequiredViewAsType(source, R.id.benefits, "field 'benefitsChildren'", LinearLayout.class);
    target.benefitsRider = Utils.findRequiredViewAsType(source, R.id.benefits2, "field 'benefitsRider'", LinearLayout.class);
    target.chkbox_PWB = Utils.findRequiredViewAsType(source, R.id.chkbox_PWB, "field 'chkbox_PWB'", CheckBox.class);
    target.chkbox_MIB = Utils.findRequiredViewAsType(source, R.id.chkbox_MIB, "field 'chkbox_MIB'", CheckBox.class);
    // textInput_proposer must be a Material TextInputLayout; the EditText proposer_age is bound
    // separately from et_proposer_age.
    target.textInputProposer = Utils.findRequiredViewAsType(source, R.id.textInput_proposer, "field 'textInputProposer'", TextInputLayout.class);
    target.riderBenefitSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_benefit, "field 'riderBenefitSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumCalculationECWLifeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields assigned in the constructor, in the same order, so none of the
    // fragment's views stays referenced after unbind.
    target.agespinner = null;
    target.etAGE = null;
    target.agebtn = null;
    target.cibenefit = null;
    target.ci = null;
    target.chkbox_ci = null;
    target.dobbtn = null;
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
    target.policyTermSpinner = null;
    target.premiumPayingTermtv = null;
    target.tv_netPremium = null;
    target.cv_netPremium = null;
    target.payingModeSpinner = null;
    target.occupationSpinner = null;
    target.payingModeLabel = null;
    target.occupationLabel = null;
    target.policyTermLabel = null;
    target.benefitsChildren = null;
    target.benefitsRider = null;
    target.chkbox_PWB = null;
    target.chkbox_MIB = null;
    target.textInputProposer = null;
    target.riderBenefitSpinner = null;
  }
}
