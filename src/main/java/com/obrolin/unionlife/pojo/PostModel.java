/*
 * Holds one post parsed from a JSON object. The constructor reads all five fields with getString,
 * so a row missing any of them throws JSONException, and PostListFragment then drops the whole
 * list. PostDetailActivity fetches the full post by appending the "slug" extra to "posts/".
 */
package com.obrolin.unionlife.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news, press or notice post from the content server. created_at reads "yyyy-MM-dd HH:mm:ss".
 */
public class PostModel {

    private String title;
    private String description;
    private String created_at;
    private String image;
    private String slug;

    public PostModel(JSONObject json) throws JSONException {
        title = json.getString("title");
        description = json.getString("description");
        created_at = json.getString("created_at");
        image = json.getString("image");
        slug = json.getString("slug");
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getImage() {
        return image;
    }

    public String getSlug() {
        return slug;
    }
}
