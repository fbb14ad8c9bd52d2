/*
 * Holds one product row; MainActivity builds it from the JSON fields and ProductAdapter reads it
 * for the card. It is Serializable because MainActivity writes the whole list to the cache file
 * with ObjectOutputStream. With no declared serialVersionUID, changing the fields makes an older
 * cache fail to read, and MainActivity catches that failure.
 */
package com.obrolin.unionlife.pojo;

import java.io.Serializable;

/**
 * One of the insurer's products as the content server lists it; cached with the list.
 */
public class ProductDetailModel implements Serializable {

    private int position;
    private String title;
    private String description;
    private String rectangle_image;

    public ProductDetailModel(int position, String title, String description, String rectangle_image) {
        this.position = position;
        this.title = title;
        this.description = description;
        this.rectangle_image = rectangle_image;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRectangle_image() {
        return rectangle_image;
    }
}
