package com.LanraTix.lanratix;

import java.io.Serializable;

/**
 * One article. Serializable, so articleAdapter can hand it to articleDetail as an Intent extra.
 */
public class articleArr implements Serializable {
    public String title, description, url;

    public articleArr(String title, String description, String url) {
        this.title = title;
        this.description = description;
        this.url = url;
    }
}
