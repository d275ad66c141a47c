/*
 * Holds one row of the orders list as eight public strings. MainMenu fills them in constructor
 * order from JSON keys of the same names, and price stays as the text the server sent.
 */
package com.LanraTix.lanratix;

/**
 * One order of this device, as myorderAdapter shows it.
 */
public class MyordersArr {
    public String State, city, address, price, title, pimg, orderdate, order_status;

    public MyordersArr(String State, String city, String address, String price, String title,
                       String pimg, String orderdate, String order_status) {
        this.State = State;
        this.city = city;
        this.address = address;
        this.price = price;
        this.title = title;
        this.pimg = pimg;
        this.orderdate = orderdate;
        this.order_status = order_status;
    }
}
