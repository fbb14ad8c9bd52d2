/*
 * Lists news posts. It gives PostListFragment the "news" kind, so the request path is
 * posts?type=news, and shows the rows with a PostAdapter.
 */
package com.obrolin.unionlife.news_centre.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.obrolin.unionlife.news_centre.adapter.PostAdapter;
import com.obrolin.unionlife.pojo.PostModel;

import java.util.List;

/**
 * The news tab of the news centre.
 */
public class NewsFragment extends PostListFragment {

    @Override
    String kind() {
        return "news";
    }

    @Override
    RecyclerView.Adapter<?> adapter(List<PostModel> posts) {
        return new PostAdapter(posts, getActivity());
    }
}
