/*
 * Serializable holder for a video entry's id, code, title and name.
 */
package com.LanraTix.lanratix;

import java.io.Serializable;

public class videoArr implements Serializable {
    public String code;
    public String  title;
    public int id;
    public String name;

    public videoArr(){}

    /**
     * Arguments come in the order id, code, title, name.
     */
    public videoArr(int id, String code, String title, String name) {
        this.code = code;
        this.id = id;
        this.name = name;
        this.title = title;
    }
}
