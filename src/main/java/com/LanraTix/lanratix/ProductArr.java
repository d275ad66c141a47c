package com.LanraTix.lanratix;

import java.io.Serializable;

/**
 * One product of the shop. Serializable, so it travels to Productdetail and orderproducts as an
 * Intent extra.
 */
public class ProductArr implements Serializable {
    public int id;
    public String title;
    public String category;
    public String Price;
    public String url;
    public int star;
    public int itemsold;

    public ProductArr(int id, String title, String category, String Price, String url, int star, int itemsold) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.Price = Price;
        this.url = url;
        this.star = star;
        this.itemsold = itemsold;
    }
}
