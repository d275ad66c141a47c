/*
 * Holds one chat entry's ids, names, images and time as public fields. It is Serializable, so it
 * can travel through Java serialization, for example in an Intent extra.
 */
package com.LanraTix.lanratix;

import java.io.Serializable;

public class chatArr implements Serializable {
    public int chatid;
    public String sender_id;
    public String reciever_id;

    public String sender_name;
    public String reciever_name;

    
    public String sender_img;
    public String reciever_img;
    
    public String time;

    /**
     * Leaves every field at its default: chatid is 0 and the strings are null.
     */
    public chatArr()
    {

    }


    public chatArr(int chatid, String sender_id,String reciever_id,String sender_name,String reciever_name,
                    String sender_img,String reciever_img,  String time)
    {
        this.chatid=chatid;
        this.sender_id=sender_id;
        this.reciever_id = reciever_id;

        this.sender_name = sender_name;
        this.reciever_name = reciever_name;

        this.sender_img=sender_img;
        this.reciever_img=reciever_img;
        this.time=time;

    }

}
