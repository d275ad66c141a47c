/*
 * A Serializable id and name pair, whose two-argument constructor takes the id first and then the
 * name.
 */
package com.LanraTix.lanratix;

import java.io.Serializable;

public class CategoryArr implements Serializable {
    public String name;
    public int id;

    public CategoryArr() {
    }

    public CategoryArr(int id,String name) {
        this.name = name;
        this.id = id;
    }

}
