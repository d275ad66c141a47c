/*
 * Sends a question with the asker's name, photo and voice links and the device id as a url-encoded
 * form POST to user.php, answered with Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface askqAPI {
    @FormUrlEncoded
    @POST("user.php")
    Call<Result> askQuestion(@Field("name") String name,
                             @Field("question") String question,
                             @Field("photolink") String photolink,
                             @Field("voicelink") String voicelink,
                             @Field("androidId") String androidId);
}
