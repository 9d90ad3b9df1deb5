/*
 * Holds either a category or a post in one Serializable type. The constructor used decides which
 * fields are set, and getters for the other kind return null. Categories are built with a name and
 * optionally a URL; posts are built from the seven post fields.
 */
package com.telmevio.models;

import java.io.Serializable;

/**
 * One row of the app's lists: a category (name, and its URL in links_arr) or a post.
 * Serializable because MainActivity stores the category list in internal storage.
 */
public class Model_One implements Serializable {
    private String cat_name, cat_url;
    private String post_url, description, post_id, title, img_url, content, date;

    /**
     * A category built from a name alone returns null from getCat_url.
     */
    public Model_One(String cat_name) {
        this.cat_name = cat_name;
    }

    public Model_One(String cat_name, String cat_url) {
        this.cat_name = cat_name;
        this.cat_url = cat_url;
    }

    /**
     * All seven parameters are Strings, so passing two in swapped order still compiles but puts
     * values in the wrong fields.
     */
    public Model_One(String post_url, String description, String post_id, String title, String img_url, String content, String date) {
        this.post_url = post_url;
        this.description = description;
        this.post_id = post_id;
        this.title = title;
        this.img_url = img_url;
        this.content = content;
        this.date = date;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_url() {
        return cat_url;
    }

    public String getPost_url() {
        return post_url;
    }

    public String getDescription() {
        return description;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
