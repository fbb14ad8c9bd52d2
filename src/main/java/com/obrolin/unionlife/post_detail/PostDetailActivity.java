/*
 * Fills a post page from two sources. The image address from the "image" extra is loaded straight
 * away, while the title, body and date come from fetching "posts/" plus the "slug" extra. The
 * fetched JSON object is parsed into a PostModel on the main thread. A failed fetch leaves the
 * text views empty.
 */
package com.obrolin.unionlife.post_detail;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.obrolin.unionlife.R;
import com.obrolin.unionlife.helper.Constant;
import com.obrolin.unionlife.pojo.PostModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows the post that the "slug" extra names: its image, title, date and body.
 */
public class PostDetailActivity extends AppCompatActivity {

    ImageView mImage;
    TextView mTitle, mDate, mBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);

        mImage = findViewById(R.id.post_image);
        mTitle = findViewById(R.id.post_title);
        mDate = findViewById(R.id.post_date);
        mBody = findViewById(R.id.post_body);

        Glide.with(this).load(getIntent().getStringExtra("image")).into(mImage);
        Constant.fetch("posts/" + getIntent().getStringExtra("slug"), new Constant.OnFetched() {
            @Override
            public void onFetched(String body) {
                if (body == null) {
                    return;
                }
                try {
                    PostModel post = new PostModel(new JSONObject(body));
                    // Title and body are set before the date is parsed, so a bad date still leaves
                    // them shown and only the date blank.
                    mTitle.setText(post.getTitle());
                    mBody.setText(post.getDescription());
                    // The parse pattern covers only the date part, and parse(String) stops where
                    // the pattern ends, so any time after it is ignored. Locale.ENGLISH keeps the
                    // month abbreviations in English whichever app language is chosen.
                    mDate.setText(new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
                            .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(post.getCreated_at())));
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
