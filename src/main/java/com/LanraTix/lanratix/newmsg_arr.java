/*
 * Holds a sender id and that sender's message count, with num_msg kept as an untyped Object.
 */
package com.LanraTix.lanratix;

public class newmsg_arr {

    public int send_id;
    public Object num_msg;

    public newmsg_arr(){

    }

    public newmsg_arr(int send_id, Object num_msg) {
        this.send_id = send_id;
        this.num_msg = num_msg;
    }

}
