/*
 * Lists notices. The fetch path becomes posts?type=notice and the rows go to a NoticeAdapter,
 * whose rows ContentTest expects to hide the post image.
 */
package com.obrolin.unionlife.news_centre.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.obrolin.unionlife.news_centre.adapter.NoticeAdapter;
import com.obrolin.unionlife.pojo.PostModel;

import java.util.List;

/**
 * The notice tab of the news centre.
 */
public class NoticeFragment extends PostListFragment {

    @Override
    String kind() {
        return "notice";
    }

    @Override
    RecyclerView.Adapter<?> adapter(List<PostModel> posts) {
        return new NoticeAdapter(posts, getActivity());
    }
}
