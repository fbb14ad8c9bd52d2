/*
 * Binds InsurancePlansFragment's rv_plans field to the rv_plans view in the given root and clears
 * it on unbind; a second unbind throws IllegalStateException because the first one nulls target.
 */
package com.obrolin.unionlife.premium_calculator.premium_calculator;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrolin.unionlife.R;

public class InsurancePlansFragment_ViewBinding implements Unbinder {
  private InsurancePlansFragment target;

  @UiThread
  public InsurancePlansFragment_ViewBinding(InsurancePlansFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.rv_plans = Utils.findRequiredViewAsType(source, R.id.rv_plans, "field 'rv_plans'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsurancePlansFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_plans = null;
  }
}
