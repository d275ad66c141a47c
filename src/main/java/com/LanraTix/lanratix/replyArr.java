/*
 * Plain holder for a reply's text, author name and post id, with a no-argument constructor beside
 * the full one.
 */
package com.LanraTix.lanratix;

public class replyArr {
    public String reply;
    public String name;
    public String Post_ID;

    public replyArr() {
    }

    public replyArr(String reply,String name,String Post_ID) {
        this.reply = reply;

        this.name=name;
        this.Post_ID=Post_ID;

    }
}
