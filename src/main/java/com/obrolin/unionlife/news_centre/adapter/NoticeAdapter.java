/*
 * Binds a list of PostModel notices into single_post rows, each showing a title, a description and
 * a reformatted date. Each row's image view is hidden, and the divider lines are hidden on the
 * last row. Item ids and view types both equal the row position, so no holder is shared between
 * positions. No click handling is attached to the rows.
 */
package com.obrolin.unionlife.news_centre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrolin.unionlife.R;
import com.obrolin.unionlife.pojo.PostModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyViewHolder> {
    Context context;
    private List<PostModel> noticeModelList;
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


    public NoticeAdapter(List<PostModel> noticeModelList, Context context) {
        this.noticeModelList = noticeModelList;
        this.context = context;
        // Stable ids come from getItemId, which returns the position.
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
        final PostModel postModel = noticeModelList.get(position);

        String createdAt = postModel.getCreated_at();
        StringTokenizer stringTokenizer = new StringTokenizer(createdAt);
        // Keeps the text before the first whitespace as the date part; an empty created_at has no
        // token, and nextToken then throws.
        String date = stringTokenizer.nextToken();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        // Parses with the device's default locale but formats with English month abbreviations.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");

        holder.mImage.setVisibility(View.GONE);

        // The lines are never set back to visible, which relies on getItemViewType keeping this
        // holder away from other positions.
        if (getItemCount() - 1 == position) {
            holder.mLine1.setVisibility(View.GONE);
            holder.mLine2.setVisibility(View.GONE);
        }

        try {
            Date dt = input.parse(date);
            String formattedDate = simpleDateFormat.format(dt);
            holder.mDate.setText(formattedDate);
        } catch (ParseException e) {
            // On a parse failure the date view keeps whatever text it already had.
            e.printStackTrace();
        }
        holder.mTitle.setText(postModel.getTitle());
        holder.mDescription.setText(postModel.getDescription());

        Glide.with(context)
                .load(postModel.getImage())
                .into(holder.mImage);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // A separate view type for every position means RecyclerView only reuses a holder at its
        // own position.
        return position;

    }

    @Override
    public int getItemCount() {
        return noticeModelList.size();
    }
}
