/*
 * Plain holder for one review: the reviewer's name, the review text and the star count.
 */
package com.LanraTix.lanratix;

public class reviewArr {
    public String name;
    public String review;
    public int stars;

    public reviewArr() {
    }

    public reviewArr(String name,String review,int stars) {

        this.name = name;
        this.review = review;
        this.stars = stars;
    }
}
