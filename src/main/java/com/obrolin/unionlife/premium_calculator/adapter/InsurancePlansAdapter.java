/*
 * Shows a live Realm collection of products as cards in a RecyclerView, each with a shared
 * background image and the product description as its title. Because the data is auto-updating,
 * the list redraws when the collection changes. A tap hands six of the product's fields to the
 * listener supplied at construction.
 */
package com.obrolin.unionlife.premium_calculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obrolin.unionlife.R;
import com.obrolin.unionlife.premium_calculator.data_model.ProductDetailModel;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class InsurancePlansAdapter extends RealmRecyclerViewAdapter<ProductDetailModel, InsurancePlansAdapter.MyViewHolder> {

    private onItemClickListener clickListener;
    /**
     * The arguments arrive as description, code, min entry age, max entry age, min sum assured and
     * max term, so welfare_sa receives the minimum sum assured and fix_term receives the maximum
     * term.
     */
    public interface onItemClickListener {
        void onItemClicked(String plan_name, String plan_code, String min_age, String max_age, String welfare_sa, String fix_term);
    }

    Context context;

    @Override
    public long getItemId(int index) {
        // The product id string is parsed as a long; a non-numeric id throws
        // NumberFormatException. Ids must be unique for stable ids to work.
        return Long.valueOf(getItem(index).getId());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_bg)
        ImageView cardBg;
        @BindView(R.id.plan_type)
        TextView name_plan;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    public InsurancePlansAdapter(OrderedRealmCollection<ProductDetailModel> data, Context context, onItemClickListener clickListener) {
        // Passing true turns on auto-update, so the adapter refreshes itself whenever the Realm
        // results change.
        super(data, true);

        this.context = context;
        this.clickListener = clickListener;
        setHasStableIds(true);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_insurance_plan, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The item is read using the holder's adapter position rather than the position argument.
        final ProductDetailModel product = getItem(holder.getAdapterPosition());

        // Each card loads the same drawable with Glide, whatever product is bound, and caches
        // every decoded form on disk.
        Glide.with(context).load(R.drawable.item_plan_bg).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.cardBg);

        if (product != null) {
            holder.name_plan.setText(product.getDescription());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, taps are ignored. The product is captured when the row
                    // is bound, so the tap reports that bound product.
                    if (clickListener != null) {
                        clickListener.onItemClicked(product.getDescription(),
                                product.getCode(),
                                product.getMin_entry_age(),
                                product.getMax_entry_age(),
                                product.getMin_sum_assured(),
                                product.getMax_term());
                    }
                }
            });
        }
    }


}
