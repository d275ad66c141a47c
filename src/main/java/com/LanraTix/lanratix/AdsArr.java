/*
 * Holds one classified ad together with its seller's details as plain public fields. Implementing
 * Serializable lets a whole ad travel as one Intent extra or Bundle value between screens.
 */
package com.LanraTix.lanratix;

import java.io.Serializable;

/**
 * Every field is public and set once by the full constructor. The no-argument constructor leaves
 * strings null and numbers zero.
 */
public class AdsArr implements Serializable {
    public String address;
    public int adsviews;
    public String category;
    public String city;
    public String contact;
    public String country;
    public String currency;
    public String date;
    public String delivery;
    public String description;
    public String img1;
    public String img2;
    public String img3;
    public int item_sold;
    public String name;
    public String negotiable;
    public String price;
    public String profilepic;
    public String state;
    public String status;
    public int sid;
    public int srating;
    public String subcategory;
    public String title;
    public int id;
    public int seller_id;

    /**
     * Empty constructor for callers that fill the public fields one by one.
     */
    public AdsArr() {
    }

    /**
     * The parameter order differs from the field declaration order, so each value is matched by
     * name in the body. A caller must pass arguments in this signature's order. Price stays text
     * next to its currency.
     */
    public AdsArr(int id, String title, String category, String subcategory, String price, String currency, String negotiable, String delivery, String description, String img1, String img2, String img3, int seller_id, String name, String contact, String country, String state, String city, String address, String status, String date, int sid, int item_sold, int srating, String profilepic, int adsviews) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.subcategory = subcategory;
        this.price = price;
        this.currency = currency;
        this.negotiable = negotiable;
        this.delivery = delivery;
        this.description = description;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.seller_id = seller_id;
        this.name = name;
        this.contact = contact;
        this.country = country;
        this.state = state;
        this.city = city;
        this.address = address;
        this.status = status;
        this.date = date;
        this.sid = sid;
        this.item_sold = item_sold;
        this.srating = srating;
        this.profilepic = profilepic;
        this.adsviews = adsviews;
    }
}
