/*
 * A notice with a title and a description, made Serializable so it can travel in an Intent extra.
 */
package com.LanraTix.lanratix;

import java.io.Serializable;

public class noticeArr implements Serializable {
    public String title, description;


    public noticeArr() {

    }
    public noticeArr(String title, String description) {
        this.title = title;
        this.description= description;

    }
}
