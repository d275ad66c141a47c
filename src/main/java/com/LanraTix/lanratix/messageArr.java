/*
 * Holds one chat message's text, time string and sender id; Serializable, so it can go into Intent
 * extras.
 */
package com.LanraTix.lanratix;

import java.io.Serializable;

public class messageArr implements Serializable {
    public String message;
    public String time;
    public int Sender_id;
    public messageArr(){}

    public messageArr(String message,String time,int sender_id) {
        this.message = message;
        this.time = time;
        Sender_id = sender_id;
    }
}
