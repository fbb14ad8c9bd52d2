/*
 * Gives each news centre tab its list. onCreateView inflates a RecyclerView, starts a fetch of
 * "posts?type=" plus the subclass's kind(), and returns the view at once. When the body arrives on
 * the main thread, each array row becomes a PostModel and the subclass's adapter() wraps the whole
 * list.
 */
package com.obrolin.unionlife.news_centre.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrolin.unionlife.R;
import com.obrolin.unionlife.helper.Constant;
import com.obrolin.unionlife.pojo.PostModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the insurer's posts of one kind and lists them.
 */
public abstract class PostListFragment extends Fragment {

    RecyclerView mPosts;

    /** The kind of post: news, press or notice. */
    abstract String kind();

    /**
     * Called on the main thread, only after a successful parse and only while the fragment still
     * has an activity, so getActivity() inside it is non-null.
     */
    abstract RecyclerView.Adapter<?> adapter(List<PostModel> posts);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPosts = (RecyclerView) inflater.inflate(R.layout.fragment_posts, container, false);
        mPosts.setLayoutManager(new LinearLayoutManager(getActivity()));
        Constant.fetch("posts?type=" + kind(), new Constant.OnFetched() {
            @Override
            public void onFetched(String body) {
                // A failed fetch leaves the list empty, since this list has no cache. A callback
                // that arrives after the fragment has left its activity is dropped.
                if (body == null || getActivity() == null) {
                    return;
                }
                try {
                    JSONArray rows = new JSONArray(body);
                    List<PostModel> posts = new ArrayList<>();
                    for (int i = 0; i < rows.length(); i++) {
                        // One row missing any field throws, and then no adapter is set for the
                        // whole list.
                        posts.add(new PostModel(rows.getJSONObject(i)));
                    }
                    mPosts.setAdapter(adapter(posts));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return mPosts;
    }
}
