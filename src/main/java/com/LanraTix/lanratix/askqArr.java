/*
 * Serializable holder for a question, its answer, the asker's name, date, image url and two voice
 * links. The constructor takes date and url before name, unlike the field order.
 */
package com.LanraTix.lanratix;

import java.io.Serializable;

public class askqArr implements Serializable {
    public String Question ,answer ,name ,date,url,voicelink,voicelinkA;

    public askqArr( ) {}

    public askqArr(String question, String answer, String date, String url, String name , String voicelink,String voicelinkA) {
        this.Question = question;
        this.answer = answer;
        this.name = name;
        this.date = date;
        this.url = url;
        this.voicelink = voicelink;
        this.voicelinkA = voicelinkA;
    }
}
