/*
 * Holds a search request's nine filters, all as strings, in a Serializable object. This lets it
 * travel in a Bundle under "searcharr" and be sent field by field as the search call's parameters.
 */
package com.LanraTix.lanratix;

import java.io.Serializable;

public class SearchArr implements Serializable {

    public String keywords;
    public String categorys;
    public String subcategories;
    public String prices;
    public String negot;
    public String deliv;
    public String countr;
    public String states;
    public String cities;

    /**
     * Leaves every filter null.
     */
    public SearchArr(){}

    public SearchArr(String keywords, String categorys, String subcategories, String prices, String negot,
                     String deliv, String countr, String states, String cities) {
        this.keywords = keywords;
        this.categorys = categorys;
        this.subcategories = subcategories;
        this.prices = prices;
        this.negot = negot;
        this.deliv = deliv;
        this.countr = countr;
        this.states = states;
        this.cities = cities;

    }
}
