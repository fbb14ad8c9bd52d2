/*
 * Binds PostModel posts into single_post rows showing a title, a description cut to two lines, a
 * reformatted date and an image loaded with Glide. Tapping a card opens PostDetailActivity with
 * the post's slug, its list position and its image. Item ids and view types both equal the
 * position, so no holder is reused at another position. That matters because the divider lines,
 * hidden on the last row, are never shown again.
 */
package com.obrolin.unionlife.news_centre.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obrolin.unionlife.R;
import com.obrolin.unionlife.pojo.PostModel;
import com.obrolin.unionlife.post_detail.PostDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.MyViewHolder> {
    Context context;
    private List<PostModel> postModelList;
    /**
     * Shared by all rows and overwritten on every card click.
     */
    String slug;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle, mDate, mDescription;
        ImageView mLine1, mLine2, mImage;
        CardView mCardView;

        public MyViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.single_post_title);
            mDate = view.findViewById(R.id.date);
            mDescription = view.findViewById(R.id.description);
            mLine1 = view.findViewById(R.id.single_post_line1);
            mLine2 = view.findViewById(R.id.single_post_line2);
            mImage = view.findViewById(R.id.single_post_image);
            mCardView = view.findViewById(R.id.single_post_card_view);
        }
    }


    public PostAdapter(List<PostModel> postModelList, Context context) {
        this.postModelList = postModelList;
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_post, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final PostModel postModel = postModelList.get(position);

        String createdAt = postModel.getCreated_at();
        StringTokenizer stringTokenizer = new StringTokenizer(createdAt);
        // Only the part before the first whitespace is used; an empty created_at would make
        // nextToken throw.
        String date = stringTokenizer.nextToken();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        // Input uses the default locale, output always uses English month names.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");

        // Safe to leave hidden, because the per-position view type keeps this holder on the last
        // position only.
        if (getItemCount() - 1 == position) {
            holder.mLine1.setVisibility(View.GONE);
            holder.mLine2.setVisibility(View.GONE);
        }

        try {
            Date dt = input.parse(date);
            String formattedDate = simpleDateFormat.format(dt);
            holder.mDate.setText(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.mTitle.setText(postModel.getTitle());
        holder.mDescription.setText(postModel.getDescription());
        // Limits the preview to two lines of description.
        holder.mDescription.setMaxLines(2);

        Glide.with(context)
                .load(postModel.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mImage);

        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list again at the position captured when the row was bound, so that
                // entry must still be there when the card is tapped.
                slug = postModelList.get(position).getSlug();
                Intent goToPost = new Intent(context, PostDetailActivity.class);
                goToPost.putExtra("slug", slug);
                // PostDetailActivity receives the slug, this position and the image value as
                // extras under these keys.
                goToPost.putExtra("position", position);
                goToPost.putExtra("image", postModelList.get(position).getImage());
                context.startActivity(goToPost);

            }
        });
    }

    @Override
    public long getItemId(int position) {
        // With stable ids enabled, each row's id is its position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Giving every position its own view type stops holders from moving between rows.
        return position;

    }

    @Override
    public int getItemCount() {
        return postModelList.size();
    }
}
