/*
 * Shows a plain list of DetailModel entries as criteria_row views, filling four text fields per
 * row from the model getters. Item ids and view types are both the row position.
 */
package com.obrolin.unionlife.premium_calculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrolin.unionlife.R;
import com.obrolin.unionlife.premium_calculator.data_model.DetailModel;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.MyViewHolder> {

    /**
     * The list is kept by reference, so later changes made by the caller appear only after a
     * notify call on this adapter.
     */
    private List<DetailModel> detailModelList;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView minAge, maxAge, minSum, maxTerm;

        public MyViewHolder(View view) {
            super(view);
            minAge = view.findViewById(R.id.tv_min_age);
            maxAge = view.findViewById(R.id.tv_max_age);
            minSum = view.findViewById(R.id.tv_min_sum);
            maxTerm = view.findViewById(R.id.tv_max_term);
        }
    }


    public DetailAdapter(List<DetailModel> detailModelList, Context context) {
        this.detailModelList = detailModelList;
        this.context = context;
        // Stable ids here are simply positions (see getItemId), so an id follows the slot and not
        // the entry.
        setHasStableIds(true);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.criteria_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        DetailModel model = detailModelList.get(position);
        holder.minAge.setText(model.getMinAge());
        holder.maxAge.setText(model.getMaxAge());
        holder.minSum.setText(model.getMinSum());
        holder.maxTerm.setText(model.getMaxTerm());
    }


    @Override
    public int getItemCount() {
        return detailModelList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Because each position is its own view type, a holder is only reused for the same position
     * and never rebinds across rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
