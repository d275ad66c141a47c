/*
 * Holds a search reply split into four sections: questions, videos, articles and daily tips. Each
 * section has its own error flag, JsonArray of items and message, read through getters. The flags
 * are boxed Boolean, so any of them can be null, and unboxing a null getter result in a condition
 * throws.
 */
package com.LanraTix.lanratix;

import com.google.gson.JsonArray;

public class SearchResult {


    /**
     * The flag, array and message sharing a prefix belong together and describe one section.
     */
    Boolean quest_error;

    Boolean video_error;

    Boolean article_error;

    Boolean dailytip_error;

    JsonArray quest;

    JsonArray video;

    JsonArray article;

    JsonArray dailytip;

    String quest_message;

    String video_message;

    String article_message;

    String dailytip_message;





    public Boolean getQuest_error() {
        return quest_error;
    }
    public Boolean getVideo_error() {
        return video_error;
    }
    public Boolean getArticle_error() {
        return article_error;
    }
    public Boolean getDailytip_error() {
        return dailytip_error;
    }
    public JsonArray getQuest() {
        return quest;
    }
    public JsonArray getVideo() {
        return video;
    }
    public JsonArray getArticle() {
        return article;
    }
    public JsonArray getDailytip() {
        return dailytip;
    }
    public String getQuest_message() {
        return quest_message;
    }
    public String getVideo_message() {
        return video_message;
    }
    public String getArticle_message() {
        return article_message;
    }
    public String getDailytip_message() {
        return dailytip_message;
    }



    /**
     * Arguments come in three groups of four (flags, arrays, messages), each group in the order
     * quest, video, article, dailytip.
     */
    public SearchResult(Boolean quest_error, Boolean video_error,
                        Boolean article_error, Boolean dailytip_error,
                        JsonArray quest, JsonArray video,
                        JsonArray article, JsonArray dailytip,
                        String quest_message, String video_message,
                        String article_message, String dailytip_message
    ) {

        this.quest_error = quest_error;
        this.video_error = video_error;
        this.article_error = article_error;
        this.dailytip_error = dailytip_error;
        this.quest = quest;
        this.video = video;
        this.article = article;
        this.dailytip = dailytip;
        this.quest_message = quest_message;
        this.video_message = video_message;
        this.article_message = article_message;
        this.dailytip_message = dailytip_message;

    }

}
