package com.LanraTix.lanratix;

import com.google.gson.JsonArray;

/**
 * Body of every backend answer but the keyword search: an error flag, a message and the rows.
 */
public class Result {

    boolean error;

    String message;

    /**
     * Gson array, left unparsed until a caller reads it.
     */
    JsonArray data;

    public boolean getError() {
        return error;
    }
    public String getMessage() {
        return message;
    }
    public JsonArray getData() {
        return data;
    }
}
