/*
 * Binds each ProductDetailModel to an item_product card, with the title as text and the
 * rectangle_image address loaded by Glide into the image view. A tap starts ProductDetailActivity
 * with the product's position as the "position" int extra. The list and the context are held as
 * given and used for image loading and for starting the activity.
 */
package com.obrolin.unionlife.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrolin.unionlife.R;
import com.obrolin.unionlife.pojo.ProductDetailModel;
import com.obrolin.unionlife.products.ProductDetailActivity;

import java.util.List;

/**
 * The insurer's products as cards on the home; a tap opens the product's details.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

    private final List<ProductDetailModel> products;
    private final Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTitle;

        public MyViewHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.product_image);
            mTitle = view.findViewById(R.id.product_title);
        }
    }

    public ProductAdapter(List<ProductDetailModel> products, Context context) {
        this.products = products;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ProductDetailModel product = products.get(position);
        holder.mTitle.setText(product.getTitle());
        Glide.with(context).load(product.getRectangle_image()).into(holder.mImage);
        // The listener is set again on every bind because holders are recycled across positions.
        // It captures the product bound now, so a tap always opens the card's current product.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // ContentTest expects a tap on the second card to carry position 1 here.
                intent.putExtra("position", product.getPosition());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
