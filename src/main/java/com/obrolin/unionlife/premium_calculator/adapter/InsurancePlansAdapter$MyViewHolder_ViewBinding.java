/*
 * Connects an InsurancePlansAdapter.MyViewHolder to its item view. The constructor looks up the
 * card background image and the plan name text by id, and unbind clears both fields again.
 */
package com.obrolin.unionlife.premium_calculator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrolin.unionlife.R;

public class InsurancePlansAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private InsurancePlansAdapter.MyViewHolder target;

  public InsurancePlansAdapter$MyViewHolder_ViewBinding(InsurancePlansAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the view or the view has a different
    // type.
    target.cardBg = Utils.findRequiredViewAsType(source, R.id.card_bg, "field 'cardBg'", ImageView.class);
    target.name_plan = Utils.findRequiredViewAsType(source, R.id.plan_type, "field 'name_plan'", TextView.class);
  }

  @Override
  public void unbind() {
    InsurancePlansAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardBg = null;
    target.name_plan = null;
  }
}
